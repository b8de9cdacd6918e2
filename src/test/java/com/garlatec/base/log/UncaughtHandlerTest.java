/*
 * Installs an UncaughtHandler as the JVM-wide default, lets a thread die with an exception and
 * checks that one ERROR entry naming the thread reaches the garlatec.util.log.uncaught logger.
 */
package com.garlatec.base.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class UncaughtHandlerTest {

	@Test
	void installedHandlerLogsEscapingException() throws Exception {
		// The previous default handler is saved and put back in finally, since the default applies
		// to the whole JVM.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		try (LogCapture capture = new LogCapture("garlatec.util.log.uncaught")) {
			UncaughtHandler handler = new UncaughtHandler();
			handler.install();
			assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
			Thread thread = new Thread(() -> {
				throw new IllegalStateException("boom");
			}, "uncaught-worker");
			thread.start();
			// The handler runs on the dying thread before it ends, so after join the entry is
			// already logged.
			thread.join();
			// The entry names the thread; the exception itself is absent because LogCapture's
			// layout omits exceptions.
			assertEquals("[ERROR Uncaught exception: thread=uncaught-worker]", capture.text());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
	}
}
