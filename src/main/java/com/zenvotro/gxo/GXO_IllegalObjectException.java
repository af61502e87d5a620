package com.zenvotro.gxo;

/**
 *  An exception thrown when a method invoked has encountered
 *  parameters to which it cannot deal.  The exception has a
 *  field that contains the object in question.
 *
 */
public class GXO_IllegalObjectException extends GXO_Exception {
	/**
	 * Built with super(), so getMessage() is null; the offending object is only reachable here.
	 */
	private Object badObject;
	public GXO_IllegalObjectException(Object oops) {
		super();
		badObject = oops;
	}
	public Object getBadObject() { return(badObject); }
}
