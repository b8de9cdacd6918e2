/*
 * Checks PasswordCrypto's three paths: stream encryption under a password, text encryption that
 * agrees with the cipher from createEcbCipher and passes null through, and salted SHA-512 password
 * hashing. Each test checks output layout or a round trip rather than a fixed ciphertext. For
 * hashing this is needed because the salt changes on every call.
 */
package com.garlatec.base.crypto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class PasswordCryptoTest {

    private static final String PASSWORD = "a long enough password";

    @Test
    void streamRoundTripNeedsTheRightPassword() throws Exception {
        byte[] plain = "stream contents that span more than one AES block".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (OutputStream out = PasswordCrypto.openEncryptedOutput(buffer, PASSWORD)) {
            out.write(plain);
        }
        byte[] encrypted = buffer.toByteArray();
        // The plaintext is 50 bytes, so padding brings it to 64, the next multiple of the 16-byte
        // AES block. The 32-byte salt and 16-byte IV come first, giving 112 bytes in all.
        assertEquals(32 + 16 + 64, encrypted.length); // salt, IV, padded data

        assertArrayEquals(plain, PasswordCrypto.openDecryptedInput(new ByteArrayInputStream(encrypted), PASSWORD).readAllBytes());
        byte[] wrong;
        // A wrong password may fail while reading or may return other bytes. Both count as not
        // recovering the plaintext, so the IOException is turned into null for the comparison.
        try {
            wrong = PasswordCrypto.openDecryptedInput(new ByteArrayInputStream(encrypted), "another password").readAllBytes();
        } catch (IOException e) {
            wrong = null;
        }
        assertFalse(Arrays.equals(plain, wrong));
    }

    @Test
    void textRoundTripAndNullPassThrough() throws Exception {
        String encrypted = PasswordCrypto.encryptText("secret text", PASSWORD);
        // Encrypting the same text twice yields the same string here, so text encryption adds no
        // per-call randomness. encryptText must give exactly what encryptWithCipher gives with
        // createEcbCipher(true, PASSWORD).
        assertEquals(encrypted, PasswordCrypto.encryptWithCipher("secret text", PasswordCrypto.createEcbCipher(true, PASSWORD)));
        assertEquals("secret text", PasswordCrypto.decryptText(encrypted, PASSWORD));
        // Null input returns null in both directions instead of throwing.
        assertNull(PasswordCrypto.encryptText(null, PASSWORD));
        assertNull(PasswordCrypto.decryptText(null, PASSWORD));
    }

    @Test
    void ssha512HashHoldsDigestAndFreshSalt() throws Exception {
        String hash = PasswordCrypto.hashPasswordSsha512("pw");
        assertTrue(hash.startsWith("{ssha512}"));
        // After the prefix, the value is Base64 of 80 bytes: the 64-byte SHA-512 digest followed
        // by a 16-byte salt.
        byte[] stored = Base64.getDecoder().decode(hash.substring("{ssha512}".length()));
        assertEquals(64 + 16, stored.length);
        // Hashing the UTF-8 password and then the salt must reproduce the stored digest. This
        // fixes the order as password first, salt second.
        MessageDigest sha512 = MessageDigest.getInstance("SHA-512");
        sha512.update("pw".getBytes(StandardCharsets.UTF_8));
        sha512.update(stored, 64, 16);
        assertArrayEquals(sha512.digest(), Arrays.copyOf(stored, 64));
        // A second hash of the same password differs, so each call draws a new salt.
        assertNotEquals(hash, PasswordCrypto.hashPasswordSsha512("pw"));
    }
}
