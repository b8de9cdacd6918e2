/*
 * Runs the same request and certificate parsing against the FIPS Bouncy Castle provider, which
 * ByteEncoder.getInstance must return in this run. It also checks that normalizePath returns a
 * path equal to one built by the SUN provider, and that createPemEncryptor refuses AES-128-CBC.
 */
package com.garlatec.base.crypto;

import static com.garlatec.base.crypto.CryptoTestSupport.csrPem;
import static com.garlatec.base.crypto.CryptoTestSupport.pem;
import static com.garlatec.base.crypto.CryptoTestSupport.rsaKeyPair;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.InvalidAlgorithmParameterException;
import java.security.cert.CertPath;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import org.bouncycastle.asn1.x509.GeneralName;
import org.junit.jupiter.api.Test;

class BcFipsCsrProviderFipsTest {

    @Test
    void parsesRequestsAndCertificatesThroughBcFips() throws Exception {
        CsrProvider provider = (CsrProvider) ByteEncoder.getInstance();
        // An exact class check, so a subclass or the non-FIPS provider fails it.
        assertSame(BcFipsCsrProvider.class, provider.getClass());
        CsrRequestData request = provider.parseCertRequest(csrPem(rsaKeyPair(), "SHA256withRSA", "CN=fips",
                new GeneralName(GeneralName.iPAddress, "192.0.2.7")));
        // Subject, key size, both algorithms and the single IP alternative name are checked
        // together in one list comparison.
        assertEquals(List.of("CN=fips", 2048, PublicKeyAlgorithm.RSA, SignatureAlgorithm.RSA_SHA256, "IP=192.0.2.7"),
                List.of(request.getSubjectName(), request.getKeySize(), request.getKeyAlgorithm(),
                        request.getSignatureAlgorithm(), request.getExtensions()[0].toNameValueString()));

        X509Certificate certificate = CertificateIssuer.getInstance().createCertificateFromParts(2048, "fips", null, true, false);
        assertArrayEquals(certificate.getEncoded(), provider.parsePemCertificate(pem(certificate)).getEncoded());
        assertArrayEquals(certificate.getEncoded(), provider.parseCertificate(certificate.getEncoded()).getEncoded());
        // The path is built with the SUN provider, so normalizePath is handed a path that Bouncy
        // Castle did not create.
        CertPath path = CertificateFactory.getInstance("X.509", "SUN").generateCertPath(List.of(certificate));
        assertEquals(path, provider.normalizePath(path));
        // PEM encryption with AES-128-CBC is refused here with InvalidAlgorithmParameterException.
        assertThrows(InvalidAlgorithmParameterException.class, () -> provider.createPemEncryptor("password", "AES-128-CBC"));
    }
}
