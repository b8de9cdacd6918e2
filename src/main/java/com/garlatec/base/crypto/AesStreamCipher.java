/*
 * Opens a decrypting stream over data whose first 16 bytes are a header. openCipherStream reads
 * that header and has createCipher build the cipher. createCipher derives an AES key from the
 * password by digesting its characters and keeping at most 16 bytes. It then digests that key
 * again and XORs the result with the header to form the CBC IV. The returned CipherInputStream
 * decrypts the rest of the stream with AES/CBC/PKCS5Padding, using the provider that ByteEncoder
 * names.
 */
package com.garlatec.base.crypto;

import static com.garlatec.base.crypto.CryptoLoggers.cryptoLog;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesStreamCipher {

    public static final String ALGORITHM = "AES";

    private static final String KEY_ALGORITHM = "AES";
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Resolved once at class initialisation, so every cipher this class creates comes from the
     * same provider.
     */
    private static final String PROVIDER_NAME = ByteEncoder.getInstance().getProviderName();

    private static final int SEED_BYTE_0 = 0x5F;
    private static final int SEED_BYTE_1 = 0x6A;
    private static final int SEED_BYTE_2 = 0x04;
    private static final int SEED_BYTE_3 = 0x77;

    public static final byte[] SEED_BYTES = new byte[]{
        (byte) SEED_BYTE_0,
        (byte) SEED_BYTE_1,
        (byte) SEED_BYTE_2,
        (byte) SEED_BYTE_3
    };

    /**
     * Consumes exactly 16 bytes of f before wrapping it, so f must be positioned at the header;
     * afterwards reads should go through the returned stream.
     */
    public static CipherInputStream openCipherStream(InputStream f, String password) throws IOException {
        byte[] iv = new byte[16];
        int bytesRead = 0;
        // read() may return fewer bytes than requested, so keep reading until the header is complete
        while (bytesRead < iv.length) {
            int count = f.read(iv, bytesRead, iv.length - bytesRead);
            // A negative count means end of stream; breaking here lets the length check reject
            // short input, e.g. a 10-byte input leaves bytesRead at 10 and throws.
            if (count < 0) {
                break;
            }
            bytesRead += count;
        }
        if (bytesRead != iv.length) {
            throw new IOException("Unexpected header length");
        }
        Cipher c = createCipher(password, iv, Cipher.DECRYPT_MODE);
        // createCipher logs its own errors instead of throwing, so a missing cipher is turned into
        // an IOException here.
        if (c == null) {
            throw new IOException("Failed to create cipher");
        }
        return new CipherInputStream(f, c);
    }

    /**
     * The IV is never the raw header: it is the header XORed with key2, and key2 is the digest of
     * key1's bytes, so both depend on the password.
     */
    private static final Cipher createCipher(String password, byte[] iv, int mode) {
        SecretKey key1 = deriveKey(password);

        SecretKey key2 = deriveHashedKey(key1);

        // xorBlocks requires both arrays to be exactly 16 bytes, which the header read and
        // truncateTo16 are meant to provide.
        AlgorithmParameterSpec ivSpec = new IvParameterSpec(xorBlocks(key2.getEncoded(), iv));

        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(CIPHER_TRANSFORMATION, PROVIDER_NAME);
            cipher.init(mode, key1, ivSpec);
            if (cryptoLog.isDebugEnabled()) {
                cryptoLog.debug("Cipher=" + cipher);
            }
        } catch (Exception e) {
            cryptoLog.error("Unexpected error", e);
        }
        return cipher;
    }

    /**
     * Each char becomes two bytes, high byte first, so 'A' (0x0041) gives 0x00, 0x41. The digest
     * of those bytes is cut to 16 bytes.
     */
    public static final byte[] digestString(MessageDigest digest, String message) {
        char[] chars = message.toCharArray();
        byte[] messageBytes = new byte[2 * message.length()];
        for (int i = 0; i < message.length(); i++) {
            messageBytes[2 * i] = (byte) ((chars[i] >> 8) & 0xFF);
            messageBytes[2 * i + 1] = (byte) (chars[i] & 0xFF);
        }
        return truncateTo16(digest.digest(messageBytes));
    }

    private static SecretKey deriveKey(String password) {
        SecretKey key1 = new SecretKeySpec(digestString(ByteEncoder.getDigest(), password), KEY_ALGORITHM);

        if (cryptoLog.isDebugEnabled()) {
            cryptoLog.debug("key1=" + key1);
        }
        return key1;
    }

    private static SecretKey deriveHashedKey(SecretKey key1) {
        SecretKey key2 = new SecretKeySpec(truncateTo16(ByteEncoder.getDigest().digest(key1.getEncoded())), KEY_ALGORITHM);

        if (cryptoLog.isDebugEnabled()) {
            cryptoLog.debug("key2=" + key2);
        }
        return key2;
    }

    /**
     * Combines two 16-byte blocks byte by byte, e.g. 0x0F ^ 0xF0 = 0xFF; any other length throws.
     */
    public static byte[] xorBlocks(final byte[] block1, byte[] block2) {
        if (block1.length != 16 || block2.length != 16) {
            throw new RuntimeException("bug");
        }
        byte[] result = new byte[16];
        for (int i = 0; i < 16; i++) {
            result[i] = (byte) ((block1[i] ^ block2[i]) & 0xFF);
        }
        return result;
    }

    /**
     * Resetting first keeps data from earlier update calls on this shared digest out of the
     * result.
     */
    public static final byte[] hashIv(byte[] key2, MessageDigest digest) {
        if (key2.length != 16) {
            throw new RuntimeException("bug");
        }
        digest.reset();
        return truncateTo16(digest.digest(key2));
    }

    /**
     * A 32-byte digest keeps bytes 0 to 15; a digest of 16 bytes or fewer is returned as the same
     * array, not a copy.
     */
    private static final byte[] truncateTo16(byte[] hash) {
        byte[] result = hash;
        if (hash.length > 16) {
            result = new byte[16];
            System.arraycopy(hash, 0, result, 0, 16);
        }

        return result;
    }
}
