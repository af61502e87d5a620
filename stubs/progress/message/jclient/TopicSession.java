package progress.message.jclient;

import org.apache.activemq.ActiveMQTopicSession;

/**
 * Stand-in for the SonicMQ client's TopicSession (not served by any registry): an ActiveMQ topic
 * session.
 */
public class TopicSession extends ActiveMQTopicSession {
	public TopicSession(javax.jms.TopicSession next) {
		super(next);
	}
}
