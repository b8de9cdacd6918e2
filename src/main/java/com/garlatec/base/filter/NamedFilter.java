/*
 * Makes anything with a name act as a filter by matching candidate strings against that name
 * through Encodings.matches.
 */
package com.garlatec.base.filter;

import com.garlatec.base.util2.Encodings;

import edu.umd.cs.findbugs.annotations.Nullable;

/**
 * StringFilter that accepts only strings matching its name.
 *
 */
public interface NamedFilter extends StringFilter {
	public String getName();

	@Override
	default boolean accepts(@Nullable String what) {
		// getName is read on each check, so a changed name takes effect right away.
		return Encodings.matches(getName(), what);
	}
}
