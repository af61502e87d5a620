package com.zenvotro.gxo;

/**
 * Indicates an error in the syntax of a caller - supplied string
 */

public class GXO_SyntaxException extends GXO_Exception {
	/**
	 * Built with super(), so getMessage() is null; the bad text is only reachable through
	 * getString.
	 */
	private String text;
	public GXO_SyntaxException(String string) {
		super();
		text = string;
	}
	public String getString() { return (text); }
}
