package com.zenvotro.naming;

/**
 * The context manager of this JVM, installed before any context is created.
 */
public class ContextManager {
	/**
	 * Null until setContextManager is called, so contexts made earlier receive null.
	 */
	private static ContextManager s_contextManager;

	public static void setContextManager(ContextManager theContextManager) {
		s_contextManager = theContextManager;
	}

	public static ContextManager getContextManager() {
		return s_contextManager;
	}
}
