/*
 * Static helpers over primitive and object arrays: sums, concatenation, sorted distinct unions,
 * intersections, prefix and multiset comparisons, removal and lookup, plus shared zero-length
 * constants. Several methods rely on Arrays.binarySearch and so need sorted input. Several return
 * one of their arguments or a shared empty constant instead of a copy, so callers must not assume
 * a fresh array. The int and long overloads of concat, distinctSorted and removeAll follow
 * identical logic.
 */
package com.garlatec.base.util;

import com.google.common.collect.ImmutableSet;
import com.google.common.primitives.Ints;

import edu.umd.cs.findbugs.annotations.NonNull;
import edu.umd.cs.findbugs.annotations.Nullable;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Stream;

import org.eclipse.collections.api.IntIterable;

public final class ArrayUtils {
    /**
     * Shared zero-length arrays returned by nullToEmpty; having no elements, they hold nothing a
     * caller could change.
     */
    public static final byte[] EMPTY_BYTES = {};
    public static final char[] EMPTY_CHARS = {};
    public static final Class[] EMPTY_CLASSES = {};
    public static final int[] EMPTY_INTS = {};
    public static final Integer[] EMPTY_INTEGERS = {};
    public static final float[]  EMPTY_FLOATS  = {};
    public static final long[] EMPTY_LONGS = {};
    public static final Object[] EMPTY_OBJECTS = {};
    public static final String[] EMPTY_STRINGS = {};
    public static final Map.Entry[] EMPTY_MAP_ENTRIES = {};
    public static final StackTraceElement[] EMPTY_STACK_TRACE_ELEMENTS = {};

    private ArrayUtils() {
        // util.
    }

    /**
     * Returns 0 for null or empty input; the int total wraps on overflow.
     */
    public static final int sum(int[] src) {
        int result = 0;
        if (!isEmpty(src))
            for (int i : src)
                result += i;
        return result;
    }

    public static final float sum(float[] src) {
        float result = 0;
        if (!isEmpty(src))
            for (float i : src)
                result += i;
        return result;
    }

    /**
     * Returns the varargs array itself, so passing an existing array gives back that same
     * instance.
     */
    @SafeVarargs
    public static final <T> T[] arrayOf(T...arr) {
        return arr;
    }

    /**
     * Folds length bytes from offset into one int by XOR, shifting each byte by ((i-1) & 3) * 8 as
     * i counts down. For length 5 the shifts are 0, 24, 16, 8, 0, so the first and last bytes both
     * land in the low byte; length 0 returns 0.
     */
    public static final int xorHash(@NonNull byte[] bytes, int offset, int length) {
        int result=0;
        for (int j=offset, i=length; i!=0; result ^= (bytes[j++] & 0xff)<<(((--i) & 3) << 3) )
            ;
        return result;
    }

    public static final int xorHash(@NonNull byte[] bytes) {
        return xorHash(bytes, 0, bytes.length);
    }

    @SuppressWarnings({"unchecked"})
    @Nullable
    public static final <T> T[] concat(@NonNull T[]...src) {
        // Stays null when every input is null or empty, so a zero total length yields null rather
        // than an empty array.
        T[] result = null;
        {
            Class<?> componentType = null;
            int lengthSum = 0;
            for (T[] e : src)
                if (e != null) {
                    lengthSum += e.length;
                    // The result's component type comes from the first non-null input, so later
                    // inputs must hold elements storable in that type.
                    if (componentType == null)
                        componentType = e.getClass().getComponentType();
                }
            // Runs its body once when lengthSum is positive, since the copies advance offset to
            // lengthSum, and not at all when it is zero.
            for (int length = lengthSum, offset = 0; offset < length;) {
                result = (T[]) Array.newInstance(componentType, lengthSum);
                for (T[] e : src)
                    if (e != null) {
                        System.arraycopy(e, 0, result, offset, e.length);
                        offset += e.length;
                    }
            }
        }
        return result;
    }

    /**
     * Null inputs are skipped, e.g. concat({1,2}, null, {3}) gives {1,2,3}; no inputs give an
     * empty array.
     */
    @NonNull
    public static final int[] concat(@NonNull int[]...src) {
        int len = 0;
        for (int[] e : src)
            if (e != null)
                len += e.length;
        int[] result = new int[len];
        int offset = 0;
        for (int[] e : src) {
            if (e != null) {
                System.arraycopy(e, 0, result, offset, e.length);
                offset += e.length;
            }
        }
        return result;
    }

    @NonNull
    public static final long[] concat(@NonNull long[]...src) {
        int len = 0;
        for (long[] e : src)
            if (e != null)
                len += e.length;
        long[] result = new long[len];
        int offset = 0;
        for (long[] e : src) {
            if (e != null) {
                System.arraycopy(e, 0, result, offset, e.length);
                offset += e.length;
            }
        }
        return result;
    }

