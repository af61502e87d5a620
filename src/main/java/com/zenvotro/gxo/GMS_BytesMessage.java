package com.zenvotro.gxo;

/**
 * GeoSync Message Service. A message whose body is an array of bytes.
 */
public abstract class GMS_BytesMessage extends GMS_Message {
	public abstract void writeByte(byte value) throws GXO_Exception;
	public abstract void writeBytes(byte[] value) throws GXO_Exception;
	public abstract void writeBytes(byte[] value, int offset, int length) throws GXO_Exception;
	/**
	 * Returns the whole body; MessagesTest shows that a repeated call gives it again.
	 */
	public abstract byte[] getBytes() throws GXO_Exception;
}
