/*
 * Names the supported public key families and translates between three spellings of each: the key
 * OID, a short display name and a configuration name. Three static maps, one per spelling, are
 * each filled from values() the first time their lookup runs, under that map's own lock.
 * getFromPEMData chains ByteEncoder's OID extraction into the OID lookup and turns every outcome
 * into a constant or a CertificateException.
 */
package com.garlatec.base.crypto;

import java.security.cert.CertificateException;
import java.util.HashMap;

public enum PublicKeyAlgorithm {

    /**
     * DSA public key algorithm
     */
    DSA("1.2.840.10040.4.1", "DSA", "DSA"),
    /**
     * RSA public key algorithm
     */
    RSA("1.2.840.113549.1.1.1", "RSA", "RSA"),
    /**
     * ECDSA public key algorithm
     */
    ECDSA("1.2.840.10045.2.1", "ECDSA", "EC"),
    /**
     * Unknown public key algorithm
     */
    UNKNOWN(null, "", "");

    /**
     * Map for the identifiers so they can be sought efficiently. Will not be populated before it is accessed!
     */
    private static final HashMap<String, PublicKeyAlgorithm> BY_IDENTIFIER = new HashMap<>();

    /**
     * Map for the configuration names to make the sought efficiently. Will not be populated before it is accessed!
     */
    private static final HashMap<String, PublicKeyAlgorithm> BY_CONFIG_NAME = new HashMap<>();

    /**
     * Map for the algorithm names so they can be sought efficiently. Will not be populated before it is accessed!
     */
    private static final HashMap<String, PublicKeyAlgorithm> BY_NAME = new HashMap<>();
    /**
     * The object identifier of the algorithm in textual form
     */
    private final String identifier;
    /**
     * A readable name for the public key algorithm
     */
    private final String algorithmName;
    /**
     * The name of the algorithm in the configuration
     */
    private final String configName;

    /**
     * Constructor for an enum value.
     *
     * @param theIdentifier    the OID of the algorithm
     * @param theAlgorithmName a "short" name for the algorithm
     * @param theConfigName    a name for the configuration.
     */
    PublicKeyAlgorithm(String theIdentifier, String theAlgorithmName, String theConfigName) {
        this.identifier = theIdentifier;
        this.algorithmName = theAlgorithmName;
        this.configName = theConfigName;
    }

    /**
     * Returns the algorithm identifier in textual form.
     *
     * @return The algorithm identifier
     */
    public final String getAlgorithmIdentifier() {
        return this.identifier;
    }

    /**
     * Return {@link #algorithmName}.
     *
     * @return The {@link #algorithmName}
     */
    public final String getAlgorithmName() {
        return this.algorithmName;
    }

    /**
     * Returns the {@link #configName}.
     *
     * @return The algorithm's configuration name
     */
    public final String getAlgorithmConfigName() {
        return this.configName;
    }

    /**
     * Returns public key specific algorithm depending on pemData parameter.
     *
     * @param pemData is a certificate in pem format.
     * @return public key algorithm
     * @throws CertificateException if some error occurs during the read operations
     */
    public static final PublicKeyAlgorithm getFromPEMData(String pemData) throws CertificateException {
        try {
            String objectIdentifier = ByteEncoder.getInstance().getPublicKeyAlgorithmIdentifier(pemData);
            // Starts as UNKNOWN so that when no OID is extracted, signalled by null, the method
            // still returns a value.
            PublicKeyAlgorithm result = UNKNOWN;
            if (objectIdentifier != null) {
                result = getFromAlgorithmIdentifier(objectIdentifier);
                // Any OID other than the three listed maps to UNKNOWN here, unlike the public OID
                // lookup, which returns null for it.
                if (result == null) {
                    result = UNKNOWN;
                }
            }
            return result;

        } catch (Exception ex) {
            // Every exception raised while reading the data, runtime ones included, is rewrapped
            // so callers only need to handle CertificateException.
            throw new CertificateException(ex);
        }
    }

    /**
     * Get public key algorithm based on the algorithm's short name.
     *
     * @param name the short name of the public key algorithm
     * @return public key algorithm, or <code>null</code> if there is no algorithm for the given short name
     */
    public static final PublicKeyAlgorithm getFromShortName(String name) {
        synchronized(BY_NAME) {
            // All four constants are added, UNKNOWN under the empty key, so getFromShortName("")
            // returns UNKNOWN while an unlisted name returns null.
            if (BY_NAME.isEmpty()) {
                for (PublicKeyAlgorithm pka : values()) {
                    BY_NAME.put(pka.algorithmName, pka);
                }
            }

            return BY_NAME.get(name);
        }
    }

    /**
     * Return public key algorithm depending on algorithm's name in security configuration.
     *
     * @param algorithmName the algorithm's name to check
     * @return public key algorithm, or <code>null</code> if no such algorithm exists
     */
    public static final PublicKeyAlgorithm getFromConfigurationName(String algorithmName) {
        synchronized(BY_CONFIG_NAME) {
            // Configuration names differ from short names only for ECDSA:
            // getFromConfigurationName("EC") returns ECDSA, whereas getFromShortName("EC") returns
            // null; UNKNOWN is stored under the empty string.
            if (BY_CONFIG_NAME.isEmpty()) {
                for (PublicKeyAlgorithm t : values()) {
                    BY_CONFIG_NAME.put(t.configName, t);
                }
            }

            return BY_CONFIG_NAME.get(algorithmName);
        }
    }

    /**
     * Return a public key algorithm depending on the given object identifier.
     *
     * @param objectIdentifier the object identifier in textual form
     * @return public key algorithm, or <code>null</code> if no such algorithm exists
     */
    public static final PublicKeyAlgorithm getFromAlgorithmIdentifier(String objectIdentifier) {
        // Each map has its own lock, so the three lookups never block one another, and the fill
        // and the read happen under one hold.
        synchronized(BY_IDENTIFIER) {
            if (BY_IDENTIFIER.isEmpty()) {
                for (PublicKeyAlgorithm pka : PublicKeyAlgorithm.values()) {
                    // UNKNOWN's identifier is null and is left out, so this map holds exactly the
                    // three real OIDs and a null or empty argument yields null.
                    if (pka.identifier != null) {
                        BY_IDENTIFIER.put(pka.identifier, pka);
                    }
                }
            }

            return BY_IDENTIFIER.get(objectIdentifier);
        }
    }

    @Override
    public final String toString() {
        // Printing a constant shows its short name, so UNKNOWN prints as an empty string and ECDSA
        // as "ECDSA", not its configuration name "EC".
        return this.algorithmName;
    }
}
