/*
 * Checks that a Descriptor's text is its constructor prefix followed by detail(), through both
 * describe and label. It also checks that DEFAULT describes itself as four question marks.
 */
package com.garlatec.base.system;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DescriptorTest {

    @Test
    void prefixPlusDetail() {
        Descriptor firewall = new Descriptor("fw-") {
            @Override
            public String detail() {
                return "1";
            }
        };
        assertEquals("fw-1", firewall.describe());
        assertEquals("fw-1", firewall.label());
        assertEquals("????", Descriptor.DEFAULT.describe());
    }
}
