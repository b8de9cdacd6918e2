/*
 * Hands out Log4J loggers whose names all carry a common prefix, and can change the level of one
 * logger while the program runs. A static initializer first runs a logging initializer found by
 * reflection, so it runs before any logger is handed out. setLevel edits the live Log4J core
 * configuration and then tells the context to refresh its loggers.
 */
package com.garlatec.base.log;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;

/**
 * Factory for prefixed Log4J loggers, plus a helper to change the level of a
 * single logger at runtime.
 */
public final class Loggers {

	static {
		// The fallback initializer is tried only when the first class is absent. Any other
		// reflection failure on the first one is printed to standard error, and the fallback is
		// not tried.
		try {
			Class<?> klas = Class.forName("com.garlatec.util.t.LogInit");
			Method m = klas.getMethod("m");
			m.invoke(null);
		} catch (ClassNotFoundException ignored) {
			// Fall back to the setup initializer when the util one is not present
			try {
				Class<?> klas = Class.forName("com.garlatec.setup.LogInit");
				Method m = klas.getMethod("a");
				m.invoke(null);
			} catch (Exception e) {
				System.err.println("Unable to initialize Log4J: " + e);
			}
		} catch (InvocationTargetException | IllegalArgumentException
				| IllegalAccessException | SecurityException
				| NoSuchMethodException e) {
			System.err.println("Failed to initialized logger: " + e.getMessage());
			e.printStackTrace(System.err);
		}
	}
	/**
	 * All our logger names will have this prefix.
	 */
	public static final String PREFIX = "garlatec.";

	private Loggers() {
	}

	@NonNull
	public static Logger getLogger(@NonNull String name) {
		// A name already carrying the prefix is left unchanged, so "net" and "garlatec.net" both
		// resolve to "garlatec.net".
		String used = name.startsWith(PREFIX)
				? name
				: PREFIX + name;

		return Objects.requireNonNull(LogManager.getLogger(used));
	}

	public static void setLevel(Logger logger, Level newLevel) {
		// The cast needs the Log4J core implementation to be the active backend, because only its
		// context exposes a mutable Configuration.
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		Configuration cfg = ctx.getConfiguration();
		LoggerConfig loggerConfig = cfg.getLoggerConfig(logger.getName());
		
		LoggerConfig used = loggerConfig;
		
		// getLoggerConfig returns the nearest configured ancestor when the logger has no config of
		// its own. A dedicated config with that ancestor as parent is then added, so the new level
		// affects only this logger and not its siblings.
		if (!loggerConfig.getName().equals(logger.getName())) {
			used = new LoggerConfig(logger.getName(), newLevel, true);
			used.setParent(loggerConfig);
			cfg.addLogger(logger.getName(), used);
		}
		used.setLevel(newLevel);
		// Without this refresh, loggers already created keep their old level.
		ctx.updateLoggers();
	}
	
}
