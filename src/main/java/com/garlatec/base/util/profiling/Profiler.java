/*
 * Offers a process-wide front for the YourKit profiling agent. The single instance is created
 * lazily through ProfilerHolder and tries once to build a YourKitAgent, keeping null if that
 * fails. Every instance operation checks isAvailable first, so without the agent the operations do
 * nothing or return null. Snapshots are captured by the agent and then renamed with a prefix the
 * caller chooses. listSnapshots reads a directory and does not depend on the agent.
 */
package com.garlatec.base.util.profiling;

import com.garlatec.base.log.Loggers;
import com.garlatec.base.system.AppConstants;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.logging.log4j.Logger;

public final class Profiler {
    static final Logger log = Loggers.getLogger("base.profiling");


    private final static String snapshotDir = System.getProperty(AppConstants.ROOT_DIR_PROPERTY) + "/snapshots";

    private final YourKitAgent agent;


    /**
     * Catches Throwable rather than Exception so that a missing agent still yields a working
     * instance with a null agent. When the controller class cannot be loaded, the failure arrives
     * as a linkage error, not an Exception.
     */
    Profiler() {
        YourKitAgent controller = null;
        
        log.info("Attempting to load the YourKit agent...");
        try {
            controller = new YourKitAgent();
            log.info("YourKit agent is available.\nTriggers: " + controller.getTriggers());
        } catch (final Throwable t) {
            // attempts to use the agent will be silently ignored
            log.info("YourKit agent is not available: all further operations will be silently ignored ("
                    + t.getClass().getName() + " - " + t.getMessage() + ").");
        }
        // Assigned once, after the try block, so the final field receives either the built agent
        // or null.
        agent = controller;
    }
    
    public static final Profiler getInstance() {
        return ProfilerHolder.INSTANCE;
    }

    /**
     * Advances the memory allocation generation counter in YourKit.
     */
    public final void advanceGeneration(String name) {
        if (isAvailable()) {
            agent.advanceGeneration(name);
        }
    }

    /**
     * Checks if the agent was loaded properly.
     * <p>
     * {@code true} if the agent was loaded properly.
     */
    public final boolean isAvailable() {
        return agent != null;
    }

    /**
     * Enables/disables CPU profiling.
     */
    public final void setCpuProfiling(final boolean enable) {
        if (isAvailable()) {
            agent.toggleCpuProfiling(enable);
        }
    }

    /**
     * Enables/disables monitor profiling.
     */
    public final void setMonitorProfiling(final boolean enable) {
        if (isAvailable()) {
            agent.toggleMonitorProfiling(enable);
        }
    }

    /**
     * Captures a snapshot and renames its file with the given name as prefix.
     */
    public final String saveSnapshot(boolean forceGC, String name) {
        if (isAvailable()) {
            String path = agent.captureSnapshot(forceGC);
            if (path == null) {
                // capturing failed and was logged by the agent
                return null;
            }
            Path p = Paths.get(path);
            String originalFileName = p.getFileName().toString();
            // The prefix is joined to the original file name in the same directory. For example,
            // snapshot path /s/app-1.snapshot with name heap becomes /s/heap-app-1.snapshot.
            String newPath = p.getParent().resolve(name + "-" + originalFileName).toString();
            File snapshot = new File(path);
            File renamed = new File(newPath);
            snapshot.renameTo(renamed);
            log.info("Yourkit Profiling Snapshot saved as " + renamed);
            return renamed.toString();
        } else {
            return null;
        }
    }
    
	/**
	 * Lists the snapshot files; never returns null.
	 * 
	 * @see File#listFiles()
	 */
	public static final @NonNull File[] listSnapshots() {
		final File[] listFiles = new File(snapshotDir).listFiles();
		// File.listFiles returns null when the directory is missing or unreadable, so null is
		// replaced by an empty array.
		return (listFiles == null) ? new File[0] : listFiles;
	}
}
