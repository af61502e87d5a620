package com.zenvotro.sonicmq;

import com.zenvotro.concepts.Time;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageID;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.gxo.GXO_UnsupportedPropertyTypeException;
import com.zenvotro.util.misc.LogManager;

import java.util.Enumeration;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

/**
 * Implementation of a message in the GeoSync Message Service.  Message is abstract base class for all message support.
 * 
 */
public class GMS_MessageSonicMQWrapper extends GMS_Message {
	private Message message;
	public GMS_MessageSonicMQWrapper(Message message) {
		super();
		this.message = message;
	}
	public Object getProperty(String identifier)
	{
		// Returned as-is when the read fails; JMS itself yields null for a property that is
		// absent.
		String value="";
		try
		{
			value=message.getStringProperty(identifier);
		}
		catch (JMSException jex)
		{
			LogManager.err("Subscriber",
							"Unable to retrieve property",
							jex);
		}
		return (value);
	}
	public Message getJMSMessage() {
		return (message);
	}
	public Time getTimeStamp()
	{
		TimeImpl ts=null;
		try
		{
			ts=new TimeImpl(message.getJMSTimestamp());
		}
		catch (JMSException jex)
		{
			LogManager.err("Subscriber",
							"Unable to get time stamp",
										jex);
		}
		// A time of -1 marks a timestamp that could not be read.
		return (ts==null)
				?(new TimeImpl(-1L))
				:(ts);
	}
	public void setProperty(String identifier, Object value) throws GXO_Exception {
		// Only String values are accepted, matching getProperty, which reads every property back
		// as a string.
		if (!(value instanceof String))
			throw new GXO_UnsupportedPropertyTypeException();
		try	{ message.setStringProperty(identifier,(String)value); }
		catch (JMSException jex) {
			LogManager.err("Message",
							"Unable to set property "+identifier,
							jex);
			throw (new GXO_JMSException(jex));
		}
	}
	public void setPriority(long priority) throws GXO_Exception {
		try { message.setJMSPriority((int)priority); }
		catch (JMSException jex) {
			throw (new GXO_JMSException(jex));
		}
	}
	public long getPriority()
	{
		long priority=-1;
		try
		{
			priority=message.getJMSPriority();
		}
		catch (JMSException jex)
		{
			LogManager.err("Message","Unable to get JMS Priority header",jex);
		}
		return (priority);
	}

	/**
	 * Checked in this order against the JMS subtypes; BODYTYPE_XML is never returned, and any
	 * other subtype is logged and yields -1.
	 */
	public long getBodyType() {
		if (message instanceof TextMessage)
			return BODYTYPE_TEXT;
		if (message instanceof BytesMessage)
			return BODYTYPE_BYTES;
		if (message instanceof ObjectMessage)
			return BODYTYPE_OBJECT;
		if (message instanceof MapMessage)
			return BODYTYPE_MAP;
		LogManager.err("Message","Found an unknown message type "+message.getClass().getName());
		return -1;
	}

	public GMS_MessageID getID() {
		GMS_MessageIDImpl id=null;
		try {
			// Read from the JMS message on each call, not cached.
			id=new GMS_MessageIDImpl(message.getJMSMessageID());
		} catch (JMSException jex) {
			LogManager.err("Message","Unable to extract message id",jex);
			id = new GMS_MessageIDImpl("<none>");
		}
		return id;
	}
	
	public long getMessageType() {
		// Parses the string property, so "2" gives 2 (MSGTYPE_MAJOR); an empty or null value makes
		// parseInt throw NumberFormatException.
		return(Integer.parseInt((String)getProperty("gxo_message_type")));
	}
	
	public void clearProperties() throws GXO_Exception {
		try { message.clearProperties(); }
		catch (JMSException jex) {
			throw (new GXO_JMSException(jex));
		}
	}
	
	public void clearBody() throws GXO_Exception {
		try { message.clearBody(); }
		catch (JMSException jex) {
			throw (new GXO_JMSException(jex));
		}
	}
	
	public Enumeration getPropertyNames()  throws GXO_Exception {
		try {
			return message.getPropertyNames();
		} catch (JMSException jex) {
			throw new GXO_JMSException(jex);
		}
	}
}
