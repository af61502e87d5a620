/*
 * Adapts the JMS MessageListener callback to a GMS_MessageListener. Each incoming JMS message is
 * converted with GMS_SubscriberImpl.convertMessage before it is passed on.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.util.misc.LogManager;

import javax.jms.Message;
import javax.jms.MessageListener;

public class SonicMQMessageListenerAdapter implements MessageListener
{

	protected GMS_MessageListener m_listener;
	private GMS_SubscriberImpl subscriber;

	public SonicMQMessageListenerAdapter(
	   GMS_MessageListener theListener,
	   GMS_SubscriberImpl theSubscriber )
	{
		this.m_listener = theListener;
		this.subscriber = theSubscriber;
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
			this.m_listener.onMessage(
			   GMS_SubscriberImpl.convertMessage( theMessage ) );
		}
		catch ( GXO_Exception e )
		{
			// Failures reported as a GXO_Exception are logged as an unsupported message type. Any
			// other exception is logged under a separate text. Neither one leaves onMessage.
			LogManager.err(
			   "Subscriber",
			   "Received unsupported message type",
			   e );
		}
		catch ( Exception e )
		{
			LogManager.err(
			   "Subscriber",
			   "Error examining received message",
			   e );
		}

	}

}
