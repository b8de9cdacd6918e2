/*
 * Builds an encrypted stream by hand and checks that AesStreamCipher.openCipherStream reads it
 * back. The stream is a 16-byte random IV header followed by AES/CBC/PKCS5 ciphertext. The key is
 * a digest of the password, and the cipher IV is the header XORed with a hash derived from that
 * key.
 */
package com.garlatec.base.crypto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class AesStreamCipherTest {

    @Test
    void decryptsIvHeaderAndCbcData() throws Exception {
        byte[] plain = "AES stream payload".getBytes(StandardCharsets.UTF_8);
        byte[] iv = new byte[16];
        RandomFactory.getSecureRandom().nextBytes(iv);
        byte[] key1 = AesStreamCipher.digestString(ByteEncoder.getDigest(), "password");
        byte[] key2 = AesStreamCipher.hashIv(key1, ByteEncoder.getDigest());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // openCipherStream must derive the same key and IV from the password and the header, or
        // decryption would not return the plain text.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key1, "AES"), new IvParameterSpec(AesStreamCipher.xorBlocks(key2, iv)));
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(iv);
        data.write(cipher.doFinal(plain));

        assertArrayEquals(plain, AesStreamCipher.openCipherStream(new ByteArrayInputStream(data.toByteArray()), "password").readAllBytes());
        // A 15-byte input is one byte short of the header, so opening fails before any decryption.
        IOException shortHeader = assertThrows(IOException.class,
                () -> AesStreamCipher.openCipherStream(new ByteArrayInputStream(new byte[15]), "password"));
        assertEquals("Unexpected header length", shortHeader.getMessage());
    }
}
