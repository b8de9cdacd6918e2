/*
 * Checks that WindowsVersion.lookUpOS uses the product type to choose between releases that share
 * one version string.
 */
package com.garlatec.base.system;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class WindowsVersionTest {

    @Test
    void lookUpOsPicksByProductType() {
        assertEquals(Optional.of(WindowsVersion.WINDOWS_7), WindowsVersion.lookUpOS("6.1.7601", ProductType.VER_NT_WORKSTATION));
        // With no product type, the same version resolves to the server release.
        assertEquals(Optional.of(WindowsVersion.WINDOWS_SERVER_2008_R2), WindowsVersion.lookUpOS("6.1.7601", null));
        // A version with no matching release gives an empty Optional.
        assertEquals(Optional.empty(), WindowsVersion.lookUpOS("4.0.1381", ProductType.VER_NT_WORKSTATION));
    }
}
