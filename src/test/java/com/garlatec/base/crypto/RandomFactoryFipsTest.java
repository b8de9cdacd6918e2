/*
 * Expects RandomFactory to be in FIPS mode for this run: the BC provider is off, password length
 * is enforced and BCFIPS is the first security provider. It checks that the secure random comes
 * from FipsSupport, that PasswordCrypto refuses a short password with its fixed message, and that
 * FipsSupport reports itself ready.
 */
package com.garlatec.base.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Security;

import org.junit.jupiter.api.Test;

class RandomFactoryFipsTest {

    @Test
    void fipsModeRegistersBcFipsAndEnforcesPasswordLength() {
        assertFalse(RandomFactory.useBcProvider());
        assertTrue(RandomFactory.isPasswordLengthEnforced());
        // Providers are consulted in list order, so BCFIPS at index 0 answers default lookups
        // first.
        assertEquals("BCFIPS", Security.getProviders()[0].getName());
        assertSame(FipsSupport.getApprovedSecureRandom(), RandomFactory.getSecureRandom());

        // A 13-character password is rejected when the stream is opened, so the enforced minimum
        // lies above 13.
        IOException refused = assertThrows(IOException.class,
                () -> PasswordCrypto.openEncryptedOutput(new ByteArrayOutputStream(), "13 characters"));
        assertEquals(PasswordCrypto.PASSWORD_LENGTH_MESSAGE, refused.getMessage());

        // initAndCheckReady returns true and leaves FipsSupport reporting ready with status READY.
        assertTrue(FipsSupport.initAndCheckReady());
        assertTrue(FipsSupport.isReady());
        assertEquals("READY", FipsSupport.getStatus());
        // generateSeed must return exactly the 32 bytes requested.
        assertEquals(32, FipsSupport.getSecureRandom().generateSeed(32).length);
    }
}
