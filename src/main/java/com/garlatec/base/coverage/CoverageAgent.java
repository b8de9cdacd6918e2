/*
 * Wraps the JaCoCo runtime agent in a single shared instance that records the agent version and
 * can write coverage data on request. The constructor looks the agent up once and immediately
 * dumps without resetting; when no agent is found, later dumps do nothing.
 */
package com.garlatec.base.coverage;

import com.garlatec.base.log.Loggers;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.Logger;
import org.jacoco.agent.rt.IAgent;
import org.jacoco.agent.rt.RT;

/**
 * Class that is responsible for interacting with the Java Code Coverage Agent.
 * If no agent is available then dumpCoverage is a no-op.
 */
public class CoverageAgent {
    public static final Logger LOG = Loggers.getLogger("coverage");
    public static final CoverageAgent INSTANCE = new CoverageAgent();

    private String version;
    private IAgent agent;
    private final AtomicBoolean dumping = new AtomicBoolean(false);

    private CoverageAgent() {
        try {
            this.agent = RT.getAgent();
            if (this.agent != null) {
                this.version = this.agent.getVersion();
                dumpCoverage(false);
            } else {
                this.version = "Not Available";
            }
        } catch (Throwable ex) {
            // A failure during lookup stores the exception message, which may be null, as the
            // version.
            this.version = ex.getMessage();
        }
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Dumps coverage data through the agent and optionally resets all execution data from memory.
     *
     * @param reset If true, all coverage data should be removed from memory.
     */
    public void dumpCoverage(boolean reset) {
        if (agent == null) {
            return;
        }
        // getAndSet lets only one caller dump at a time; a concurrent call returns at once without
        // dumping instead of waiting.
        if (dumping.getAndSet(true)) {
            return;
        }
        LOG.error("Dumping coverage data generation in progress...");
        try {
            this.agent.dump(reset);
            LOG.error("Dumping coverage data generation in done");
        } catch (IOException ex) {
            LOG.error("COVERAGE ISSUE - Unable to dump coverage data : " + ex.getMessage(), ex);
        } finally {
            // Cleared in finally so a failed dump does not block later ones.
            dumping.set(false);
        }
    }

}
