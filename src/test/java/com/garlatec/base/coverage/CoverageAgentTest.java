/*
 * Checks that with no coverage agent attached, getVersion gives null or text without a dotted
 * number, and dumpCoverage returns without error.
 */
package com.garlatec.base.coverage;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class CoverageAgentTest {

    @Test
    void withoutAnAgentThereIsNoVersionAndDumpingDoesNothing() {
        String version = CoverageAgent.INSTANCE.getVersion();
        assertFalse(version != null && version.matches(".*\\d+\\.\\d+.*"), version);
        CoverageAgent.INSTANCE.dumpCoverage(true);
    }
}
