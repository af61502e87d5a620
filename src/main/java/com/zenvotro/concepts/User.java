package com.zenvotro.concepts;

/**
 * A user, with names, an ID and named properties.
 */
public interface User {
	void setProperty(String key, String value);
	/**
	 * Returns Object even though setProperty only takes a String value.
	 */
	Object getProperty(String key);
	String getFirstName();
	String getLastName();
	UserID getUserID();
}
