package com.zenvotro.gxo;

/**
 * Indicates that a message property value is of a type that is not supported.
 */
public class GXO_UnsupportedPropertyTypeException extends GXO_Exception {
	/**
	 * The tests expect this for non-String properties on a wrapped JMS message.
	 */
	public GXO_UnsupportedPropertyTypeException() { super(); }
}
