package com.zenvotro.gxo;

/**
 * GeoSync Message Service. 
 * Stream Publisher allows clients to publish a message stream
 * to their peers using the GeoSync Message Service.
 * Messages are published with a destination; the destination scope includes
 * local, colocated, nearby and wide area destinations.
 * <P>
 * More complex destination scope can be defined using a GMS_DestinationSelector object.
 */
public interface GMS_StreamPublisher {
	/**
	 * create a new <I>GMS_DestinationSelector</I> Object from a string as
	 * defined in the query language.
	 * @param query a query string in GeoSync Query Language.
	 */
	GMS_DestinationSelector createDestinationSelector(
		String query);
	/**
	 * Create a new message of given Message Body type
	 * @param messageType is one of GMS_Message.MSGTYPE_ADMINISTRATION, GMS_Message.MSGTYPE_MINOR, GMS_Message.MSGTYPE_MAJOR,
	 * 	or GMS_Message.MSGTYPE_ACK
	 * @param bodyType is one of GMS_BytesMessage.BODYTYPE_TEXT, GMS_BytesMessage.BODYTYPE_MAP, GMS_BytesMessage.BODYTYPE_OBJECT,
	 * 	GMS_BytesMessage.BODYTYPE_BYTES or GMS_BytesMessage.BODYTYPE_XML
	 * @return Message of requested type
	 * @throws GXO_Exception if the requested type of Message is not supported or if an error occurs while creating the Message.
	 */
	GMS_Message createMessage(short messageType, short bodyType) throws GXO_Exception;
	/**
	 * Sends the request message and blocks waiting for a response message.  The PROPERTY_CORRELATION_ID of the response message will
	 * be arranged to match the message ID of the request message.  
	 *
	 * @param message message to send
	 * @param destination destination for this message
	 * @param timeToWaitInMilliseconds - the maximum amount of time to wait in milliseconds for an answer.
	 * 
	 * @return The response message, or null in the event that the timeToWaitInMilliseconds expired before a response was returned.
	 * 
	 * @throws GXO_DestinationUnreachableException if an unreachable destination is encountered.
	 * @throws GXO_DestinationUndistributableException if the destination exists but can't be distributed (no peers)
	 * @throws GXO_MsgTypeUnsupportedException if an unsupported message type is encountered.
	*/
	GMS_Message request(GMS_Message message, GMS_Destination destination, long timeToWaitInMilliseconds) throws GXO_Exception;
	/**
	 * Sends the message to the specified destination.
	 *
	 * @param message message to send
	 * @param destination destination for this message
	 * 
	 * @throws GXO_DestinationUnreachableException if an unreachable destination is encountered.
	 * @throws GXO_DestinationUndistributableException if the destination exists but can't be distributed (no peers)
	 * @throws GXO_MsgTypeUnsupportedException if an unsupported message type is encountered.
	*/
	void sendMessage(GMS_Message message,
		GMS_Destination destination)
		throws GXO_Exception;
	/**
	 * Broadcast the message to all capable destinations.
	 *
	 * @param message message to send
	 * @throws GXO_DestinationUnreachableException if an unreachable destination is encountered.
	 * @throws GXO_MsgTypeUnsupportedException if an unsupported message type is encountered.
	*/
	void broadcast(GMS_Message message)
		throws GXO_Exception;
	/**
	 * Free up resources in use by this stream publisher.
	 */
	void dispose();

}
