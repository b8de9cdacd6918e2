/*
 * Converts between bytes and their standard Base64 text.
 */
package com.garlatec.base.util2;

import java.util.Base64;

public final class Base64Util {

    private Base64Util() {
    }

    public static String encodeToString(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Fails with IllegalArgumentException when the text is not valid Base64.
     */
    public static byte[] decode(String text) {
        return Base64.getDecoder().decode(text);
    }
}
