/*
 * Checks that LogOutputStream buffers bytes and logs them at INFO in batches. A full 256-byte
 * buffer is logged only when a 257th byte arrives, and flush logs the remainder once.
 */
package com.garlatec.base.log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LogOutputStreamTest {

	@Test
	void logsFullBatchesAndRestOnFlush() throws Exception {
		// Loggers.getLogger adds the garlatec. prefix, so the capture has to use the full name.
		try (LogCapture capture = new LogCapture("garlatec.logoutputstreamtest")) {
			LogOutputStream stream = new LogOutputStream(Loggers.getLogger("logoutputstreamtest"));
			String full = "a".repeat(256);
			stream.write(full.getBytes("UTF-8"));
			// Exactly 256 buffered bytes are not logged yet; one more byte is needed.
			assertEquals("", capture.text());
			stream.write('b');
			assertEquals("[INFO " + full + "]", capture.text());
			stream.flush();
			// The second flush finds the buffer empty and logs nothing.
			stream.flush();
			assertEquals("[INFO " + full + "][INFO b]", capture.text());
		}
	}
}
