package com.zenvotro.concepts;

/**
 * Identifies a user; two IDs are equal when their ID strings are.
 */
public interface UserID {
	String getID();
	/**
	 * Overloads rather than overrides Object.equals, since it takes a UserID.
	 */
	boolean equals(UserID uid);
}
