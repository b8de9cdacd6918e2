/*
 * Checks that RateLimitedLogger logs the first message at once and holds back repeats without
 * evaluating lazy messages. On flush it logs one summary line with the start time and the number
 * of occurrences.
 */
package com.garlatec.base.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import org.apache.logging.log4j.Level;
import org.junit.jupiter.api.Test;

class RateLimitedLoggerTest {

	@Test
	void holdsBackRepeatsAndFlushesSummary() {
		try (LogCapture capture = new LogCapture("garlatec.ratelimitedloggertest")) {
			RateLimitedLogger limited = new RateLimitedLogger(
					Loggers.getLogger("ratelimitedloggertest"), Level.WARN, 3600, null);
			limited.log("disk full");
			// The repeat is counted, not logged.
			limited.log("disk full");
			// A held-back message is never evaluated.
			limited.logLazily(() -> fail("evaluated"));
			assertEquals("[WARN disk full]", capture.text());
			limited.flush();
			// A second flush right after the first adds no further summary.
			limited.flush();
			String text = capture.text();
			// The summary gives the start time to the second and the count, followed by the
			// message text.
			assertTrue(text.matches("\\[WARN disk full\\]\\[WARN Since \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"
					+ " - 2 occurrences of: disk full\\]"), text);
		}
	}
}
