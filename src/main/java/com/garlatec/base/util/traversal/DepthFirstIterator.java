/*
 * Abstract depth-first iterator that pops nodes from a stack, lets the subclass push children
 * through enterNode and pushNode, and yields a result only for nodes that are within the depth
 * bounds and pass matches. Nodes and their depths live on two parallel deques that are pushed and
 * popped together. The consumed flag makes the search lazy: the next match is sought only after
 * next() has handed out the previous result, so repeated hasNext() calls skip nothing.
 */
package com.garlatec.base.util.traversal;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class DepthFirstIterator<T, R> implements Iterable<R>, Iterator<R> {

    protected final DequeHelper helper;

    private final int minDepth;
    private final int maxDepth;
    private T root;

    private final Deque<T> pendingNodes = new ArrayDeque<>();
    private final Deque<Integer> pendingDepths = new ArrayDeque<>();
    private int depth;
    private T node;
    private R result;
    private boolean consumed;

    /**
     * @param helper Helper to use for elements in {@link #pendingNodes} and {@link #pendingDepths}.
     */
    public DepthFirstIterator(final DequeHelper helper, final int minDepth, final int maxDepth) {
        this.helper = helper;
        this.minDepth = minDepth;
        this.maxDepth = maxDepth;
    }

    /**
     * Roots get depth 0 because depth is -1 while they are pushed; the last root in the collection
     * becomes the one getRoot() returns.
     */
    protected void start(final Collection<? extends T> theNodes) {
        reset();
        this.root = null;
        this.depth = -1;
        for (final T theNode : theNodes) {
            this.root = theNode;
            pushNode(theNode);
        }
        // With no roots nothing is popped, and node stays null, so the iteration is empty.
        final boolean nodeYielded = !pendingNodes.isEmpty() && popNext();
        // If the first popped node does not match, the search continues at once so that hasNext()
        // sees the first matching node.
        if (!nodeYielded) {
            consumed = true;
            advance();
        }
    }

    public final T getRoot() {
        return root;
    }

    @Override
    public final Iterator<R> iterator() {
        return this;
    }

    @Override
    public final boolean hasNext() {
        advance();
        return node != null;
    }

    @Override
    public final R next() {
        advance();
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        consumed = true;
        return result;
    }

    /**
     * Depth of the current node, relative to the root nodes.
     */
    public final int getDepth() {
        return this.depth;
    }

    public final T getNode() {
        return node;
    }

    public void reset() {
        pendingNodes.clear();
        pendingDepths.clear();
        this.depth = -1;
        node = null;
        consumed = false;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    protected abstract R createResult(T node, boolean matches);

    protected abstract void enterNode(T node, int depth);

    protected void pushNode(final T theNode) {
        // Children pushed from enterNode get the current depth plus one.
        helper.push(pendingDepths, depth + 1);
        helper.push(pendingNodes, theNode);
    }

    protected abstract boolean matches(T node);

    private void advance() {
        if (!consumed) { // this handles callers always calling hasNext() before next()
            return;
        }
        if (node == null) { // end reached
            return;
        }
        boolean nodeYielded = false;
        while (true) { // loop for consuming non-matching nodes
            // Nodes at maxDepth are still yielded but never entered, and nodes below minDepth are
            // entered but never yielded. With minDepth 1 and maxDepth 1, only the roots' direct
            // children come out.
            if (depth < maxDepth) {
                enterNode(node, depth + 1);
            }
            if (pendingNodes.isEmpty()) {
                // An empty stack ends the iteration: reset clears node, and hasNext() then reports
                // false.
                reset();
            } else {
                nodeYielded = popNext();
            }
            if (node == null || nodeYielded) {
                break;
            }
        }
        consumed = false;
    }

    private boolean popNext() {
        this.depth = helper.pop(pendingDepths);
        node = helper.pop(pendingNodes);
        final boolean matches = shouldYield();
        result = createResult(node, matches);
        return matches;
    }

    private boolean shouldYield() {
        if (depth < minDepth) {
            return false;
        }
        return matches(node);
    }
}
