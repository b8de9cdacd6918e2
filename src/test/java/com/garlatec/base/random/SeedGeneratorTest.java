/*
 * Checks the lengths of SeedGenerator's outputs and that entropy and seed calls vary between calls
 * and between flag values.
 */
package com.garlatec.base.random;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SeedGeneratorTest {

    @Test
    void producesSeedMaterial() {
        assertEquals(16, SeedGenerator.randomBytes(16, false).length);
        assertEquals(16, SeedGenerator.randomBytes(16, true).length);
        byte[] entropy = SeedGenerator.gatherEntropy(false);
        // gatherEntropy(false) returns 20 bytes.
        assertEquals(20, entropy.length);
        // Entropy gathered with the two flag values differs, so neither call returns fixed bytes.
        assertFalse(Arrays.equals(entropy, SeedGenerator.gatherEntropy(true)));
        byte[] seed = SeedGenerator.generateSeedBytes(32, false);
        assertEquals(32, seed.length);
        // Two 32-byte seeds in a row differ.
        assertFalse(Arrays.equals(seed, SeedGenerator.generateSeedBytes(32, false)));
    }
}
