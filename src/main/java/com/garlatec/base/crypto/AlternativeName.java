/*
 * Holds one subject alternative name as a SubjectAltNameType plus a string value. An instance can
 * be built from a numeric code via SUBJECT_ALT_NAME_TYPES, from a type name via parseType, or from
 * the type itself. parseAltName turns "type<sep>value" text into an instance, and
 * formatWithSeparator renders it back using the type's X.509 representation. Both fields stay
 * mutable through the setters.
 */
package com.garlatec.base.crypto;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class AlternativeName implements Serializable {

    /**
     * Codes 0 to 8 follow the GeneralName choice order used for X.509 alternative names;
     * getTypeCode falls back to 0 when the type is null.
     */
    public static final int OTHER_NAME_TYPE = 0;

    public static final int RFC822_NAME_TYPE = 1;

    public static final int DNS_NAME_TYPE = 2;

    public static final int X400_ADDRESS_TYPE = 3;

    public static final int DIRECTORY_NAME_TYPE = 4;

    public static final int EDI_PARTY_NAME_TYPE = 5;

    public static final int URI_TYPE = 6;

    public static final int IP_ADDRESS_TYPE = 7;

    public static final int REGISTERED_ID_TYPE = 8;

    /**
     * The character class is the union of digits, '+' and '.', so with matches() it accepts any
     * run of those characters, including the empty string.
     */
    public static final Pattern OID_PATTERN = Pattern.compile("[[0-9]+\\.]*");

    /**
     * The greedy first group runs to the last '@', so "a@b@c" splits into "a@b" and "c".
     */
    public static final Pattern EMAIL_PATTERN = Pattern.compile("^(.+)@(.+)$");

    public static final Pattern URI_PATTERN = Pattern.compile("\\w+://\\S+\\.\\S+");

    private SubjectAltNameType type;

    private String value;

    /**
     * A null typeName fails with NullPointerException, because switch on a null String throws.
     */
    public AlternativeName(String typeName, String value) {
        this(parseType(typeName), value);
    }

    /**
     *
     * @param typeCode {@link AlternativeName#OTHER_NAME_TYPE}, {@link AlternativeName#RFC822_NAME_TYPE}, {@link AlternativeName#DNS_NAME_TYPE}, {@link AlternativeName#X400_ADDRESS_TYPE},
     * 	            {@link AlternativeName#DIRECTORY_NAME_TYPE}, {@link AlternativeName#EDI_PARTY_NAME_TYPE}, {@link AlternativeName#URI_TYPE}
     * 	            {@link AlternativeName#IP_ADDRESS_TYPE}, {@link AlternativeName#REGISTERED_ID_TYPE}
     */
    public AlternativeName(int typeCode, String value) {
        this(SubjectAltNameType.SUBJECT_ALT_NAME_TYPES.get(typeCode), value);
    }

    public AlternativeName(SubjectAltNameType type, String value) {
        this.type = type;
        this.value = value;
    }

    public final void setType(SubjectAltNameType type) {
        this.type = type;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    /**
     * "DISTINGUISHEDNAME" yields a null type, which later reads as OTHER_NAME_TYPE and formats as
     * "Unexpected Type". Names not in SUBJECT_ALT_NAME_CONFS fall back to DNS, e.g. "FOO" becomes
     * DNS.
     */
    private static final SubjectAltNameType parseType(String nameType) {
        SubjectAltNameType type;
        switch (nameType) {
            case "DISTINGUISHEDNAME":
                type = null;
                break;
            case "EMAIL":
                type = SubjectAltNameType.EMAIL;
                break;
            case "IP":
                type = SubjectAltNameType.IP_ADDRESS;
                break;
            default:
                type = SubjectAltNameType.SUBJECT_ALT_NAME_CONFS.get(nameType);
                if (type == null) {
                    type = SubjectAltNameType.DNS;
                }
        }
        return type;
    }

    public final SubjectAltNameType getType() {
        return type;
    }

    public final int getTypeCode() {
        if (type != null) {
            return type.intValue();
        }
        return OTHER_NAME_TYPE;
    }

    public final String toNameValueString() {
        return formatWithSeparator('=');
    }

    public final String formatWithSeparator(char separator) {
        // A null type or value is replaced by placeholder text rather than printed as "null".
        return (type == null ? "Unexpected Type" : type.getX509Representation()) + separator + (value == null ? "Unexpected Value" : value);
    }

    /**
     * Parse the string as an AlternativeName
     */
    public static final AlternativeName parseAltName(String s, char sepchar) {
        AlternativeName a = null;
        //Parse the String as type<sepchar>name
        int i = s.indexOf(sepchar);
        // Splits at the first separator, so the value may contain it. Returns null when there is
        // no separator or it comes first; with ':' "EMAIL:a@b" gives type "EMAIL" and value "a@b".
        if (i > 0 && i < s.length()) {
            String type = s.substring(0, i);
            String name = s.substring(i + 1);
            a = new AlternativeName(type, name);
        }
        return a;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "AltName: " + type + ":" + value;
    }

}
