/*
 * Holds one process-wide blocking and one non-blocking HmacDrbgRandom, created when the class is
 * first initialized.
 */
package com.garlatec.base.random;

@SuppressWarnings("WeakerAccess")
final class SharedInstances {
    public final static HmacDrbgRandom blockingInstance = new HmacDrbgRandom(true);
    public final static HmacDrbgRandom nonBlockingInstance = new HmacDrbgRandom(false);

    private SharedInstances() {
        // No instances.
    }
}
