package com.zenvotro.naming;

/**
 * A naming context: objects bound under names, and child contexts.
 */
public interface Context {
	/**
	 * In ContextImpl, a second bind under the same name replaces the first.
	 */
	void bind(String name, Object object) throws NamingException;
	/**
	 * @return the object bound under name, or null when there is none.
	 */
	Object lookup(String name) throws NamingException;
	Context createSubcontext(String name) throws NamingException;
}
