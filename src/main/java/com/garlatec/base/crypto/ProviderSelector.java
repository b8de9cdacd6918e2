package com.garlatec.base.crypto;

/**
 * Create the applicable security provider based on whether FIPS mode should be used or not.
 */
final class ProviderSelector {

    private ProviderSelector() {
        // Not Used
    }

    /**
     * Provider. Will be set to either BouncyCastle (for use outside a FIPS-module) or a BCFIPS
     * version.
     */
    public static final ByteEncoder provider;

    static {
        provider = RandomFactory.useBcProvider() ? new BcCsrProvider() : new BcFipsCsrProvider();
    }
}
