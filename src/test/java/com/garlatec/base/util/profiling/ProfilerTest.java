/*
 * Points Profiler at a fresh directory under target through the SG_ROOT_DIR system property, set
 * in a static initializer before Profiler is first used. Saving fails with null while a plain file
 * blocks the snapshots folder. Once the file is removed, snapshots are renamed after the given
 * names, listed, and each one records the generation and profiling switches above a thread dump.
 */
package com.garlatec.base.util.profiling;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ProfilerTest {

    /** Profiler reads SG_ROOT_DIR once, when its class loads. */
    private static final Path ROOT = Path.of("target", "profiler-test-" + System.nanoTime()).toAbsolutePath();

    static {
        System.setProperty("SG_ROOT_DIR", ROOT.toString());
    }

    @Test
    void savedSnapshotsAreRenamedAndListed() throws Exception {
        assertEquals(0, Profiler.listSnapshots().length); // no directory yet
        var profiler = Profiler.getInstance();
        Path blocker = Files.createFile(Files.createDirectories(ROOT).resolve("snapshots"));
        assertNull(profiler.saveSnapshot(false, "failed")); // a file stands where the folder goes
        // Removed so the later saves can create the snapshots folder.
        Files.delete(blocker);
        profiler.advanceGeneration("gen-1");
        profiler.setCpuProfiling(true);
        profiler.setMonitorProfiling(true);
        File first = new File(profiler.saveSnapshot(false, "first"));
        profiler.setCpuProfiling(false);
        profiler.setMonitorProfiling(false);
        File second = new File(profiler.saveSnapshot(true, "second"));

        assertEquals(Set.of(first, second), Set.of(Profiler.listSnapshots()));
        assertTrue(first.getName().startsWith("first-"), first.getName());
        assertTrue(second.getName().startsWith("second-"), second.getName());
        // Each thread entry in the dump begins with the quoted thread name, so this finds the
        // current thread.
        String dump = "\"" + Thread.currentThread().getName() + "\"";
        String firstText = Files.readString(first.toPath());
        String secondText = Files.readString(second.toPath());
        // The header reflects the switches at save time: both on for first and both off for
        // second, with gen-1 as the generation in each.
        assertTrue(firstText.startsWith("generation=gen-1, cpu=true, monitors=true") && firstText.contains(dump));
        assertTrue(secondText.startsWith("generation=gen-1, cpu=false, monitors=false") && secondText.contains(dump));
    }
}
