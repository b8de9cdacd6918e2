package com.garlatec.base.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import com.garlatec.base.util2.Base64Util;
import com.garlatec.base.util2.Encodings;

/**
 * Cryptography methods like encryption of password using symmetric keys and CBC.
 *
 */
public final class PasswordCrypto {

    /** Minimum password length */
    public static final int MIN_PASSWORD_LENGTH = 14;
   
    /** Minimum password length message */
    public static final String PASSWORD_LENGTH_MESSAGE = "password must be at least "+MIN_PASSWORD_LENGTH+" characters";
    
    private static final String SSHA512_PREFIX = "{ssha512}";
    
    private static final int PBKDF2_ITERATIONS = 1 << 16;

    /**
     * The AES block length is 128 bits (16 bytes).
     */
    private static final int BLOCK_LENGTH = 16;
    
    /**
     * For PKDF2 use a salt value of 256 bits (32 bytes).
     */
    private static final int SALT_LENGTH = 32;
    
    /**
     * Use AES-256 for encryption.
     */
    private static final int KEY_BITS = 256;
    

    private static final String PBKDF2_ALGORITHM = "PBKDF2WithHmacSHA256";
    private static final String AES_CBC_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final String AES_ECB_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String AES_ALGORITHM = "AES";

    /**
     * Open a stream for writing encrypted data.
     * 
     * @param out
     *              the stream to which encrypted data should be written
     * @param password
     *              the password for data encryption
     * @return a stream for writing encrypted data
     * @throws IOException
     *              the password is too short or the header can not be written
     */
    public static final CipherOutputStream openEncryptedOutput(final OutputStream out,
            final String password) throws IOException {

        if (RandomFactory.isPasswordLengthEnforced() && password.length() < MIN_PASSWORD_LENGTH)
            throw new IOException(PASSWORD_LENGTH_MESSAGE);

        Cipher cipher = writeCipherHeader(out, password, true);
        if (cipher == null)
            throw new IOException("Failed to create cipher");
        return new CipherOutputStream(out, cipher);
    }

    /**
     * Open a stream for reading encrypted data.
     * 
     * @param in
     *            the stream from which encrypted data can be read
     * @param password
     *            the password for data decryption
     * @return a stream for reading decrypted data
     * @throws IOException
     *             an I/O error occurs
     * @throws GeneralSecurityException
     *             an decryption error occurs
     */
    public static final CipherInputStream openDecryptedInput(final InputStream in,
            final String password) throws IOException, GeneralSecurityException {

        if (RandomFactory.isPasswordLengthEnforced() && password.length() < MIN_PASSWORD_LENGTH)
            throw new IOException("Invalid password");

        Cipher cipher = readCipherHeader(in, password, true);
        return new CipherInputStream(in, cipher);
    }

    /**
     * Encrypt given text with a given password and return encrypted text as Base64 encoded String.
     * 
     * @param text
     *            the text to encrypt
     * @param password
     *            the password for data encryption
     * @throws GeneralSecurityException
     *             an error occurs during encryption
     * @return the crypted data represented as Base64 text
     */
    public static final String encryptText(final String text, final String password)
            throws GeneralSecurityException {

        if (text == null)
            return null;

        Cipher c = createEcbCipher(true, password);
        return encryptWithCipher(text, c);
    }

    /**
     * Encrypt a text with the given cipher and return the result as a Base64 encoded String.
     * 
     * @param text
     *              the text to encrypt
     * @param cipher
     *              the cipher to use
     * @return the crypted data represented as Base64 text
     * @throws GeneralSecurityException
     *           an error occurs during encryption
     */
    public static final String encryptWithCipher(final String text, final Cipher cipher)
            throws GeneralSecurityException {

        if (text == null)
            return null;

        byte[] enc = cipher.doFinal(Encodings.toBytes(text));
        return Base64Util.encodeToString(enc);
    }

    /**
     * Decrypt given text with a given password and return decrypted text.
     * 
     * @param encoded
     *            the text to decrypt, represented as Base64 encoded text.
     * @param password
     *            the password for data dencryption
     * @throws IOException
     *             an I/O error occurs
     * @throws GeneralSecurityException
     *             an decryption error occurs
     * @return the decrypted data
     */
    public static final String decryptText(final String encoded, final String password)
            throws IOException, GeneralSecurityException {

        if (encoded == null)
            return null;

        Cipher c = createEcbCipher(false, password);
        byte[] data = Base64Util.decode(encoded);

        return new String(c.doFinal(data));
    }

    /**
     * Read a cipher object for the given password from the input stream.
     * 
     * @param in
     *            an input stream
     * @param password
     *            the password
     * @param cbc
     *            use ciper-block-chaining mode; the salt value and the initialization vector
     *            (IV) are stored at the start of the crypted data.
     * @throws IOException
     *             a parsing error, the stream does not contain data for a cipher
     * @throws GeneralSecurityException
     *             a cipher can not be created
     * @return a ciper created from the password, either in CBC or in ECB mode
     */
    public static final Cipher readCipherHeader(final InputStream in, final String password,
            final boolean cbc) throws IOException, GeneralSecurityException {

        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[BLOCK_LENGTH];

        if (cbc) {

            // readNBytes keeps reading until the part is complete or the stream ends
            int read = in.readNBytes(salt, 0, salt.length);
            if (read != salt.length)
                throw new IOException("Unexpected header length");

            read = in.readNBytes(iv, 0, iv.length);
            if (read != iv.length)
                throw new IOException("Unexpected header length");
        }

        return (cbc) ? createCbcCipher(false, password, salt, iv) : createEcbCipher(false, password);
    }

