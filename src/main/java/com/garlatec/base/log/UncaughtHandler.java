/*
 * Logs any exception that escapes a thread, together with that thread's name, as an error. This
 * happens once the handler has been installed as the JVM-wide default.
 */
package com.garlatec.base.log;

import org.apache.logging.log4j.Logger;

/**
 * Generic Thread.UncaughtExceptionHandler implementation. To install:
 * <pre>
 * UncaughtHandler h = new UncaughtHandler();
 * Thread.setDefaultUncaughtExceptionHandler(h);
 * </pre>
 *
 */
public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * The name is prefixed by Loggers, so the logger is "garlatec.util.log.uncaught".
	 */
	private static final Logger LOG = Loggers.getLogger("util.log.uncaught");

	/**
	 * Convenience method to install the handler for all unhandled exceptions.
	 */
	public void install() {
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable t) {
		LOG.error("Uncaught exception: thread=" + thread.getName(), t);
	}
}
