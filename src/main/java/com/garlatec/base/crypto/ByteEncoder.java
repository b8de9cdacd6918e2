/*
 * Base of the security providers that ProviderSelector chooses between: it encodes bytes and
 * ASN.1 structures as Base64 text, hands out message digests, parses certificates through the
 * provider and matches certificates against an expected name. getInstance returns the provider
 * for the current mode, BouncyCastle or BouncyCastle FIPS.
 */
package com.garlatec.base.crypto;

import com.garlatec.base.util2.Base64Util;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPath;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Object;

public abstract class ByteEncoder {

    private final String providerName;

    protected ByteEncoder(String providerName) {
        this.providerName = providerName;
    }

    public static ByteEncoder getInstance() {
        return ProviderSelector.provider;
    }

    /**
     * The JCA name of the provider, "BC" or "BCFIPS".
     */
    public String getProviderName() {
        return providerName;
    }

    public static String encode(byte[] data) {
        return Base64Util.encodeToString(data);
    }

    /**
     * Base64 text of the DER encoding of the structure.
     */
    public String encode(ASN1Object structure) throws IOException {
        return encode(structure.getEncoded(ASN1Encoding.DER));
    }

    /**
     * @throws IllegalArgumentException when no provider offers the algorithm
     */
    public static MessageDigest getMessageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("Unsupported digest algorithm " + algorithm, e);
        }
    }

    /**
     * The digest of the current provider: MD5 under BouncyCastle, SHA1 in FIPS mode.
     */
    public static MessageDigest getDigest() {
        return getMessageDigest(getInstance().getDigestName());
    }

    /**
     * True when no name is expected, or when the name equals, ignoring case, a common name of the
     * subject or a subject alternative name of the certificate.
     */
    public static boolean matchesName(X509Certificate certificate, String expectedName)
            throws InvalidNameException, CertificateParsingException {
        if (expectedName == null) {
            return true;
        }
        for (Rdn rdn : new LdapName(certificate.getSubjectX500Principal().getName()).getRdns()) {
            if (rdn.getType().equalsIgnoreCase("CN") && expectedName.equalsIgnoreCase(rdn.getValue().toString())) {
                return true;
            }
        }
        Collection<List<?>> altNames = certificate.getSubjectAlternativeNames();
        if (altNames != null) {
            for (List<?> altName : altNames) {
                if (expectedName.equalsIgnoreCase(String.valueOf(altName.get(1)))) {
                    return true;
                }
            }
        }
        return false;
    }

    public X509Certificate parseCertificate(byte[] encoded) throws CertificateException, IOException {
        return parseDerCertificate(encoded);
    }

    /**
     * The object identifier of the public key algorithm of a PEM certificate, or null when the
     * PEM data holds no certificate.
     */
    public abstract String getPublicKeyAlgorithmIdentifier(String pemData) throws IOException;

    public abstract X509Certificate parsePemCertificate(String pemCertificate) throws IOException,
            CertificateException;

    public abstract X509Certificate parseDerCertificate(byte[] cert) throws CertificateException,
            IOException;

    public abstract CertPath normalizePath(CertPath certPath) throws CertificateException;

    abstract String getDigestName();
}
