/*
 * Wraps a JMS BytesMessage as a GeoSync bytes message, forwarding each body, header and property
 * call to it and rethrowing any JMSException as GXO_JMSException. The message ID is read once in
 * the constructor and cached. getBytes rewinds the body twice, so it leaves the message in read
 * mode.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.concepts.Time;
import com.zenvotro.gxo.GMS_BytesMessage;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageID;
import com.zenvotro.gxo.GXO_Exception;

import java.util.Enumeration;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;

public class GMS_BytesMessageImpl extends GMS_BytesMessage {

	/**
	 * Scratch space shared by every instance; getBytes uses it only to count body bytes and
	 * discards what it holds.
	 */
	private static byte buffer[] = new byte[100];

	private BytesMessage message;
	private GMS_MessageIDImpl messageId;
	public GMS_BytesMessageImpl(BytesMessage message) {
		super();
		this.message = message;
		try {
		// The ID is captured once here; if JMS cannot supply it, the literal "error" is stored
		// instead.
		messageId = new GMS_MessageIDImpl(message.getJMSMessageID());
		} catch (JMSException e) { messageId=new GMS_MessageIDImpl("error"); }
	}
	public Message getJMSMessage() {
		return (message);
	}
	public void writeByte(byte value) throws GXO_Exception {
		try	{ message.writeByte(value); }
		catch (JMSException e) { throw new GXO_JMSException(e); }
	}
	
	public void writeBytes(byte[] value) throws GXO_Exception {
		try { message.writeBytes(value); }
		catch (JMSException e) { throw new GXO_JMSException(e); }
	}
	
	public void writeBytes(byte[] value, int offset, int length) throws GXO_Exception {
		try { message.writeBytes(value, offset, length); }
		catch (JMSException e) { throw new GXO_JMSException(e); }
	}
	
	public byte[] getBytes() throws GXO_Exception {
		try {
			int totalBytesRead = 0;
			int actualBytesRead;
			// Rewind, count the body length, then rewind again and read it in one go
			message.reset();
			// readBytes returns -1 at the end of the body, so a 250-byte body reads 100, 100, 50,
			// then -1, giving a total of 250.
			while ((actualBytesRead = message.readBytes(buffer, buffer.length)) >= 0) {
				totalBytesRead += actualBytesRead;
			}
			// Sized to the counted length, so the second read after reset fills it exactly.
			byte readBuffer[] = new byte[totalBytesRead];
			message.reset();
			message.readBytes(readBuffer);
			return(readBuffer);
		} catch (JMSException e) { throw new GXO_JMSException(e); }
	}
	
	public Time getTimeStamp() throws GXO_Exception {
		try {
			return (new TimeImpl(message.getJMSTimestamp()));
		} catch (JMSException e) { throw new GXO_JMSException(e); }
	}
	public void setProperty(String identifier, Object value) throws GXO_Exception {
		try { message.setObjectProperty(identifier, value); }
		catch (JMSException e) { throw new GXO_JMSException(e); }
	}
	public void setPriority(long priority) throws GXO_Exception {
		// Narrowed to int, as the JMS priority header is an int.
		try { message.setJMSPriority((int)priority); }
		catch (JMSException e) { throw new GXO_JMSException(e); }
	}
	public long getPriority() throws GXO_Exception {
		try { return (message.getJMSPriority()); }
		catch (JMSException e) { 
			throw new GXO_JMSException(e);
		}
	}
	public long getBodyType() {
		return (GMS_Message.BODYTYPE_BYTES);
	}
	/**
	 * Returns the ID cached at construction rather than querying the JMS message again.
	 */
	public GMS_MessageID getID() { return (messageId); }
	public Enumeration getPropertyNames() throws GXO_Exception { 
		try { return (message.getPropertyNames()); }
		catch (JMSException e) { throw new GXO_JMSException(e); }
	}
	public void clearBody() throws GXO_Exception {
		try { message.clearBody(); }
		catch (JMSException e) { throw new GXO_JMSException(e); }
	}
	public long getMessageType() throws GXO_Exception {
		// The message type is kept in the gxo_message_type property and read with JMS long
		// conversion.
		try { return (message.getLongProperty("gxo_message_type")); }
		catch (JMSException e) { throw new GXO_JMSException(e); }
	}
	public Object getProperty(String identifier) throws GXO_Exception {
		try { return (message.getObjectProperty(identifier)); }
		catch (JMSException e) { throw new GXO_JMSException(e); }
	}
	public void clearProperties() throws GXO_Exception {
		try { message.clearProperties(); }
		catch (JMSException e) { throw new GXO_JMSException(e); }
	}
}
