/*
 * Issues X.509 v3 certificates and CMS signed data with BouncyCastle's builders, signing through
 * the provider of the current mode (BC or BCFIPS). The issuer remembers the key pair of every
 * certificate it creates, so that a certificate it issued can later sign others.
 */
package com.garlatec.base.crypto;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Every public method here ends in build, which assembles the extensions and signs.
 * createSelfSignedCertificate, issueCertificateFull and createCertificateFromParts record the new
 * certificate's key pair in issuedKeys. issueSubordinateCertificate and signData do not, so their
 * certificates cannot later be passed as the issuer to issueCertificateFull.
 */
final class BouncyCastleCertificateIssuer extends CertificateIssuer {

    /**
     * Validity of the certificates that createCertificateFromParts and signData make.
     */
    private static final long DEFAULT_VALID_DAYS = 365;

    /**
     * Subject of the self-signed certificate that signData puts beside the signature.
     */
    private static final String SIGNER_DN = "CN=Data Signer";

    /**
     * A self-signed CA sets no real limit on the certificate chains below it.
     */
    private static final int UNLIMITED_PATH_LENGTH = Integer.MAX_VALUE;

    /**
     * Lookups use X509Certificate equality, which compares encoded forms, so a re-parsed copy of
     * an issued certificate finds the same key pair. The code here only ever adds entries.
     */
    private final Map<X509Certificate, KeyPair> issuedKeys = new ConcurrentHashMap<>();

    @Override
    public X509Certificate createSelfSignedCertificate(KeyPair keyPair, String subjectDn, String signatureAlgorithm,
                                                       long validDays, boolean isCa, boolean addSubjectAsSAN) throws Exception {
        // A CA gets keyCertSign and cRLSign. Any other certificate gets digitalSignature and
        // keyEncipherment, the same leaf usage that createCertificateFromParts applies.
        int keyUsage = isCa ? KeyUsage.keyCertSign | KeyUsage.cRLSign
                : KeyUsage.digitalSignature | KeyUsage.keyEncipherment;
        // The issuer certificate can be null because selfSigned is true, so issueCertificateFull
        // never reads it. bySignName rejects an unknown algorithm name before anything is built.
        // The unlimited path length only takes effect when isCa is true.
        return issueCertificateFull(subjectDn, null, keyPair, UNLIMITED_PATH_LENGTH, keyUsage, validDays, true,
                bySignName(signatureAlgorithm), true, isCa, addSubjectAsSAN, true);
    }

    @Override
    public X509Certificate issueCertificateFull(String subjectDn, X509Certificate issuerCertificate, KeyPair keyPair,
                                                int maxPathLength, int keyUsage, long validDays, boolean selfSigned,
                                                SignatureAlgorithm signatureAlgorithm, boolean critical, boolean isCa,
                                                boolean includeSubjectAsSAN, boolean selfSignedSKI) throws Exception {
        // A malformed DN fails here with IllegalArgumentException.
        X500Principal subject = new X500Principal(subjectDn);
        // When the certificate is not self-signed, issuerCertificate must be non-null, because its
        // subject becomes this certificate's issuer.
        X500Principal issuer = selfSigned ? subject : issuerCertificate.getSubjectX500Principal();
        // The certificate is signed with its own private key when self-signed. Otherwise it uses
        // the key recorded for issuerCertificate, and issuerKeys throws CertificateException if
        // that certificate was never recorded.
        PrivateKey signingKey = selfSigned ? keyPair.getPrivate() : issuerKeys(issuerCertificate).getPrivate();
        X509Certificate certificate = build(issuer, subject, keyPair.getPublic(), signingKey,
                signatureAlgorithm.getSignAlgorithmName(), validDays, isCa, maxPathLength, keyUsage, critical,
                includeSubjectAsSAN, selfSignedSKI, Collections.emptyList());
        // Recording the key pair after a successful build lets this certificate sign later
        // certificates.
        issuedKeys.put(certificate, keyPair);
        return certificate;
    }

