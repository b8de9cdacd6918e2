/*
 * Holds the string keys under which logging options such as date, time, stamp, trace length and
 * debug are looked up.
 */
package com.garlatec.base.log;

/**
 * Configuration keys for logging
 *
 */
public interface LogConfigKeys {
	public static final String DATE_KEY = "log.date";
	public static final String TIME_KEY = "log.time";
	public static final String STAMP_KEY = "log.stamp";
	public static final String TRACE_LENGTH_KEY = "log.tracelen";
	public static final String DEBUG_KEY = "log.debug";
}
