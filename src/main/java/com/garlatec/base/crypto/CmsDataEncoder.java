/*
 * Wraps a string as the content octets of a CMS data ContentInfo and returns ByteEncoder's
 * encoding of that structure.
 */
package com.garlatec.base.crypto;

import java.io.IOException;

import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;

public class CmsDataEncoder {

    public static final String encodeData(final String payload) throws IOException {
        // getBytes uses the platform default charset, so non-ASCII payloads can encode to
        // different bytes on different platforms.
        DEROctetString data = new DEROctetString(payload.getBytes());

        ContentInfo contentInfo = new ContentInfo(CMSObjectIdentifiers.data, data);

        return ByteEncoder.getInstance().encode(contentInfo);
    }
}
