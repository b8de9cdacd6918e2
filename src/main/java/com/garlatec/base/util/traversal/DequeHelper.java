/*
 * Pushes and pops deque elements in stack order for DepthFirstIterator, which hands its node and
 * depth deques to these methods.
 */
package com.garlatec.base.util.traversal;

import java.util.Deque;

public class DequeHelper {

    public <E> void push(Deque<E> deque, E element) {
        deque.push(element);
    }

    /**
     * Takes the element pushed last; fails with NoSuchElementException on an empty deque.
     */
    public <E> E pop(Deque<E> deque) {
        return deque.pop();
    }
}
