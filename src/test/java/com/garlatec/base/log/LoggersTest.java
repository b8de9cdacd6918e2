/*
 * Checks that Loggers prefixes names, and that setLevel changes one logger without touching its
 * parent, its child or the root. The level test removes the configs it creates in finally, so
 * later tests see the shared Log4J configuration as it was.
 */
package com.garlatec.base.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.junit.jupiter.api.Test;

class LoggersTest {

	@Test
	void getLoggerAddsPrefixOnce() {
		assertEquals("garlatec.net", Loggers.getLogger("net").getName());
		// A name that already carries the prefix is not prefixed twice.
		assertEquals("garlatec.net", Loggers.getLogger("garlatec.net").getName());
	}

	@Test
	void setLevelChangesOnlyThatLogger() {
		Logger parent = Loggers.getLogger("loggerstest");
		Logger child = Loggers.getLogger("loggerstest.child");
		Configuration cfg = ((LoggerContext) LogManager.getContext(false)).getConfiguration();
		// The root level is saved first so the end of the test can confirm it never changed.
		Level rootLevel = LogManager.getRootLogger().getLevel();
		try {
			Loggers.setLevel(parent, Level.WARN);
			// The child gets its own config at DEBUG instead of inheriting WARN from the parent.
			Loggers.setLevel(child, Level.DEBUG);
			assertTrue(child.isDebugEnabled());
			assertEquals(Level.WARN, parent.getLevel());
			// The parent now has its own config, which is changed in place.
			Loggers.setLevel(parent, Level.INFO);
			assertEquals(Level.INFO, parent.getLevel());
			// Moving the parent to INFO leaves the child at DEBUG, so the two configs are
			// independent.
			assertEquals(Level.DEBUG, child.getLevel());
			assertEquals(rootLevel, LogManager.getRootLogger().getLevel());
		} finally {
			// Only child and parent configs are removed, since the root was never changed.
			cfg.removeLogger(child.getName());
			cfg.removeLogger(parent.getName());
		}
	}
}
