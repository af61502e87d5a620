/*
 * Exercises the stream factory, streams, publishers and subscribers end to end, with one factory
 * per user made by TestBroker.factory. Users share a stream by creating streams of the same name.
 * Destination selectors address messages to users, and the stream's default selector drops what is
 * not addressed to its user. A subscriber selector is merged with that default selector. The
 * helpers stream, text and broadcast are also used by MessagesTest. textsUntilEnd reads up to an
 * "end" message, so a test knows that every earlier message from that publisher has been read.
 */
package com.zenvotro.sonicmq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenvotro.gxo.GMS_Destination;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_MulticastDestinationSelector;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GMS_UserDestinationSelector;
import com.zenvotro.gxo.GMS_UserSelector;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.gxo.GXO_MessageException;
import com.zenvotro.gxo.GXO_MsgTypeUnsupportedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The stream factory, publisher and subscriber jobs, through the public classes against the
 * broker stand-in.
 */
public class StreamsTest
{
	/**
	 * Many checks block on receiveMessage or take, so a message that never comes fails the test
	 * here instead of hanging the run.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds( 30 );

	@Test
	public void factoryMakesEachStreamKindOnItsOwnConnection() throws Exception
	{
		// A stream made with no properties leaves connection slot 0 empty; only the "streaming"
		// type fills it.
		GMS_StreamFactoryImpl factory = TestBroker.factory( "1" );
		factory.createStream( "kinds", null );
		assertNull( factory.m_connection[0] );
		Hashtable props = new Hashtable();
		props.put( "type", "streaming" );
		GMS_Stream streaming = factory.createStream( "kinds", props );
		// The streaming stream gets a connection of its own, apart from the one in slot 1, and
		// getConnectionID reports the client ID of slot 1.
		assertNotNull( factory.m_connection[0] );
		assertNotSame( factory.m_connection[0], factory.m_connection[1] );
		assertEquals( factory.m_connection[1].getClientID(), factory.getConnectionID() );

		// A plain stream of user 2 still receives what a streaming stream of user 1 publishes
		// under the same name.
		GMS_StreamSubscriber subscriber = stream( "2", "kinds" ).createSubscriber();
		broadcast( streaming.createPublisher(), "end" );
		assertEquals( Arrays.asList( "end" ), textsUntilEnd( subscriber ) );
	}

	@Test
	public void publisherSendsToADestinationBroadcastsAndRequests() throws Exception
	{
		// Two users share the stream "publish". User 1 sends and requests, and user 2 receives and
		// answers through its own publisher.
		GMS_Stream one = stream( "1", "publish" );
		GMS_StreamPublisher publisher = one.createPublisher();
		GMS_Stream two = stream( "2", "publish" );
		GMS_StreamPublisher responder = two.createPublisher();
		BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
		two.createSubscriber().setMessageListener( new GMS_MessageListener()
		{
			public void onMessage( GMS_Message theMessage )
			{
				received.add( theMessage );
			}

			public void onRequest( GMS_Message theMessage, GMS_MessageReplyer theReplyer )
			{
				try
				{
					// Each request's priority is recorded before replying; the first request is
					// expected to arrive with priority 9.
					received.add( theMessage.getPriority() );
					// The reply to "late" comes after its requester has stopped waiting
					boolean late = ( (GMS_TextMessage) theMessage ).getText().equals( "late" );
					if ( late )
						Thread.sleep( 500 );
					// Only a request with the text "late" is answered after a 500 ms pause, with
					// "too late"; every other request gets "World".
					theReplyer.reply( theMessage, text( responder, late ? "too late" : "World" ) );
				}
				catch ( GXO_Exception | InterruptedException e )
				{
					received.add( e );
				}
			}
		} );

		// A user destination for "2" reaches only user 2, and the message comes to onMessage, not
		// onRequest.
		GMS_UserDestinationSelector toTwo = (GMS_UserDestinationSelector)
			publisher.createDestinationSelector( "GMS_UserDestinationSelector" );
		toTwo.setUserID( "2" );
		publisher.sendMessage( text( publisher, "to two" ), one.findDestination( toTwo ) );
		broadcast( publisher, "to all" );
		// A multicast selector with no users added gives the destination "!", which reaches every
		// user of the stream but the sender.
		GMS_Destination all = one.findDestination( new com.zenvotro.sonicmq.GMS_MulticastDestinationSelector() );
		GMS_Message response = publisher.request( text( publisher, "Hello" ), all, 5000 );

		assertEquals( "World", ( (GMS_TextMessage) response ).getText() );
		// The requester waits only 200 ms while the reply takes 500 ms, so request gives null on
		// timeout.
		assertNull( publisher.request( text( publisher, "late" ), all, 200 ) );
		// The late reply to the earlier request arrives first and is not taken for this one's
		response = publisher.request( text( publisher, "Hello" ), all, 5000 );
		assertEquals( "World", ( (GMS_TextMessage) response ).getText() );
		assertEquals( "to two", ( (GMS_TextMessage) received.take() ).getText() );
		assertEquals( "to all", ( (GMS_TextMessage) received.take() ).getText() );
		// The listener got the two plain messages first, then the first request, whose priority
		// was 9.
		assertEquals( 9L, received.take() );

		// Once disposed, the publisher cannot send, and the failure comes as GXO_JMSException.
		publisher.dispose();
		try
		{
			broadcast( publisher, "after dispose" );
			fail();
		}
		catch ( GXO_JMSException e )
		{
		}
	}

	@Test
	public void destinationSelectorsNameTheirUsers() throws Exception
	{
		GMS_Stream stream = stream( "1", "destinations" );
		GMS_StreamPublisher publisher = stream.createPublisher();
		GMS_MulticastDestinationSelector multicast = (GMS_MulticastDestinationSelector)
			publisher.createDestinationSelector( "GMS_MulticastDestinationSelector" );
		assertEquals( "!", stream.findDestination( multicast ).getDestinationString() );
		multicast.includeUser( new UserIDImpl( "1" ) );
		multicast.includeUser( new UserIDImpl( "2" ) );
		// Each included user adds "Y", its ID and a colon, and the entries are joined by commas in
		// the order they were added.
		assertEquals( "Y1:,Y2:", stream.findDestination( multicast ).getDestinationString() );
		// Once anyone is excluded, the inclusions are left out
		multicast.excludeUser( new UserIDImpl( "3" ) );
		multicast.excludeUser( new UserIDImpl( "4" ) );
		// Excluded users add "N" entries after a leading "!".
		assertEquals( "!,N3:,N4:", stream.findDestination( multicast ).getDestinationString() );

		GMS_UserDestinationSelector user = (GMS_UserDestinationSelector)
			publisher.createDestinationSelector( "GMS_UserDestinationSelector" );
		user.setUserID( new UserIDImpl( "42" ) );
		// A user destination selector gives one "Y" entry for its user.
		assertEquals( "Y42:", stream.findDestination( user ).getDestinationString() );
		// An unknown selector name yields null rather than an exception.
		assertNull( publisher.createDestinationSelector( "GMS_OtherSelector" ) );
	}

	@Test
	public void streamDefaultSelectorLetsThroughWhatIsAddressedToItsUser() throws Exception
	{
		// Users 1, 2 and 3 each subscribe to the stream "select", and user 1 sends to multicast
		// destinations.
		GMS_Stream one = stream( "1", "select" );
		GMS_StreamSubscriber toOne = one.createSubscriber();
		GMS_StreamSubscriber toTwo = stream( "2", "select" ).createSubscriber();
		GMS_StreamSubscriber toThree = stream( "3", "select" ).createSubscriber();
		GMS_StreamPublisher publisher = one.createPublisher();

		// The last argument chooses between sending to the listed users and sending to all but
		// them. The closing broadcast marks the end for every reader.
		send( one, publisher, "to three", "3", false );
		send( one, publisher, "not to two", "2", true );
		send( one, publisher, "to one and two", "1,2", false );
		broadcast( publisher, "end" );

		// User 2 gets only what names it. User 3 gets "to three" and "not to two", since excluding
		// user 2 lets user 3 through, but not "to one and two".
		assertEquals( Arrays.asList( "to one and two", "end" ), textsUntilEnd( toTwo ) );
		assertEquals( Arrays.asList( "to three", "not to two", "end" ), textsUntilEnd( toThree ) );
		// The stream's own messages never come back to it
		broadcast( stream( "2", "select" ).createPublisher(), "end" );
		// User 1 read none of the four messages it sent, so the first text it reads is the "end"
		// from user 2.
		assertEquals( Arrays.asList( "end" ), textsUntilEnd( toOne ) );
	}

	@Test
	public void subscriberSelectorIsMergedAndAppliedKeepingItsListener() throws Exception
	{
		GMS_Stream one = stream( "1", "filter" );
		GMS_StreamPublisher publisher = one.createPublisher();
		GMS_StreamSubscriber subscriber = stream( "2", "filter" ).createSubscriber();
		BlockingQueue<String> texts = new LinkedBlockingQueue<String>();
		subscriber.setMessageListener( new GMS_MessageListener()
		{
			public void onMessage( GMS_Message theMessage )
			{
				try
				{
					texts.add( ( (GMS_TextMessage) theMessage ).getText() );
				}
				catch ( GXO_Exception e )
				{
					texts.add( e.toString() );
				}
			}

			public void onRequest( GMS_Message theMessage, GMS_MessageReplyer theReplyer )
			{
			}
		} );
		// An unknown name gives null, as it does for destination selectors.
		assertNull( subscriber.createMessageSelector( "GMS_OtherSelector" ) );
		GMS_UserSelector alsoToThree = (GMS_UserSelector) subscriber.createMessageSelector( "GMS_UserSelector" );
		alsoToThree.setUserID( new UserIDImpl( "3" ) );
		// The user-3 selector is merged with the stream's own selector for user 2 before it is
		// applied.
		subscriber.setSelector( alsoToThree );

		send( one, publisher, "to two", "2", false );
		send( one, publisher, "to two and three", "2,3", false );
		broadcast( publisher, "end" );
		// "to two" is not expected before "to two and three": after the merge, a message must name
		// both user 2 and user 3 to pass, while a broadcast still passes.
		assertEquals( "to two and three", texts.take() );
		assertEquals( "end", texts.take() );
		// A second filter takes the place of the first
		GMS_UserSelector alsoToFour = (GMS_UserSelector) subscriber.createMessageSelector( "GMS_UserSelector" );
		alsoToFour.setUserID( new UserIDImpl( "4" ) );
		// Setting a new selector keeps the listener set above, which goes on receiving below.
		subscriber.setSelector( alsoToFour );
		send( one, publisher, "to two and four", "2,4", false );
		broadcast( publisher, "end" );
		// Had the user-3 filter stayed merged in, this message to users 2 and 4 would not have
		// passed.
		assertEquals( "to two and four", texts.take() );
	}

	@Test
	public void receiveMessageBlocksForTheNextMessageAndFailsOnceDisposed() throws Exception
	{
		GMS_StreamPublisher publisher = stream( "1", "receive" ).createPublisher();
		GMS_StreamSubscriber subscriber = stream( "2", "receive" ).createSubscriber();
		// Reading up to "end" blocks until the broadcast arrives.
		broadcast( publisher, "end" );
		assertEquals( Arrays.asList( "end" ), textsUntilEnd( subscriber ) );

		// After dispose, receiveMessage throws GXO_MessageException instead of blocking.
		subscriber.dispose();
		try
		{
			subscriber.receiveMessage();
			fail();
		}
		catch ( GXO_MessageException e )
		{
		}
	}

	@Test
	public void createMessageMakesTextObjectAndBytesBodiesAndRefusesTheRest() throws Exception
	{
		GMS_StreamPublisher publisher = stream( "1", "bodies" ).createPublisher();
		// Body types 1, 3 and 4 give text, object and bytes messages.
		assertTrue( publisher.createMessage( (short) 1, (short) 1 ) instanceof GMS_TextMessageImpl );
		assertTrue( publisher.createMessage( (short) 1, (short) 3 ) instanceof GMS_ObjectMessageImpl );
		assertTrue( publisher.createMessage( (short) 1, (short) 4 ) instanceof GMS_BytesMessageImpl );
		// Map and XML bodies are known kinds, but createMessage refuses them as unsupported.
		for ( short refused : new short[] { GMS_Message.BODYTYPE_MAP, GMS_Message.BODYTYPE_XML } )
		{
			try
			{
				publisher.createMessage( (short) 1, refused );
				fail();
			}
			catch ( GXO_MsgTypeUnsupportedException e )
			{
			}
		}
		try
		{
			// Body type 7 is not one of the types tried above, and it fails with a GXO_Exception
			// whose text is "Unable to create message".
			publisher.createMessage( (short) 1, (short) 7 );
			fail();
		}
		catch ( GXO_Exception e )
		{
			assertEquals( "Unable to create message", e.getMessage() );
		}
	}

	/**
	 * A new factory for the user makes the stream, and the null properties make it a plain stream.
	 */
	static GMS_Stream stream( String theUserID, String theName ) throws Exception
	{
		return TestBroker.factory( theUserID ).createStream( theName, null );
	}

