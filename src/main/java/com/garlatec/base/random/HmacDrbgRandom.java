/*
 * Exposes HmacDrbg generators as a SecureRandom, keeping one generator per thread and forwarding
 * every random call to the calling thread's instance. Shared instances come from SharedInstances
 * through getInstance.
 */
package com.garlatec.base.random;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.SecureRandom;

public final class HmacDrbgRandom extends SecureRandom {

    private final ThreadLocal<HmacDrbg> states;

    HmacDrbgRandom(boolean blocking) {
        // Each thread gets its own HmacDrbg, created with the same blocking flag on its first
        // call.
        states = ThreadLocal.withInitial(() -> HmacDrbg.create(blocking));
    }

    public static final HmacDrbgRandom getInstance(boolean blocking) {
        if (blocking) {
            return SharedInstances.blockingInstance;
        } else {
            return SharedInstances.nonBlockingInstance;
        }
    }

    @Override
    public final boolean nextBoolean() {
        return states.get().nextBoolean();
    }

    @Override
    public final void nextBytes(byte[] bytes) {
        states.get().nextBytes(bytes);
    }

    @Override
    public final double nextDouble() {
        return states.get().nextDouble();
    }

    @Override
    public final float nextFloat() {
        return states.get().nextFloat();
    }

    @Override
    public final int nextInt() {
        return states.get().nextInt();
    }

    @Override
    public final long nextLong() {
        return states.get().nextLong();
    }

    /**
     * SecureRandom's constructor calls this before states is assigned, so it must not touch
     * states.
     */
    @Override
    public final void setSeed(long seed) {
        // Ignored.
    }

    @Override
    public final byte[] generateSeed(int numBytes) {
        return states.get().generateSeed(numBytes);
    }

    @Override
    public final void setSeed(byte[] seed) {
        // Reseeds only the calling thread's generator; other threads keep their own state.
        states.get().setSeed(seed);
    }

    @Override
    public final String getAlgorithm() {
        return "HMAC_DRBG";
    }

    /**
     * Both hooks throw, so serializing or deserializing an instance always fails.
     */
    private final void writeObject(ObjectOutputStream out) {
        throw new UnsupportedOperationException();
    }

    private final void readObject(ObjectInputStream in) {
        throw new UnsupportedOperationException();
    }
}
