/*
 * Iterator over traversal nodes whose automatic child expansion can be switched off (ordered mode)
 * or skipped for the current node, plus a recursive merge of two such trees.
 */
package com.garlatec.base.util.traversal;

import java.util.Comparator;
import java.util.Iterator;
import java.util.function.Consumer;

public interface NodeIterator<IteratorType extends NodeIterator<IteratorType, NodeType, NodeValueType>, // NOPMD
         NodeType extends TraversalNode<IteratorType, NodeValueType>, NodeValueType> extends Iterator<NodeType> {

   void setOrdered(boolean ordered);

   void skipChildren();

   static <IteratorType extends NodeIterator<IteratorType, NodeType, NodeValueType>, // NOPMD
            NodeType extends TraversalNode<IteratorType, NodeValueType>, NodeValueType> void mergeSorted(
            final Comparator<NodeValueType> comparator, final Consumer<NodeType> rightOnly,
            final Consumer<NodeType> leftOnly, final IteratorType leftIterator, final IteratorType rightIterator) {
      // Ordered mode keeps children out of the sibling sequence. Children of matched nodes are
      // merged by the recursive call instead, while unmatched nodes are reported without visiting
      // their descendants. Every level must be sorted by the comparator.
      leftIterator.setOrdered(true);
      rightIterator.setOrdered(true);
      SortedMerge.merge((leftNode, rightNode) -> comparator.compare(leftNode.value(), rightNode.value()), rightOnly,
               leftOnly,
               (leftNode, rightNode) -> mergeSorted(comparator, rightOnly, leftOnly, leftNode.children(),
                        rightNode.children()),
               leftIterator, rightIterator);
   }

}
