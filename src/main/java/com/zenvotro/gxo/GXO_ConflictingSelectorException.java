package com.zenvotro.gxo;

/**
 * Indicates that two selectors cannot be merged.
 */
public class GXO_ConflictingSelectorException extends GXO_Exception {
	/**
	 * Carries no detail message; the type alone names the conflict.
	 */
	public GXO_ConflictingSelectorException() { super(); }
}
