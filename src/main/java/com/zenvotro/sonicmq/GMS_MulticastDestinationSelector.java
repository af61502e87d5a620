/*
 * Builds a destination string from lists of included and excluded user IDs, rebuilding it lazily
 * when it is read. Exclusions take precedence: once any user is excluded, inclusions are left out
 * of the string. setQueryString overrides the lists until the next include or exclude call.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.concepts.UserID;
import com.zenvotro.gxo.GXO_SyntaxException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Multicast Destination Selector
 */
public class GMS_MulticastDestinationSelector
	extends GMS_DestinationImpl
	implements com.zenvotro.gxo.GMS_MulticastDestinationSelector {
	
	private Vector includedUsers=new Vector();
	private Vector excludedUsers=new Vector();
	private boolean upToDate=false;
	
	public void includeUser(UserID user) {
		// Stores the string form; duplicates are kept and appear twice in the list.
		includedUsers.addElement(user.toString());
		upToDate=false;
	}
	
	public void excludeUser(UserID user) {
		excludedUsers.addElement(user.toString());
		upToDate=false;
	}

	public String buildList() {
		// With users A and B included the result is "YA:,YB:"; with X excluded it is "!,NX:"; with
		// no users it is "!".
		StringBuffer list = new StringBuffer();
//If an empty selector, return "!" string (match nobody)
		if ((excludedUsers.size()==0) && (includedUsers.size()==0))
			return ("!");
// Build selector. If we're only using inclusions, generate inclusion selector
		else if (excludedUsers.size()==0) {
			Enumeration elements = includedUsers.elements();
			while (elements.hasMoreElements()) {
				if (list.length()!=0)
					list.append(',');
				String name = (String)elements.nextElement();
				list.append("Y");
				list.append(name);
				list.append(":");
			}
		}
// We've got exclusions (inclusions, if any, are not listed).
// generate an exclusion selector.
		else {
			Enumeration elements = excludedUsers.elements();
			list.append("!");
			while (elements.hasMoreElements()) {
				list.append(',');
				String name = (String)elements.nextElement();
				list.append("N");
				list.append(name);
				list.append(':');
			}
		}
// return selector
		return (list.toString());
	}	
	public String getDestinationString() {
		// Only setQueryString sets upToDate to true, so without it the list is rebuilt on every
		// call.
		if (!upToDate)
			setDestinationString(buildList());
		return (m_destinationString);
	}
	public String toString() {
		return (getDestinationString());
	}
	public void setQueryString(String queryString) throws GXO_SyntaxException {
		setDestinationString(queryString);
		upToDate=true;
	}
}
