package com.zenvotro.gxo;

/**
 * Indicates that the caller may not do what it asked.
 */
public class GXO_AccessDeniedException extends GXO_Exception {
	/**
	 * Carries no detail message; callers tell cases apart by type alone.
	 */
	public GXO_AccessDeniedException() { super(); }
}
