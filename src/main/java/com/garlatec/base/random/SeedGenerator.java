/*
 * Produces seed material in three ways: randomBytes fills a buffer from a SecureRandom,
 * generateSeedBytes reads the operating system entropy source, and gatherEntropy hashes a mix of
 * system attributes into one SHA-1 result. gatherEntropy feeds a DSA private key encoding, some
 * system properties, a clock byte, the local address and the nested digest from gatherSystemState
 * into a single digest. Both gathering methods share the address cached by getLocalAddress.
 * Failures while gathering are folded into the digest as a hash byte rather than thrown, whereas
 * the other methods rethrow failures as IllegalArgumentException.
 */
package com.garlatec.base.random;

import com.google.common.primitives.Longs;
import com.garlatec.base.crypto.ByteEncoder;
import com.garlatec.base.crypto.RandomFactory;
import com.garlatec.base.system.Platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivilegedAction;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Generates seeds of bytes.
 */
public final class SeedGenerator {

    /**
     * Linux entropy source
     */
    private static final String DEV_URANDOM = "/dev/urandom";
    /**
     * Blocking source, chosen by generateSeedBytes when blocking is true.
     */
    private static final String DEV_RANDOM = "/dev/random";

    public static final byte[] randomBytes(int numBytes, boolean forceSHA1PRNG) {
        try {
            final SecureRandom random = forceSHA1PRNG ? SecureRandom.getInstance("SHA1PRNG") : RandomFactory.getSecureRandom();
            // A zero numBytes yields an empty array; a negative one fails with
            // NegativeArraySizeException when the buffer is allocated.
            final byte seedBuffer[] = new byte[numBytes];
            random.nextBytes(seedBuffer);
            return seedBuffer;
        } catch (NoSuchAlgorithmException exception) {
            throw new IllegalArgumentException("Unsupported algorithm SHA1PRNG");
        }
    }


    /**
     * Gathers randomness from a variety of system attributes and digests them into a 160 bit
     * entropy buffer using the SHA1 algorithm.
     *
     */
    public static final byte[] gatherEntropy(boolean forceSHA1PRNG) {
        final MessageDigest digest = ByteEncoder.getMessageDigest("SHA1");
        
        try {
            final SecureRandom random = forceSHA1PRNG ? SecureRandom.getInstance("SHA1PRNG") : RandomFactory.getSecureRandom();
            final KeyPairGenerator keyGen = KeyPairGenerator.getInstance("DSA");
            // A 1024-bit DSA key pair is generated from the chosen SecureRandom so that its output
            // enters the digest; any failure, including a missing algorithm, is caught below.
            keyGen.initialize(1024, random);
            
            // The generated keys are not used; only the encoded private key is fed into the digest.
            digest.update(keyGen.generateKeyPair().getPrivate().getEncoded());
        } catch (Exception exception) {
            // Only the low byte of the exception's hash code is added, so the digest is still
            // updated on this path.
            digest.update((byte) exception.hashCode());
        }
        final String sysKeys[] = {"user.name", "user.country", "user.dir"};

        for (final String sysKey : sysKeys) {
            final String sysValue = System.getProperty(sysKey);

            if (sysValue != null) {
                    digest.update(sysValue.getBytes());
            }
        }
        // The cast keeps only the lowest 8 bits of the nanosecond clock.
        digest.update((byte) System.nanoTime());

        try {
            // Raw address bytes here, whereas gatherSystemState hashes the address's string form.
            digest.update(getLocalAddress().getAddress());
        } catch (UnknownHostException exception) {
            digest.update((byte) exception.hashCode());
        }
        // The 20-byte SHA-1 of gatherSystemState is itself an input, so one digest is nested
        // inside the other.
        digest.update(gatherSystemState());

        return digest.digest();
    }

    /**
     * Gathers randomness from a variety of system attributes and digests them into a 160 bit
     * entropy buffer using the SHA1 algorithm.
     *
     * @return a 160-bit buffer of random data
     */
    private static final byte[] gatherSystemState() {
        final MessageDigest digest = ByteEncoder.getMessageDigest("SHA-1");

        digest.update((byte) System.currentTimeMillis());

        // Property reads and the home directory listing run inside doPrivileged so a security
        // manager checks this class's permissions rather than those of its callers.
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                try {
                    Properties systemProperties = System.getProperties();

                    for (Enumeration<?> propertyNames = systemProperties.propertyNames(); propertyNames
                            .hasMoreElements(); ) {
                        String propertyName = (String) propertyNames.nextElement();

                        digest.update(propertyName.getBytes());
                        digest.update(systemProperties.getProperty(propertyName).getBytes());
                    }

                    digest.update(getLocalAddress().toString().getBytes());

                    String userHome = System.getProperty("user.home");

                    if (userHome != null) {
                        File file = new File(userHome);

                        if (file.isDirectory()) {
                            String[] files = file.list();

                            // If list returns null, the resulting exception is caught below and
                            // only its hash byte is added.
                            for (String aFile : files) {
                                digest.update(aFile.getBytes());
                            }
                        }
                    }
                } catch (Exception exception) {
                    digest.update((byte) exception.hashCode());
                }

                // Memory figures are added outside the try, so they enter the digest even when the
                // steps above fail.
                Runtime runtime = Runtime.getRuntime();

                digest.update(Longs.toByteArray(runtime.totalMemory()));
                digest.update(Longs.toByteArray(runtime.freeMemory()));

                return null;
            }
        });


        return digest.digest();
    }

    /**
     * Generates a specified number of seed bytes using the platform's internal entropy source.
     *
     * @param numBytes the requested number of seed bytes
     * @param blocking whether to read from the blocking entropy source
     * @return the generated seed bytes
     */
    public static byte[] generateSeedBytes(int numBytes, boolean blocking) {

        // Windows uses the Windows-PRNG provider's generateSeed; other platforms read the device
        // file directly.
        if (Platform.isWindows()) {
            try {
                return SecureRandom.getInstance("Windows-PRNG").generateSeed(numBytes);
            } catch (NoSuchAlgorithmException ex) {
                throw new IllegalArgumentException("No Such algorithm Windows-PRNG", ex);
            }
        } else {
            String fileName = blocking ? DEV_RANDOM : DEV_URANDOM;

            try {
                try (FileInputStream in = new FileInputStream(fileName)) {
                    byte[] data = new byte[numBytes];
                    int numRead = 0;

                    // read may return fewer bytes than asked, so the loop keeps filling from the
                    // offset reached; for 32 bytes, a first read of 20 leaves a request for 12 at
                    // offset 20.
                    while (numRead < numBytes) {
                        int bytesRead = in.read(data, numRead, numBytes - numRead);
                        // End of stream before the buffer is full is treated as failure rather
                        // than returning a short seed.
                        if (bytesRead == -1) {
                            throw new IllegalArgumentException("EOF encountered when reading random data.");
                        }
                        numRead += bytesRead;
                    }
                    return data;
                }
            } catch (IOException ex) {
                // I/O and security failures are both rethrown unchecked with the file name in the
                // message.
                throw new IllegalArgumentException("Failed reading from " + fileName, ex);
            } catch (SecurityException ex) {
                throw new IllegalArgumentException("SecurityManager prevented access to " + fileName, ex);
            }
        }
    }

    /**
     * Local address, cached after the first lookup.
     */
    private static InetAddress localAddress;

    private final static InetAddress getLocalAddress() throws UnknownHostException {
        if (localAddress == null) {
            localAddress = Platform.isMac() ? InetAddress.getByName("127.0.0.1") : InetAddress.getLocalHost();
        }
        return localAddress;
    }
}
