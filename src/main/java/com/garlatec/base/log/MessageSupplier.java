package com.garlatec.base.log;

/**
 * Functor for lazy log message evaluation
 *
 */
public interface MessageSupplier {

	/**
	 * @return A message
	 */
	String getMessage();
}
