/*
 * Checks that RandomProvider prefers DigitalRandom where the platform supports it and refuses to
 * hand it out elsewhere.
 */
package com.garlatec.base.random;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class RandomProviderTest {

    @Test
    void digitalRandomOnlyWhereAvailable() {
        // DigitalRandom needs x86 hardware support; elsewhere the SecureRandom fallback is used.
        if (RandomProvider.isDigitalRandomAvailable()) {
            // When it is available, the supplier returns the same shared DigitalRandom instance.
            assertSame(RandomProvider.getDigitalRandom(), RandomProvider.getRandomSupplier().get());
        } else {
            // Without support, asking for it throws IllegalStateException instead of returning
            // null.
            assertThrows(IllegalStateException.class, RandomProvider::getDigitalRandom);
        }
    }
}
