package com.zenvotro.gxo;

import java.io.Serializable;

/**
 * GeoSync Message Service. A message whose body is a serializable object.
 */
public abstract class GMS_ObjectMessage extends GMS_Message {
	public abstract Serializable getObject() throws GXO_Exception;
	/**
	 * The body must be Serializable; the tests send a java.awt.Point.
	 */
	public abstract void setObject(Serializable body) throws GXO_Exception;
}
