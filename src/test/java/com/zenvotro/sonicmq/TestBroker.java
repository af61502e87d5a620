package com.zenvotro.sonicmq;

import java.net.ServerSocket;

import progress.message.broker.Broker;

/**
 * Starts the broker stand-in once for the test JVM, on a free port of this machine.
 */
class TestBroker
{
	private static int s_port;

	/**
	 * Synchronized so the broker is started only once, whichever test asks first.
	 */
	static synchronized String port() throws Exception
	{
		if ( s_port == 0 )
		{
			// Port 0 lets the OS pick a free port; the socket closes before the broker binds it.
			try ( ServerSocket socket = new ServerSocket( 0 ) )
			{
				s_port = socket.getLocalPort();
			}
			Broker.start( s_port );
		}
		return String.valueOf( s_port );
	}

	/** A stream factory for the user, pointed at the test broker. */
	static GMS_StreamFactoryImpl factory( String theUserID ) throws Exception
	{
		GMS_StreamFactoryImpl factory = new GMS_StreamFactoryImpl();
		factory.setProperty( "userid", theUserID );
		factory.setProperty( "host", "localhost" );
		factory.setProperty( "port", port() );
		return factory;
	}
}
