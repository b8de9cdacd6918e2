/*
 * Builds the keys, certificates and PEM text the crypto tests need, and validates issued chains.
 * rootAndLeaf issues certificates through CertificateIssuer, and csrPem signs a PKCS#10 request
 * with Bouncy Castle. pem wraps a certificate's DER encoding, and validate runs the JDK PKIX
 * validator with the root as the only trust anchor.
 */
package com.garlatec.base.crypto;

import java.io.StringWriter;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

/**
 * Key pairs, certificate requests, PEM text and PKIX validation for the crypto tests.
 */
final class CryptoTestSupport {

    /**
     * A non-null spec takes precedence over the size, so EC callers pass 0 as the size along with
     * a curve spec.
     */
    static KeyPair keyPair(String algorithm, int size, AlgorithmParameterSpec spec) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
        if (spec == null) {
            generator.initialize(size);
        } else {
            generator.initialize(spec);
        }
        return generator.generateKeyPair();
    }

    /**
     * 2048-bit RSA, the size the parsing tests expect back as the key size.
     */
    static KeyPair rsaKeyPair() throws Exception {
        return keyPair("RSA", 2048, null);
    }

    /**
     * A self-signed CA and a certificate it issued for a new key pair: {root, leaf}.
     */
    static X509Certificate[] rootAndLeaf(String rootDn, String leafDn, boolean leafSubjectAsSAN) throws Exception {
        CertificateIssuer issuer = CertificateIssuer.getInstance();
        // The root's key pair is not kept here: issueCertificate receives only the root
        // certificate, and the issuer tests show it signs only for roots it created.
        X509Certificate root = issuer.createSelfSignedCertificate(rsaKeyPair(), rootDn, "SHA256withRSA", 1, true, false);
        // leafSubjectAsSAN decides whether the leaf also carries its subject as a directory-name
        // alternative name.
        return new X509Certificate[]{root, issuer.issueCertificate(leafDn, root, rsaKeyPair(), KeyUsage.digitalSignature, 1,
                SignatureAlgorithm.RSA_SHA256, leafSubjectAsSAN)};
    }

    /**
     * A PEM certificate request signed with the key pair, asking for the given alternative names.
     */
    static String csrPem(KeyPair keys, String signAlgorithm, String subject, GeneralName... altNames) throws Exception {
        PKCS10CertificationRequestBuilder builder = new JcaPKCS10CertificationRequestBuilder(new X500Principal(subject), keys.getPublic());
        // The extension request is added only when names are given, so a request without names
        // reports an empty extensions array, as the DSA case in BcCsrProviderTest expects.
        if (altNames.length > 0) {
            ExtensionsGenerator extensions = new ExtensionsGenerator();
            extensions.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(altNames));
            // Alternative names travel in a PKCS#9 extension request attribute holding a
            // non-critical subjectAlternativeName extension.
            builder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, extensions.generate());
        }
        StringWriter out = new StringWriter();
        // Closing the writer flushes the PEM text into the StringWriter before it is read.
        try (JcaPEMWriter writer = new JcaPEMWriter(out)) {
            writer.writeObject(builder.build(new JcaContentSignerBuilder(signAlgorithm).build(keys.getPrivate())));
        }
        return out.toString();
    }

    static String pem(X509Certificate certificate) throws Exception {
        // The MIME Base64 encoder splits the body into 76-character lines separated by CRLF.
        return "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(certificate.getEncoded())
                + "\n-----END CERTIFICATE-----\n";
    }

    /**
     * Validates the chain, leaf first, with the JDK's PKIX validator and the root as trust anchor.
     */
    static void validate(X509Certificate root, X509Certificate... chain) throws Exception {
        // The root is the only trust anchor, with no name constraints.
        PKIXParameters parameters = new PKIXParameters(Set.of(new TrustAnchor(root, null)));
        // Revocation checking is off, so validation needs no CRL or OCSP data.
        parameters.setRevocationEnabled(false);
        // Only the given chain forms the path; the root is not part of it and serves only as the
        // anchor.
        CertPathValidator.getInstance("PKIX").validate(
                CertificateFactory.getInstance("X.509").generateCertPath(List.of(chain)), parameters);
    }

    /**
     * Only static helpers, so there are no instances.
     */
    private CryptoTestSupport() {
    }
}
