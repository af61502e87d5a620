/*
 * Checks the naming tree: a collection made under the initial context binds streams and child
 * collections, finds only its own bindings, and refuses other objects.
 */
package com.zenvotro.sonicmq;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GND_Collection;
import com.zenvotro.gxo.GXO_IllegalObjectException;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;

import org.junit.Before;
import org.junit.Test;

public class NamingTest
{
	private GND_Collection streams;

	@Before
	public void setUp() throws Exception
	{
		// As SonicMQTest.busInit joins them
		ContextManager.setContextManager( new ContextManager() );
		// Used as a plain Context, the initial context makes the "streams" collection that each
		// test binds into.
		streams = (GND_Collection) ( (Context) new GND_InitialContext() ).createSubcontext( "streams" );
	}

	@Test
	public void collectionBindsAndLooksUpStreamsAndChildCollections() throws Exception
	{
		GMS_Stream stream = TestBroker.factory( "1" ).createStream( "naming", null );
		streams.bindXO( "naming", stream );
		GND_Collection child = streams.createChildCollection( "child" );

		assertSame( stream, streams.lookupXO( "naming" ) );
		assertSame( child, streams.lookupXO( "child" ) );
		assertNull( streams.lookupXO( "absent" ) );
		// A child collection has bindings of its own, so a name bound in its parent is not found
		// there.
		assertNull( child.lookupXO( "naming" ) );
	}

	@Test
	public void bindXORefusesWhatIsNeitherStreamNorCollection() throws Exception
	{
		try
		{
			streams.bindXO( "text", "not a stream" );
			fail();
		}
		catch ( GXO_IllegalObjectException e )
		{
			// The refused object travels on the exception, and nothing is bound under its name.
			assertSame( "not a stream", e.getBadObject() );
		}
		assertNull( streams.lookupXO( "text" ) );
	}
}
