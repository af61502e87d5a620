/*
 * Wraps a JMS TextMessage behind the GMS_TextMessage interface. Text, properties, priority,
 * timestamp and clearing calls are forwarded to the wrapped message. Every JMSException the
 * wrapped message raises is rethrown as a GXO_JMSException. The message ID is read once, at
 * construction, and cached.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.concepts.Time;
import com.zenvotro.gxo.GMS_MessageID;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.util.misc.LogManager;

import java.util.Enumeration;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

public class GMS_TextMessageImpl extends GMS_TextMessage
{
	/**
	 * The wrapped JMS message, which getJMSMessage returns as is.
	 */
	private TextMessage message;
	private GMS_MessageID messageID;

	public GMS_TextMessageImpl( TextMessage message )
	{
		this.message = message;
		try
		{
			// The ID is fetched only once, here, so getID never touches the JMS message and cannot
			// fail; later changes to the JMS message ID do not show up through getID.
			this.messageID = new GMS_MessageIDImpl( message.getJMSMessageID() );
		}
		catch ( JMSException e )
		{
			LogManager.err( "ObjectMessage", "Unable to retrieve JMS Message ID", e );
			// When the ID cannot be read, it falls back to the fixed string "error", so every such
			// message carries the same ID text.
			this.messageID = new GMS_MessageIDImpl( "error" );
		}
	}

	public String getText() throws GXO_Exception
	{
		try
		{
			return this.message.getText();
		}
		catch ( JMSException e )
		{
			throw new GXO_JMSException( e );
		}
	}

	public Message getJMSMessage()
	{
		return this.message;
	}

	public void setText( String theText ) throws GXO_Exception
	{
		try
		{
			this.message.setText( theText );
		}
		catch ( JMSException e )
		{
			throw new GXO_JMSException( e );
		}
	}

	/**
	 * Properties are read back as the objects that setProperty stored.
	 */
	public Object getProperty( String theName ) throws GXO_Exception
	{
		try
		{
			return this.message.getObjectProperty( theName );
		}
		catch ( JMSException e )
		{
			throw new GXO_JMSException( e );
		}
	}

	public Time getTimeStamp() throws GXO_Exception
	{
		try
		{
			return new TimeImpl( this.message.getJMSTimestamp() );
		}
		catch ( JMSException e )
		{
			throw new GXO_JMSException( e );
		}
	}

	public void setProperty( String theName, Object theValue ) throws GXO_Exception
	{
		try
		{
			this.message.setObjectProperty( theName, theValue );
		}
		catch ( JMSException e )
		{
			throw new GXO_JMSException( e );
		}
	}

	public void setPriority( long thePriority ) throws GXO_Exception
	{
		try
		{
			// The long priority is narrowed to int before it reaches JMS, so out-of-range values
			// wrap instead of being rejected; for example, 4294967300 becomes 4.
			this.message.setJMSPriority( (int) thePriority );
		}
		catch ( JMSException e )
		{
			throw new GXO_JMSException( e );
		}
	}

	public long getPriority() throws GXO_Exception
	{
		try
		{
			return this.message.getJMSPriority();
		}
		catch ( JMSException e )
		{
			throw new GXO_JMSException( e );
		}
	}

	public long getBodyType()
	{
		// A text message reports BODYTYPE_TEXT without consulting the wrapped message.
		return BODYTYPE_TEXT;
	}

	public GMS_MessageID getID()
	{
		return this.messageID;
	}

	public Enumeration getPropertyNames() throws GXO_Exception
	{
		try
		{
			return this.message.getPropertyNames();
		}
		catch ( JMSException e )
		{
			throw new GXO_JMSException( e );
		}
	}

	public void clearBody() throws GXO_Exception
	{
		try
		{
			this.message.clearBody();
		}
		catch ( JMSException e )
		{
			throw new GXO_JMSException( e );
		}
	}

	public long getMessageType() throws GXO_Exception
	{
		try
		{
			// The message type is kept in the long JMS property gxo_message_type rather than in a
			// header field.
			return this.message.getLongProperty( "gxo_message_type" );
		}
		catch ( JMSException e )
		{
			throw new GXO_JMSException( e );
		}
	}

	public void clearProperties() throws GXO_Exception
	{
		try
		{
			this.message.clearProperties();
		}
		catch ( JMSException e )
		{
			throw new GXO_JMSException( e );
		}
	}
}
