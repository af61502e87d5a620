package com.zenvotro.gxo;

/**
 * Toplevel class for GeoSync exceptions.   Any exceptions thrown by
 * GeoSync are derived from this class.
 */
public class GXO_Exception extends Exception {
	/**
	 * Both constructors pass straight through to Exception and add no state.
	 */
	public GXO_Exception(String s) { super(s); }
	
	public GXO_Exception() { super(); }
}
