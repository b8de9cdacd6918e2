/*
 * Unchecked failure for provider self-tests, carrying a message and the underlying cause to
 * callers.
 */
package com.garlatec.base.crypto;

/**
 * Exception occurred during Security provider self-tests.
 */
public final class SecuritySelfTestException extends RuntimeException {

	public SecuritySelfTestException(String message, Throwable cause) {
		super(message, cause);
	}

}
