/*
 * Checks that JvmUtils reports positive heap figures and builds java launcher paths.
 */
package com.garlatec.base.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import com.garlatec.base.log.Loggers;

import org.junit.jupiter.api.Test;

class JvmUtilsTest {

    @Test
    void heapFiguresAndJavaPaths() {
        assertTrue(JvmUtils.getUsedHeap() > 0);
        assertTrue(JvmUtils.getCommittedHeap() > 0);
        // The binary sits in the bin directory under java.home, with .exe added on Windows.
        String bin = File.separator + "bin" + File.separator + "java" + (Platform.isWindows() ? ".exe" : "");
        assertEquals(System.getProperty("java.home") + bin, JvmUtils.javaBinaryPath(Loggers.getLogger("jvmutilstest")));
        // jreJavaPath appends jre/bin/java with forward slashes on every platform, as the plain
        // string comparison requires.
        assertEquals("/opt/jdk/jre/bin/java", JvmUtils.jreJavaPath("/opt/jdk"));
    }
}
