package com.zenvotro.gxo;

/**
 * Indicates that a requested GeoSync Message Service Body type is not supported.
 */

public class GXO_MsgBodyUnsupportedException extends GXO_Exception {
	private Object object;
	/**
	 * @param object is an object that is unacceptable to the GeoSync message service.
	 *	Additional information on this object can be found through the getObject method.
	 */
	public GXO_MsgBodyUnsupportedException(Object object) {
		super();
		this.object = object;
	}
	/**
	 * @return the object associated with this exception
	 */
	public Object getObject() { return (object); }

	/**
	 * @return string representation of the object
	 */

	public String toString() {
		// The string comes from the carried object, not from a message, so object must be
		// non-null.
		return (object.toString());
	}
}
