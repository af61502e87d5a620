package com.zenvotro.naming;

/**
 * Makes the child contexts of a ContextImpl.
 */
public interface ContextInstanceFactory {
	/**
	 * theFullName already starts with the parent's full name.
	 */
	ContextImpl newContextInstance(String theFullName, String theName);
}
