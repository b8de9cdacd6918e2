/*
 * Enumerates the supported hash algorithms as fixed constant data: each carries a provider
 * algorithm name, a standard digest name, and a digest size, seed length and security strength in
 * bits, all read through package-private fields.
 */
package com.garlatec.base.random;

/**
 * A Digest algorithm with its names, digest size in bits, seed length in bits and security strength.
 */
@SuppressWarnings("SpellCheckingInspection")
enum DigestAlgorithm {
    /**
     * Arguments run algorithm, digestName, digestBits, seedLength, securityStrength; for example
     * SHA_384 has a 384-bit digest and an 888-bit seed length.
     */
    SHA_1("SHA1", "SHA-1", 160, 440, 128), SHA_224("SHA224", "SHA-224", 224, 440, 192), SHA_256("SHA256", "SHA-256", 256, 440, 256), SHA_384("SHA384", "SHA-384", 384, 888, 256), SHA_512("SHA512",
            "SHA-512", 512, 888, 256);

    private static final DigestAlgorithm[] ALL_ALGORITHMS = {SHA_1, SHA_224, SHA_256, SHA_384, SHA_512};
    final String algorithm;
    final String digestName;
    final int digestBits;
    final int seedLength;
    final int securityStrength;

    DigestAlgorithm(String algorithm, String digestName, int digestBits, int seedLength, int securityStrength) {
        this.algorithm = algorithm;
        this.digestName = digestName;
        this.digestBits = digestBits;
        this.seedLength = seedLength;
        this.securityStrength = securityStrength;
    }

}
