package com.zenvotro.gxo;

/**
 * Indicates that a requested GeoSync Message Service type is not supported.
 */

public class GXO_MsgTypeUnsupportedException extends GXO_MessageException {
	private long type;
	/**
	 * @param type is the type that is unacceptable to the GeoSync message service.
	 *	Additional information on this type surfaces through getType.
	 * 
	 */
	public GXO_MsgTypeUnsupportedException(int type) {
		super();
		// The int is widened to long to match the long type codes in GMS_Message.
		this.type = type;
	}
	/**
	 * @return the type associated with this exception.
	 */
	public long getType() { return (type); }
}
