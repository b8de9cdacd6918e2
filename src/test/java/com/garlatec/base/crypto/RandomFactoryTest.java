/*
 * Expects the default non-FIPS mode, with the BC provider registered and password length not
 * enforced. getSecureRandom and getSaltRandom both return the one shared HmacDrbgRandom from
 * getInstance(false). newSecureRandom instead builds a new generator of whatever type
 * RandomProvider's supplier gives.
 */
package com.garlatec.base.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlatec.base.random.HmacDrbgRandom;
import com.garlatec.base.random.RandomProvider;

import java.security.SecureRandom;
import java.security.Security;

import org.junit.jupiter.api.Test;

class RandomFactoryTest {

    @Test
    void bcModeHandsOutTheSharedHmacDrbg() {
        assertTrue(RandomFactory.useBcProvider());
        assertFalse(RandomFactory.isPasswordLengthEnforced());
        assertNotNull(Security.getProvider("BC"));
        // The shared secure random is the very instance getInstance(false) returns, and the salt
        // random is that same object.
        assertSame(HmacDrbgRandom.getInstance(false), RandomFactory.getSecureRandom());
        assertSame(RandomFactory.getSecureRandom(), RandomFactory.getSaltRandom());
        // The shared generator reports its algorithm as HMAC_DRBG.
        assertEquals("HMAC_DRBG", RandomFactory.getSecureRandom().getAlgorithm());

        SecureRandom fresh = RandomFactory.newSecureRandom();
        // Only the class is compared, so the fresh generator follows the supplier's current type,
        // such as DigitalRandom where the hardware supports it.
        assertEquals(RandomProvider.getRandomSupplier().get().getClass(), fresh.getClass());
        byte[] bytes = new byte[32];
        fresh.nextBytes(bytes);
        // An all-zero buffer would show that nextBytes wrote nothing; a genuine all-zero draw of
        // 32 bytes has odds of 2^-256.
        assertFalse(java.util.Arrays.equals(new byte[32], bytes));
    }
}
