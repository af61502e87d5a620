package com.zenvotro.gxo;

/**
 * GeoSync Message Service. Answers a request message.
 */
public interface GMS_MessageReplyer {
	/**
	 * requestMessage is the one received; replyMessage goes back to its requester.
	 */
	void reply(GMS_Message requestMessage, GMS_Message replyMessage) throws GXO_Exception;
}
