package com.zenvotro.gxo;

/**
 * GeoSync Message Service. Called with each message, and with each request and the replyer that
 * answers it.
 */
public interface GMS_MessageListener {
	void onMessage(GMS_Message message);
	/**
	 * Answer by passing message back as the request argument of replyer.reply.
	 */
	void onRequest(GMS_Message message, GMS_MessageReplyer replyer);
}
