package com.garlatec.base.crypto;

import static com.garlatec.base.crypto.CryptoTestSupport.rsaKeyPair;
import static com.garlatec.base.crypto.CryptoTestSupport.validate;

import java.security.KeyPair;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.jupiter.api.Test;

class CertificateIssuerFipsTest {

    @Test
    void issuedChainValidatesInFipsMode() throws Exception {
        KeyPair rootKeys = rsaKeyPair();
        CertificateIssuer issuer = CertificateIssuer.getInstance();
        X509Certificate root = issuer.createSelfSignedCertificate(rootKeys, "CN=FIPS Root", "SHA256withRSA", 1, true, false);
        validate(root, issuer.issueCertificate("CN=FIPS Leaf", root, rsaKeyPair(), KeyUsage.digitalSignature, 1,
                SignatureAlgorithm.RSA_SHA256, false));
    }
}
