/*
 * Checks that anyOf passes when one predicate passes, that allOf passes only when all pass, and
 * that anyOf with no predicates returns null rather than a predicate.
 */
package com.garlatec.base.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

class PredicatesTest {

    @Test
    void combinators() {
        Predicate<String> any = Predicates.anyOf("a"::equals, "b"::equals);
        assertTrue(any.test("a") && any.test("b"));
        assertFalse(any.test("c"));
        Predicate<String> all = Predicates.allOf(s -> s.startsWith("x"), s -> s.endsWith("y"));
        assertTrue(all.test("xy"));
        assertFalse(all.test("xz") || all.test("zy"));
        assertNull(Predicates.anyOf());
    }
}
