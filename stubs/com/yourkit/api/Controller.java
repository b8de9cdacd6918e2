/*
 * STAND-IN for the YourKit profiler API (com.yourkit.api.Controller), which no package registry
 * serves. The real class talks to the YourKit agent inside the profiled JVM; this plain
 * replacement holds only the members that YourKitAgent calls. It keeps the profiling switches as
 * flags and writes a thread dump as the "snapshot" into ${SG_ROOT_DIR}/snapshots, the folder the
 * program's agent writes to and Profiler lists, so that Profiler can rename the file it returns.
 * It is compiled with the project but left out of the jar, so an installed agent's own jar serves
 * real users.
 */
package com.yourkit.api;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class Controller {

    private final Path snapshotDir;
    private String generation;
    private boolean cpuProfiling;
    private boolean monitorProfiling;

    public Controller() {
        snapshotDir = Path.of(System.getProperty("SG_ROOT_DIR") + "/snapshots");
    }

    public void advanceGeneration(String generationDescription) {
        generation = generationDescription;
    }

    /**
     * Writes a thread dump into the snapshot folder, created when it is missing, and returns the
     * path of the file.
     *
     * @param snapshotFlags 1 to run a garbage collection first
     */
    public String captureSnapshot(long snapshotFlags) throws IOException {
        if (snapshotFlags == 1L) {
            System.gc();
        }
        StringBuilder dump = new StringBuilder("generation=" + generation + ", cpu=" + cpuProfiling
                + ", monitors=" + monitorProfiling + System.lineSeparator());
        for (ThreadInfo info : ManagementFactory.getThreadMXBean().dumpAllThreads(false, false)) {
            dump.append(info);
        }
        Path file = Files.createDirectories(snapshotDir)
                .resolve(ProcessHandle.current().pid() + "-" + System.nanoTime() + ".snapshot");
        return Files.write(file, dump.toString().getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getTriggers() {
        return "";
    }

    public void startCPUTracing(String settings) {
        cpuProfiling = true;
    }

    public void stopCPUProfiling() {
        cpuProfiling = false;
    }

    public void startMonitorProfiling() {
        monitorProfiling = true;
    }

    public void stopMonitorProfiling() {
        monitorProfiling = false;
    }
}
