/*
 * Feeds java.util.logging records through JulBridgeHandler and reads them back from a LogCapture
 * on the Log4J logger with the same name. The tests check level mapping and parameter formatting.
 */
package com.garlatec.base.log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

class JulBridgeHandlerTest {

	@Test
	void julWarningArrivesAsWarn() {
		java.util.logging.Logger jul = java.util.logging.Logger.getLogger("julbridgetest");
		JulBridgeHandler handler = new JulBridgeHandler();
		// Parent handlers are switched off so records reach only the bridge. Both changes are
		// undone in finally because JUL loggers are shared per name across tests.
		jul.setUseParentHandlers(false);
		jul.addHandler(handler);
		try (LogCapture capture = new LogCapture("julbridgetest")) {
			jul.warning("disk low");
			// The bridge must apply the record's parameters, so {0} and {1} become C and 95 in the
			// logged text.
			jul.log(Level.WARNING, "disk {0} at {1}%", new Object[] {"C", 95});
			assertEquals("[WARN disk low][WARN disk C at 95%]", capture.text());
		} finally {
			jul.removeHandler(handler);
			jul.setUseParentHandlers(true);
		}
	}

	@Test
	void levelsAndMissingName() {
		JulBridgeHandler handler = new JulBridgeHandler();
		// A LogRecord built this way has no logger name, and its output lands on the Log4J logger
		// named unknowncategory.
		try (LogCapture capture = new LogCapture("unknowncategory")) {
			for (Level level : new Level[] {Level.FINEST, Level.CONFIG, Level.SEVERE, Level.INFO}) {
				handler.publish(new LogRecord(level, level.getName()));
			}
			// FINEST maps to DEBUG, CONFIG and INFO map to INFO, and SEVERE maps to ERROR.
			assertEquals("[DEBUG FINEST][INFO CONFIG][ERROR SEVERE][INFO INFO]", capture.text());
		}
	}
}
