/*
 * Checks that TreeIterator yields all roots before any children and then proceeds level by level.
 * It also checks that skipChildren, called right after next, drops only that node's children.
 */
package com.garlatec.base.util.traversal;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class TreeIteratorTest {

    static Function<String, Stream<String>> children(Map<String, List<String>> tree) {
        // A node without an entry has no children; NodeIteratorTest reuses this to build its
        // trees.
        return v -> tree.getOrDefault(v, List.of()).stream();
    }

    /** Walks roots A, B of A-C-D, B-E, calling skipChildren at node skip. */
    private static List<String> walk(String skip) {
        var it = new TreeIterator<>(children(Map.of("A", List.of("C"), "B", List.of("E"), "C", List.of("D"))),
            Stream.of("A", "B"));
        List<String> seen = new ArrayList<>();
        while (it.hasNext()) {
            seen.add(it.next().value());
            if (seen.get(seen.size() - 1).equals(skip))
                it.skipChildren();
        }
        return seen;
    }

    @Test
    void rootsComeFirstThenChildrenLevelByLevel() {
        assertEquals(List.of("A", "B", "C", "E", "D"), walk(null));
    }

    @Test
    void skipChildrenDropsOnlyTheCurrentNodesChildren() {
        // Skipping at A removes C and therefore D, which is reachable only through C, while B's
        // child E stays.
        assertEquals(List.of("A", "B", "E"), walk("A"));
    }
}
