package com.zenvotro.gxo;

import com.zenvotro.concepts.Time;

import java.util.Enumeration;

import javax.jms.Message;

/**
 * GeoSync Message Service. Message is abstract base class for all message support in GeoSync.
 * 
 */
public abstract class GMS_Message {
	/**
	 * Message type codes. Subclasses read the type from the "gxo_message_type" property, so these
	 * values travel with the message and must stay stable.
	 */
	public static final short MSGTYPE_ADMINISTRATION=0;			//Reserved. Applications should not use this.
	public static final short MSGTYPE_MINOR=1;					//Messages for communicating incremental changes.
	public static final short MSGTYPE_MAJOR=2;					//Messages for communicating complete objects.
	public static final short MSGTYPE_ACK=3;					//Messages for acknowledgement of receipt of Major messages

	/**
	 * Body type codes returned by getBodyType. Zero is not used; the SonicMQ wrapper returns -1
	 * for a body it cannot classify.
	 */
	public static final short BODYTYPE_TEXT=1;					//Text messages.
	public static final short BODYTYPE_MAP=2;					//Map messages.
	public static final short BODYTYPE_OBJECT=3;				//Object (java.io.serializable) messages.
	public static final short BODYTYPE_BYTES=4;					//Byte Array messages.
	public static final short BODYTYPE_XML=5;					//XML messages.

	/**
	 * Priority levels are stored as given. Subclasses here cast them to int and pass them to the
	 * JMS priority header.
	 */
	public static final short PRIORITY_REALTIME=100;
	public static final short PRIORITY_NORMAL=50;
	public static final short PRIORITY_LOW=0;


	
	public GMS_Message() {
	}
	
	/**
	 * @return the Message Body type of this message.  Will be one of BODYTYPE_TEXT, BODYTYPE_MAP, BODYTYPE_OBJECT, BODYTYPE_BYTES,
	 * 	BODYTYPE_XML.
	 */
	public abstract long getBodyType();
	public abstract Object getProperty(String propertyName) throws GXO_Exception;
	public abstract void setProperty(String propertyName, Object propertyValue) throws GXO_Exception;
	public abstract Enumeration getPropertyNames() throws GXO_Exception;
	public abstract void clearBody() throws GXO_Exception;
	public abstract void clearProperties() throws GXO_Exception;
	public abstract Time getTimeStamp() throws GXO_Exception;
	/**
	 * @return underlying JMS Message (if it exists)
	 */
	public abstract Message getJMSMessage();
	/**
	 * @return The message ID.  May be null if this is a local message.
	 * @throws GXO_Exception
	 */
	public abstract GMS_MessageID getID() throws GXO_Exception;
	/**
	 * @return message type, as one of MSGTYPE_ADMINISTRATION, MSGTYPE_MINOR, MSGTYPE_MAJOR, MSGTYPE_ACK
	 * @throws GXO_Exception
	 */
	public abstract long getMessageType() throws GXO_Exception;

	/**
	 * Defaults to 0, the same as PRIORITY_LOW. Only used by subclasses that do not override the
	 * priority accessors.
	 */
	private long priority=0;
	/**
	 * @param priority newpriority.  One of GMS_Message.PRIORITY_REALTIME, GMS_Message.PRIORITY_NORMAL, or GMS_Message.PRIORITY_LOW
	 */
	public void setPriority(long priority) throws GXO_Exception {
		// No range check is done, so any long is kept.
		this.priority=priority;
	}
	public long getPriority() throws GXO_Exception {
		return (this.priority);
	}
}
