/*
 * Parses the application's command line with JCommander into this object's annotated fields as
 * soon as the object is built, and exposes only the no-display flag. Arguments that match no
 * option collect in mainParameters. -nodisplay has arity 1, so it takes an explicit value, as in
 * "-nodisplay true", rather than standing alone.
 */
package com.garlatec.base.cli;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.Parameter;

import java.util.ArrayList;

/**
 * CommandLineOptions is the parameters object used by {@link JCommander}
 * to parse the command line of this application.
 */
public class CommandLineOptions
{
    /**
     * The prefix part of the command line parameter.
     */
    public static final String NO_DISPLAY_FLAG = "-nodisplay";

    /**
     * Set of parameters passed to <code>main()</code>.
     */
    @Parameter
    private ArrayList<String> mainParameters = new ArrayList<>();

    /**
     * A flag signaling whether the user requested the application to run
     * in no-display mode. Defaults to <code>false</code>.
     */
    @Parameter( names = NO_DISPLAY_FLAG, description = "Starting command in Console Mode (No graphical interface)", arity = 1 )
    private boolean noDisplay = false;

    /**
     * Flag requesting the help of the command line.
     */
    @Parameter( names = "--help", help = true )
    private boolean help;


    /**
     * Constructor for CommandLineOptions.
     * @param arguments the command line arguments handed to {@link JCommander} for parsing
     */
    public CommandLineOptions(final String[] arguments )
    {
        // Parsing happens in the constructor, so every field is filled before any getter runs. The
        // JCommander instance is not kept afterwards.
        new JCommander( this, arguments );
    }


    /**
     * Returns whether the user asked to not display a window on screen.
     * @return the value of the flag used to set the headless state.
     */
    public boolean isNoDisplay()
    {
        return noDisplay;
    }

}