    @Override
    public X509Certificate createCertificateFromParts(int keySize, String commonName, String user, boolean signAlgorithm,
                                                      boolean includeSubjectAsSAN) throws IOException, GeneralSecurityException {
        // The RSA key is generated through the current mode's provider, "BC" or "BCFIPS".
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", ByteEncoder.getInstance().getProviderName());
        generator.initialize(keySize, RandomFactory.getSecureRandom());
        KeyPair keyPair = generator.generateKeyPair();
        // The subject gets a CN and then a UID, each only when its value is non-null. If both are
        // null, the subject name is empty.
        X500NameBuilder subject = new X500NameBuilder(BCStyle.INSTANCE);
        if (commonName != null) {
            subject.addRDN(BCStyle.CN, commonName);
        }
        if (user != null) {
            subject.addRDN(BCStyle.UID, user);
        }
        // The boolean chooses the hash: true gives RSA_SHA256, false gives RSA_SHA1.
        SignatureAlgorithm algorithm = signAlgorithm ? SignatureAlgorithm.RSA_SHA256 : SignatureAlgorithm.RSA_SHA1;
        // The BouncyCastle name is converted through its DER encoding. The same principal then
        // serves as both issuer and subject.
        X500Principal subjectName = new X500Principal(subject.build().getEncoded());
        // This builds a self-signed non-CA certificate with a subject key identifier. The path
        // length 0 is ignored because isCa is false.
        X509Certificate certificate = build(subjectName, subjectName, keyPair.getPublic(), keyPair.getPrivate(),
                algorithm.getSignAlgorithmName(), DEFAULT_VALID_DAYS, false, 0,
                KeyUsage.digitalSignature | KeyUsage.keyEncipherment, true, includeSubjectAsSAN, true,
                Collections.emptyList());
        issuedKeys.put(certificate, keyPair);
        return certificate;
    }

    @Override
    public X509Certificate issueSubordinateCertificate(X509Certificate issuerCertificate, long validDays,
                                                       int pathLenConstraint, String subjectDn, int keyUsage,
                                                       PublicKey subjectPublicKey, KeyPair signatureKeyPair,
                                                       String signatureAlgorithm, boolean isCa,
                                                       boolean addSubjectAsSAN) throws Exception {
        // issuerCertificate supplies only the issuer name, while the signature comes from
        // signatureKeyPair. No subject key identifier is added, and the result is not recorded in
        // issuedKeys.
        return build(issuerCertificate.getSubjectX500Principal(),
                new X500Principal(subjectDn), subjectPublicKey, signatureKeyPair.getPrivate(), signatureAlgorithm,
                validDays, isCa, pathLenConstraint, keyUsage, true, addSubjectAsSAN, false, Collections.emptyList());
    }

