/*
 * Makes every subcontext created through it a GND_CollectionImpl that shares the given
 * ContextManager and starts with a new, empty environment table.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.naming.ContextImpl;
import com.zenvotro.naming.ContextInstanceFactory;
import com.zenvotro.naming.ContextManager;

import java.util.Hashtable;

/**
 * This class implements the factory interface used by a ContextImpl's 
 * createSubcontext() method.
 */

class GND_CollectionCreator implements ContextInstanceFactory
{

	private ContextManager contextManager;

	public GND_CollectionCreator( ContextManager theContextManager )
	{
		this.contextManager = theContextManager;
	}

	public ContextImpl newContextInstance( String theFullName, String theName )
	{
		// Guarantees a trailing slash on the full name: "streams/test" is passed on as
		// "streams/test/", while "streams/" stays unchanged.
		if ( !theFullName.endsWith( "/" ) )
		{
			theFullName += "/";
		}
		return new GND_CollectionImpl(
		         theFullName,
		         theName,
		         new Hashtable(),
		         this.contextManager );
	}
}
