/*
 * Parses certificate signing requests and certificates for the "BCFIPS" provider through the
 * standard java.security APIs rather than BouncyCastle's own classes. parseCertRequest decodes a
 * PKCS#10 request and maps its algorithm identifiers to enums. It turns the key into a JCA
 * PublicKey, gets its size from the inherited getKeySize and builds a CsrRequestData with the
 * alternative names. Certificates are parsed by a CertificateFactory bound to the provider name,
 * and a missing provider is rethrown as IOException. PEM encryption is refused, and normalizePath
 * rebuilds certificate paths through the default X.509 factory.
 */
package com.garlatec.base.crypto;

import com.google.common.base.Charsets;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.openssl.PEMEncryptor;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

/**
 * BouncyCastle certificate signing request handler, FIPS compliant variant.
 */
public final class BcFipsCsrProvider extends CsrProvider {

    /**
     * Create certificate signing request provider backed with BouncyCastle, in FIPS mode.
     */
    public BcFipsCsrProvider() {
        super("BCFIPS");
    }

    @Override
    public CsrRequestData parseCertRequest(String request) throws Exception {

        PKCS10CertificationRequest csr = parsePkcs10Request(request);
        SubjectPublicKeyInfo pubKeyInfo = csr.getSubjectPublicKeyInfo();

        String subjectName = csr.getSubject().toString();
        PublicKeyAlgorithm pubKeyAlgorithm = PublicKeyAlgorithm
                .getFromAlgorithmIdentifier(pubKeyInfo.getAlgorithm().getAlgorithm().getId());

        SignatureAlgorithm sigAlgorithm = SignatureAlgorithm.getFromAlgorithmIdentifier(
                csr.getSignatureAlgorithm().getAlgorithm().getId());

        // The public key is parsed through java.security
        PublicKey key = new JcaPEMKeyConverter().getPublicKey(pubKeyInfo);
        // The key size comes from the inherited getKeySize applied to the JCA key, not from
        // BouncyCastle key parameters.
        int keySize = getKeySize(key);

        CsrRequestData requestData =
                new CsrRequestData(subjectName, keySize, pubKeyAlgorithm, sigAlgorithm);
        requestData.setExtensions(getAlternativeNames(csr));

        return requestData;
    }

    @Override
    public X509Certificate parsePemCertificate(String pemCertificate) throws IOException,
            CertificateException {

        // The PEM text is read as UTF-8 bytes, and generateCertificate parses the first
        // certificate in the stream.
        InputStream is = new ByteArrayInputStream(pemCertificate.getBytes(Charsets.UTF_8));
        try {

            return (X509Certificate) CertificateFactory.getInstance("X509", getProviderName())
                    .generateCertificate(is);
        } catch (NoSuchProviderException e) {
            // If the provider is not registered, NoSuchProviderException is wrapped in
            // IOException, so callers see the same checked exceptions as the declared signature.
            throw new IOException("Unknown " + getProviderName() + " provider", e);
        }
    }

    @Override
    @NonNull
    public X509Certificate parseDerCertificate(byte[] cert) throws CertificateException,
            IOException {

        try {
            // The DER bytes go through the same provider-bound factory as PEM input, with the same
            // handling when the provider is missing.
            return (X509Certificate) CertificateFactory.getInstance("X509", getProviderName())
                    .generateCertificate(new ByteArrayInputStream(cert));
        } catch (NoSuchProviderException e) {
            throw new IOException("Unknown " + getProviderName() + " provider", e);
        }
    }

    /**
     * PEM encryption is not allowed in FIPS mode, so this always throws an exception.
     */
    @Override
    protected PEMEncryptor createPemEncryptor(String password, String algorithm)
            throws InvalidAlgorithmParameterException {

        // Every call fails, and the message names the requested algorithm.
        throw new InvalidAlgorithmParameterException(
                "Encryption method " + algorithm + " is not allowed in FIPS mode.");
    }

    @Override
    public CertPath normalizePath(CertPath certPath) throws CertificateException {

        List<? extends Certificate> certificates = certPath.getCertificates();
        // This factory is not bound to a provider name, so the JVM's provider order decides which
        // one is used. Each certificate is decoded again from its encoding in list order, so the
        // new path keeps the order and comes from that factory. An empty path gives an empty path.
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        List<Certificate> newList = new ArrayList<>();
        for (Certificate cert : certificates) {
            newList.add(
                    cf.generateCertificate(new ByteArrayInputStream(cert.getEncoded())));
        }
        return cf.generateCertPath(newList);
    }

    @Override
    String getDigestName() {
        // This provider reports "SHA1" as its digest name to the base class.
        return "SHA1";
    }
}
