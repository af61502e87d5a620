package com.zenvotro.gxo;

/**
 * GeoSync Message Service. A message whose body is a String.
 */
public abstract class GMS_TextMessage extends GMS_Message {
	/**
	 * Returns null after clearBody, as MessagesTest checks.
	 */
	public abstract String getText() throws GXO_Exception;
	public abstract void setText(String text) throws GXO_Exception;
}
