/*
 * Initialises and queries the Bouncy Castle FIPS provider. initAndCheckReady logs whether
 * approved-only mode is on, installs a SHA-512 DRBG as the registrar's default random source, and
 * then reports readiness. initAndCheckReady must run before getSecureRandom for callers to receive
 * that DRBG. isReady and getStatus only query status, and the two random getters return whatever
 * the registrar currently holds.
 */
package com.garlatec.base.crypto;

import java.security.SecureRandom;

import org.bouncycastle.crypto.CryptoServicesRegistrar;
import org.bouncycastle.crypto.fips.FipsDRBG;
import org.bouncycastle.crypto.fips.FipsOperationError;
import org.bouncycastle.crypto.fips.FipsStatus;
import org.bouncycastle.crypto.util.BasicEntropySourceProvider;

import com.garlatec.base.random.SeedGenerator;

/**
 * Helper class for initialising and querying the FIPS crypto provider.
 */
public class FipsSupport {

    /**
     * A byte count, 32 bytes or 256 bits, for the SeedGenerator output handed to the DRBG build
     * call at start-up.
     */
    private static final int SEED_LENGTH = 32;

    /**
     * Whether the provider reports readiness for service.
     *
     * @return true if the service is ready, false if not.
     */
    public static final boolean initAndCheckReady() {
        // log whether the provider runs in approved only mode
        try {
            // The method is invoked by reflection as a static call, hence the null target; any
            // failure, a missing method included, aborts initialisation with a RuntimeException
            // instead of a false result.
            Boolean inApprovedOnlyMode = (Boolean) CryptoServicesRegistrar.class.getDeclaredMethod("isInApprovedOnlyMode").invoke(null);
            CryptoLoggers.cryptoLog.info("FIPS in Approved Only mode: " + inApprovedOnlyMode.toString());
        } catch (Exception e) {
            throw new RuntimeException("Failed to read FIPS Mode", e);
        }

        // The DRBG is installed before the readiness check, so a true result means the random
        // source is already in place.
        initSecureRandom();
        return FipsStatus.isReady();
    }

    /**
     * Status of init for FIPS provider.
     *
     * @return true if the FIPS provider is ready, otherwise false
     */
    public static final boolean isReady() {
        // Unlike initAndCheckReady, which lets the provider's FipsOperationError propagate, this
        // method turns that error into false.
        try {
            return FipsStatus.isReady();
        } catch (FipsOperationError ex) {
            return false;
        }
    }

    /**
     * Status message of this module.
     *
     * @return the status message
     */
    public static final String getStatus() {
        return FipsStatus.getStatusMessage();
    }

    /**
     * Return default {@link SecureRandom}.
     *
     * @return the default {@link SecureRandom}
     */
    public static final SecureRandom getSecureRandom() {
        return CryptoServicesRegistrar.getSecureRandom();
    }

    /**
     * Return default {@link SecureRandom}.
     *
     * <p>
     * <b>Just an alias for {@link #getSecureRandom()}.</b>
     * </p>
     *
     * @return the default {@link SecureRandom}
     */
    public static final SecureRandom getApprovedSecureRandom() {
        return getSecureRandom();
    }

    /**
     * Set {@link SecureRandom} by using default {@link SecureRandom} as initial parameter.
     */
    private static void initSecureRandom() {
        SecureRandom rng = new SecureRandom();
        SeedSecureRandom rngForEntropy = new SeedSecureRandom(rng);
        // The true flag marks the entropy source as prediction resistant, and each seed request
        // then draws fresh bytes from the JDK generator through SeedSecureRandom.
        BasicEntropySourceProvider basicEntropySourceProvider = new BasicEntropySourceProvider(rngForEntropy, true);

        // Requests security strength 256 with 384 entropy bits per seeding; the final false builds
        // the DRBG without prediction resistance, and the 32 SeedGenerator bytes go in as its
        // initial input.
        CryptoServicesRegistrar.setSecureRandom(FipsDRBG.SHA512
            .fromEntropySource(basicEntropySourceProvider)
            .setSecurityStrength(256) // this is a non prediction resistant drbg 256bit
            .setEntropyBitsRequired(384)
            .build(SeedGenerator.randomBytes(SEED_LENGTH, false), false));
    }
}
