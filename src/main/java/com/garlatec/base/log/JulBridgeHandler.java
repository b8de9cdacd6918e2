/*
 * Forwards records from java.util.logging to a Log4J logger of the same name, translating the JUL
 * level to the closest Log4J level. Records are passed on as they arrive with nothing kept, so
 * flush and close have no work to do.
 */
package com.garlatec.base.log;

import java.util.Objects;
import java.util.logging.Handler;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Bridge JUL logging statements into Log4J, so all logging goes to the same
 * place in the end. This handler forwards all messages sent to JUL log
 * facilities to Log4J version 2.
 *
 */
public final class JulBridgeHandler extends Handler {

	/** Fills a record's message parameters the way JUL's own handlers do. */
	private static final java.util.logging.Formatter MESSAGE_FORMATTER = new java.util.logging.SimpleFormatter();

	@Override
	public void close() throws SecurityException {
	}

	@Override
	public void flush() {
	}

	@Override
	public final void publish(java.util.logging.LogRecord jdkRecord) {
		java.util.logging.Level jdkLevel = jdkRecord.getLevel();
		// Records without a logger name go to a fixed fallback category. The name is used without
		// the "garlatec." prefix, so JUL categories keep their own names in Log4J.
		String loggerName = jdkRecord.getLoggerName() == null ? "unknowncategory" : jdkRecord.getLoggerName();
		Logger logger = Objects.requireNonNull(LogManager.getLogger(loggerName));
		Level level;
		// FINE, FINER and FINEST all become DEBUG, and CONFIG becomes INFO. Levels are compared by
		// identity, so only the standard constants match.
		if (jdkLevel == java.util.logging.Level.FINE
				|| jdkLevel == java.util.logging.Level.FINER
				|| jdkLevel == java.util.logging.Level.FINEST) {
			level = Level.DEBUG;
		} else if (jdkLevel == java.util.logging.Level.CONFIG) {
			level = Level.INFO;
		} else if (jdkLevel == java.util.logging.Level.WARNING) {
			level = Level.WARN;
		} else if (jdkLevel == java.util.logging.Level.SEVERE) {
			level = Level.ERROR;
		} else {
			// INFO, ALL, OFF and any custom JUL level all end up as INFO.
			level = Level.INFO;
		}
		// The record's message, with its parameters filled in, and its throwable are passed on;
		// the throwable may be null.
		logger.log(level, MESSAGE_FORMATTER.formatMessage(jdkRecord), jdkRecord.getThrown());
	}
}
