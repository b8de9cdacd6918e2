/*
 * Maps each supported signature scheme to its textual object identifier, the algorithm name used
 * when signing, and the public key algorithm it pairs with. Callers look a scheme up by OID
 * through getFromAlgorithmIdentifier, which fills a shared static map from values() on first use
 * and then reads from it. The other getters just return the per-constant fields.
 */
package com.garlatec.base.crypto;

import java.util.HashMap;

/**
 * UNKNOWN is a real constant with an empty identifier and sign name, so code that maps it to a key
 * algorithm gets PublicKeyAlgorithm.UNKNOWN rather than null.
 */
public enum SignatureAlgorithm {

    /**
     * DSA with SHA-1
     */
    DSA_SHA1("1.2.840.10040.4.3", "SHA1withDSA", PublicKeyAlgorithm.DSA),
    /**
     * DSA with SHA-224
     */
    DSA_SHA224("2.16.840.1.101.3.4.3.1", "SHA224withDSA", PublicKeyAlgorithm.DSA),
    /**
     * DSA with SHA-256
     */
    DSA_SHA256("2.16.840.1.101.3.4.3.2", "SHA256withDSA", PublicKeyAlgorithm.DSA),
    /**
     * RSA/MD5
     */
    RSA_MD5("1.2.840.113549.1.1.4", "MD5withRSA", PublicKeyAlgorithm.RSA),
    /**
     * RSA/SHA-1
     */
    RSA_SHA1("1.2.840.113549.1.1.5", "SHA1withRSA", PublicKeyAlgorithm.RSA),
    /**
     * PKCS1-RSA with SHA-256
     */
    RSA_SHA256("1.2.840.113549.1.1.11", "SHA256withRSA", PublicKeyAlgorithm.RSA),
    /**
     * PKCS1-RSA with SHA-384
     */
    RSA_SHA384("1.2.840.113549.1.1.12", "SHA384withRSA", PublicKeyAlgorithm.RSA),
    /**
     * PKCS1-RSA with SHA-512
     */
    RSA_SHA512("1.2.840.113549.1.1.13", "SHA512withRSA", PublicKeyAlgorithm.RSA),
    /**
     * ECDSA with SHA-1
     */
    ECDSA_SHA1("1.2.840.10045.4.1", "SHA1withECDSA", PublicKeyAlgorithm.ECDSA),
    /**
     * ECDSA with SHA-256
     */
    ECDSA_SHA256("1.2.840.10045.4.3.2", "SHA256withECDSA", PublicKeyAlgorithm.ECDSA),
    /**
     * ECDSA with SHA-384
     */
    ECDSA_SHA384("1.2.840.10045.4.3.3", "SHA384withECDSA", PublicKeyAlgorithm.ECDSA),
    /**
     * ECDSA with SHA-512
     */
    ECDSA_SHA512("1.2.840.10045.4.3.4", "SHA512withECDSA", PublicKeyAlgorithm.ECDSA),
    /**
     * The unknown signature algorithm
     */
    UNKNOWN("", "", PublicKeyAlgorithm.UNKNOWN);

    /**
     * Filled lazily and only under its own lock; the keys are the twelve OIDs plus the empty
     * string for UNKNOWN.
     */
    private static final HashMap<String, SignatureAlgorithm> BY_IDENTIFIER = new HashMap<>();
    private final PublicKeyAlgorithm keyAlgorithm;
    private final String identifier;
    private final String signName;

    SignatureAlgorithm(String theIdentifier, String theSignName, PublicKeyAlgorithm thePublicKeyAlgorithm) {
        this.identifier = theIdentifier;
        this.signName = theSignName;
        this.keyAlgorithm = thePublicKeyAlgorithm;
    }

    /**
     * Returns a default public key algorithm which works with this signature algorithm. It is the signature algorithm's {@link
     * PublicKeyAlgorithm}.
     *
     * @return a public key algorithm
     */
    public final PublicKeyAlgorithm getDefaultPublicKeyAlgorithm() {
        return this.keyAlgorithm;
    }

    /**
     * Returns the signature algorithm by giving its PKCS object identifier int textual from.
     *
     * @param objectIdentifier textual object identifier
     * @return the signature algorithm matching the object identifier, or <code>null</code> if no algorithm found
     */
    public static final SignatureAlgorithm getFromAlgorithmIdentifier(String objectIdentifier) {
        SignatureAlgorithm result;

        // Locking on the map makes the check-and-fill step atomic, so two first callers cannot
        // interleave puts on the HashMap; every later lookup also takes this lock.
        synchronized(BY_IDENTIFIER) {
            // An empty map means first use, and because values() always has entries the fill runs
            // exactly once.
            if (BY_IDENTIFIER.isEmpty()) {
                for (SignatureAlgorithm t : values()) {
                    BY_IDENTIFIER.put(t.identifier, t);
                }
            }

            // Unrecognised OIDs return null, not UNKNOWN: "1.2.840.113549.1.1.11" gives
            // RSA_SHA256, the empty string gives UNKNOWN, and a null argument gives null.
            result = BY_IDENTIFIER.get(objectIdentifier);
        }

        return result;
    }

    /**
     * Return the object identifier string of the algorithm.
     *
     * @return object identifier in textual form
     */
    public final String getPKCSAlgorithmIdentifier() {
        return this.identifier;
    }

    /**
     * Returns algorithm name in context of sign process.
     *
     * @return the algorithm name
     */
    public final String getSignAlgorithmName() {
        return this.signName;
    }
}
