/*
 * Throttles a repeated log message so that at most one line is written per interval, counting the
 * calls it holds back. After a message is logged, calls within the interval only bump a counter
 * and start a pending period. The first call after that period has lasted longer than the interval
 * writes a summary with the count. All state is guarded by a separate lock object, and flush
 * forces out a summary for the last message given to log.
 */
package com.garlatec.base.log;

import java.text.SimpleDateFormat;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * Simple utility to dampen logging: does not log more than once in a given
 * interval of seconds, and counts the occurrences that were held back.
 *
 */
public class RateLimitedLogger {

	/**
	 * A single formatter is shared by every instance and is used only while holding its own
	 * monitor, as instances lock separately.
	 */
	static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	final LoggerLock lock = new LoggerLock(this);
	private final Logger logger;
	private final Level level;
	private int occurrences = 0;
	private long lastLogged = 0;
	private String pending = null;
	private long pendingSince = 0;
	private final int intervalMillis;

	public RateLimitedLogger(Logger logger, Level level, int intervalSeconds, String initial) {
		this.logger = logger;
		this.level = level;
		this.intervalMillis = intervalSeconds * 1000;
		this.pending = initial;
	}

	public void flush() {
		synchronized (lock) {
			if (pending != null) {
				logSummary(pending);
				pendingSince = 0L;
				occurrences = 0;
				pending = null;
			}
		}
	}

	/**
	 * Log a message, remembering it as pending until it is actually logged.
	 *
	 * @param what The log message
	 */
	public void log(String what) {
		synchronized (lock) {
			pending = what;
			logLazily(() -> what);
		}
	}

	/**
	 * Log a message from a supplier, evaluating it only when it is logged.
	 *
	 * @param msg A message supplier
	 */
	public void logLazily(MessageSupplier msg) {
		synchronized (lock) {
			if (this.hasPending()) {
				// Timing for the summary is measured from the first held-back call, not from the
				// last log. With a 10 s interval, a log at t=0 and calls at 3 s, 8 s and 14 s give
				// counts 1, 2 and 3, and the call at 14 s writes "3 occurrences".
				if (System.currentTimeMillis() - pendingSince > intervalMillis) {
					occurrences++;
					logSummary(msg.getMessage());
					pendingSince = 0L;
					occurrences = 0;
				} else {
					occurrences++;
				}
				return;
			}
			// With nothing pending, a message is written at once if the interval has passed since
			// the last log; otherwise it starts the pending period.
			if (System.currentTimeMillis() - lastLogged > intervalMillis) {
				logNow(msg.getMessage());
			} else {
				occurrences++;
				pendingSince = System.currentTimeMillis();
				// Otherwise, ignore it - we logged in the last
				// n seconds
			}
		}
	}

	/**
	 * Log a summary of how often the given message occurred since the last log.
	 *
	 * @param msg The message
	 */
	private void logSummary(String msg) {
		String since;
		synchronized (DATE_FORMAT) {
			since = DATE_FORMAT.format(lastLogged);
		}
		logNow("Since " + since + " - " + occurrences + " occurrences of: " + msg);
	}

	private void logNow(String msg) {
		lastLogged = System.currentTimeMillis();
		// Any direct or summary log clears the remembered message, so a later flush has nothing to
		// report.
		pending = null;
		logger.log(level, msg);
	}

	public boolean hasPending() {
		synchronized (lock) {
			return pendingSince != 0L;
		}
	}

	public int getOccurrences() {
		synchronized (lock) {
			return occurrences;
		}
	}

	public void clearPending() {
		synchronized (lock) {
			pendingSince = 0L;
		}
	}
}
