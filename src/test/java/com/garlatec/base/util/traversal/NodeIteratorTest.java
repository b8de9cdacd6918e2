/*
 * Merges two TreeIterators with NodeIterator.mergeSorted under natural order. A root present on
 * only one side goes to that side's handler: the first handler takes right-only nodes and the
 * second takes left-only ones. Matched roots are recursed into. Under c, c1 and c2 are one-sided
 * while c3 matches and recurses again. Under c3, y is right-only and x matches on both sides, so x
 * is not reported.
 */
package com.garlatec.base.util.traversal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class NodeIteratorTest {

    @Test
    void mergeSortedRecursesIntoMatchedNodesOnly() {
        var left = new TreeIterator<>(TreeIteratorTest.children(
            Map.of("a", List.of("a1"), "c", List.of("c1", "c3"), "c3", List.of("x"))), Stream.of("a", "c"));
        var right = new TreeIterator<>(TreeIteratorTest.children(
            Map.of("b", List.of("b1"), "c", List.of("c2", "c3"), "c3", List.of("x", "y"))), Stream.of("b", "c"));
        List<String> log = new ArrayList<>();
        NodeIterator.mergeSorted(Comparator.<String>naturalOrder(),
            n -> log.add("R:" + n.value()), n -> log.add("L:" + n.value()), left, right);
        assertEquals(List.of("L:a", "R:b", "L:c1", "R:c2", "R:y"), log);
    }
}
