/*
 * Silences the JDK's illegal reflective access warnings by setting to null the static logger that
 * emits them. The logger is reached only through reflection on sun.misc.Unsafe. Any failure, such
 * as a runtime lacking one of these classes or methods, is swallowed, and the call then has no
 * effect.
 */
package com.garlatec.base.system;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AccessLoggerDisabler {
    public static void disableIllegalAccessLogger() {
        try {
            // Clears the static IllegalAccessLogger.logger field through sun.misc.Unsafe
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafeField = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafeField.setAccessible(true);
            Object unsafeInstance = theUnsafeField.get(null);
            Method putObjectVolatileMethod = unsafeClass.getDeclaredMethod("putObjectVolatile", Object.class, long.class, Object.class);
            Method staticFieldOffsetMethod = unsafeClass.getDeclaredMethod("staticFieldOffset", Field.class);
            Class<?> loggerClass = Class.forName("jdk.internal.module.IllegalAccessLogger");
            Field loggerField = loggerClass.getDeclaredField("logger");
            // The offset is relative to the class object, which is why loggerClass is passed as
            // the base object in the write below.
            Long offset = (Long)staticFieldOffsetMethod.invoke(unsafeInstance, loggerField);
            putObjectVolatileMethod.invoke(unsafeInstance, loggerClass, offset, null);
        }
        catch (Exception ignored) {
            // don't crash...
        }
    }
}
