/*
 * Rejects JCommander parameter values that are not integers greater than zero. A parse failure and
 * a zero or negative number both become a ParameterException.
 */
package com.garlatec.base.cli;

import com.beust.jcommander.IParameterValidator;
import com.beust.jcommander.ParameterException;

/**
 * A Positive Integer validator
 */
public final class PositiveIntegerValidator implements IParameterValidator
{
    //
    // Implementing: IParameterValidator
    //

    /**
     * @see com.beust.jcommander.IParameterValidator#validate(java.lang.String, java.lang.String)
     */
    @Override
    public void validate( final String name, final String value )
        throws ParameterException
    {
        try
        {
            final int n = Integer.parseInt( value );
            // Zero is invalid: "0" parses but fails here, while "5" passes.
            if( n <= 0 )
                throw new ParameterException( "Parameter " + name + " should be a strictly positive (found " + n + ")" );
        }
        catch( final NumberFormatException e )
        {
            // Non-numeric text, or a number beyond int range such as "3000000000", is reported as
            // the raw string.
            throw new ParameterException( "Parameter " + name + " should be a strictly positive (found " + value + ")" );
        }
    }
}
