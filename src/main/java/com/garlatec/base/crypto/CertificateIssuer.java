/*
 * Defines the operations for producing X.509 certificates and signed data, and hands out one
 * shared implementation. getInstance creates a BouncyCastleCertificateIssuer on its first call and
 * returns that same object afterwards, so every caller shares it. The abstract methods cover
 * self-signed, chained, subordinate and part-built certificates, plus signing of text together
 * with alternative names. issueCertificate is the only concrete issuing method; it supplies fixed
 * defaults for the long parameter list of issueCertificateFull. Subclasses implement the abstract
 * methods and can read the protected VERSION constant.
 */
package com.garlatec.base.crypto;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.X509Certificate;

public abstract class CertificateIssuer {

    protected static final int VERSION = 1;

    /**
     * Held statically and set only by getInstance; nothing in this class clears or replaces it
     * once it is set.
     */
    private static CertificateIssuer instance;

    /**
     * Create self-signed certificate.
     *
     * @param keyPair key pair for subject and issuer of this certificate
     * @param subjectDn the subject dn
     * @param signatureAlgorithm the signature algorithm that should be used to sign the certificate
     * @param validDays How long the certificate should be valid in days
     * @param isCa Whether the certificate should be a CA
     * @param addSubjectAsSAN indicates whether the subject should be added as SAN
     * @return the issued certificate
     * @throws Exception thrown if the certificate could not be made
     */
    public abstract X509Certificate createSelfSignedCertificate(KeyPair keyPair, String subjectDn, String signatureAlgorithm,
                                             long validDays, boolean isCa, boolean addSubjectAsSAN) throws Exception;

    /**
     * Create certificate chain.
     *
     * @param issuerCertificate     {@link X509Certificate} used to issue the new certificate
     * @param keyPair               key pair for new certificate
     * @param validDays             How long the certificate should be valid in days
     * @param keyUsage              usage of new certificate
     * @param subjectDn             the subject dn
     * @param signatureAlgorithm    the signature algorithm that should be used to sign the certificate
     * @param includeSubjectAsSAN   indicates whether the subject should be added as SAN
     * @return issued certificate
     * @throws Exception if chain certificate can't be created
     */
    public X509Certificate issueCertificate(
        final String subjectDn,
        final X509Certificate issuerCertificate,
        final KeyPair keyPair,
        final int keyUsage,
        final long validDays,
        final SignatureAlgorithm signatureAlgorithm,
        final boolean includeSubjectAsSAN)
        throws Exception {
        // Fills the remaining issueCertificateFull arguments by position: maxPathLength 0,
        // selfSigned false, critical true, isCa false and selfSignedSKI false, so the request is
        // for a non-CA certificate signed by issuerCertificate. keyUsage, the SAN flag and the
        // signature algorithm pass through unchanged. Several neighbouring parameters are plain
        // ints or booleans, so the compiler cannot catch a swapped argument when this call is
        // edited.
        return issueCertificateFull(subjectDn, issuerCertificate, keyPair, 0, keyUsage, validDays, false, signatureAlgorithm, true, false, includeSubjectAsSAN, false);
    }

    /**
     * Issues certificate chain.
     *
     * @param issuerCertificate     {@link X509Certificate} used to issue the new certificate
     * @param keyPair               key pair for new certificate
     * @param maxPathLength         max path lenght to check in chain of certificates
     * @param keyUsage              usage of new certificate
     * @param validDays             how many days the certificate be valid from now
     * @param selfSigned            indicates if the certificate is self signed
     * @param critical              indicates if the certificate should be marked critical
     * @param subjectDn             the subject dn
     * @param signatureAlgorithm    the signature algorithm that should be used to sign the certificate
     * @param isCa                  indicates if the certificate is a CA
     * @param includeSubjectAsSAN   indicates whether the subject should be added as SAN
     * @return issueCertificate certificate of chain
     * @throws Exception if certificate chain could not be generated
     */
    public abstract X509Certificate issueCertificateFull(
        final String subjectDn,
        final X509Certificate issuerCertificate,
        final KeyPair keyPair,
        final int maxPathLength,
        final int keyUsage,
        final long validDays,
        final boolean selfSigned,
        final SignatureAlgorithm signatureAlgorithm,
        final boolean critical,
        final boolean isCa,
        final boolean includeSubjectAsSAN,
        final boolean selfSignedSKI)
            throws Exception;

    /**
     * Create certificate from it's parts. Unused attributes should be <code>null</code>
     * @param keySize key size
     * @param commonName common name
     * @param user user name
     * @param signAlgorithm algorithm for signing
     * @param includeSubjectAsSAN flag for including subject as SAN.
     * @return {@link X509Certificate}
     * @throws IOException in case of i/o error
     * @throws GeneralSecurityException in case of security error
     */
    public abstract X509Certificate createCertificateFromParts(int keySize, String commonName, String user, boolean signAlgorithm, boolean includeSubjectAsSAN) throws IOException, GeneralSecurityException ;

    /**
     * Issue a subordinate certificate from the provided issuer certificate.
     *
     * @param pathLenConstraint constraint to the depth of the certificate path
     * @param subjectPublicKey the public key of the subordinate certificate
     * @param signatureKeyPair the key of the issuing certificate
     * @param signatureAlgorithm the signature algorithm to be used for signing the certificate
     * @param keyUsage key usage descriptor
     * @param addSubjectAsSAN flag for subject SAN extension
     * @return the X.509 certificate
     * @throws Exception if the certificate could not be issued
     */
    public abstract X509Certificate issueSubordinateCertificate(X509Certificate issuerCertificate, final long validDays,
                                                                int pathLenConstraint, final String subjectDn,
                                                                int keyUsage, PublicKey subjectPublicKey,
                                                                KeyPair signatureKeyPair,
                                                                String signatureAlgorithm,
                                                                boolean isCa, boolean addSubjectAsSAN)
            throws Exception;

    /**
     * Return certificate issuer.
     *
     * @return certificate issuer
     */
    public static final CertificateIssuer getInstance() {
        // The first call decides the implementation, and every later call returns that same
        // object, so any state inside it is shared by all callers.
        if (instance == null) {
            instance = new BouncyCastleCertificateIssuer();
        }

        return instance;
    }

    /**
     * Signs data.
     * @param dataToSign data which should be signed
     * @param signingKeys key pair used for signing
     * @param sans sans/alternative names that will be used during signing
     * @param signatureAlgorithm algorithm for signing
     * @return {@link String}
     * @throws IOException in case of i/o error
     * @throws SignatureException in case of signature error
     */
    public abstract String signData(String dataToSign, KeyPair signingKeys, AlternativeName[] sans, SignatureAlgorithm signatureAlgorithm) throws IOException, SignatureException;

}
