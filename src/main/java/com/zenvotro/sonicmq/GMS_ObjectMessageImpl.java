package com.zenvotro.sonicmq;

import com.zenvotro.concepts.Time;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageID;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.util.misc.LogManager;

import java.io.Serializable;
import java.util.Enumeration;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * Java Object message for GeoSync.  Objects are carried in the body of a
 * JMS ObjectMessage.
 */
public class GMS_ObjectMessageImpl extends GMS_ObjectMessage {
  private ObjectMessage message;
  private GMS_MessageID messageId;
  
  public GMS_ObjectMessageImpl(ObjectMessage message) {
	super();
	this.message = message;
        try {
	    // The ID is captured once at construction; an ID the provider assigns later on send is not
	    // picked up.
	    this.messageId = new GMS_MessageIDImpl(message.getJMSMessageID());
	} catch (JMSException e) {
	    LogManager.err("ObjectMessage",
			   "Unable to retrieve JMS Message ID", e);

            // The fallback is the same text as in the bytes message, so IDs that failed to read
            // compare equal.
            this.messageId = new GMS_MessageIDImpl("error");
        }
  }
  /** 
   * Get property associated with identifier
   *
   * @param identifier property identifier
   */
  public Object getProperty(String identifier) throws GXO_Exception {
	// The value type depends on how the property was set; JMS returns null if it is absent.
	try { return (message.getObjectProperty(identifier)); }
	catch (JMSException e) { throw new GXO_JMSException(e); }
  }
  
  /** 
   * Get body of object message
   */
  public Serializable getObject() throws GXO_Exception {
	// JMS deserializes the body on each call.
	try { return (message.getObject()); }
	catch (JMSException e) { throw new GXO_JMSException(e); }
  }
  
  /** 
   * Get time this object message was sent
   */
  public Time getTimeStamp() throws GXO_Exception {
	try { return (new TimeImpl(message.getJMSTimestamp())); }
	catch (JMSException e) { throw new GXO_JMSException(e); }
  }
  
  /** 
   * Set message property to given value
   */
  public void setProperty(String identifier, Object value) throws GXO_Exception {
	// JMS object properties accept only primitive wrappers and String; any other type fails as
	// GXO_JMSException.
	try	{ message.setObjectProperty(identifier, value); }
	catch (JMSException e) { throw new GXO_JMSException(e); }
  }
  
  /** 
   * Set JMS priority of this message
   */
  public void setPriority(long priority) throws GXO_Exception {
	// Narrowed to int for the JMS header; values outside int range wrap.
	try { message.setJMSPriority((int)priority); }
	catch (JMSException e) { throw new GXO_JMSException(e); }
  }

  /** 
   * Get priority of this message
   *
   * @return JMS priority of the message
   */
    public long getPriority() throws GXO_Exception {
    try { return (message.getJMSPriority()); }
    catch (JMSException e) {
      throw new GXO_JMSException(e);
    }
  }

  /** 
   * Get body type of this GeoSync message.
   *
   * @return GMS_Message.BODYTYPE_OBJECT
   */
  public long getBodyType() {
	return (GMS_Message.BODYTYPE_OBJECT);
  }
  
  /** 
   * Get GeoSync ID of this message
   */
  public GMS_MessageID getID() {
      return messageId;
  }
  
  /** 
   * Get enumeration of names of available properties
   *
   * @return enumeration of properties
   */
  public Enumeration getPropertyNames() throws GXO_Exception { 
    try { return (message.getPropertyNames()); }
    catch (JMSException e) { throw new GXO_JMSException(e); }
  }
  
  /** 
   * Set body of this object message
   *
   * @param body serializable object
   */
  public void setObject(Serializable body) throws GXO_Exception {
	// JMS serializes the body at this call, so later changes to the object are not sent.
	try { message.setObject(body); }
	catch (JMSException e) { throw new GXO_JMSException(e); }
  }
  
  /** 
   * Clear message body
   */
  public void clearBody() throws GXO_Exception  {
	try { message.clearBody(); }
	catch (JMSException e) { throw new GXO_JMSException(e); }
  }
  
  /** 
   * Get message type
   *
   * @return type, one of GMS_ObjectMessage.MSGTYPE_ values
   */
  public long getMessageType() throws GXO_Exception {
	// Read as a long property, so the property must have been set with a numeric type convertible
	// to long.
	try { return (message.getLongProperty("gxo_message_type")); }
	catch (JMSException e) { throw new GXO_JMSException(e); }
  }
  
  /** 
   * Return ObjectMessage as JMS Object message.
   *
   * @return JMS representation of this message
   */
  public Message getJMSMessage() {
    return (message);
  }
  
  /** 
   * Clear set of properties
   */
  public void clearProperties() throws GXO_Exception {
    try { message.clearProperties(); }
    catch (JMSException e) { throw new GXO_JMSException(e); }
  }
}
