package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_Destination;
import com.zenvotro.gxo.GMS_DestinationSelector;
import com.zenvotro.gxo.GXO_SyntaxException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * GeoSync Destination implemented by SonicMQ
 *
 */
public class GMS_DestinationImpl implements GMS_Destination, GMS_DestinationSelector {
	protected String m_destinationString;
	/**
	 * No parsing or validation is done; the string is stored verbatim.
	 */
	protected void setDestinationString(String destinationString) {
		m_destinationString = destinationString;
	}
	public String getDestinationString() {
		return (m_destinationString);
	}
	public String toString() {	//useful for debugging
		return (m_destinationString);
	}
	/** Set query string as destination string */
	public void setQueryString(String queryString) throws GXO_SyntaxException {
		// Never throws GXO_SyntaxException here, because the query is kept as the destination
		// string as is.
		setDestinationString(queryString);
	}
	/**
	* @param in the input stream to read from
	*/
	public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException {
		// Must mirror writeExternal: exactly one object, the destination string, which may be
		// null.
		m_destinationString = (String) in.readObject();
	}
	/**
	* @param out the output stream to write to
	*/
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(m_destinationString);
	}

}
