/*
 * Reports JVM memory use and builds paths to the Java executable and the per-user directory. The
 * memory pool list is filtered once at class load. getUsedHeap and getCommittedHeap each pass one
 * MemoryUsage getter into sumMemory, which reads every kept pool's current usage on each call. The
 * path helpers combine system properties with Platform.isWindows to pick the executable name.
 */
package com.garlatec.base.system;

import edu.umd.cs.findbugs.annotations.NonNull;
import edu.umd.cs.findbugs.annotations.Nullable;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;
import java.util.Arrays;
import java.util.function.ToLongFunction;
import java.util.regex.Pattern;

import org.apache.logging.log4j.Logger;

public final class JvmUtils {
    private static final Pattern NON_DIGIT_PATTERN = Pattern.compile("[^0-9]");

    private JvmUtils() {
    }

    /**
     * Pools whose names contain CodeHeap, Metaspace or Compressed are dropped, so the sums cover
     * only the remaining pools. For example, three kept pools using 10, 2 and 40 MB sum to 52 MB.
     */
    @NonNull
    private static final MemoryPoolMXBean[] memoryPools = ManagementFactory.getMemoryPoolMXBeans().stream().filter(bean ->
        !bean.getName().contains("CodeHeap") && !bean.getName().contains("Metaspace") && !bean.getName().contains("Compressed")
    ).toArray(MemoryPoolMXBean[]::new);

    public static long getUsedHeap() {
        return sumMemory(MemoryUsage::getUsed);
    }

    public static long getCommittedHeap() {
        return sumMemory(MemoryUsage::getCommitted);
    }

    private static final long sumMemory(@NonNull ToLongFunction<MemoryUsage> function) {
        return Arrays.stream(memoryPools).map(MemoryPoolMXBean::getUsage).mapToLong(function).sum();
    }

    @NonNull
    public static final String jreJavaPath(String javaHome) {
        // Expects a nested jre directory under the given home: on Unix, "/opt/jdk" gives
        // "/opt/jdk/jre/bin/java".
        return javaHome + File.separator + "jre" + File.separator + "bin" + File.separator + "java" + (Platform.isWindows() ? ".exe" : "");
    }

    @NonNull
    public static final String javaBinaryPath(@NonNull Logger logger) {
        String property = System.getProperty("java.home");
        String s = Platform.isWindows() ? "java.exe" : "java";
        // When java.home is absent, the error is logged and the bare executable name is returned,
        // so callers always get a non-null string.
        if(property == null) {
            logger.error("Unable to find the current Java setup (java.home)");
            return s;
        } else {
            return property + File.separator + "bin" + File.separator + s;
        }
    }

    @Nullable
    public static final String getStonegateHome() {
        String property = System.getProperty("user.home");
        return property == null ? null : property + File.separator + ".stonegate";
    }
}
