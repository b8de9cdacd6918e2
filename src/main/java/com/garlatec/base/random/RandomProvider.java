/*
 * Chooses, once at class initialization, between a DigitalRandom loaded by reflection and the
 * platform SecureRandom, then exposes the choice through read-only accessors. The static block
 * fills local variables first and assigns each final field exactly once, so the fields agree with
 * each other whichever path is taken. Later calls never retry the load.
 */
package com.garlatec.base.random;

import com.garlatec.base.crypto.CryptoLoggers;
import com.garlatec.base.util.Preconditions;

import edu.umd.cs.findbugs.annotations.NonNull;
import edu.umd.cs.findbugs.annotations.Nullable;

import java.security.SecureRandom;
import java.util.Objects;
import java.util.function.Supplier;

import org.apache.logging.log4j.Logger;

/**
 * Provides an rng function where its use is consistent with the other facilities. This favors the optional dependency on
 * the digital random generator.
 */
public final class RandomProvider {
    private RandomProvider() { /* no instances */ }

    private static final Logger log = CryptoLoggers.cryptoLog;
    private static final boolean digitalRandomAvailable;
    @Nullable private static final SecureRandom digitalRandom;
    @NonNull private static final Supplier< ? extends SecureRandom > randomSupplier;

    static {
        SecureRandom digitalRandom_;
        Supplier< ? extends SecureRandom > randomSupplier_;
        boolean digitalRandomAvailable_;

        try {
            // Loading by name keeps the class an optional runtime dependency; catching Throwable
            // also covers linkage errors such as NoClassDefFoundError, not only
            // ClassNotFoundException.
            SecureRandom rng = (SecureRandom) RandomProvider.class
                    .getClassLoader()
                    .loadClass("net.nullschool.util.DigitalRandom")
                    .getDeclaredConstructor()
                    .newInstance();

            digitalRandom_          = rng;
            // Every get returns this one shared instance.
            randomSupplier_         = () -> rng;
            digitalRandomAvailable_ = true;
            log.info("DigitalRandom is available: will use it instead of SecureRandom.");
        }
        catch (final Throwable e) {
            digitalRandomAvailable_ = false;
            digitalRandom_          = null;
            // The fallback supplier builds a new SecureRandom on each get.
            randomSupplier_         = SecureRandom::new;
            log.info("DigitalRandom is not available: will stick to SecureRandom. (" + e + ")");
        }

        digitalRandomAvailable  = digitalRandomAvailable_;
        digitalRandom           = digitalRandom_;
        randomSupplier          = randomSupplier_;
    }


    /** Returns the DigitalRandom instance; requires {@link #isDigitalRandomAvailable()}. */
    @NonNull public static final SecureRandom getDigitalRandom() {
        // digitalRandom is non-null exactly when the flag is true, so after the state check
        // requireNonNull does not fail.
        Preconditions.checkState( isDigitalRandomAvailable() );
        return Objects.requireNonNull( digitalRandom );
    }

    /**
     * Get the preferred non-deterministic secure random number generator for the library.
     *
     */
    @NonNull public static final Supplier< ? extends SecureRandom > getRandomSupplier() {
        return randomSupplier;
    }

    public static final boolean isDigitalRandomAvailable() {
        return digitalRandomAvailable;
    }

}
