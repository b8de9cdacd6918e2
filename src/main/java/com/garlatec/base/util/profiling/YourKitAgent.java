/*
 * Wraps a YourKit Controller so that its calls stay in one class and every failure is logged
 * through Profiler's logger instead of being thrown. The constructor is the only place allowed to
 * fail, and Profiler relies on that to detect whether the agent is present. After construction,
 * each method catches exceptions and either returns a fallback value or does nothing.
 */
package com.garlatec.base.util.profiling;

import com.yourkit.api.Controller;

import edu.umd.cs.findbugs.annotations.Nullable;

/**
 * An interface to the YourKit profiler controller.
 * <p>
 * This is effectively a wrapper that isolates the call to methods that are only available with the YourKit agent loaded.
 */
final class YourKitAgent {

    /**
     * The YourKit controller.
     */
    private final Controller controller;

    
    /**
     * Instantiates this YourKit interface.
     * 
     * @throws Exception
     *             if the interface cannot be created.
     */
    YourKitAgent() throws Exception {
        super();
        // Any failure here propagates to the caller, which treats it as the agent being absent.
        controller = new Controller();
    }

    /**
     * Advance the allocation of memory to the next generation.
     * 
     * @param generation
     *            The name of the generation.
     * @see {@link Controller#advanceGeneration(String generationDescription)}
     */
    public final void advanceGeneration(final @Nullable String generation) {
        try {
            controller.advanceGeneration(generation);

        } catch (final Exception e) {
            Profiler.log.error("Failed to advance the generation counter.", e);
        }
    }


    /**
     * Captures a snapshot.
     * 
     * @return the path of the snapshot, or {@code null} if capturing failed.
     */
    public final @Nullable String captureSnapshot(boolean forceGC) {
        try {
            // The boolean becomes the long flag the controller takes: 1 when a garbage
            // collection should be forced first, 0 otherwise.
            return controller.captureSnapshot(forceGC ? 1L : 0L);
        } catch (final Exception e) {
            Profiler.log.error("Failed to capture a snapshot.", e);
            return null;
        }
    }

    /**
     * Provides the triggers that are registered, or an empty string on failure.
     */
    public final String getTriggers() {
        try{
        return controller.getTriggers();
        } catch (final Exception e) {
            Profiler.log.error("Failed to retrieve registered triggers.", e);
            // The empty string lets Profiler's start-up log message still be built when the
            // triggers cannot be read.
            return "";
        }
    }
    
    /**
     * Enables/disables CPU profiling.
     */
    public final void toggleCpuProfiling(final boolean enable) {
        // Failures are logged, so this method never throws Exception to its callers.
        try {
            if (enable) {
                controller.startCPUTracing(null);
            } else {
                controller.stopCPUProfiling();
            }
        } catch (final Exception e) {
            Profiler.log.error("Failed to toggle CPU profiling.", e);
        }
    }

    /**
     * Enables/disables monitor profiling.
     */
    public final void toggleMonitorProfiling(final boolean enable) {
        try {
            if (enable) {
                controller.startMonitorProfiling();
            } else {
                controller.stopMonitorProfiling();
            }
        } catch (final Exception e) {
            Profiler.log.error("Failed to toggle monitor profiling.", e);
        }
    }
}
