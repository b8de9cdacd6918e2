/*
 * Steps through two sorted iterators with SortedMerge, reporting each element as left-only,
 * right-only or equal on both sides, in ascending order.
 */
package com.garlatec.base.util.traversal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

class SortedMergeTest {

    @Test
    void reportsLeftOnlyRightOnlyAndMatchedInOrder() {
        List<String> log = new ArrayList<>();
        // The right-only handler comes before the left-only handler in the argument list.
        SortedMerge.merge(Comparator.naturalOrder(),
            r -> log.add("R" + r), l -> log.add("L" + l), (l, r) -> log.add("M" + l + r),
            List.of(1, 3, 5, 8).iterator(), List.of(2, 3, 6).iterator());
        assertEquals(List.of("L1", "R2", "M33", "L5", "R6", "L8"), log);

        log.clear();
        // Without a match handler the equal 3s are dropped silently, and 4 and 5 are right-only
        // once the left side runs out.
        SortedMerge.mergeWithoutMatches(Comparator.naturalOrder(),
            r -> log.add("R" + r), l -> log.add("L" + l),
            List.of(3).iterator(), List.of(3, 4, 5).iterator());
        assertEquals(List.of("R4", "R5"), log);
    }
}
