/*
 * Checks that CmsDataEncoder.encodeData returns Base64 of a CMS ContentInfo with the plain data
 * content type, holding the input text unchanged as an octet string.
 */
package com.garlatec.base.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Base64;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.junit.jupiter.api.Test;

class CmsDataEncoderTest {

    @Test
    void encodesPayloadAsCmsData() throws Exception {
        ContentInfo info = ContentInfo.getInstance(Base64.getDecoder().decode(CmsDataEncoder.encodeData("hello cms")));
        assertEquals(CMSObjectIdentifiers.data, info.getContentType());
        // The octets are decoded with the platform charset, which is enough for this ASCII text.
        assertEquals("hello cms", new String(ASN1OctetString.getInstance(info.getContent()).getOctets()));
    }
}