    @NonNull
    public static final int[] distinctSorted(@NonNull int[] ...src) {
        // Merges, sorts, then drops adjacent duplicates: {3,1} and {1,2} give buf {1,1,2,3}, one
        // duplicate, result {1,2,3}. With no duplicates the sorted buffer is returned directly;
        // the branch that reads buf[0] runs only when a duplicate exists, so an empty input is
        // fine.
        int[] buf = concat(src);
        Arrays.sort(buf);
        int[] result = buf;

        int ct = 0;
        for (int i=1; i<buf.length; ++i)
            if (buf[i-1]==buf[i])
                ++ct;

        if (ct != 0) {
            result = new int[buf.length-ct];
            ct = 0;
            result[ct++] = buf[0];
            for (int i=1; i<buf.length; ++i)
                if (buf[i-1]!=buf[i])
                    result[ct++] = buf[i];
        }
        return result;
    }

    @NonNull
    public static final long[] distinctSorted(@NonNull long[] ...src) {
        long[] buf = concat(src);
        Arrays.sort(buf);
        long[] result = buf;

        int ct = 0;
        for (int i=1; i<buf.length; ++i)
            if (buf[i-1]==buf[i])
                ++ct;

        if (ct != 0) {
            result = new long[buf.length-ct];
            ct = 0;
            result[ct++] = buf[0];
            for (int i=1; i<buf.length; ++i)
                if (buf[i-1]!=buf[i])
                    result[ct++] = buf[i];
        }
        return result;
    }

    /**
     * Returns null with no arguments and the first array itself with one. Otherwise it keeps, in
     * src[0] order and with src[0]'s duplicates, each element found in all other arrays, using one
     * pass to size and one to fill: {1,2,2,3} and {2,3,4} give {2,2,3}.
     */
    @Nullable
    public static final int[] intersection(@NonNull int[] ...src) {
        int[] result;
        if (src.length == 0)
            result = null;
        else if (src.length == 1)
            result = src[0];
        else {
            int ct = 0;
            for (int i : src[0]) {
                boolean common = true;
                for (int j=1; common && j<src.length; ++j)
                    common = ArrayUtils.contains(src[j], i);
                ct += common ? 1 : 0;
            }
            result = new int[ct];
            if (ct != 0) {
                ct = 0;
                for (int i : src[0]) {
                    boolean common = true;
                    for (int j=1; common && j<src.length; ++j)
                        common = ArrayUtils.contains(src[j], i);
                    if (common)
                        result[ct++] = i;
                }
            }
        }
        return result;
    }

    /**
     * True for the same array or when the first min(minLength, left.length) bytes agree. If either
     * is shorter than minLength the lengths must match, so with minLength 4, {1,2} vs {1,2} is
     * true but {1,2} vs {1,2,3} is false.
     */
    public static final boolean equalsPrefix(@Nullable byte[] left, @Nullable byte[] right, int minLength) {
        boolean result;
        if (left == right)
            result = true;
        else if (left == null || right == null)
            result = false;
        else if ((left.length < minLength || right.length < minLength) && left.length != right.length)
            result = false;
        else {
            int i = 0;
            int maxLength = minLength <= left.length ? minLength : left.length;
            for (; i < maxLength&&left[i] == right[i]; ++i) {
                ;
            }
            result = i == maxLength;
        }
        return result;
    }

    /**
     * With considerSuperset, lengths must be equal and every value of left must occur in right.
     * Otherwise each distinct value of left must appear in right as often as in left: {1,1,2}
     * matches {2,1,1} but not {1,2,2}. Two nulls match; one null does not.
     */
    public static final boolean sameElements(@Nullable int[] left, @Nullable int[] right, boolean considerSuperset) {
        boolean result = false;

        if (left == null)
            result = right == null;
        else if (right == null)
            result = false;
        else if (left.length!=right.length && considerSuperset)
            result = false;
        else if (Arrays.equals(left, right))
            result = true;
        else if (considerSuperset) {
            int i=0;
            for (; i<left.length; ++i)
                if (!contains(right, left[i]))
                    break;
            result = i==left.length;
        } else {
            result = true;
            for (int i=0; i<left.length && result; ++i) {
                int e = left[i];
                int j;
                // Scans backwards so each distinct value is counted only at its first occurrence.
                for (j = i-1; j>=0 && left[j]!=e; --j);
                if (j<0) {
                    int count = 1;
                    for (j=i+1; j<left.length; ++j)
                        if (left[j]==e)
                            ++count;
                    // Stops once right holds more copies than left, which already leaves count
                    // nonzero.
                    for (j=0; j<right.length && count>=0; ++j)
                        if (right[j]==e)
                            --count;
                    if (count!=0)
                        result = false;
                }
            }
        }
        return result;
    }

