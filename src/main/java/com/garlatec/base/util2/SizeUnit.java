/*
 * Units for printing byte counts; a count is shown in whole units, rounded down.
 */
package com.garlatec.base.util2;

public enum SizeUnit {
    MB(1024L * 1024L, "MB");

    private final long bytes;
    private final String symbol;

    SizeUnit(long bytes, String symbol) {
        this.bytes = bytes;
        this.symbol = symbol;
    }

    /**
     * For example, 536870912 bytes give "512 MB".
     */
    public String format(long byteCount) {
        return byteCount / bytes + " " + symbol;
    }
}
