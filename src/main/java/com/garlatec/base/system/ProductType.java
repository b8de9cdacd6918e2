/*
 * Maps integer product-type codes to enum constants through an immutable primitive-keyed map built
 * once from all constants.
 */
package com.garlatec.base.system;

import edu.umd.cs.findbugs.annotations.Nullable;

import java.util.Arrays;

import org.eclipse.collections.api.map.primitive.ImmutableIntObjectMap;
import org.eclipse.collections.impl.factory.primitive.IntObjectMaps;

/**
 * OSVERSIONINFOEX.wProductType
 *
 */
public enum ProductType {
	SM_SERVER2(0), VER_NT_WORKSTATION(1), VER_NT2(2), VER_NT76(76);
	private final int mask;

	ProductType(int mask) {
		this.mask = mask;
	}

	public final int getMask() {
		return mask;
	}
	/**
	 * Declared after the constants, so values() already holds every constant when the map is
	 * built. Each mask is unique, so no key collides.
	 */
	private static final ImmutableIntObjectMap<ProductType> BY_MASK
			= IntObjectMaps.immutable.from(
					Arrays.asList(values()), ProductType::getMask,
					(ProductType p) -> p);

	@Nullable
	public static final ProductType getFromMask(int mask) {
		// Returns null for any code that has no constant.
		return BY_MASK.get(mask);
	}
}
