/*
 * Maps each Thread.State ordinal to a switch case number: NEW 1, RUNNABLE 2, BLOCKED 3, WAITING 4,
 * TIMED_WAITING 5, TERMINATED 6. The table is sized from Thread.State.values(), and each entry is
 * set in its own try block. A constant missing at runtime therefore only leaves its slot at 0,
 * which matches no case.
 */
package com.garlatec.base.system;

class ThreadStateMapping {
    static final int[] $SwitchMap$java$lang$Thread$State;

    static {
        $SwitchMap$java$lang$Thread$State = new int[Thread.State.values().length];
        try {
            ThreadStateMapping.$SwitchMap$java$lang$Thread$State[Thread.State.NEW.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ThreadStateMapping.$SwitchMap$java$lang$Thread$State[Thread.State.RUNNABLE.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError2) {}
        try {
            ThreadStateMapping.$SwitchMap$java$lang$Thread$State[Thread.State.BLOCKED.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError3) {}
        try {
            ThreadStateMapping.$SwitchMap$java$lang$Thread$State[Thread.State.WAITING.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError4) {}
        try {
            ThreadStateMapping.$SwitchMap$java$lang$Thread$State[Thread.State.TIMED_WAITING.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError5) {}
        try {
            ThreadStateMapping.$SwitchMap$java$lang$Thread$State[Thread.State.TERMINATED.ordinal()] = 6;
        }
        catch (NoSuchFieldError noSuchFieldError6) {}
    }
}
