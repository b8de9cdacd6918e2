/*
 * Lists the subject alternative name kinds handled, each with an integer code, a display label and
 * the short form used in configuration text. Two static immutable maps index the constants by code
 * and by that short form, and toString returns the label for display.
 */
package com.garlatec.base.crypto;

import java.util.Arrays;

import org.eclipse.collections.api.map.ImmutableMap;
import org.eclipse.collections.api.map.primitive.ImmutableIntObjectMap;
import org.eclipse.collections.impl.collector.Collectors2;
import org.eclipse.collections.impl.factory.primitive.IntObjectMaps;

public enum SubjectAltNameType {

    EMAIL(AlternativeName.RFC822_NAME_TYPE, "Email", "email"),

    DNS(AlternativeName.DNS_NAME_TYPE, "DNS", "DNS"),

    URI(AlternativeName.URI_TYPE, "URI", "URI"),

    IP_ADDRESS(AlternativeName.IP_ADDRESS_TYPE, "IP Address", "IP"),

    RID(AlternativeName.REGISTERED_ID_TYPE, "Registered ID", "RID");

    /**
     * Declared before the maps because static fields initialise in textual order; placed after
     * them, VALUES would still be null when the maps are built.
     */
    private static final SubjectAltNameType[] VALUES = values();

    /**
     * Keyed by intValue(), whose codes follow the X.509 GeneralName tag numbers: 7 gives
     * IP_ADDRESS, while tags 0, 3, 4 and 5 have no entry and look up as null.
     */
    public static final ImmutableIntObjectMap<SubjectAltNameType> SUBJECT_ALT_NAME_TYPES = IntObjectMaps.immutable
            .from(Arrays.asList(VALUES),
                    SubjectAltNameType::intValue,
                    type -> type);

    /**
     * Keyed by the configuration form and matched case-sensitively, so "IP" finds IP_ADDRESS but
     * "ip" finds nothing.
     */
    public static final ImmutableMap<String, SubjectAltNameType> SUBJECT_ALT_NAME_CONFS =
            Arrays.asList(VALUES).stream().collect(Collectors2.toImmutableMap(
                    SubjectAltNameType::getX509Representation,
                    type -> type));

    private final int intCode;

    private final String displayName;

    private final String x509Representation;

    SubjectAltNameType(int intCode, String displayName, String x509Representation) {
        this.intCode = intCode;
        this.displayName = displayName;
        this.x509Representation = x509Representation;
    }

    public final int intValue() {
        return intCode;
    }

    /**
     * This value is used as key in {@link #SUBJECT_ALT_NAME_CONFS}.
     *
     * @return The internal representation
     */
    public final String getX509Representation() {
        return x509Representation;
    }

    @Override
    public String toString() {
        return displayName;
    }

}
