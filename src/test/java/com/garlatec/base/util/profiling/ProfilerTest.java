package com.garlatec.base.util.profiling;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ProfilerTest {

    /** Profiler reads SG_ROOT_DIR once, when its class loads. */
    private static final Path ROOT = Path.of("target", "profiler-test-" + System.nanoTime()).toAbsolutePath();

    static {
        System.setProperty("SG_ROOT_DIR", ROOT.toString());
    }

    private static String snapshot(String name) throws Exception {
        File file = new File(Profiler.getInstance().saveSnapshot(false, name));
        assertTrue(file.getName().startsWith(name + "-"), file.getName());
        String content = Files.readString(file.toPath());
        Files.delete(file.toPath());
        return content;
    }

    @Test
    void snapshotsAreRenamedWithThePrefixAndSeeTheToggles() throws Exception {
        var profiler = Profiler.getInstance();
        profiler.advanceGeneration("gen-1");
        profiler.setCpuProfiling(true);
        profiler.setMonitorProfiling(true);
        assertTrue(snapshot("heap").startsWith("generation=gen-1, cpu=true, monitors=true"));
        profiler.setCpuProfiling(false);
        profiler.setMonitorProfiling(false);
        assertTrue(snapshot("cpu").startsWith("generation=gen-1, cpu=false, monitors=false"));
    }

    @Test
    void listSnapshotsReadsTheRootDirectory() throws Exception {
        assertEquals(0, Profiler.listSnapshots().length); // no directory yet
        Path dir = Files.createDirectories(ROOT.resolve("snapshots"));
        Path file = Files.writeString(dir.resolve("heap-1.snapshot"), "x");
        assertArrayEquals(new File[] {file.toFile()}, Profiler.listSnapshots());
    }
}
