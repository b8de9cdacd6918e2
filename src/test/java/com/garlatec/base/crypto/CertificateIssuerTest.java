/*
 * Checks the certificates and signed data that CertificateIssuer produces. A root, a leaf and a
 * subordinate CA are issued and validated with PKIX. Their key usage bits, basic constraints,
 * alternative names and issuer are then read back. Certificates built from parts are checked for
 * subject, signature algorithm and key size. CMS signed data is decoded and verified, and its
 * certificate's alternative names are compared.
 */
package com.garlatec.base.crypto;

import static com.garlatec.base.crypto.CryptoTestSupport.rsaKeyPair;
import static com.garlatec.base.crypto.CryptoTestSupport.validate;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.jupiter.api.Test;

class CertificateIssuerTest {

    private final CertificateIssuer issuer = CertificateIssuer.getInstance();

    @Test
    void issuedChainsValidateWithTheRequestedExtensions() throws Exception {
        KeyPair rootKeys = rsaKeyPair();
        X509Certificate root = issuer.createSelfSignedCertificate(rootKeys, "CN=Root,O=Test", "SHA256withRSA", 10, true, false);
        X509Certificate leaf = issuer.issueCertificate("CN=Leaf,O=Test", root, rsaKeyPair(),
                KeyUsage.digitalSignature | KeyUsage.keyEncipherment, 10, SignatureAlgorithm.RSA_SHA256, true);
        X509Certificate sub = issuer.issueSubordinateCertificate(root, 10, 0, "CN=Sub,O=Test", KeyUsage.keyCertSign,
                rsaKeyPair().getPublic(), rootKeys, "SHA256withRSA", true, false);
        validate(root, leaf);
        validate(root, sub);

        // X.509 key usage bits run digitalSignature, nonRepudiation, keyEncipherment,
        // dataEncipherment, keyAgreement, keyCertSign, cRLSign, encipherOnly, decipherOnly, so the
        // root has only keyCertSign and cRLSign.
        assertEquals(List.of(false, false, false, false, false, true, true, false, false), toList(root.getKeyUsage()));
        // The leaf has bits 0 and 2, matching the digitalSignature and keyEncipherment flags it
        // was issued with.
        assertEquals(List.of(true, false, true, false, false, false, false, false, false), toList(leaf.getKeyUsage()));
        // -1 marks an end-entity certificate; the subordinate's 0 marks a CA that may not sign
        // further CA certificates.
        assertEquals(-1, leaf.getBasicConstraints());
        assertEquals(0, sub.getBasicConstraints());
        List<?> san = leaf.getSubjectAlternativeNames().iterator().next();
        // The leaf's first alternative name is type 4, a directory name, equal to its subject,
        // because the last issueCertificate argument was true.
        assertEquals(List.of(4, new X500Principal("CN=Leaf,O=Test")), List.of(san.get(0), new X500Principal((String) san.get(1))));
        // For the subordinate the JDK returns null, meaning it carries no alternative names at
        // all.
        assertNull(sub.getSubjectAlternativeNames());
        assertEquals("CN=Root,O=Test", leaf.getIssuerX500Principal().getName());

        // the subordinate's key pair is unknown to the issuer, so it cannot sign with it
        assertThrows(CertificateException.class, () -> issuer.issueCertificate("CN=Other", sub, rsaKeyPair(),
                KeyUsage.digitalSignature, 10, SignatureAlgorithm.RSA_SHA256, false));
    }

    @Test
    void createsCertificatesFromParts() throws Exception {
        // A user id adds a UID attribute, which prints before CN.
        X509Certificate withUser = issuer.createCertificateFromParts(2048, "Alice", "alice01", true, false);
        assertEquals("UID=alice01,CN=Alice", withUser.getSubjectX500Principal().getName());
        assertEquals(SignatureAlgorithm.RSA_SHA256, SignatureAlgorithm.getFromAlgorithmIdentifier(withUser.getSigAlgOID()));
        X509Certificate withoutUser = issuer.createCertificateFromParts(1024, "Bob", null, false, false);
        assertEquals("CN=Bob", withoutUser.getSubjectX500Principal().getName());
        // The certificate with the true flag and 2048 bits was signed with SHA-256 and RSA; the
        // one with the false flag and 1024 bits was signed with SHA-1 and RSA.
        assertEquals(SignatureAlgorithm.RSA_SHA1, SignatureAlgorithm.getFromAlgorithmIdentifier(withoutUser.getSigAlgOID()));
        assertEquals(1024, ((RSAPublicKey) withoutUser.getPublicKey()).getModulus().bitLength());
    }

    @Test
    void signedDataVerifiesAndCarriesTheAlternativeNames() throws Exception {
        AlternativeName[] sans = {new AlternativeName("DNS", "signer.example.com"), new AlternativeName("EMAIL", "a@example.com")};
        // signData returns Base64 text of CMS signed data that encapsulates the content.
        String encoded = issuer.signData("payload", rsaKeyPair(), sans, SignatureAlgorithm.RSA_SHA256);

        CMSSignedData signed = new CMSSignedData(Base64.getDecoder().decode(encoded));
        assertArrayEquals("payload".getBytes(StandardCharsets.UTF_8), (byte[]) signed.getSignedContent().getContent());
        SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
        X509CertificateHolder holder = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next();
        // The signer's certificate is looked up in the embedded set by its signer id and must
        // verify the signature.
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(holder)));
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(holder);
        // Alternative names keep their given order, with DNS as type 2 and email as type 1.
        assertEquals(List.of(List.of(2, "signer.example.com"), List.of(1, "a@example.com")),
                List.copyOf(certificate.getSubjectAlternativeNames()));
    }

    /**
     * JUnit compares lists element by element, so the primitive key usage array is boxed first.
     */
    private static List<Boolean> toList(boolean[] bits) {
        Boolean[] boxed = new Boolean[bits.length];
        for (int i = 0; i < bits.length; i++) {
            boxed[i] = bits[i];
        }
        return List.of(boxed);
    }
}
