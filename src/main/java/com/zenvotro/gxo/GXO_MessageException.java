package com.zenvotro.gxo;

/**
 * Indicates a failure to create, send or receive a message.
 */
public class GXO_MessageException extends GXO_Exception {
	/**
	 * s becomes the detail message that getMessage returns.
	 */
	public GXO_MessageException(String s) { super(s); }

	public GXO_MessageException() { super(); }
}
