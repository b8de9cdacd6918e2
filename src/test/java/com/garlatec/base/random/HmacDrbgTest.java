/*
 * Checks HmacDrbg byte for byte against Bouncy Castle's HMacSP800DRBG using HMAC-SHA-512 at
 * 256-bit strength. Both are fed the same entropy sequence, nonce and personalization. Three
 * 100-byte outputs are compared, and the third follows a reseed with the same additional input on
 * both sides.
 */
package com.garlatec.base.random;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Arrays;
import java.util.function.IntFunction;

import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.prng.EntropySource;
import org.bouncycastle.crypto.prng.drbg.HMacSP800DRBG;
import org.junit.jupiter.api.Test;

class HmacDrbgTest {

    /**
     * Entropy that differs per call but is the same sequence for every source.
     */
    private static IntFunction<byte[]> entropy() {
        // The counter lives in an array so the lambda can change it. Each call fills the whole
        // buffer with the next byte value: 0x40 on the first call, 0x41 on the second, and so on.
        int[] calls = {0};
        return n -> {
            byte[] bytes = new byte[n];
            Arrays.fill(bytes, (byte) (0x40 + calls[0]++));
            return bytes;
        };
    }

    @Test
    void matchesBouncyCastleHmacSp800Drbg() {
        byte[] nonce = "nonce-0123456789".getBytes();
        byte[] personalization = "personalization".getBytes();
        HmacDrbg drbg = new HmacDrbg(entropy(), nonce, personalization);
        // A separate entropy() instance has its own counter, so the reference sees the same
        // sequence as the DRBG under test instead of continuing it.
        IntFunction<byte[]> reference = entropy();
        // 256 is the security strength in bits. Bouncy Castle takes personalization before nonce,
        // the reverse of HmacDrbg's constructor order.
        HMacSP800DRBG expected = new HMacSP800DRBG(new HMac(new SHA512Digest()), 256, new EntropySource() {
            public boolean isPredictionResistant() {
                return false;
            }

            public byte[] getEntropy() {
                // Each call returns 32 bytes, matching entropySize of 256 bits. HmacDrbg must
                // therefore draw 32 bytes each time it asks for entropy for the outputs to agree.
                return reference.apply(32);
            }

            public int entropySize() {
                return 256;
            }
        }, personalization, nonce);

        for (int round = 0; round < 3; round++) {
            if (round == 2) {
                // setSeed on HmacDrbg must act like Bouncy Castle's reseed, which draws fresh
                // entropy and mixes in the given bytes as additional input.
                drbg.setSeed("additional input".getBytes());
                expected.reseed("additional input".getBytes());
            }
            byte[] actual = new byte[100];
            byte[] wanted = new byte[100];
            drbg.nextBytes(actual);
            // Generation uses no additional input and no prediction resistance, so only the
            // internal state drives the output.
            expected.generate(wanted, null, false);
            assertArrayEquals(wanted, actual);
        }
    }
}