	/**
	 * The message has message type 1 and body type 1, which is the type MessagesTest expects to
	 * find in gxo_message_type.
	 */
	static GMS_TextMessage text( GMS_StreamPublisher thePublisher, String theText ) throws GXO_Exception
	{
		GMS_TextMessage message = (GMS_TextMessage) thePublisher.createMessage( (short) 1, (short) 1 );
		message.setText( theText );
		return message;
	}

	/**
	 * Broadcasts a new text message to the other users of the stream.
	 */
	static void broadcast( GMS_StreamPublisher thePublisher, String theText ) throws GXO_Exception
	{
		thePublisher.broadcast( text( thePublisher, theText ) );
	}

	/** Sends to the users, comma separated, or to all but them. */
	private static void send( GMS_Stream theStream, GMS_StreamPublisher thePublisher, String theText,
		String theUsers, boolean exclude ) throws GXO_Exception
	{
		// A fresh selector for each call, so users from an earlier send are not carried over.
		GMS_MulticastDestinationSelector selector = (GMS_MulticastDestinationSelector)
			thePublisher.createDestinationSelector( "GMS_MulticastDestinationSelector" );
		for ( String user : theUsers.split( "," ) )
		{
			if ( exclude )
				selector.excludeUser( new UserIDImpl( user ) );
			else
				selector.includeUser( new UserIDImpl( user ) );
		}
		thePublisher.sendMessage( text( thePublisher, theText ), theStream.findDestination( selector ) );
	}

	/** The texts that arrive, up to and including "end". */
	static List<String> textsUntilEnd( GMS_StreamSubscriber theSubscriber ) throws GXO_Exception
	{
		// The loop runs at least once and stops after the first "end", so it blocks until one
		// arrives. If none ever comes, the Timeout rule ends the test.
		List<String> texts = new ArrayList<String>();
		do
			texts.add( ( (GMS_TextMessage) theSubscriber.receiveMessage() ).getText() );
		while ( !texts.get( texts.size() - 1 ).equals( "end" ) );
		return texts;
	}
}
