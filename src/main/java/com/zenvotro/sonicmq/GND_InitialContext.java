package com.zenvotro.sonicmq;

import com.zenvotro.naming.ContextManager;

import java.util.Hashtable;

/**
 * The root collection of the naming tree.
 */
public class GND_InitialContext extends GND_CollectionImpl
{
	public GND_InitialContext()
	{
		// Empty name, full name "/", so a child named "streams" gets "/streams".
		super( "", "/", new Hashtable(), ContextManager.getContextManager() );
	}
}
