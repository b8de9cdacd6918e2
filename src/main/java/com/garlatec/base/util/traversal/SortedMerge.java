/*
 * Walks two iterators sorted by the same comparator in lockstep, like the merge step of merge
 * sort. Each element is reported as left-only, right-only, or matched with an equal element on the
 * other side. Each iterator is read once, front to back.
 */
package com.garlatec.base.util.traversal;

import java.util.Comparator;
import java.util.Iterator;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class SortedMerge {

   private SortedMerge() {

   }

   public static <IteratorType extends Iterator<ValueType>, ValueType> void merge(final Comparator<ValueType> comparator,
            final Consumer<ValueType> rightOnly, final Consumer<ValueType> leftOnly,
            final BiConsumer<ValueType, ValueType> matched, final IteratorType leftIterator,
            final IteratorType rightIterator) {
      // A null value marks an exhausted side, so a null element returned by an iterator also ends
      // that side.
      ValueType left = leftIterator.hasNext() ? leftIterator.next() : null;
      ValueType right = rightIterator.hasNext() ? rightIterator.next() : null;
      while (left != null || right != null) {
         final boolean goRight;
         final boolean goLeft;
         final boolean advanceLeft;
         final boolean advanceRight;
         if (left == null) {
            goRight = true;
            goLeft = false;
            advanceLeft = false;
            advanceRight = true;
         } else if (right == null) {
            goRight = false;
            goLeft = true;
            advanceLeft = true;
            advanceRight = false;
         } else {
            // The right element is passed first, so a negative result means right is smaller and
            // is reported alone. For left [1, 3] and right [2, 3]: 1 goes to leftOnly, 2 goes to
            // rightOnly, then 3 is matched and both sides advance.
            final int comp = comparator.compare(right, left);
            if (comp == 0) {
               matched.accept(left, right);
               goRight = false;
               goLeft = false;
               advanceLeft = true;
               advanceRight = true;
            } else {
               if (comp < 0) {
                  goRight = true;
                  goLeft = false;
                  advanceLeft = false;
                  advanceRight = true;
               } else {
                  goRight = false;
                  goLeft = true;
                  advanceLeft = true;
                  advanceRight = false;
               }
            }
         }
         if (goRight) {
            rightOnly.accept(right);
         } else if (goLeft) {
            leftOnly.accept(left);
         }
         if (advanceLeft) {
            left = leftIterator.hasNext() ? leftIterator.next() : null;
         }
         if (advanceRight) {
            right = rightIterator.hasNext() ? rightIterator.next() : null;
         }
      }
   }

   public static <IteratorType extends Iterator<ValueType>, ValueType> void mergeWithoutMatches(
            final Comparator<ValueType> comparator, final Consumer<ValueType> rightOnly,
            final Consumer<ValueType> leftOnly, final IteratorType leftIterator, final IteratorType rightIterator) {
      // Equal pairs are dropped and appear in neither callback.
      merge(comparator, rightOnly, leftOnly, (l, r) -> { // NOPMD
      }, leftIterator, rightIterator);
   }
}
