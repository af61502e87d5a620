package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_MessageSelector;

import javax.jms.TopicSession;

/**
 * State shared by the factories, streams and publishers of this JVM.
 */
public class SonicMQContext
{
	/** The session of every publisher's reply subscriber; made by the first publisher. */
	public static TopicSession s_requestReplySession;
	/** The user selector of the last connection made; each new stream merges it into its own. */
	public static GMS_MessageSelector s_defaultSelector;
}
