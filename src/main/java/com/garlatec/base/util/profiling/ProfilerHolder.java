/*
 * Holds the Profiler singleton, so it is built only when getInstance first loads this class.
 */
package com.garlatec.base.util.profiling;

/**
 * Helper class for lazy loading of {@link Profiler}.
 */
final class ProfilerHolder {

    /**
     * The singleton instance.
     */
    public static final Profiler INSTANCE = new Profiler();


    /**
     * Preventing external instances.
     */
    private ProfilerHolder() {
        super();
    }
}
