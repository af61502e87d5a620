/*
 * Bridges one subscription to a GMS listener. onMessage passes plain messages to a
 * SonicMQMessageListenerAdapter. Messages that carry a JMSReplyTo are handed to onRequest as
 * requests, with this object as the replyer. reply converts both messages and publishes the answer
 * on the request's reply topic through the subscriber's session. dispose closes the publisher that
 * reply created.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.util.misc.LogManager;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Topic;
import javax.jms.TopicPublisher;

/**
 * Receives messages and requests on a subscription and sends replies
 * to request messages.
 */

class Receiver implements GMS_MessageReplyer, MessageListener
{

	/**
	 * Receives request messages; the same listener also backs the adapter that handles plain
	 * messages.
	 */
	private GMS_MessageListener requestListener;
	private GMS_SubscriberImpl subscriber;
	private TopicPublisher publisher;
	private MessageListener messageListener;

	Receiver( GMS_SubscriberImpl theSubscriber,
	   GMS_MessageListener theListener )
	   throws JMSException
	{
		this.subscriber =
		   theSubscriber;
		this.requestListener =
		   theListener;
		// Plain messages are converted and delivered by this adapter, which wraps the same
		// listener.
		this.messageListener =
		   new SonicMQMessageListenerAdapter(
		      theListener,
		      theSubscriber );
	}

	public void reply(
	   GMS_Message theRequestMessage,
	   GMS_Message theReplyMessage )
	   throws GXO_Exception
	{

		try
		{

			// Convert messages

			Message request =
			   GMS_PublisherImpl.convertMessage(
			      theRequestMessage );
			Message reply =
			   GMS_PublisherImpl.convertMessage( theReplyMessage );

			// Get JMSReplyTo, reply to/correlate

			Destination requestReplyTo = request.getJMSReplyTo();
			// A new publisher is created on each reply and stored in this field for dispose to
			// close. The reply-to destination must be a Topic, or the cast throws outside the
			// JMSException handler.
			this.publisher =
			   this.subscriber.m_session.
			   createPublisher( (Topic) requestReplyTo );
			// Replies are sent non-persistent. The request's message ID is then copied as the
			// reply's correlation ID, so the requester can match the answer to its request.
			this.publisher.setDeliveryMode(
			   javax.jms.DeliveryMode.NON_PERSISTENT );

			// Send reply
			reply.setJMSCorrelationID( request.getJMSMessageID() );
			// A destination of "!" alone contains no "N<id>:" exclusion, so it passes the "%!%"
			// branch of every user's GMS_UserSelector filter.
			reply.setStringProperty(
			   "GXO_Destination",
			   "!" );

			this.publisher.publish( reply );

			LogManager.log
			   (
			   10,
			   "Receiver",
			   "Sent reply [dst="
			      + "!"
			      + ",correl="
			      + request.getJMSMessageID() + "]: "
			      + reply
			   );
		}
		catch ( JMSException e )
		{
			throw new GXO_JMSException( e );
		}
	}
	
  /**
   * Listens to incoming messages on this subscription
   *
   * @param theMessage
   */
	public void onMessage( Message theMessage )
	{
		try
		{

			// A JMSReplyTo header is what marks a message as a request; without one, the message
			// goes to the plain listener.
			if ( theMessage.getJMSReplyTo() == null )
			{
				// If this is just a normal message, not a request...
				if ( theMessage instanceof GMS_TextMessage )
				{
					LogManager.log
					   (
					   10,
					   "Receiver",
					   "Got Message: ["
					      + theMessage.getStringProperty( "GXO_Destination" )
					      + theMessage
					   );
				}
				// The log line above is written only when the message is also a GMS_TextMessage;
				// delivery happens either way.
				this.messageListener.onMessage( theMessage );
			}
			else
			{
				if ( theMessage instanceof GMS_TextMessage )
				{
					LogManager.log
					   (
					   10,
					   "Receiver",
					   "Got Request: ["
					      + theMessage.getStringProperty( "GXO_Destination" )
					      + "] [correlation: "
					      + theMessage.getJMSCorrelationID() + "]"
					      + theMessage
					   );

				}
				// Passing this object lets the request listener answer through reply.
				this.requestListener.onRequest(
				   GMS_SubscriberImpl.convertMessage( theMessage ),
				   this );
			}

		}
		catch ( Exception e )
		{
			// Any exception, from conversion or from either listener, is logged here rather than
			// propagated to the JMS provider.
			LogManager.err(
			   "Subscriber",
			   "Received unsupported message type",
			   e );
		}

	}

	public void dispose()
	{
		try
		{
			long startTime = System.currentTimeMillis();
			// If reply was never called, the publisher is null; the resulting exception lands in
			// the catch below and is only logged.
			this.publisher.close();
			long endTime = System.currentTimeMillis();
			// Elapsed milliseconds are logged as seconds; for example, 250 ms is logged as 0.25.
			LogManager.log(
			   9,
			   "StreamPublisher",
			   ( endTime - startTime ) / 1000.0f
			   + " sec. to stop publisher in request/reply receiver for stream: "
			   + this.subscriber.m_parentStream.getName() );

		}
		catch ( Exception e )
		{
			LogManager.err(
			   "StreamPublisher",
			   "Unable to dispose of receiver for stream: "
			   + this.subscriber.m_parentStream.getName(), e );
		}
	}
}
