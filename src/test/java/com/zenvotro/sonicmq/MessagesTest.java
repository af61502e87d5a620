/*
 * Checks that text, object and bytes messages keep their body, properties, message type, body
 * type, priority, timestamp and ID from publisher to subscriber. Also checks that clearing a
 * message empties it, and that a JMS message of another kind can be wrapped but not converted.
 * Streams come from StreamsTest.stream, so each user has its own factory on the TestBroker port.
 */
package com.zenvotro.sonicmq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenvotro.gxo.GMS_BytesMessage;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GXO_MsgBodyUnsupportedException;
import com.zenvotro.gxo.GXO_UnsupportedPropertyTypeException;

import java.awt.Point;

import org.apache.activemq.command.ActiveMQMapMessage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The message jobs: what a message carries from publisher to subscriber, and JMS messages of
 * other kinds.
 */
public class MessagesTest
{
	/**
	 * Every subscriber read here blocks until a message comes, so a lost message fails the test
	 * after 30 seconds instead of hanging the run.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds( 30 );

	@Test
	public void textObjectAndBytesMessagesCarryBodyAndProperties() throws Exception
	{
		// The publisher is user 1 and the subscriber is user 2, on the same stream name, and both
		// exist before the first broadcast.
		GMS_StreamPublisher publisher = StreamsTest.stream( "1", "messages" ).createPublisher();
		GMS_StreamSubscriber subscriber = StreamsTest.stream( "2", "messages" ).createSubscriber();
		// This is taken before any message is made, so every received timestamp must be at or
		// after it.
		long start = System.currentTimeMillis();

		GMS_TextMessage text = (GMS_TextMessage) publisher.createMessage( GMS_Message.MSGTYPE_MAJOR,
			GMS_Message.BODYTYPE_TEXT );
		text.setText( "hello" );
		text.setProperty( "colour", "red" );
		publisher.broadcast( text );
		GMS_ObjectMessage object = (GMS_ObjectMessage) publisher.createMessage( (short) 1,
			GMS_Message.BODYTYPE_OBJECT );
		object.setObject( new Point( 3, 4 ) );
		publisher.broadcast( object );
		GMS_BytesMessage bytes = (GMS_BytesMessage) publisher.createMessage( (short) 1,
			GMS_Message.BODYTYPE_BYTES );
		bytes.writeBytes( new byte[] { 1, 2, 3 } );
		bytes.writeByte( (byte) 4 );
		bytes.setProperty( "count", Integer.valueOf( 2 ) );
		bytes.setPriority( 7 );
		publisher.broadcast( bytes );

		// Messages from the one publisher arrive in the order they were broadcast, so each cast
		// below matches the message sent in the same place.
		GMS_TextMessage receivedText = (GMS_TextMessage) subscriber.receiveMessage();
		assertEquals( "hello", receivedText.getText() );
		assertEquals( "red", receivedText.getProperty( "colour" ) );
		assertEquals( GMS_Message.MSGTYPE_MAJOR, receivedText.getMessageType() );
		assertEquals( GMS_Message.BODYTYPE_TEXT, receivedText.getBodyType() );
		assertTrue( receivedText.getTimeStamp().getTime() >= start );
		// The wrapper's ID prints as the ID of the JMS message it wraps.
		assertEquals( receivedText.getJMSMessage().getJMSMessageID(), receivedText.getID().toString() );
		GMS_ObjectMessage receivedObject = (GMS_ObjectMessage) subscriber.receiveMessage();
		assertEquals( new Point( 3, 4 ), receivedObject.getObject() );
		assertEquals( GMS_Message.BODYTYPE_OBJECT, receivedObject.getBodyType() );
		GMS_BytesMessage receivedBytes = (GMS_BytesMessage) subscriber.receiveMessage();
		// The two writes, three bytes then one, arrive as a single body of four.
		assertArrayEquals( new byte[] { 1, 2, 3, 4 }, receivedBytes.getBytes() );
		// A second read gives the whole body again
		assertArrayEquals( new byte[] { 1, 2, 3, 4 }, receivedBytes.getBytes() );
		assertEquals( GMS_Message.BODYTYPE_BYTES, receivedBytes.getBodyType() );
		assertEquals( Integer.valueOf( 2 ), receivedBytes.getProperty( "count" ) );
		assertEquals( 7, receivedBytes.getPriority() );
	}

	@Test
	public void clearBodyAndClearPropertiesEmptyAMessage() throws Exception
	{
		GMS_StreamPublisher publisher = StreamsTest.stream( "1", "clear" ).createPublisher();
		GMS_TextMessage text = StreamsTest.text( publisher, "hello" );
		text.clearBody();
		assertNull( text.getText() );
		// StreamsTest.text creates the message with message type 1, which the message carries as
		// the string property gxo_message_type. clearBody leaves that property in place.
		assertEquals( "1", text.getProperty( "gxo_message_type" ) );
		text.clearProperties();
		// clearProperties removes even the message type property.
		assertNull( text.getProperty( "gxo_message_type" ) );
	}

	@Test
	public void wrapperReadsAnyJmsMessageAndTakesStringPropertiesOnly() throws Exception
	{
		// A map message, which the publisher cannot create, can still be wrapped. Its body type
		// comes from the JMS message kind, and its message type comes from the property, so "2"
		// gives MSGTYPE_MAJOR.
		GMS_MessageSonicMQWrapper map = new GMS_MessageSonicMQWrapper( new ActiveMQMapMessage() );
		map.setProperty( "gxo_message_type", "2" );
		assertEquals( "2", map.getProperty( "gxo_message_type" ) );
		assertEquals( GMS_Message.MSGTYPE_MAJOR, map.getMessageType() );
		assertEquals( GMS_Message.BODYTYPE_MAP, map.getBodyType() );
		try
		{
			// Only String property values are taken. An Integer is refused and not stored, as the
			// null below checks.
			map.setProperty( "count", Integer.valueOf( 2 ) );
			fail();
		}
		catch ( GXO_UnsupportedPropertyTypeException e )
		{
		}
		assertNull( map.getProperty( "count" ) );
	}

	@Test
	public void convertMessageRefusesOtherKindsOfJmsMessage() throws Exception
	{
		ActiveMQMapMessage map = new ActiveMQMapMessage();
		try
		{
			// A map message has no matching GMS kind, so convertMessage refuses it, and the
			// exception carries the message it refused.
			GMS_SubscriberImpl.convertMessage( map );
			fail();
		}
		catch ( GXO_MsgBodyUnsupportedException e )
		{
			assertEquals( map, e.getObject() );
		}
	}
}
