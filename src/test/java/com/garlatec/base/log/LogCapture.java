/*
 * Test helper that attaches a writer appender to one Log4J logger config for the length of a
 * try-with-resources block, so tests can compare logged output as a string. The constructor
 * registers a non-additive logger config at level ALL under the given name. text returns
 * everything written so far, and close removes the config again.
 */
package com.garlatec.base.log;

import java.io.StringWriter;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * Collects what one Log4J logger writes, as "[LEVEL message]" entries, until closed.
 */
final class LogCapture implements AutoCloseable {
	/**
	 * Receives every formatted entry with no separator, so two entries read as "[WARN a][WARN b]".
	 */
	private final StringWriter out = new StringWriter();
	/**
	 * The cast to the core LoggerContext is what allows the configuration to be edited at run
	 * time.
	 */
	private final LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
	private final String name;

	LogCapture(String name) {
		this.name = name;
		// The appender name includes the logger name, so captures on different loggers get
		// distinct appender names. Exceptions are left out of the layout so each entry stays one
		// bracketed pair.
		Appender appender = WriterAppender.newBuilder().setName("capture-" + name).setTarget(out)
				.setLayout(PatternLayout.newBuilder().withPattern("[%p %m]").withAlwaysWriteExceptions(false).build()).build();
		appender.start();
		// Additivity false keeps entries away from parent appenders, and Level.ALL lets every
		// level through so that level mapping can be checked.
		LoggerConfig config = new LoggerConfig(name, Level.ALL, false);
		config.addAppender(appender, null, null);
		ctx.getConfiguration().addLogger(name, config);
		// updateLoggers makes loggers that already exist pick up the new config; without it they
		// keep their old one.
		ctx.updateLoggers();
	}

	String text() {
		return out.toString();
	}

	@Override
	public void close() {
		// Removing the config and updating the loggers returns the name to whatever config it
		// inherits.
		ctx.getConfiguration().removeLogger(name);
		ctx.updateLoggers();
	}
}
