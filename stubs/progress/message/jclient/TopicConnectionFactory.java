package progress.message.jclient;

import java.util.Hashtable;

import javax.jms.JMSException;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.ActiveMQSession;
import org.apache.activemq.management.JMSStatsImpl;
import org.apache.activemq.transport.Transport;

/**
 * Stand-in for the SonicMQ client's TopicConnectionFactory (not served by any registry): hands on
 * to ActiveMQ's client at the same tcp:// URL. Its connections make TopicSessions of this package.
 * Object messages may carry any Serializable class.
 */
public class TopicConnectionFactory extends ActiveMQConnectionFactory {

	/** @param props connection settings; this stand-in has none to take */
	public TopicConnectionFactory(Hashtable props) {
		setTrustAllPackages(true);
	}

	public void setConnectionURLs(String urls) {
		setBrokerURL(urls);
	}

	protected ActiveMQConnection createActiveMQConnection(Transport transport, JMSStatsImpl stats)
			throws Exception {
		return new ActiveMQConnection(transport, getClientIdGenerator(), getConnectionIdGenerator(), stats) {
			public javax.jms.TopicSession createTopicSession(boolean transacted, int acknowledgeMode)
					throws JMSException {
				return new TopicSession((ActiveMQSession) createSession(transacted, acknowledgeMode));
			}
		};
	}
}
