/*
 * Walks a forest breadth-first through a FIFO queue of NodeEntry items, calling the expander on a
 * node's value to get its children. The children of the last returned node are queued lazily, on
 * the following next(). This does not happen if skipChildren() was called or ordered mode is on;
 * in ordered mode callers fetch children through NodeEntry.children() instead. The expander is
 * applied more than once per node, so it must return a fresh stream on each call.
 */
package com.garlatec.base.util.traversal;

import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.function.Function;
import java.util.stream.Stream;

public class TreeIterator<NodeValueType>
   implements NodeIterator<TreeIterator<NodeValueType>, TraversalNode<TreeIterator<NodeValueType>, NodeValueType>,
            NodeValueType> {

   private final Queue<NodeEntry> pending;
   private final Function<NodeValueType, Stream<NodeValueType>> expander;
   boolean ordered = false;
   private NodeEntry current;
   private boolean childrenSkipped = false;

   public TreeIterator(final Function<NodeValueType, Stream<NodeValueType>> expander, final Stream<NodeValueType> nodes) {
      this.pending = new LinkedList<>();
      this.expander = expander;
      nodes.map(node -> new NodeEntry(this, node)).forEach(pending::add);
   }

   @Override
   public boolean hasNext() {
      return !pending.isEmpty() || current != null && !childrenSkipped
               && expander.apply((NodeValueType) current.value()).findAny().isPresent();
   }

   @Override
   public TraversalNode<TreeIterator<NodeValueType>, NodeValueType> next() {
      if (!hasNext()) {
         throw new NoSuchElementException();
      }
      // With roots A and B, where A has child C, the order is A, B, C: C is queued behind B at the
      // moment B is requested.
      if (current != null && !childrenSkipped) {
         skipChildren();
         expander.apply((NodeValueType) current.value()).map(node -> new NodeEntry(this, node)).forEach(pending::add);
      }
      final NodeEntry entry = pending.poll();
      current = entry;
      childrenSkipped = ordered;
      return entry;
   }

   protected TreeIterator<NodeValueType> childIterator(final NodeValueType value) {
      return new TreeIterator<>(expander, expander.apply(value));
   }

   @Override
   public final void setOrdered(final boolean ordered) {
      this.ordered = ordered;
   }

   @Override
   public final void skipChildren() {
      this.childrenSkipped = true;
   }

}
