/*
 * A naming context whose subcontexts are again collections, because createSubcontext goes through
 * a GND_CollectionCreator built on the same ContextManager. Lookups go straight to the inherited
 * lookup. Binding through bindXO admits only streams and collections; anything else is rejected
 * with GXO_IllegalObjectException.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GND_Collection;
import com.zenvotro.gxo.GND_CollectionListener;
import com.zenvotro.gxo.GXO_AccessDeniedException;
import com.zenvotro.gxo.GXO_IllegalObjectException;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextImpl;
import com.zenvotro.naming.ContextInstanceFactory;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.naming.NamingException;

import java.util.Hashtable;

/**
 * A naming context that holds streams and child collections.
 */
public class GND_CollectionImpl extends ContextImpl implements GND_Collection
{

	// Factory used to create child collections
	private ContextInstanceFactory creator;

	protected GND_CollectionImpl(
	   String theName,
	   String theFullName,
	   Hashtable theEnvironment,
	   ContextManager theContextManager )
	{
		super(
		   theName,
		   theFullName,
		   theEnvironment,
		   theContextManager );
		// Each collection gets its own creator, tied to the ContextManager the collection was
		// constructed with.
		this.creator = new GND_CollectionCreator( theContextManager );
	}

	////////////////////
	// extended GND_Collection interface
	public GND_Collection createChildCollection( String theName )
	   throws
	   NamingException,
	   GXO_AccessDeniedException
	{
		// The cast holds because createSubcontext below uses this collection's creator, whose
		// newContextInstance returns GND_CollectionImpl instances.
		return (GND_Collection) createSubcontext( theName );
	}

	/**
	 * Creates subcontexts through this collection's factory, so that
	 * children are collections as well.
	 */
	public Context createSubcontext( String theName ) throws NamingException
	{
		return this.createSubcontext( theName, this.creator );
	}

	public Object lookupXO( String theName )
	   throws
	   NamingException,
	   GXO_AccessDeniedException
	{
		// Delegates to the inherited lookup with no type check, so the result may be any bound
		// object.
		return this.lookup( theName );
	}

	// This implementation only binds GND_Collections and GMS_Streams.
	public void bindXO( String theName, Object theObject )
	   throws
	   NamingException,
	   GXO_IllegalObjectException,
	   GXO_AccessDeniedException
	{
		if ( theObject instanceof GMS_Stream
		   || theObject instanceof GND_Collection )
		{
			// Reached only for streams and collections; duplicate names are left to the inherited
			// bind.
			this.bind( theName, theObject );
		}
		else
		{
			throw new GXO_IllegalObjectException( theObject );
		}
	}

	public void addCollectionListener( GND_CollectionListener theListener )
	   throws GXO_AccessDeniedException
	{
	}

	public void removeCollectionListener( GND_CollectionListener theListener )
	{
	}
}
