/*
 * HMAC_DRBG of NIST SP 800-90A, section 10.1.2, with HMAC-SHA-512: Update, Instantiate, Reseed and
 * Generate. The state lives in a DrbgState. Entropy comes from SeedGenerator for generators made
 * by create; the package-private constructor takes a given entropy source, nonce and
 * personalization string, for known-answer tests.
 */
package com.garlatec.base.random;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Objects;
import java.util.function.IntFunction;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class HmacDrbg extends SecureRandom {

    private static final DigestAlgorithm DIGEST = DigestAlgorithm.SHA_512;

    /**
     * Entropy input per instantiate and reseed: the security strength in bytes.
     */
    private static final int ENTROPY_BYTES = DIGEST.securityStrength / 8;

    /**
     * SP 800-90A caps one Generate call at 2^19 bits; larger requests take several calls.
     */
    private static final int MAX_BYTES_PER_REQUEST = (1 << 19) / 8;

    /**
     * Generate calls between reseeds, well under the 2^48 that SP 800-90A allows.
     */
    private static final int RESEED_INTERVAL = 1 << 24;

    private final DrbgState state = new DrbgState();
    private final IntFunction<byte[]> entropySource;
    private final Mac mac;

    HmacDrbg(IntFunction<byte[]> entropySource, byte[] nonce, byte[] personalization) {
        this.entropySource = entropySource;
        try {
            this.mac = Mac.getInstance("Hmac" + DIGEST.algorithm);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("HMAC for " + DIGEST.digestName + " is not available", e);
        }
        state.key = new byte[DIGEST.digestBits / 8];
        state.value = new byte[DIGEST.digestBits / 8];
        Arrays.fill(state.value, (byte) 0x01);
        update(entropySource.apply(ENTROPY_BYTES), nonce, personalization);
        state.reseedCounter = 1;
    }

    /**
     * Instantiates with entropy input of the security strength and a nonce of half that from the
     * operating system, and gathered system entropy as personalization string.
     */
    static HmacDrbg create(boolean blocking) {
        return new HmacDrbg(n -> SeedGenerator.generateSeedBytes(n, blocking),
                SeedGenerator.generateSeedBytes(ENTROPY_BYTES / 2, blocking),
                SeedGenerator.gatherEntropy(true));
    }

    @Override
    public void nextBytes(byte[] bytes) {
        for (int offset = 0; offset < bytes.length; offset += MAX_BYTES_PER_REQUEST) {
            generate(bytes, offset, Math.min(MAX_BYTES_PER_REQUEST, bytes.length - offset));
        }
    }

    /**
     * Reseeds with fresh entropy, the seed being the additional input.
     */
    @Override
    public void setSeed(byte[] seed) {
        reseedWithEntropy(seed);
    }

    /**
     * SecureRandom's constructor calls this before the state exists, so it is ignored.
     */
    @Override
    public void setSeed(long seed) {
        // Ignored.
    }

    @Override
    public byte[] generateSeed(int numBytes) {
        return entropySource.apply(numBytes);
    }

    private void reseedWithEntropy(byte[] additionalInput) {
        update(entropySource.apply(ENTROPY_BYTES), additionalInput);
        state.reseedCounter = 1;
    }

    private void generate(byte[] output, int offset, int length) {
        if (state.reseedCounter > RESEED_INTERVAL) {
            reseedWithEntropy(null);
        }
        for (int done = 0; done < length; done += state.value.length) {
            state.value = hmac(state.value);
            System.arraycopy(state.value, 0, output, offset + done, Math.min(state.value.length, length - done));
        }
        update();
        state.reseedCounter++;
    }

    /**
     * HMAC_DRBG_Update over the concatenation of the non-null parts; with no provided data only
     * the first round runs.
     */
    private void update(byte[]... providedData) {
        updateRound((byte) 0x00, providedData);
        if (Arrays.stream(providedData).anyMatch(Objects::nonNull)) {
            updateRound((byte) 0x01, providedData);
        }
    }

    private void updateRound(byte separator, byte[][] providedData) {
        initMac();
        mac.update(state.value);
        mac.update(separator);
        for (byte[] part : providedData) {
            if (part != null) {
                mac.update(part);
            }
        }
        state.key = mac.doFinal();
        state.value = hmac(state.value);
    }

    private byte[] hmac(byte[] data) {
        initMac();
        return mac.doFinal(data);
    }

    private void initMac() {
        try {
            mac.init(new SecretKeySpec(state.key, mac.getAlgorithm()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
