/*
 * One element of a traversal: its value and an iterator over its children.
 */
package com.garlatec.base.util.traversal;

public interface TraversalNode<IteratorType, NodeValueType> {

   NodeValueType value();

   IteratorType children();

}
