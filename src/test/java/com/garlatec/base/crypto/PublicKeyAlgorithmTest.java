/*
 * Pins the null and unknown rules of the enum lookups in PublicKeyAlgorithm and
 * SignatureAlgorithm. It checks which inputs map to a constant, which to UNKNOWN and which to
 * null, for identifiers, short names and configuration names.
 */
package com.garlatec.base.crypto;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class PublicKeyAlgorithmTest {

    @Test
    void lookupsFollowTheirNullAndUnknownRules() {
        assertSame(PublicKeyAlgorithm.ECDSA, PublicKeyAlgorithm.getFromAlgorithmIdentifier("1.2.840.10045.2.1"));
        // An identifier lookup on null gives null, not UNKNOWN.
        assertNull(PublicKeyAlgorithm.getFromAlgorithmIdentifier(null));
        assertSame(PublicKeyAlgorithm.ECDSA, PublicKeyAlgorithm.getFromShortName("ECDSA"));
        // Short names match exactly, so "EC" gives null, while the empty string maps to UNKNOWN.
        assertNull(PublicKeyAlgorithm.getFromShortName("EC"));
        assertSame(PublicKeyAlgorithm.UNKNOWN, PublicKeyAlgorithm.getFromShortName(""));
        // Configuration names follow a different spelling, where "EC" resolves to ECDSA.
        assertSame(PublicKeyAlgorithm.ECDSA, PublicKeyAlgorithm.getFromConfigurationName("EC"));
        assertSame(PublicKeyAlgorithm.UNKNOWN, PublicKeyAlgorithm.getFromConfigurationName(""));

        assertSame(SignatureAlgorithm.RSA_SHA256, SignatureAlgorithm.getFromAlgorithmIdentifier("1.2.840.113549.1.1.11"));
        // For signature identifiers, the empty string means UNKNOWN, while an identifier with no
        // matching constant gives null.
        assertSame(SignatureAlgorithm.UNKNOWN, SignatureAlgorithm.getFromAlgorithmIdentifier(""));
        assertNull(SignatureAlgorithm.getFromAlgorithmIdentifier("1.2.3"));
        // The UNKNOWN signature's default key algorithm is itself UNKNOWN, not null.
        assertSame(PublicKeyAlgorithm.UNKNOWN, SignatureAlgorithm.UNKNOWN.getDefaultPublicKeyAlgorithm());
    }
}
