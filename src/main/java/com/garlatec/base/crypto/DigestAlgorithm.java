/*
 * Enumerates the supported digest functions, each holding the name string returned by getName; the
 * stored names have no hyphen, so SHA256 yields "SHA256" rather than "SHA-256".
 */
package com.garlatec.base.crypto;

/**
 * Digest hash function
 */
public enum DigestAlgorithm {
    /**
     * SHA1 digest algorithm
     */
    SHA1("SHA1"),
    /**
     * SHA 256 digest algorithm
     */
    SHA256("SHA256"),
    /**
     * SHA 512 digest algorithm
     */
    SHA512("SHA512"),
    /**
     * MD5 digest algorithm
     */
    MD5("MD5");

    /**
     * Name of algorithm
     */
    final String name;

    DigestAlgorithm(String nm) {
        name = nm;
    }

    /**
     * Return digest algorithm name
     *
     * @return name of digest algorithm
     */
    public String getName() {
        return name;
    }

}
