/*
 * Adapts any SecureRandom so that seed requests are served by its ordinary output; FipsSupport
 * wraps a JDK generator this way as the DRBG entropy source.
 */
package com.garlatec.base.crypto;

import java.security.SecureRandom;

/**
 * A SecureRandom whose generateSeed takes its bytes from the wrapped generator's nextBytes.
 * Used as entropy source for the FIPS DRBG in {@link FipsSupport}.
 */
class SeedSecureRandom extends SecureRandom {
    final SecureRandom delegate;

    SeedSecureRandom(SecureRandom wrapped) {
        delegate = wrapped;
    }

    @Override
    public byte[] generateSeed(int size) {
        byte[] result = new byte[size];
        delegate.nextBytes(result);
        return result;
    }
}
