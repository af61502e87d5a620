package com.zenvotro.naming;

import java.util.Hashtable;

/**
 * A naming context holding its bindings in memory. Subclasses choose how plain child contexts are
 * made.
 */
public abstract class ContextImpl implements Context {
	private String fullName;
	private Hashtable bindings = new Hashtable();

	protected ContextImpl(String theName, String theFullName, Hashtable theEnvironment,
			ContextManager theContextManager) {
		this.fullName = theFullName;
	}

	public void bind(String theName, Object theObject) throws NamingException {
		// Hashtable throws NullPointerException on a null name or object, and replaces any earlier
		// binding.
		bindings.put(theName, theObject);
	}

	public Object lookup(String theName) throws NamingException {
		return bindings.get(theName);
	}

	/**
	 * Makes the child through theFactory and binds it under theName.
	 */
	public Context createSubcontext(String theName, ContextInstanceFactory theFactory)
			throws NamingException {
		// No separator is added: a full name of "/" plus "streams" gives "/streams".
		ContextImpl child = theFactory.newContextInstance(fullName + theName, theName);
		bind(theName, child);
		return child;
	}
}
