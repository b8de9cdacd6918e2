/*
 * Singleton of convenience random draws built on Math.random. Each bounded result scales a value
 * in [0, 1) and truncates, so nextInt(n) gives 0 to n-1 for positive n, for example 0.73 * 10
 * gives 7, and nextBoolean is true when the doubled value truncates to 1. nextBytes creates a
 * fresh Random on each call.
 */
package com.garlatec.base.util;

import java.util.Random;

public enum RandomHelper {
    INSTANCE;

    public final int  nextInt()      {return (int)(Math.random() * Integer.MAX_VALUE); }
    public final int  nextInt(int n) {return (int)(Math.random() * n);                 }
    public final long nextLong()     {return (long)(Math.random() * Long.MAX_VALUE);   }

    public final boolean nextBoolean() {return 1 == (int)(Math.random()*2);     }
    public final double  nextDouble()  {return Math.random();                     }
    public final float   nextFloat()   {return (float)(Math.random() * Float.MAX_VALUE);   }
    public final float   nextFloat(float n)  {return (float)(Math.random() * n);   }

    public final void nextBytes(byte[] bytes) {
        new Random().nextBytes(bytes);
    }
}
