/*
 * Callback with a single method taking no arguments and returning nothing.
 */
package com.garlatec.base.system;

public interface Task {
    void run();
}
