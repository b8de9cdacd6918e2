/*
 * Checks the Bouncy Castle CSR provider that ByteEncoder.getInstance supplies in this run. PEM
 * certificate requests are parsed into CsrRequestData for RSA, DSA and EC keys, certificates are
 * parsed from PEM and DER, and PEM certificate data is mapped to a PublicKeyAlgorithm. Requests
 * come from CryptoTestSupport and certificates from CertificateIssuer, so every expected value
 * follows from how they were made.
 */
package com.garlatec.base.crypto;

import static com.garlatec.base.crypto.CryptoTestSupport.csrPem;
import static com.garlatec.base.crypto.CryptoTestSupport.keyPair;
import static com.garlatec.base.crypto.CryptoTestSupport.pem;
import static com.garlatec.base.crypto.CryptoTestSupport.rsaKeyPair;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;

import javax.naming.ldap.LdapName;

import org.bouncycastle.asn1.x509.GeneralName;
import org.junit.jupiter.api.Test;

class BcCsrProviderTest {

    /**
     * The cast relies on the encoder instance also being a CsrProvider in this run.
     */
    private final CsrProvider provider = (CsrProvider) ByteEncoder.getInstance();

    @Test
    void parsesRsaDsaAndEcRequests() throws Exception {
        assertTrue(provider instanceof BcCsrProvider);
        String rsa = csrPem(rsaKeyPair(), "SHA256withRSA", "CN=host,O=Test",
                new GeneralName(GeneralName.dNSName, "host.example.com"),
                new GeneralName(GeneralName.rfc822Name, "admin@example.com"),
                new GeneralName(GeneralName.iPAddress, "10.1.2.3"));
        CsrRequestData data = provider.parseCertRequest(rsa);
        // Subjects are compared as LdapName values through subjectsMatch rather than as raw
        // strings.
        assertTrue(CsrRequestData.subjectsMatch(new LdapName("CN=host,O=Test"), new LdapName(data.getSubjectName())));
        assertEquals(2048, data.getKeySize());
        assertSame(PublicKeyAlgorithm.RSA, data.getKeyAlgorithm());
        assertSame(SignatureAlgorithm.RSA_SHA256, data.getSignatureAlgorithm());
        // Alternative names come back in request order, each printed as type=value.
        assertEquals(Arrays.asList("DNS=host.example.com", "email=admin@example.com", "IP=10.1.2.3"),
                Arrays.stream(data.getExtensions()).map(AlternativeName::toNameValueString).toList());

        CsrRequestData dsa = provider.parseCertRequest(csrPem(keyPair("DSA", 2048, null), "SHA256withDSA", "CN=dsa"));
        // A request without alternative names yields an empty extensions array, not null.
        assertEquals(Arrays.asList(2048, PublicKeyAlgorithm.DSA, SignatureAlgorithm.DSA_SHA256, 0),
                Arrays.asList(dsa.getKeySize(), dsa.getKeyAlgorithm(), dsa.getSignatureAlgorithm(), dsa.getExtensions().length));
        // For EC the key size is the curve size: 384 for secp384r1.
        CsrRequestData ec = provider.parseCertRequest(csrPem(keyPair("EC", 0, new ECGenParameterSpec("secp384r1")),
                "SHA384withECDSA", "CN=ec"));
        assertEquals(Arrays.asList(384, PublicKeyAlgorithm.ECDSA, SignatureAlgorithm.ECDSA_SHA384),
                Arrays.asList(ec.getKeySize(), ec.getKeyAlgorithm(), ec.getSignatureAlgorithm()));

        // Text with no PEM request fails with IOException.
        assertThrows(IOException.class, () -> provider.parseCertRequest("no request"));
    }

    @Test
    void parsesCertificatesAndTheirKeyAlgorithm() throws Exception {
        KeyPair ecKeys = keyPair("EC", 0, new ECGenParameterSpec("secp256r1"));
        X509Certificate ec = CertificateIssuer.getInstance().createSelfSignedCertificate(ecKeys, "CN=ec", "SHA256withECDSA", 1, false, false);
        // A 2048-bit RSA certificate with common name rsa and no user id.
        X509Certificate rsa = CertificateIssuer.getInstance().createCertificateFromParts(2048, "rsa", null, true, false);

        // Round trips through PEM and DER must give byte-identical encodings.
        assertArrayEquals(ec.getEncoded(), provider.parsePemCertificate(pem(ec)).getEncoded());
        assertArrayEquals(rsa.getEncoded(), provider.parseCertificate(rsa.getEncoded()).getEncoded());
        assertSame(PublicKeyAlgorithm.ECDSA, PublicKeyAlgorithm.getFromPEMData(pem(ec)));
        assertSame(PublicKeyAlgorithm.RSA, PublicKeyAlgorithm.getFromPEMData(pem(rsa)));
        // Text that holds no certificate maps to UNKNOWN rather than throwing.
        assertSame(PublicKeyAlgorithm.UNKNOWN, PublicKeyAlgorithm.getFromPEMData("no certificate"));
    }
}
