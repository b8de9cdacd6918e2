/*
 * Checks that CommandLineOptions reads a true -nodisplay flag and defaults it to false when
 * absent, and that PositiveIntegerValidator accepts 5 but rejects zero, negatives and non-numbers.
 */
package com.garlatec.base.cli;

import static org.junit.jupiter.api.Assertions.*;

import com.beust.jcommander.ParameterException;

import org.junit.jupiter.api.Test;

class CommandLineOptionsTest {
    @Test
    void parsesNoDisplayAndValidatesPositiveIntegers() {
        assertTrue(new CommandLineOptions(new String[] {"-nodisplay", "true", "a", "b"}).isNoDisplay());
        assertFalse(new CommandLineOptions(new String[] {"a"}).isNoDisplay());

        PositiveIntegerValidator validator = new PositiveIntegerValidator();
        assertDoesNotThrow(() -> validator.validate("-n", "5"));
        // Each bad value doubles as the assertion message, so a failure names the case that
        // slipped through.
        for (String bad : new String[] {"0", "-1", "x"}) {
            assertThrows(ParameterException.class, () -> validator.validate("-n", bad), bad);
        }
    }
}