    @Override
    public String signData(String dataToSign, KeyPair signingKeys, AlternativeName[] sans,
                           SignatureAlgorithm signatureAlgorithm) throws IOException, SignatureException {
        // The provider is read once, and both the content signer and the digest calculators use
        // it.
        String provider = ByteEncoder.getInstance().getProviderName();
        try {
            List<GeneralName> altNames = new ArrayList<>();
            // sans must be non-null. Each entry becomes a GeneralName with the entry's own type
            // code and value.
            for (AlternativeName san : sans) {
                altNames.add(new GeneralName(san.getTypeCode(), san.getValue()));
            }
            X500Principal signerName = new X500Principal(SIGNER_DN);
            // Each call makes a fresh self-signed certificate for the signing key. It carries
            // SIGNER_DN, the given names and only digitalSignature usage, and it is never
            // recorded.
            X509Certificate certificate = build(signerName, signerName, signingKeys.getPublic(), signingKeys.getPrivate(),
                    signatureAlgorithm.getSignAlgorithmName(), DEFAULT_VALID_DAYS, false, 0,
                    KeyUsage.digitalSignature, true, false, true, altNames);
            ContentSigner contentSigner = new JcaContentSignerBuilder(signatureAlgorithm.getSignAlgorithmName())
                    .setProvider(provider).build(signingKeys.getPrivate());
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            // The signer info is built against this certificate, so a verifier can find the public
            // key in the certificate that the next step embeds.
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                    new JcaDigestCalculatorProviderBuilder().setProvider(provider).build()).build(contentSigner, certificate));
            generator.addCertificates(new JcaCertStore(Collections.singletonList(certificate)));
            // Passing true encapsulates the UTF-8 bytes inside the signed data. The returned text
            // is Base64 of the DER ContentInfo, holding the content, the signature and the
            // certificate.
            return ByteEncoder.getInstance().encode(generator.generate(
                    new CMSProcessableByteArray(dataToSign.getBytes(StandardCharsets.UTF_8)), true).toASN1Structure());
        } catch (GeneralSecurityException | OperatorCreationException | CMSException e) {
            // The three checked failure types are wrapped in SignatureException. An IOException
            // from build passes through unchanged.
            throw new SignatureException("Failed to sign data", e);
        }
    }

    private KeyPair issuerKeys(X509Certificate issuerCertificate) throws CertificateException {
        KeyPair keys = issuedKeys.get(issuerCertificate);
        if (keys == null) {
            throw new CertificateException("The issuer certificate " + issuerCertificate.getSubjectX500Principal()
                    + " was not created by this certificate issuer");
        }
        return keys;
    }

    /**
     * The match is case-sensitive and exact against each constant's signing name, and UNKNOWN is
     * skipped. For example, "SHA256withRSA" resolves to RSA_SHA256.
     */
    private static SignatureAlgorithm bySignName(String signName) {
        for (SignatureAlgorithm algorithm : SignatureAlgorithm.values()) {
            if (algorithm != SignatureAlgorithm.UNKNOWN && algorithm.getSignAlgorithmName().equals(signName)) {
                return algorithm;
            }
        }
        throw new IllegalArgumentException("Unknown signature algorithm " + signName);
    }

    private static X509Certificate build(X500Principal issuer, X500Principal subject, PublicKey subjectKey, PrivateKey signingKey,
                                         String signAlgorithm, long validDays, boolean isCa, int pathLength,
                                         int keyUsage, boolean critical, boolean subjectAsSAN, boolean withSKI,
                                         List<GeneralName> altNames) throws IOException, GeneralSecurityException {
        String provider = ByteEncoder.getInstance().getProviderName();
        long now = System.currentTimeMillis();
        // Sixty-three random bits give 0 to 2^63-1. Adding one moves the range to 1 to 2^63, so
        // the serial is never zero or negative.
        BigInteger serial = new BigInteger(63, RandomFactory.getSecureRandom()).add(BigInteger.ONE);
        // The validity starts now and ends validDays later. For example, 365 days puts notAfter
        // 31,536,000,000 ms after notBefore, while 0 makes the two dates equal.
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuer, serial, new Date(now),
                new Date(now + TimeUnit.DAYS.toMillis(validDays)), subject, subjectKey);
        // A non-CA always states cA false. A CA carries pathLength, and the same critical flag
        // applies to key usage.
        builder.addExtension(Extension.basicConstraints, critical,
                isCa ? new BasicConstraints(pathLength) : new BasicConstraints(false));
        // A key usage of 0 leaves the extension out entirely.
        if (keyUsage != 0) {
            builder.addExtension(Extension.keyUsage, critical, new KeyUsage(keyUsage));
        }
        // The list is copied because callers often pass the immutable Collections.emptyList().
        List<GeneralName> names = new ArrayList<>(altNames);
        if (subjectAsSAN) {
            // The subject DN is added as a directoryName after the caller's names.
            names.add(new GeneralName(X500Name.getInstance(subject.getEncoded())));
        }
        // The alternative-name extension is non-critical and is added only when at least one name
        // exists.
        if (!names.isEmpty()) {
            builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(names.toArray(new GeneralName[0])));
        }
        if (withSKI) {
            builder.addExtension(Extension.subjectKeyIdentifier, false,
                    new JcaX509ExtensionUtils().createSubjectKeyIdentifier(subjectKey));
        }
        try {
            // Signing uses the same provider as key generation. An OperatorCreationException
            // becomes a GeneralSecurityException, so callers handle a single checked type.
            ContentSigner signer = new JcaContentSignerBuilder(signAlgorithm).setProvider(provider).build(signingKey);
            return new JcaX509CertificateConverter().setProvider(provider).getCertificate(builder.build(signer));
        } catch (OperatorCreationException e) {
            throw new GeneralSecurityException("Cannot sign with " + signAlgorithm, e);
        }
    }
}
