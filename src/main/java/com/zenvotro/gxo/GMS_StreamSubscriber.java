package com.zenvotro.gxo;

/**
 * GeoSync Message Service. 
 * Stream Subscriber allows clients to subscribe to a message stream.
 * <P>
 * Stream Subscriber supports receiveMessage operation which returns
 * the next message in the stream.   A blocking receiveMessage method
 * is also provided.  These `receive' methods block the caller until
 * a message arrives - to receive messages asynchronously the client
 * must create the Stream Subscriber with a message listener object.
 */
public interface GMS_StreamSubscriber {
	/**
	 * Create a <I>GMS_MessageSelector</I> which will return messages
	 * matching the criteria of the selector string.
	 *
	 * @param selector a query string in GeoSync Query Language.
	 */
	GMS_MessageSelector createMessageSelector(String selector);
	
	/**
	 * Change message selector after
	 * StreamSubscriber has been created.
	 *
	 * @param selector the selector to recieve messages matching
	 */
 	void setSelector(GMS_MessageSelector selector) throws GXO_Exception;

	/**
	 * Set the message listener to be called asynchronously when
	 * a message is received.  When messageListener is not null,
	 * receiveMessage() methods will throw GXO_IllegalObjectException
	 *
	 * @param listener the listener to be called asynchronously when
	 *	a message is received. If a listener is not set, only the
	 *	blocking receive methods are available.
	 */
 	void setMessageListener(GMS_MessageListener listener) throws GXO_Exception;

	/**
	 * receiveMessage() will block until the next message which matches
	 * the selector defined when the subscriber was created.
	 *
	 * @return the Message (of any type)...may be null to indicate MessageListener has been set.
	 * @throws GXO_MessageException
	 */
	GMS_Message receiveMessage() throws GXO_MessageException;
	
	/**
	 * Free up resources in use by this stream subscriber.
	 */
	void dispose();
}
