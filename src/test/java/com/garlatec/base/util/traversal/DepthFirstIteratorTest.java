/*
 * Subclasses DepthFirstIterator as Walk over the fixed tree A(B(D), C) to check pre-order
 * traversal, depth bounds and match filtering. Walk supplies children by pushing them from
 * enterNode, names each result with its depth, and delegates matches to a predicate. A
 * non-matching node is still entered, so its children appear. Nodes outside the depth range are
 * dropped, and hasNext may be called repeatedly before next.
 */
package com.garlatec.base.util.traversal;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

class DepthFirstIteratorTest {

    /** Walks A(B(D), C), yielding "node+depth"; pushes children last-first. */
    static final class Walk extends DepthFirstIterator<String, String> {
        /**
         * A node without an entry in this map has no children.
         */
        private static final Map<String, List<String>> TREE = Map.of("A", List.of("B", "C"), "B", List.of("D"));
        private final Predicate<String> filter;

        Walk(int minDepth, int maxDepth, Predicate<String> filter) {
            super(new DequeHelper(), minDepth, maxDepth);
            this.filter = filter;
            start(List.of("A"));
        }

        @Override
        protected String createResult(String node, boolean matches) {
            // The result is the node name followed by its depth, for example B1 for B at depth 1.
            return node + getDepth();
        }

        @Override
        protected void enterNode(String node, int depth) {
            // Children are pushed in reverse so that the first child is taken first: for A, C is
            // pushed before B, so B and its subtree come before C.
            new ArrayDeque<>(TREE.getOrDefault(node, List.of())).descendingIterator().forEachRemaining(this::pushNode);
        }

        @Override
        protected boolean matches(String node) {
            return filter.test(node);
        }
    }

    static List<String> walk(int minDepth, int maxDepth, Predicate<String> filter) {
        List<String> seen = new ArrayList<>();
        new Walk(minDepth, maxDepth, filter).forEachRemaining(seen::add);
        return seen;
    }

    @Test
    void depthFirstWithinDepthBoundsAndMatches() {
        assertEquals(List.of("A0", "B1", "D2", "C1"), walk(0, 9, n -> true));
        // With bounds 1..1, A at depth 0 and D at depth 2 are left out, yet A is still walked to
        // reach B and C.
        assertEquals(List.of("B1", "C1"), walk(1, 1, n -> true));
        assertEquals(List.of("A0", "D2", "C1"), walk(0, 9, n -> !n.equals("B"))); // B still entered
        assertEquals(List.of(), walk(0, 9, n -> false));
        var noRoots = new Walk(0, 9, n -> true);
        // Restarting with an empty root list leaves nothing to iterate, even though the
        // constructor started from A.
        noRoots.start(List.of());
        assertFalse(noRoots.hasNext());
    }

    @Test
    void hasNextIsRepeatableAndTheEndIsReported() {
        var it = new Walk(0, 9, n -> !n.equals("A"));
        assertTrue(it.hasNext() && it.hasNext());
        assertEquals("B1", it.next());
        assertEquals("D2", it.next());
        assertEquals("C1", it.next());
        // After C1 the walk is exhausted, so next throws NoSuchElementException.
        assertThrows(NoSuchElementException.class, it::next);
    }
}
