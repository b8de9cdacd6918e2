/*
 * Pairs each Windows release name with its version number and an optional product type, and
 * resolves a reported OS version string to one release. Several releases share a version number,
 * and the product type is what separates them. The order of the constants decides which entry is
 * returned among equal candidates.
 */
package com.garlatec.base.system;

import edu.umd.cs.findbugs.annotations.NonNull;
import edu.umd.cs.findbugs.annotations.Nullable;

import java.util.Arrays;
import java.util.Optional;

import com.garlatec.base.util.streams.Streams;

/**
 * Maps the buld version number to a Windows version.
 *
 */
public enum WindowsVersion {
	WIDNOWS_2000("Windows 2000", 5.0D),
	WINDOWS_XP("Windows XP", 5.1D),
	WINDOWS_SERVER_2003("Windows Server 2003", 5.2D, ProductType.SM_SERVER2),
	WINDOWS_SERVER_2003_R2("Windows Server 2003 R2", 5.2D),
	WINDOWS_VISTA("Windows Vista", 6.0D, ProductType.VER_NT_WORKSTATION),
	WINDOWS_SERVER_2008("Windows Server 2008", 6.0D),
	WINDOWS_SERVER_2008_R2("Windows Server 2008 R2", 6.1D),
	WINDOWS_7("Windows 7", 6.1D, ProductType.VER_NT_WORKSTATION),
	WINDOWS_SERVER_2012("Windows Server 2012", 6.2D),
	WINDOWS_8("Windows 8", 6.2D, ProductType.VER_NT_WORKSTATION),
	WINDOWS_SERVER_2012_R2("Windows Server 2012 R2", 6.3D),
	WINDOWS_8_1("Windows 8.1", 6.3D, ProductType.VER_NT_WORKSTATION),
	WINDOWS_SERVER_2016("Windows Server 2016", 10.0D),
	WINDOWS_10("Windows 10", 10.0D, ProductType.VER_NT_WORKSTATION);
	@NonNull
	private final String commercialName;
	/**
	 * Kept as a double so that Double.toString gives strings such as "6.1" or "10.0", which are
	 * prefix-matched in lookUpOS.
	 */
	private final double buildVersion;
	@Nullable
	private final ProductType extraOsInformation;

	WindowsVersion(@NonNull String name, double buildVersion, @Nullable ProductType extraOsInformation) {
		this.commercialName = name;
		this.buildVersion = buildVersion;
		this.extraOsInformation = extraOsInformation;
	}

	WindowsVersion(@NonNull String name, double buildVersion) {
		this.commercialName = name;
		this.buildVersion = buildVersion;
		this.extraOsInformation = null;
	}

	@NonNull
	public final String getCommercialName() {
		return commercialName;
	}

	public final double getBuildVersion() {
		return buildVersion;
	}

	public final ProductType getExtraOSInformation() {
		return extraOsInformation;
	}

	/**
	 * Candidates are the releases whose version string is a prefix of osVersion, in declaration
	 * order. Those whose product type equals the given one (compared by identity, so null matches
	 * entries without one) form the first stream, and those without a type form the second. The
	 * first element of the stream returned by Streams.firstNonEmpty is the result. For "6.1.7601"
	 * with VER_NT_WORKSTATION, the first stream yields WINDOWS_7 and the second
	 * WINDOWS_SERVER_2008_R2. If no version prefix matches, both streams are empty.
	 */
	public static final Optional<WindowsVersion> lookUpOS(@NonNull String osVersion, @Nullable ProductType productType) {
		WindowsVersion[] os
				= Arrays.stream(values())
				                .filter(v -> osVersion.startsWith(Double.toString(v.getBuildVersion())))
				                .toArray(WindowsVersion[]::new);
		return Streams.firstNonEmpty(
						Arrays.stream(os).filter(v -> v.getExtraOSInformation() == productType),
						Arrays.stream(os).filter(v -> v.getExtraOSInformation() == null))
				.findFirst();
	}

}
