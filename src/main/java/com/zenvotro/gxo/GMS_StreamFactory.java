package com.zenvotro.gxo;

import java.util.Hashtable;

/**
 * GeoSync Message Service. Makes streams on the message bus.
 */
public interface GMS_StreamFactory {
	String getConnectionID() throws GXO_Exception;
	void setProperty(String key, Object value);
	/**
	 * props may be null; a "type" of "streaming" uses its own connection.
	 */
	GMS_Stream createStream(String name, Hashtable props) throws GXO_Exception;
	void dispose();
}
