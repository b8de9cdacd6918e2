package com.garlatec.base.coverage;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jacoco.agent.rt.RT;
import org.junit.jupiter.api.Test;

/** Runs in the surefire execution that attaches the JaCoCo runtime agent. */
class CoverageAgentJacocoTest {

    @Test
    void reportsTheAgentVersionAndDumpsToTheExecFile() throws Exception {
        CoverageAgent agent = CoverageAgent.INSTANCE; // the first dump happens here
        assertEquals(RT.getAgent().getVersion(), agent.getVersion());
        Path exec = Path.of("target", "jacoco-agent-test.exec");
        Files.deleteIfExists(exec);
        agent.dumpCoverage(false);
        assertTrue(Files.size(exec) > 0);
    }
}
