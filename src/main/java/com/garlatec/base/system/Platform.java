/*
 * Detects the host operating system and builds diagnostic text about the running process. OS name,
 * version and patch level are read and lower-cased once at class load, and CURRENT_OS is derived
 * from them, so the OS checks are plain comparisons. The Windows version checks and the process id
 * are worked out on demand and kept in static fields. buildDiagnostics gathers the descriptor,
 * PID, JVM, OS and memory into report lines.
 */
package com.garlatec.base.system;

import com.garlatec.base.log.Loggers;
import com.garlatec.base.util2.SizeUnit;

import java.lang.management.ManagementFactory;

public final class Platform {
    private static final String OS_NAME = System.getProperty("os.name").toLowerCase();
    private static final String OS_VERSION = System.getProperty("os.version").toLowerCase();
    private static final String OS_PATCH_LEVEL = System.getProperty("sun.os.patch.level", "unknown").toLowerCase();
    /**
     * Static fields initialise in textual order, so this must stay below OS_NAME, which detectOs
     * reads.
     */
    private static final ScriptType CURRENT_OS = detectOs();
    private static Boolean vistaOrLaterCache;
    private static Boolean versionSixOrLaterCache;
    /**
     * -2 means the PID has not been looked up yet; getPid stores -1 after a failed lookup so it is
     * not attempted again.
     */
    private static int cachedPid = -2;

    private Platform() {
    }

    private static ScriptType detectOs() {
        // Windows is tested first, then Linux, then mac: "mac os x" gives OSX, and anything
        // unmatched gives UNKNOWN.
        return OS_NAME.contains("windows") ? ScriptType.WINDOWS : (OS_NAME.contains("linux") ? ScriptType.LINUX : (OS_NAME.contains("mac") ? ScriptType.OSX : ScriptType.UNKNOWN));
    }

    public static ScriptType getOs() {
        return CURRENT_OS;
    }

    public static final boolean isWindows() {
        return CURRENT_OS == ScriptType.WINDOWS;
    }

    public static final boolean isWindowsVistaOrLater() {
        if (vistaOrLaterCache == null) {
            // OS_PATCH_LEVEL is lower-cased, so compare against lower-case text
            vistaOrLaterCache = (OS_PATCH_LEVEL.contains("service pack 2") && OS_NAME.contains("windows 2003") || isWindowsVersionSixOrLater());
        }

        return vistaOrLaterCache;
    }

    public static final boolean isWindowsVersionSixOrLater() {
        int indexOf = OS_VERSION.indexOf('.');
        versionSixOrLaterCache = false;
        // Only the part before the first dot is parsed: "10.0" gives 10 and true, "5.1" gives 5
        // and false, and a version with no dot is parsed whole.
        int n = (indexOf > 0) ? Integer.parseInt(OS_VERSION.substring(0, indexOf)) : Integer.parseInt(OS_VERSION);
        if (n >= 6) {
            versionSixOrLaterCache = true;
        }
        return versionSixOrLaterCache;
    }

    public static final boolean isMac() {
        return CURRENT_OS == ScriptType.OSX;
    }

    public static final boolean isLinux() {
        return CURRENT_OS == ScriptType.LINUX;
    }

    public static final boolean is64Bit() {
        return System.getProperty("sun.arch.data.model").contains("64");
    }

    /**
     * Returns four lines: an identity line, then JVM, OS and memory. The identity line holds the
     * descriptor text, app name, web-start marker, app.id and PID; a null descriptor leaves only
     * blanks before the app name.
     */
    public static String[] buildDiagnostics(Descriptor descriptor, String appName) {
        String jvmDescription = getJvmDescription();
        Runtime runtime = Runtime.getRuntime();
        final long maxMemory = runtime.maxMemory();
        final long totalMemory = runtime.totalMemory();
        final long freeMemory = runtime.freeMemory();
        // Used is total minus free: a total of 512 MB and 200 MB free give used=512-200=312 MB.
        final String memory = "Memory: max=" + SizeUnit.MB.format(maxMemory) + ", total=" + SizeUnit.MB.format(totalMemory) + ", free=" + SizeUnit.MB.format(freeMemory) + ", used=" + SizeUnit.MB.format(totalMemory - freeMemory);
        final String system = System.getProperty("os.name") + " (" + System.getProperty("os.version") + ") " + System.getProperty("user.timezone") + " (" + runtime.availableProcessors() + " CPUs)";
        return new String[]{(descriptor == null ? "" : descriptor.describe()) + " " + (descriptor == null ? "" : descriptor.detail()) + " " + appName + (isWebStart() ? " WEBSTART" : "") + " (app.id=" + System.getProperty("app.id") + ") PID=" + getPid(), jvmDescription, system, memory};
    }

    public static String getJvmDescription() {
        return System.getProperty("java.vm.name") + " " + System.getProperty("java.runtime.version") + " (" + System.getProperty("java.vm.info") + ")";
    }

    public static final boolean isWebStart() {
        return System.getProperty("javawebstart.version") != null;
    }

    public static final int getPid() {
        int pid = cachedPid;
        if (pid == -2) {
            try {
                // The runtime name has the form pid@host, so "1234@box" becomes 1234; a name
                // without an @ must be numeric as a whole.
                String name = ManagementFactory.getRuntimeMXBean().getName();
                final int index = name.indexOf('@');
                if (index != -1) {
                    name = name.substring(0, index);
                }
                pid = Integer.parseInt(name);
                cachedPid = pid;
            }
            catch (Throwable thrown) {
                Loggers.getLogger("base.system").warn("Failed to resolve PID", thrown);
                cachedPid = pid = -1;
            }
        }
        return pid;
    }
}
