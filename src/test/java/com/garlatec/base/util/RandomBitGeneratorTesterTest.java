/*
 * Runs RandomBitGeneratorTester.main through a private class loader with System.out and System.err
 * redirected to byte buffers, then inspects the written file and the printed text. A path plus a
 * count writes twice count lines, each the Base64 form of 512 bytes, all distinct. A missing count
 * prints usage to stdout, and a non-numeric count reports a failure on stderr; neither case
 * creates the file.
 */
package com.garlatec.base.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RandomBitGeneratorTesterTest {
    @TempDir
    Path dir;

    /**
     * Runs main with a fresh copy of the tester and ConsoleRedirect, loaded while System.out/err
     * are replaced, so ConsoleRedirect captures our streams whatever other tests loaded before.
     * Returns {out, err}.
     */
    private static String[] run(String... args) throws Exception {
        // Only these two classes are defined anew by the loader below; every other name is
        // delegated to the parent, so the rest of the program is shared with the test.
        Set<String> fresh = Set.of(RandomBitGeneratorTester.class.getName(),
                "com.garlatec.base.system.ConsoleRedirect");
        // The location the tester was loaded from, used as the loader's only search path so
        // findClass can define the two fresh classes.
        URL classes = RandomBitGeneratorTester.class.getProtectionDomain().getCodeSource().getLocation();
        ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
        PrintStream oldOut = System.out, oldErr = System.err;
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes},
                RandomBitGeneratorTesterTest.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Parent-first delegation is bypassed only for names in fresh; holding the
                // class-loading lock keeps findLoadedClass and findClass together, so this loader
                // cannot define the same class twice.
                synchronized (getClassLoadingLock(name)) {
                    if (!fresh.contains(name)) {
                        return super.loadClass(name, resolve);
                    }
                    Class<?> c = findLoadedClass(name);
                    return c != null ? c : findClass(name);
                }
            }
        }) {
            // The streams are replaced before the tester class is loaded, so the freshly loaded
            // ConsoleRedirect captures these buffers.
            System.setOut(new PrintStream(out, true));
            System.setErr(new PrintStream(err, true));
            // The array is cast to Object so it is passed as main's single String[] argument
            // rather than spread as varargs.
            loader.loadClass(RandomBitGeneratorTester.class.getName())
                    .getMethod("main", String[].class).invoke(null, (Object) args);
        } finally {
            // Restored in finally so a failing main does not leave later tests writing into these
            // buffers.
            System.setOut(oldOut);
            System.setErr(oldErr);
        }
        return new String[] {out.toString(), err.toString()};
    }

    @Test
    void writesTwiceCountBase64BlocksOf512Bytes() throws Exception {
        Path file = dir.resolve("random.txt");
        String[] printed = run(file.toString(), "3");

        List<String> lines = Files.readAllLines(file);
        // A count of 3 gives 2 × 3 = 6 lines.
        assertEquals(6, lines.size());
        for (String line : lines) {
            assertEquals(512, Base64.getDecoder().decode(line).length);
        }
        // A set of the same size shows that no two blocks are equal.
        assertEquals(6, new HashSet<>(lines).size());
        assertTrue(printed[0].contains("generated."), printed[0]);
    }

    @Test
    void wrongArgumentCountOrBadCountIsReportedAndWritesNothing() throws Exception {
        Path file = dir.resolve("none.txt");
        assertTrue(run(file.toString())[0].startsWith("Usage:"));
        assertFalse(Files.exists(file));

        // "x" is not a valid count, so the failure message appears in the captured stderr, at
        // index 1.
        assertTrue(run(file.toString(), "x")[1].contains("Failed to generate file " + file));
        assertFalse(Files.exists(file));
    }
}