    /**
     * Construct a cipher for writing the password. Write the neccessary header data to the provided
     * output stream.
     * 
     * @param out
     *            a stream to which the password is written.
     * @param password
     *            the password to create a cipher for.
     * @param cbc
     *            a flag indicating whether cipher-block-chaining mode should be used or not.
     * @throws IOException
     *             an error writing header data
     * @return a cipher for writing the password
     */
    public static Cipher writeCipherHeader(final OutputStream out, final String password,
            final boolean cbc) throws IOException {

        final SecureRandom random = new SecureRandom();
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[BLOCK_LENGTH];

        /*
         * construct header. 
         * Return null in case of any GeneralSecurityException, real reason
         * is logged (see CryptoLoggers.cipherLog below).
         */

        if (cbc) {
            random.nextBytes(salt);
            out.write(salt);

            random.nextBytes(iv);
            out.write(iv);
        }

        Cipher cipher = null;
        try {
            cipher =
                    (cbc) ? createCbcCipher(true, password, salt, iv)
                            : createEcbCipher(true, password);

        } catch (GeneralSecurityException e) {
            CryptoLoggers.cipherLog.error("Failed to create cipher ", e);
        }
        return cipher;
    }

    /**
     * Create a cipher in ECB mode for the given password.
     * 
     * @param encrypt
     *            flag indicating whether cipher is for encryption or decryption
     *            
     * @param password
     *            the password for which the cipher must be created
     * @throws GeneralSecurityException
     *             an error creating the cipher
     * @return A cipher in ECB mode
     */
    public static final Cipher createEcbCipher(final boolean encrypt, final String password)
            throws GeneralSecurityException {

        SecretKey key = deriveKey(false, password, null);

        Cipher c = Cipher.getInstance(AES_ECB_TRANSFORMATION);
        c.init((encrypt) ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key);
        return c;
    }

    /**
     * Create a cipher in CBC mode for a given password and IV.
     * 
     * @param encrypt
     *            flag indicating whether cipher is for encryption or decryption
     *            
     * @param password
     *            the password for which the cipher must be created
     * @param iv
     *            the initialization vector for the cipher
     * @param salt
     *            the salt for the password
     * @throws GeneralSecurityException
     *             an error creating the cipher
     * @return a cipher in CBC mode
     */
    private static final Cipher createCbcCipher(final boolean encrypt, final String password,
            final byte[] salt, final byte[] iv) throws GeneralSecurityException {

        SecretKey key = deriveKey(true, password, salt);

        Cipher c = Cipher.getInstance(AES_CBC_TRANSFORMATION);
        c.init((encrypt) ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key,
                new IvParameterSpec(iv));
        return c;
    }

    /**
     * Derive a cipher key for the given password.
     * 
     * @param cbc
     *          whether the key should be used in CBC or ECB mode
     * @param password
     *          the password
     * @param salt
     *          the salt for the password
     * @throws GeneralSecurityException
     *           Algorithm was not found
     * @return A key for the given password to use with a cipher
     */
    private static final SecretKey deriveKey(final boolean cbc, final String password,
            final byte[] salt) throws GeneralSecurityException {

        byte[] data;

        if (cbc) {
            /*
             * Prepare a key for the given password using a PBKDF2 derivation with a salt parameter.
             */
            final SecretKeyFactory factory = SecretKeyFactory.getInstance(PBKDF2_ALGORITHM);
            final KeySpec spec =
                    new PBEKeySpec(password.toCharArray(), salt, PBKDF2_ITERATIONS, KEY_BITS);

            SecretKey key = factory.generateSecret(spec);
            data = key.getEncoded();
        } else {
            /*
             * No salt is used here: the key is the SHA-256 hash of the password, folded to
             * 128 bits by xor of the left half of the hash with the right half.
             */
            MessageDigest m = ByteEncoder.getMessageDigest(DigestAlgorithm.SHA256.getName());
            byte[] hash = m.digest(Encodings.toBytes(password));
            data = new byte[BLOCK_LENGTH];
            for (int i = 0; i < BLOCK_LENGTH; i++)
                data[i] = (byte) (hash[i] ^ hash[i + BLOCK_LENGTH]);
        }
        return new SecretKeySpec(data, AES_ALGORITHM);
    }

    /**
     * Hash a password using the <code>SSHA512</code> algorithm and return as String (prefixed with
     * algorithm name in curly brackets).
     * 
     * @param password
     *            The password clear text.
     * @return The salted password digest, Base64 encoded and prefixed with the algorithm name.
     */
    public static final String hashPasswordSsha512(final String password) {

        if (password == null)
            return null;

        // salt and append the hash
        SecureRandom random = RandomFactory.getSaltRandom();

        byte[] salt = new byte[16];
        random.nextBytes(salt);

        byte[] digest = computeDigest(password.getBytes(StandardCharsets.UTF_8), salt,
                DigestAlgorithm.SHA512.getName());

        byte[] passwordHash = new byte[digest.length + salt.length];
        System.arraycopy(digest, 0, passwordHash, 0, digest.length);
        System.arraycopy(salt, 0, passwordHash, digest.length, salt.length);

        // BASE64 encode password digest and prefix with algorithm
        return SSHA512_PREFIX + Base64Util.encodeToString(passwordHash);
    }

    /**
     * Compute digest for the data (and the salt) of a certain hash algorithm.
     * 
     * @param data
     *            The data to be hashed.
     * @param salt
     *            A salt to include into the hash.
     * @param algorithm
     *            The algorithm to use.
     * @return The hash value.
     */
    private static byte[] computeDigest(byte[] data, byte[] salt, String algorithm) {

        MessageDigest digester = ByteEncoder.getMessageDigest(algorithm);
        digester.reset();

        digester.update(data);
        digester.update(salt);

        return digester.digest();
    }
}
