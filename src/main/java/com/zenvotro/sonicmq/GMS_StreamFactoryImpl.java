/*
 * Creates streams backed by a SonicMQ broker over two lazily opened connections: one for streams
 * of type "streaming" and one for all others. setProperty records the user ID, host and port,
 * which initBus reads when it first opens the connection for a slot. createStream opens that
 * connection and a single session per slot on first use, and gives every stream of that type the
 * same session and connection. Each new connection also installs a fresh user selector as the
 * static default in SonicMQContext, which streams merge into their own selector when they are
 * built.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_MessageSelector;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamFactory;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.util.misc.LogManager;

import java.util.Hashtable;
import java.util.Vector;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;

import progress.message.jclient.TopicConnectionFactory;

public class GMS_StreamFactoryImpl
implements GMS_StreamFactory {
    private static final short STREAMING_INDEX = 0;
    private static final short NORMAL_INDEX = 1;
    /**
     * Indexed by STREAMING_INDEX and NORMAL_INDEX; a slot stays null until initBus or createStream
     * fills it.
     */
    protected TopicSession[] m_topicSession = new TopicSession[2];
    protected TopicConnection[] m_connection = new TopicConnection[2];
    protected GMS_MessageSelector m_defaultSelector;
    private String m_userId;
    private String m_host;
    private String m_port;
    /**
     * Each session created in createStream is also added here.
     */
    private Vector m_sessions = new Vector();

    public String getConnectionID() throws GXO_Exception {
        try {
            // Reads the client ID of the normal connection, so that connection must already exist,
            // opened by initBus or createStream.
            return this.m_connection[NORMAL_INDEX].getClientID();
        }
        catch (JMSException e) {
            LogManager.err("GMS_StreamFactory", "Unable to get client ID");
            throw new GXO_JMSException(e);
        }
    }

    /**
     * Only the keys userid, host and port are kept, and other keys are ignored. Values must be
     * Strings. A value affects only connections opened after it is set.
     */
    public void setProperty(String key, Object val) {
        if (key.equals("userid")) {
            try {
                this.m_userId = (String)val;
            }
            catch (Exception e) {
                LogManager.err("GMS_StreamFactory", "Unable to set server host", e);
            }
        } else if (key.equals("host")) {
            try {
                this.m_host = (String)val;
            }
            catch (Exception e) {
                LogManager.err("GMS_StreamFactory", "Unable to set server host", e);
            }
        } else if (key.equals("port")) {
            try {
                this.m_port = (String)val;
            }
            catch (Exception e) {
                LogManager.err("GMS_StreamFactory", "Unable to set server port", e);
            }
        }
    }

    /**
     * A repeated call for a type that is already connected does nothing. type must
     * be STREAMING_INDEX or NORMAL_INDEX.
     */
    public synchronized void initBus(int type) throws JMSException {
        if (this.m_connection[type] != null) {
            return;
        }
        long st = System.currentTimeMillis();
        LogManager.log("GMS_StreamFactory", "Initializing bus:");
        Hashtable<String, Object> props = new Hashtable<String, Object>();
        TopicConnectionFactory factory = new TopicConnectionFactory(props);
        String url = "tcp://";
        if (this.m_host != null) {
            url = url + this.m_host;
            LogManager.log("GMS_StreamFactory", "  - server: " + this.m_host);
        } else {
            url = url + "localhost";
        }
        if (this.m_port != null) {
            url = url + ":" + this.m_port;
            LogManager.log("GMS_StreamFactory", "  - port: " + this.m_port);
        }
        factory.setConnectionURLs(url);
        // The connection is kept only once it has started, so a failed start is tried again on
        // the next call.
        TopicConnection connection = factory.createTopicConnection();
        try {
            connection.start();
        }
        catch (JMSException e) {
            connection.close();
            throw e;
        }
        this.m_connection[type] = connection;
        // Every new connection replaces the default selector, both here and in SonicMQContext,
        // with one built for m_userId. Streams built earlier keep the selector they merged when
        // they were constructed.
        this.m_defaultSelector = new GMS_UserSelector();
        SonicMQContext.s_defaultSelector = this.m_defaultSelector;
        ((GMS_UserSelector)this.m_defaultSelector).setUserID(new UserIDImpl(this.m_userId));
        long et = System.currentTimeMillis();
        LogManager.log(10, "GMS-Perf", "------ " + (double)(et - st) / 1000.0 + " sec. to initialize connection");
    }

    public synchronized GMS_Stream createStream(String name, Hashtable props) throws GXO_Exception {
        String propType = null;
        if (props != null) {
            propType = (String)props.get("type");
        }
        if (propType == null) {
            propType = "normal";
        }
        // Streaming streams use a separate connection and session from normal ones
        short index = propType.toLowerCase().equals("streaming") ? STREAMING_INDEX : NORMAL_INDEX;
        // A slot's session is created once and shared by all streams of that type. It is made here
        // even if initBus was never called directly.
        if (this.m_topicSession[index] == null) {
            try {
                if (this.m_connection[index] == null) {
                    this.initBus(index);
                }
                long st = System.currentTimeMillis();
                this.m_topicSession[index] = (progress.message.jclient.TopicSession)this.m_connection[index].createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
                long et = System.currentTimeMillis();
                this.m_sessions.addElement(this.m_topicSession[index]);
                LogManager.log(10, "GMS-Perf", "-------- " + (float)(et - st) / 1000.0f + " to create session for " + name);
            }
            catch (JMSException e) {
                LogManager.err("GMS_StreamFactory", "Unable to initialize SonicMQ connection", e);
                throw new GXO_JMSException(e);
            }
        }
        // With an empty root path the topic name becomes "/" plus the name, for example "/prices".
        return new GMS_StreamImpl("", name, this.m_topicSession[index], this.m_connection[index]);
    }

    /**
     * Only waits two seconds. If the wait is interrupted, the interrupt flag is set again so
     * callers can still see it.
     */
    public void dispose() {
        try {
            Thread.sleep(2000);
        }
        catch (InterruptedException exception) {
            Thread.currentThread().interrupt();
        }
    }
}
