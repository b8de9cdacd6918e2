/*
 * Decides once, from the class path, whether the library runs with the regular BouncyCastle
 * provider or in FIPS mode with BouncyCastle FIPS, registers that provider with the JCA, and
 * hands out the random generators for the mode. Both provider classes are loaded by name, so this
 * class loads on either class path.
 */
package com.garlatec.base.crypto;

import com.garlatec.base.random.HmacDrbgRandom;
import com.garlatec.base.random.RandomProvider;

import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

public final class RandomFactory {

    private static final String BC_PROVIDER_CLASS = "org.bouncycastle.jce.provider.BouncyCastleProvider";
    private static final String FIPS_PROVIDER_CLASS = "org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider";

    /**
     * Set before the provider is registered: the FIPS set-up draws seed bytes through
     * getSecureRandom, which reads this flag while the class is still initialising.
     */
    private static final boolean BC_MODE = isOnClassPath(BC_PROVIDER_CLASS);

    /**
     * Set once the provider is registered and, in FIPS mode, its DRBG installed.
     */
    private static boolean providerReady;

    static {
        if (BC_MODE) {
            if (Security.getProvider("BC") == null) {
                Security.addProvider(newProvider(BC_PROVIDER_CLASS));
            }
        } else {
            if (Security.getProvider("BCFIPS") == null) {
                Security.insertProviderAt(newProvider(FIPS_PROVIDER_CLASS), 1);
            }
            if (!FipsSupport.initAndCheckReady()) {
                throw new SecuritySelfTestException(FipsSupport.getStatus(), null);
            }
        }
        providerReady = true;
    }

    private RandomFactory() {
    }

    private static boolean isOnClassPath(String className) {
        try {
            Class.forName(className, false, RandomFactory.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static Provider newProvider(String className) {
        try {
            return (Provider) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create security provider " + className, e);
        }
    }

    /**
     * True when the regular BouncyCastle provider is on the class path, false in FIPS mode.
     */
    public static boolean useBcProvider() {
        return BC_MODE;
    }

    /**
     * The shared generator: HMAC_DRBG with BouncyCastle, the approved DRBG in FIPS mode. While
     * FipsSupport installs that DRBG, its seed comes from a new generator.
     */
    public static SecureRandom getSecureRandom() {
        if (BC_MODE) {
            return HmacDrbgRandom.getInstance(false);
        }
        return providerReady ? FipsSupport.getApprovedSecureRandom() : newSecureRandom();
    }

    public static SecureRandom getSaltRandom() {
        return getSecureRandom();
    }

    /**
     * A new generator from RandomProvider: DigitalRandom where the hardware offers it, else a new
     * SecureRandom.
     */
    public static SecureRandom newSecureRandom() {
        return RandomProvider.getRandomSupplier().get();
    }

    /**
     * BouncyCastle FIPS refuses PBKDF2 passwords shorter than 14 characters.
     */
    public static boolean isPasswordLengthEnforced() {
        return !BC_MODE;
    }
}
