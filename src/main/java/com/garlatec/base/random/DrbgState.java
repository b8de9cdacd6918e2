/*
 * Holds the mutable key, value and reseed counter of one DRBG instance; copyFrom and copy move
 * array references, while the getters hand out fresh copies of the arrays.
 */
package com.garlatec.base.random;

import java.util.Arrays;

/**
 * The state of an HMAC_DRBG instance: key, value and reseed counter.
 */
@SuppressWarnings("unused")
final class DrbgState {
    byte[] key;
    byte[] value;
    int reseedCounter;

    /**
     * The arrays are shared with the source, not duplicated, so in-place changes to key or value
     * show up in both states.
     */
    public final void copyFrom(DrbgState state) {
        this.key = state.key;
        this.value = state.value;
        this.reseedCounter = state.reseedCounter;
    }

    public final DrbgState copy() {
        DrbgState result = new DrbgState();
        result.value = this.value;
        result.key = this.key;
        result.reseedCounter = this.reseedCounter;
        return result;
    }
    // Returns a copy of the current V value.

    final byte[] getValue() {
        return Arrays.copyOf(value, value.length);
    }
    // Returns the current reseed counter.

    final int getReseedCounter() {
        return reseedCounter;
    }

    // Returns a copy of the current K value for unit tests.
    final byte[] getKeyForUnitTests() {
        return Arrays.copyOf(key, key.length);
    }

}
