/*
 * Checks two filters that match a string by equality with a value read at check time.
 * StringFilter.ofValue compares against a CharSequence's toString, and NamedFilter compares
 * against its name.
 */
package com.garlatec.base.filter;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StringFilterTest {
    @Test
    void ofValueMatchesCurrentToStringAndAcceptsOrNullRejectsNulls() {
        StringBuilder value = new StringBuilder("a");
        StringFilter filter = StringFilter.ofValue(value);
        assertTrue(StringFilter.acceptsOrNull(filter, "a"));
        assertFalse(filter.accepts("b"));
        // acceptsOrNull returns false for a null value and for a null filter instead of throwing.
        assertFalse(StringFilter.acceptsOrNull(filter, null));
        assertFalse(StringFilter.acceptsOrNull(null, "a"));

        // The filter reads the builder's toString on each check, so after the append it accepts
        // "ab" and no longer "a".
        value.append("b");
        assertTrue(filter.accepts("ab"));
        assertFalse(filter.accepts("a"));
    }

    @Test
    void namedFilterReadsNameOnEachCheck() {
        String[] name = {"x"};
        NamedFilter filter = () -> name[0];
        assertTrue(filter.accepts("x"));
        // A null candidate is rejected even though the name is not null.
        assertFalse(filter.accepts(null));

        // Changing the array slot changes what the lambda returns, which shows that the name is
        // fetched on every accepts call.
        name[0] = "y";
        assertTrue(filter.accepts("y"));
        assertFalse(filter.accepts("x"));
    }
}
