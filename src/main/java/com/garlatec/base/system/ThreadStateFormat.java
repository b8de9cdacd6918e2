/*
 * Turns a thread's management snapshot into a short state description, adding the lock being
 * waited on only in the EXPANDED format.
 */
package com.garlatec.base.system;

import java.lang.management.LockInfo;
import java.lang.management.ThreadInfo;

public enum ThreadStateFormat {
	COMPACT, EXPANDED;

	public static String renderThreadState(ThreadInfo info, ThreadStateFormat format) {
		LockInfo lockInfo = info.getLockInfo();
		// COMPACT, or a thread with no lock info, gives an empty suffix, so the waiting messages
		// end with a trailing space.
		String lockSuffix = format == COMPACT ? "" : lockInfo != null ? " on " + lockInfo.toString() : "";
		switch (info.getThreadState()) {
			case BLOCKED:
				return "Waiting to acquire lock " + lockSuffix;
			case NEW:
				return "Not yet started";
			case RUNNABLE:
				return "Runnable";
			case TERMINATED:
				return "Terminated";
			case TIMED_WAITING:
				return "Timed waiting " + lockSuffix;
			case WAITING:
				return "Waiting " + lockSuffix;
			default:
				// Covers any state not listed above by using its enum name.
				return info.getThreadState().name();
		}
	}
}
