/*
 * Checks Platform's OS checks against the os.name property and the shape of the four diagnostic
 * lines that buildDiagnostics returns.
 */
package com.garlatec.base.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PlatformTest {

    @Test
    void osChecksAgreeWithOsName() {
        // Each check is a substring test on the lower-cased os.name.
        String os = System.getProperty("os.name").toLowerCase();
        assertEquals(os.contains("windows"), Platform.isWindows());
        assertEquals(os.contains("linux"), Platform.isLinux());
        assertEquals(os.contains("mac"), Platform.isMac());
    }

    @Test
    void buildDiagnosticsGivesFourLines() {
        Descriptor descriptor = new Descriptor("fw-") {
            @Override
            public String detail() {
                return "1";
            }
        };
        String[] lines = Platform.buildDiagnostics(descriptor, "app");
        assertEquals(4, lines.length);
        // The first line starts with the descriptor text, then its detail, then the application
        // name, and it ends with the process id.
        assertTrue(lines[0].startsWith("fw-1 1 app"), lines[0]);
        assertTrue(lines[0].endsWith(" PID=" + ProcessHandle.current().pid()), lines[0]);
        // The fourth line gives max, total, free and used memory in whole megabytes.
        assertTrue(lines[3].matches("Memory: max=\\d+ MB, total=\\d+ MB, free=\\d+ MB, used=\\d+ MB"), lines[3]);
        // A null descriptor leaves both slots empty, so the line begins with two spaces before the
        // name.
        assertTrue(Platform.buildDiagnostics(null, "app")[0].startsWith("  app"));
    }
}