    /**
     * Both arrays must be sorted ascending for binarySearch. The first pass subtracts the full run
     * of each found value to size the result; the second keeps target values absent from values,
     * e.g. {1,2,2,3} minus {2} gives {1,3}.
     */
    @NonNull
    public static final int[] removeAll(@NonNull int[] target, @NonNull int[] values) {
        int len = target.length;
        for (int k=0; k<values.length; ++k) {
            int v = values[k];
            // a repeated value's run was already subtracted
            int i = (k>0 && values[k-1]==v) ? -1 : Arrays.binarySearch(target, v);
            if (i>=0) {
                --len;
                for (int j=i-1; j>=0 && target[j]==v; --j)
                    --len;
                for (int j=i+1; j<target.length && target[j]==v; ++j)
                    --len;
            }
        }
        int[] result = new int[len];
        len = 0;
        for (int v : target)
            if (Arrays.binarySearch(values, v)<0)
                result[len++] = v;
        return result;
    }

    @NonNull
    public static final long[] removeAll(@NonNull long[] target, @NonNull long[] values) {
        int len = target.length;
        for (int k=0; k<values.length; ++k) {
            long v = values[k];
            // a repeated value's run was already subtracted
            int i = (k>0 && values[k-1]==v) ? -1 : Arrays.binarySearch(target, v);
            if (i>=0) {
                --len;
                for (int j=i-1; j>=0 && target[j]==v; --j)
                    --len;
                for (int j=i+1; j<target.length && target[j]==v; ++j)
                    --len;
            }
        }
        long[] result = new long[len];
        len = 0;
        for (long v : target)
            if (Arrays.binarySearch(values, v)<0)
                result[len++] = v;
        return result;
    }

    /**
     * subValues must be sorted ascending; true when every element of values occurs in subValues,
     * and for an empty values.
     */
    public static final boolean containsAll(@NonNull long[] values, @NonNull long[] subValues) {
        boolean result = true;
        for (int i=0; result &&i<values.length; ++i)
            result = 0<=Arrays.binarySearch(subValues, values[i]);
        return result;
    }

    /**
     * A null src gives false; equals is called on each element, so src must hold no null elements.
     */
    public static final <T> boolean contains(@Nullable T[] src, @Nullable T element) {
        if (src != null)
            for (Object e: src)
                if (e.equals(element))
                    return true;
        return false;
    }

    public static final boolean contains(@NonNull int[] src, int element) {
        return Ints.contains(src, element);
    }

    @NonNull
    public static final int[] sortedCopy(@NonNull int[] intArr) {
        int[] result = new int[intArr.length];
        System.arraycopy(intArr, 0, result, 0, result.length);
        // Sorting the copy leaves the caller's array in its original order.
        Arrays.sort(result);
        return result;
    }

    /**
     * Uses equals for non-null pairs and identity otherwise, so a null object finds the first null
     * slot; -1 when absent or a is null.
     */
    public static int indexOf(@Nullable Object[] a, @Nullable Object object) {
        if (a != null)
            for (int i=0; i<a.length; ++i) {
                Object e = a[i];
                if (!(e == null || object == null)) {
                    if (e.equals(object))
                        return i;
                } else if (e == object)
                    return i;
            }
        return -1;
    }

    public static final boolean isEmpty(@Nullable Object[] src) {
        return src == null || src.length == 0;
    }

    @NonNull
    public static final Object[] nullToEmpty(@Nullable Object[] src) {
        return isEmpty(src) ? EMPTY_OBJECTS : src;
    }

    @NonNull
    public static final int[] nullToEmpty(@Nullable int[] src) { return isEmpty(src) ? EMPTY_INTS : src;}

    @NonNull
    public static final float[] nullToEmpty(@Nullable float[] src) { return isEmpty(src) ? EMPTY_FLOATS : src;}

    public static final boolean isEmpty(@Nullable int[] src) {
        return src == null || src.length == 0;
    }

    public static final boolean isEmpty(@Nullable IntIterable src) {
        return src == null || src.size() == 0;
    }

    public static final boolean isEmpty(@Nullable float[] src) {
        return src == null || src.length == 0;
    }

    /**
     * Returns from itself when there is nothing to remove; otherwise builds a new array of from's
     * component type, keeping in order the elements not in the set by equals and hashCode.
     */
    @NonNull
    public static final <T> T[] removeElements(@NonNull T[] from, @Nullable T... elements) {
        if (isEmpty(elements)) {
            return from;
        } else {
            ImmutableSet set = ImmutableSet.copyOf(elements);
            return (T[]) Stream.of(from).filter(o->!set.contains(o)).toArray((size)-> (T[])Array.newInstance(from.getClass().getComponentType(), size));
        }
    }
}
