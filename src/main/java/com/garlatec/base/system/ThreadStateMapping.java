/*
 * Maps each Thread.State ordinal to a switch case number: NEW 1, RUNNABLE 2, BLOCKED 3, WAITING 4,
 * TIMED_WAITING 5, TERMINATED 6. The table is sized from Thread.State.values(), and each entry is
 * set in its own try block. A constant missing at runtime therefore only leaves its slot at 0,
 * which matches no case.
 */
package com.garlatec.base.system;

class ThreadStateMapping {
    static final int[] CASE_BY_STATE_ORDINAL;

    static {
        CASE_BY_STATE_ORDINAL = new int[Thread.State.values().length];
        try {
            CASE_BY_STATE_ORDINAL[Thread.State.NEW.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            CASE_BY_STATE_ORDINAL[Thread.State.RUNNABLE.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            CASE_BY_STATE_ORDINAL[Thread.State.BLOCKED.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            CASE_BY_STATE_ORDINAL[Thread.State.WAITING.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            CASE_BY_STATE_ORDINAL[Thread.State.TIMED_WAITING.ordinal()] = 5;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            CASE_BY_STATE_ORDINAL[Thread.State.TERMINATED.ordinal()] = 6;
        }
        catch (NoSuchFieldError ignored) {}
    }
}
