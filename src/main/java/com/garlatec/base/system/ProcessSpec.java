/*
 * Immutable holder for a process name, working directory, command and argument list, all required
 * non-null. The constructor stores the given list reference as is and getArguments returns that
 * same list, so later changes to it by the caller show through.
 */
package com.garlatec.base.system;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.File;
import java.util.List;

public class ProcessSpec {
    @NonNull
    private final String name;
    @NonNull
    private final File directory;
    @NonNull
    private final String command;
    @NonNull
    private final List<String> arguments;

    public ProcessSpec(@NonNull String name, @NonNull File directory, @NonNull String command, @NonNull List<String> arguments) {
        this.name = name;
        this.directory = directory;
        this.command = command;
        this.arguments = arguments;
    }

    @NonNull
    public String getName() {
        return this.name;
    }

    @NonNull
    public File getDirectory() {
        return this.directory;
    }

    @NonNull
    public String getCommand() {
        return this.command;
    }

    @NonNull
    public List<String> getArguments() {
        return this.arguments;
    }
}
