/*
 * Checks parsing and printing of AlternativeName type-value pairs with a chosen separator, and the
 * two SubjectAltNameType lookup maps, one keyed by numeric code and one by configuration name.
 */
package com.garlatec.base.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class AlternativeNameTest {

    @Test
    void parsesTypeValuePairs() {
        AlternativeName ip = AlternativeName.parseAltName("IP=10.0.0.1", '=');
        assertSame(SubjectAltNameType.IP_ADDRESS, ip.getType());
        assertEquals("IP=10.0.0.1", ip.toNameValueString());
        // HOST parses as DNS, and EMAIL prints as lower-case email, so the type names accepted on
        // input differ from those printed.
        assertSame(SubjectAltNameType.DNS, AlternativeName.parseAltName("HOST:example.com", ':').getType());
        assertEquals("email=a@b.c", new AlternativeName("EMAIL", "a@b.c").formatWithSeparator('='));
        // An empty type gives null rather than an exception.
        assertNull(AlternativeName.parseAltName("=value", '='));

        AlternativeName uri = new AlternativeName(AlternativeName.URI_TYPE, "https://example.com");
        assertEquals(AlternativeName.URI_TYPE, uri.getTypeCode());
        AlternativeName directory = new AlternativeName(AlternativeName.DIRECTORY_NAME_TYPE, "CN=x");
        // A directory name is stored under the other-name code and printed with the type
        // Unexpected Type.
        assertEquals(AlternativeName.OTHER_NAME_TYPE, directory.getTypeCode());
        assertEquals("Unexpected Type=CN=x", directory.toNameValueString());
    }

    @Test
    void typeMapsUseCodesAndConfigurationNames() {
        assertSame(SubjectAltNameType.RID, SubjectAltNameType.SUBJECT_ALT_NAME_TYPES.get(8));
        assertNull(SubjectAltNameType.SUBJECT_ALT_NAME_TYPES.get(4));
        assertSame(SubjectAltNameType.IP_ADDRESS, SubjectAltNameType.SUBJECT_ALT_NAME_CONFS.get("IP"));
        // Configuration names are case-sensitive.
        assertNull(SubjectAltNameType.SUBJECT_ALT_NAME_CONFS.get("ip"));
    }
}
