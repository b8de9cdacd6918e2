/*
 * Parses certificate signing requests and certificates with BouncyCastle's own classes under the
 * provider name "BC". parseCertRequest decodes a PKCS#10 request and maps its public-key and
 * signature algorithm identifiers to enums. It reads the key size from the decoded key parameters
 * and packs these values, with the alternative names, into a CsrRequestData. PEM and DER
 * certificates become X509CertificateObject instances, certificate paths are passed through
 * unchanged, and PEM encryption uses a JCE encryptor seeded from RandomFactory.
 */
package com.garlatec.base.crypto;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertPath;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DLSequence;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.DSAKeyParameters;
import org.bouncycastle.crypto.params.ECKeyParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.jce.provider.X509CertificateObject;
import org.bouncycastle.openssl.PEMEncryptor;
import org.bouncycastle.openssl.jcajce.JcePEMEncryptorBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

/**
 * BouncyCastle Certificate Signing Request handler.
 */
public final class BcCsrProvider extends CsrProvider {

    /**
     * Create certificate signing request provider backed with BouncyCastle.
     */
    public BcCsrProvider() {
        super("BC");
    }

    @Override
    protected PEMEncryptor createPemEncryptor(String password, String algorithm) {

        // The algorithm name goes straight to the builder, and a null password fails with
        // NullPointerException at toCharArray.
        return new JcePEMEncryptorBuilder(algorithm).setSecureRandom(RandomFactory.getSecureRandom())
                .build(password.toCharArray());
    }

    @Override
    public CsrRequestData parseCertRequest(String request) throws Exception {

        PKCS10CertificationRequest csr = parsePkcs10Request(request);
        SubjectPublicKeyInfo pubKeyInfo = csr.getSubjectPublicKeyInfo();

        String subjectName = csr.getSubject().toString();
        PublicKeyAlgorithm pubKeyAlgorithm =
                PublicKeyAlgorithm.getFromAlgorithmIdentifier(pubKeyInfo.getAlgorithm()
                        .getAlgorithm().getId());

        SignatureAlgorithm sigAlgorithm =
                SignatureAlgorithm.getFromAlgorithmIdentifier(csr.getSignatureAlgorithm()
                        .getAlgorithm().getId());

        // Key size depends on the key type: for RSA it is the modulus bit length (a 2048-bit
        // modulus gives 2048), for DSA the bit length of the prime p, and for EC the curve's field
        // size (a 256-bit prime field gives 256). Any other type is logged with a new Throwable to
        // capture the stack, and the request is still built with a key size of 0.
        int keySize = 0;
        AsymmetricKeyParameter akp = PublicKeyFactory.createKey(pubKeyInfo);
        if (akp instanceof RSAKeyParameters) {
            keySize = ((RSAKeyParameters) akp).getModulus().bitLength();
        } else if (akp instanceof DSAKeyParameters) {
            keySize = ((DSAKeyParameters) akp).getParameters().getP().bitLength();
        } else if (akp instanceof ECKeyParameters) {
            keySize = ((ECKeyParameters) akp).getParameters().getCurve().getFieldSize();
        } else
            CryptoLoggers.cryptoLog.error(
                    "Unexpected Public Key type: " + akp.getClass().getName() + ".",
                    new Throwable());

        CsrRequestData requestData =
                new CsrRequestData(subjectName, keySize, pubKeyAlgorithm, sigAlgorithm);
        requestData.setExtensions(getAlternativeNames(csr));

        return requestData;
    }

    @Override
    public X509Certificate parsePemCertificate(String pemCertificate) throws IOException,
            CertificateException {

        // If the PEM object is not a certificate holder, the cast throws ClassCastException. The
        // holder is re-encoded and parsed into an ASN.1 Certificate for BouncyCastle's
        // X509Certificate implementation.
        X509CertificateHolder holder = (X509CertificateHolder) readPemObject(pemCertificate);
        return new X509CertificateObject(Certificate.getInstance(holder.getEncoded()));
    }

    @Override
    @NonNull
    public X509Certificate parseDerCertificate(byte[] cert) throws CertificateException,
            IOException {

        try (ASN1InputStream asn1In = new ASN1InputStream(new ByteArrayInputStream(cert))) {

            // Only the first ASN.1 object in the bytes is read, so any trailing bytes are ignored.
            // The cast throws ClassCastException if that object is not a DLSequence, and
            // try-with-resources closes the stream in every case.
            DLSequence seq = (DLSequence) asn1In.readObject();
            return new X509CertificateObject(Certificate.getInstance(seq));
        }
    }

    @Override
    public CertPath normalizePath(CertPath certPath) {
        // No re-encoding is needed here, so the same path object is returned.
        return certPath;
    }

    @Override
    String getDigestName() {
        // This provider reports "MD5" as its digest name to the base class.
        return "MD5";
    }
}
