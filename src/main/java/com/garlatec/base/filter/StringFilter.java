/*
 * Defines a predicate over strings that decides which named items a caller accepts, with static
 * helpers that build or safely apply one. Matching for value-based filters is delegated to
 * Encodings.matches.
 */
package com.garlatec.base.filter;

import com.garlatec.base.util2.Encodings;

import edu.umd.cs.findbugs.annotations.NonNull;
import edu.umd.cs.findbugs.annotations.Nullable;

/**
 * Generic interface for names or symbols used in filter expressions which
 * determines which of a collection of objects are acceptable to a given caller.
 *
 */
public interface StringFilter {

	/**
	 * Return true if the given string is accepted by the filter condition.
	 * @param what The symbol
	 * @return true if this filter accepts it
	 */
	boolean accepts(@Nullable String what);

	public static boolean acceptsOrNull(@Nullable StringFilter filter, @Nullable String expression) {
		// A null filter rejects every expression rather than accepting it.
		return filter != null && filter.accepts(expression);
	}

	@NonNull
	public static StringFilter ofValue(@NonNull Object value) {
		// The value's toString is called again on every accepts call, so a mutable value changes
		// what the filter matches.
		return what -> Encodings.matches(value.toString(), what);
	}
}
