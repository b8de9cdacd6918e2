/*
 * Lists operating systems with the file extension their scripts use.
 */
package com.garlatec.base.system;

/**
 * Operating systems and their script extensions
 *
 */
public enum ScriptType {
	/**
	 * UNKNOWN carries a null extension, so callers must handle null.
	 */
	UNKNOWN(null), LINUX(".sh"), WINDOWS(".bat"), OSX(".sh");
	private final String extension;

	ScriptType(String extension) {
		this.extension = extension;
	}

	public final String getScriptExtension() {
		return extension;
	}
}
