package com.garlatec.base.crypto;

import static com.garlatec.base.crypto.CryptoTestSupport.rsaKeyPair;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.KeyPair;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.List;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.jupiter.api.Test;

class CertSelectorTest {

    @Test
    void selectsByNameFilterAndSelfSignedFlag() throws Exception {
        KeyPair rootKeys = rsaKeyPair();
        CertificateIssuer issuer = CertificateIssuer.getInstance();
        X509Certificate root = issuer.createSelfSignedCertificate(rootKeys, "CN=Selector Root", "SHA256withRSA", 1, true, false);
        X509Certificate leaf = issuer.issueCertificate("CN=selected,O=Test", root, rsaKeyPair(),
                KeyUsage.digitalSignature, 1, SignatureAlgorithm.RSA_SHA256, true);
        CertStore store = CertStore.getInstance("Collection", new CollectionCertStoreParameters(List.of(root, leaf)));

        assertEquals(List.of(leaf), List.copyOf(store.getCertificates(new CertSelector("SELECTED"))));
        assertTrue(new CertSelector("CN=selected,O=Test").match(leaf)); // the subject as alternative name
        assertFalse(new CertSelector("other").match(leaf));
        assertTrue(new CertSelector(null).match(root));
        assertFalse(new CertSelector(null, null, true).match(root));
        assertTrue(new CertSelector(null, null, true).match(leaf));
        assertFalse(new CertSelector("selected", cert -> cert.getBasicConstraints() >= 0, false).match(leaf));
    }
}
