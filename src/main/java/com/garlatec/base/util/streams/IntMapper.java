/*
 * An int-to-int function; identity returns each value unchanged.
 */
package com.garlatec.base.util.streams;

public interface IntMapper {
    int apply(int i);
    
    static IntMapper identity() {
        return i -> i;
    }
}
