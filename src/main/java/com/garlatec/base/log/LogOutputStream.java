/*
 * Buffers bytes written to it and hands them to a Log4J logger as text, one log call per batch.
 * Bytes are kept in a fixed 256-byte array, and a batch is emitted when a write finds the array
 * full or when flush or close is called. Each batch is decoded as UTF-8 and logged at the level
 * chosen at construction, which is INFO unless another is given.
 */
package com.garlatec.base.log;

import com.google.common.base.Charsets;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * Output stream that collects written bytes and sends them to a logger
 * whenever the buffer is full or the stream is flushed.
 */
public class LogOutputStream extends OutputStream {
	private final byte[] buffer;
	private final Logger logger;
	private final Level level;
	private int length;
	
	public LogOutputStream(Logger logger) {
		this(logger, Level.INFO);
	}
	
	public LogOutputStream(Logger logger, Level level) {
		this.buffer = new byte[256];
		this.length = 0;
		this.logger = logger;
		this.level = level;
	}

	@Override
	public void write(int i) throws IOException {
		// The buffer is drained before storing the new byte, so a batch is only emitted once a
		// 257th byte arrives. For example, 300 bytes written without a flush log the first 256 as
		// one message and keep the last 44 until the next flush.
		if (length >= buffer.length) {
			this.flushBuffer();
		}

		buffer[length++] = (byte) i;
	}

	private void flushBuffer() {
		// An empty buffer logs nothing, so repeated flushes never produce blank messages.
		if (length > 0) {
			logger.log(level, new String(buffer, 0, length, Charsets.UTF_8));
			length = 0;
		}

	}

	@Override
	public void flush() throws IOException {
		this.flushBuffer();
	}

	@Override
	public void close() throws IOException {
		// Closing only emits the remaining bytes; the logger itself stays usable.
		this.flush();
	}
}
