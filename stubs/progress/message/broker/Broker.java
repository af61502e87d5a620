package progress.message.broker;

import org.apache.activemq.broker.BrokerService;

/**
 * Stand-in for the SonicMQ broker (a server, not rebuilt): an ActiveMQ broker, non-persistent,
 * listening on tcp://localhost at the port given as the first argument.
 */
public class Broker {

	public static BrokerService start(int port) throws Exception {
		BrokerService broker = new BrokerService();
		broker.setBrokerName("localhost-" + port);
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("tcp://localhost:" + port);
		broker.start();
		return broker;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		BrokerService broker = start(port);
		System.out.println("Broker listening on tcp://localhost:" + port);
		broker.waitUntilStopped();
	}
}
