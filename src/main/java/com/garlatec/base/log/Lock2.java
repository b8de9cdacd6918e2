/*
 * Gives RateLimitedLogger a separate object to synchronize on, holding a reference back to its
 * owner.
 */
package com.garlatec.base.log;

/**
 * Just a simple reference used as the lock for synchronization
 *
 */
final class Lock2 {

	final RateLimitedLogger owner;

	Lock2(RateLimitedLogger owner) {
		this.owner = owner;
	}
}
