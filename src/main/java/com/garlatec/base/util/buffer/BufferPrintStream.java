/*
 * Print stream that collects text in an ExposedBuffer and gives it back as a string, a byte copy,
 * the raw array or an input stream. Most reading methods flush first, so bytes still held by the
 * stream's encoder reach the buffer. With the two-argument constructor, writes go to the attached
 * stream while reads come from the separate buffer.
 */
package com.garlatec.base.util.buffer;

import com.google.common.base.Charsets;
import com.garlatec.base.util2.Encodings;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

/**
 * A PrintStream writing into an {@link ExposedBuffer}, giving access to the written bytes.
 */
public class BufferPrintStream extends PrintStream {

	public static BufferPrintStream createDefault() {
		return BufferPrintStream.create(2048);
	}

	/**
	 * Turns the checked encoding exception into an unchecked one, so callers need no try block.
	 */
	public static BufferPrintStream create(final int size) {
		try {
			return new BufferPrintStream(size);
		} catch (final UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private ExposedBuffer buffer;

	public BufferPrintStream() throws UnsupportedEncodingException {
		this(2048);
	}

	public BufferPrintStream(final int size) throws UnsupportedEncodingException {
		// Auto-flush is on, and text is encoded with Encodings.STREAM_ENCODING.
		super(new ExposedBuffer(size), true, Encodings.STREAM_ENCODING);
	}

	public BufferPrintStream(final ExposedBuffer exposedBuffer) throws UnsupportedEncodingException {
		super(exposedBuffer, true, Encodings.STREAM_ENCODING);
	}

	public BufferPrintStream(final OutputStream attachToStream, final ExposedBuffer exposed) throws UnsupportedEncodingException {
		super(attachToStream, true, Encodings.STREAM_ENCODING);
		this.buffer = exposed;
	}

	/**
	 * Appends the specified character and flushes.
	 */
	@Override
	public PrintStream append(final char c) {
		// Flushing after each append puts the bytes in the buffer at once; auto-flush on its own
		// flushes printed text only when that text holds a newline.
		super.append(c);
		flush();
		return this;
	}

	/**
	 * Appends a subsequence of the specified character sequence and flushes.
	 */
	@Override
	public PrintStream append(final CharSequence csq, final int start, final int end) {
		super.append(csq, start, end);
		flush();
		return this;
	}

	/**
	 * Appends the specified character sequence and flushes.
	 */
	@Override
	public PrintStream append(final CharSequence csq) {
		super.append(csq);
		flush();
		return this;
	}

	/**
	 * @return String containing the contents of the buffer decoded as {@code Charsets.UTF_8}.
	 */
	@Override
	public final String toString() {
		flush();
		final ExposedBuffer exposedBuffer = getBuffer();
		final byte[] data = exposedBuffer.getBuffer();
		final int size = exposedBuffer.size();
		// Decodes the bytes as UTF-8, whatever encoding was used to write them.
		return new String(data, 0, size, Charsets.UTF_8);
	}

	/**
	 * @return a byte-array representation of the contents of this buffer.
	 */
	public final byte[] toByteArray() {
		flush();
		final ExposedBuffer exposedBuffer = getBuffer();
		final byte[] bytes = exposedBuffer.getBuffer();
		final int size = exposedBuffer.size();
		final byte[] result = new byte[size];
		System.arraycopy(bytes, 0, result, 0, size);
		return result;
	}

	/**
	 * Returns the buffer given to the constructor, or else the underlying stream as buffer.
	 */
	public final ExposedBuffer getBuffer() {
		// When no separate buffer was given, the wrapped output stream itself is cast to
		// ExposedBuffer.
		return buffer == null ? (ExposedBuffer) out : buffer;
	}

	/**
	 * @return the internal byte array of the buffer.
	 */
	public final byte[] getBytes() {
		flush();
		// The array can be longer than size2(); bytes past that count are not written data.
		return getBuffer().getBuffer();
	}

	/**
	 * @return the number of bytes written to the buffer.
	 */
	public final int size2() {
		flush();
		return getBuffer().size();
	}

	public InputStream asInputStream() {
		final ExposedBuffer exposedBuffer = getBuffer();
		// Does not flush first, and the input stream reads the live array up to the size counted
		// at this moment.
		return new ByteArrayInputStream(exposedBuffer.getBuffer(), 0, exposedBuffer.size());
	}

}
