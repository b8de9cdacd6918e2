/*
 * Pairs a node value with the TreeIterator that produced it, so the node can open an iterator over
 * its own children.
 */
package com.garlatec.base.util.traversal;

class NodeEntry implements TraversalNode {

   final TreeIterator owner;
   private final Object item;

   NodeEntry(final TreeIterator owner, final Object item) {
      this.owner = owner;
      this.item = item;
   }

   @Override
   public Object value() {
      return item;
   }


   @Override
   public TreeIterator children() {
      final TreeIterator childIterator = owner.childIterator(item);
      // The child iterator inherits the owner's ordered mode.
      childIterator.setOrdered(owner.ordered);
      return childIterator;
   }

}
