/*
 * Gives RateLimitedLogger a separate object to synchronize on, holding a reference back to its
 * owner.
 */
package com.garlatec.base.log;

/**
 * Just a simple reference used as the lock for synchronization
 *
 */
final class LoggerLock {

	final RateLimitedLogger owner;

	LoggerLock(RateLimitedLogger owner) {
		this.owner = owner;
	}
}
