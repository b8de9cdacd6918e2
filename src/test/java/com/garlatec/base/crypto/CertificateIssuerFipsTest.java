/*
 * Checks that a root and a leaf issued by CertificateIssuer in FIPS mode, with no subject
 * alternative name on the leaf, pass the JDK's PKIX validation.
 */
package com.garlatec.base.crypto;

import static com.garlatec.base.crypto.CryptoTestSupport.rootAndLeaf;
import static com.garlatec.base.crypto.CryptoTestSupport.validate;

import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Test;

class CertificateIssuerFipsTest {

    @Test
    void issuedChainValidatesInFipsMode() throws Exception {
        X509Certificate[] chain = rootAndLeaf("CN=FIPS Root", "CN=FIPS Leaf", false);
        validate(chain[0], chain[1]);
    }
}
