/*
 * Pins ArrayUtils behaviour with small worked cases. These cover concatenation that skips null
 * parts, distinct sorted union, multiset intersection and removal, prefix and element comparisons,
 * null-aware indexOf, and xorHash.
 */
package com.garlatec.base.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ArrayUtilsTest {

    @Test
    void concatAndSetOperationsFollowTheirExamples() {
        // A null array among the parts is skipped.
        assertArrayEquals(new int[] {1, 2, 3}, ArrayUtils.concat(new int[] {1, 2}, null, new int[] {3}));
        // The result's runtime type here is String[], the type of the first non-null part, not the
        // declared CharSequence[].
        CharSequence[] objects = ArrayUtils.concat(null, new String[] {"a"}, new CharSequence[] {"b"});
        assertArrayEquals(new String[] {"a", "b"}, objects);
        assertEquals(String[].class, objects.getClass());
        // A null part plus an empty one gives null rather than an empty array.
        assertNull(ArrayUtils.concat(null, new String[0]));

        // Inputs are merged, duplicates dropped and the result sorted: {3,1} and {1,2} give
        // {1,2,3}.
        assertArrayEquals(new int[] {1, 2, 3}, ArrayUtils.distinctSorted(new int[] {3, 1}, new int[] {1, 2}));
        assertArrayEquals(new long[] {1, 2, 3}, ArrayUtils.distinctSorted(new long[] {3, 1}, new long[] {1, 2}));
        // Duplicates in the first array survive: both 2s are kept because 2 is in the second
        // array, while 1 and 4 each appear on one side only.
        assertArrayEquals(new int[] {2, 2, 3}, ArrayUtils.intersection(new int[] {1, 2, 2, 3}, new int[] {2, 3, 4}));
        // Every copy of a listed value is removed, so a single 2 clears both 2s.
        assertArrayEquals(new int[] {1, 3}, ArrayUtils.removeAll(new int[] {1, 2, 2, 3}, new int[] {2}));
        // A value in the removal list that is absent from the source, here 4, is ignored.
        assertArrayEquals(new long[] {1, 3}, ArrayUtils.removeAll(new long[] {1, 2, 2, 3}, new long[] {2, 4}));
        // A repeated value in the removal list removes the same as a single one: {2,2} acts like
        // {2}.
        assertArrayEquals(new int[] {1, 3}, ArrayUtils.removeAll(new int[] {1, 2, 2, 3}, new int[] {2, 2}));
        assertArrayEquals(new long[] {1, 3}, ArrayUtils.removeAll(new long[] {1, 2, 2, 3}, new long[] {2, 2}));
        // removeElements works on objects and returns an array without "b".
        assertArrayEquals(new String[] {"a", "c"}, ArrayUtils.removeElements(new String[] {"a", "b", "c"}, "b"));
    }

    @Test
    void comparisonsFollowTheirExamples() {
        byte[] ab = {1, 2};
        // A limit of 4 reaches past both two-byte arrays, yet equal arrays still match.
        assertTrue(ArrayUtils.equalsPrefix(ab, new byte[] {1, 2}, 4));
        // Arrays of different lengths fail when the limit reaches past the shorter one.
        assertFalse(ArrayUtils.equalsPrefix(ab, new byte[] {1, 2, 3}, 4));
        // Only the first 4 bytes count, so the difference at index 4 is ignored.
        assertTrue(ArrayUtils.equalsPrefix(new byte[] {1, 2, 3, 4, 5}, new byte[] {1, 2, 3, 4, 9}, 4));

        int[] left = {1, 1, 2};
        // With false, element counts must agree in any order: {2,1,1} matches {1,1,2}, but {1,2,2}
        // does not.
        assertTrue(ArrayUtils.sameElements(left, new int[] {2, 1, 1}, false));
        assertFalse(ArrayUtils.sameElements(left, new int[] {1, 2, 2}, false));
        // With true, {1,2,2} matches because the same values appear. {1,2} has those values too
        // yet fails, so the lengths must still agree.
        assertTrue(ArrayUtils.sameElements(left, new int[] {1, 2, 2}, true));
        assertFalse(ArrayUtils.sameElements(left, new int[] {1, 2}, true));

        // null is found at its index like any other element.
        assertEquals(1, ArrayUtils.indexOf(new Object[] {"a", null, "b"}, null));
    }

    @Test
    void xorHashShiftsTheExample() {
        // shifts 0, 24, 16, 8, 0: the first and last bytes both land in the low byte
        assertEquals(0x02030404, ArrayUtils.xorHash(new byte[] {1, 2, 3, 4, 5}));
    }
}
