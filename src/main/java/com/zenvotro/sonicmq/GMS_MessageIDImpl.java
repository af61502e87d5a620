package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_MessageID;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GMS_MessageIDImpl implements GMS_MessageID {
	private String id;
	public GMS_MessageIDImpl(String id) {
		this.id = id;
	}
	/**
	 * IDs match when their strings match. id must be non-null or this throws NullPointerException.
	 */
	public boolean equals(GMS_MessageID otherID) {
		return (id.equals(otherID.toString()));
	}
	public String toString() { return (id); }
	/**
	* @param out the output stream to write to
	*/
	public void writeExternal(ObjectOutput out) throws IOException {
		// Must stay symmetric with readExternal: one String object.
		out.writeObject(id);
	}

	/**
	* @param in the input stream to read from
	*/
	public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException {
		id = (String) in.readObject();
	}
}
