/*
 * Receives messages from a stream's topic through a JMS subscriber, either by blocking receive or
 * through a listener, and wraps them as text, bytes or object messages. The stream's default
 * selector, given at construction, is kept so that setSelector can rebuild the effective selector
 * from it and a caller's filter, swapping in a new JMS subscriber on the same topic. The static
 * convertMessage does the reverse of the publisher's conversion, and the publisher also uses it
 * for replies.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageSelector;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GXO_AccessDeniedException;
import com.zenvotro.gxo.GXO_ConflictingSelectorException;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.gxo.GXO_MessageException;
import com.zenvotro.gxo.GXO_MsgBodyUnsupportedException;
import com.zenvotro.util.misc.LogManager;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public class GMS_SubscriberImpl
implements GMS_StreamSubscriber {
    private GMS_MessageSelector m_defaultSelector;
    protected TopicSubscriber m_subscriber;
    protected TopicSession m_session;
    protected TopicConnection m_connection;
    /**
     * Effective selector after the last setSelector call; null until then.
     */
    protected GMS_MessageSelector m_selector;
    protected GMS_StreamImpl m_parentStream;
    private GMS_MessageListener m_listener;

    public GMS_SubscriberImpl(TopicSubscriber subscriber, TopicSession session, TopicConnection connection, GMS_StreamImpl parentStream, GMS_MessageSelector defaultSelector) {
        this.m_subscriber = subscriber;
        this.m_defaultSelector = defaultSelector;
        this.m_session = session;
        this.m_connection = connection;
        this.m_parentStream = parentStream;
    }

    /**
     * Wraps the message according to its runtime JMS type. A null message, which receive returns
     * when the subscriber is closed, fits no branch and throws GXO_MsgBodyUnsupportedException.
     */
    public static GMS_Message convertMessage(Message msg) throws GXO_Exception {
        GMS_Message gmsMsg = null;
        if (msg instanceof TextMessage) {
            gmsMsg = new GMS_TextMessageImpl((TextMessage)msg);
        } else if (msg instanceof BytesMessage) {
            gmsMsg = new GMS_BytesMessageImpl((BytesMessage)msg);
        } else if (msg instanceof ObjectMessage) {
            gmsMsg = new GMS_ObjectMessageImpl((ObjectMessage)msg);
        } else {
            throw new GXO_MsgBodyUnsupportedException(msg);
        }
        return gmsMsg;
    }

    /**
     * Only the exact name GMS_UserSelector is recognized; any other name returns null.
     */
    public GMS_MessageSelector createMessageSelector(String selectorName) {
        if (selectorName.equals("GMS_UserSelector")) {
            return new GMS_UserSelector();
        }
        return null;
    }

    /**
     * The filter is combined with a copy of the stream's default selector, so an earlier filter
     * does not carry over and the stream's other subscribers keep the default. A conflict is
     * reported as access denied. The JMS subscriber is replaced by one on the same topic with the
     * result, keeping its listener.
     */
    public void setSelector(GMS_MessageSelector filter) throws GXO_Exception {
        try {
            if (this.m_defaultSelector != null) {
                this.m_selector = new GMS_BaseMessageSelector().mergeWithSelector(this.m_defaultSelector).mergeWithSelector(filter);
            } else {
                this.m_selector = filter;
            }
            TopicSubscriber old = this.m_subscriber;
            // The new subscriber gets the listener before the old one is closed. If creating it
            // fails, the old subscriber stays in use while m_selector already holds the new value.
            this.m_subscriber = this.m_session.createSubscriber(old.getTopic(), this.m_selector.toString(), false);
            this.m_subscriber.setMessageListener(old.getMessageListener());
            old.close();
        }
        catch (GXO_ConflictingSelectorException e) {
            throw new GXO_AccessDeniedException();
        }
        catch (JMSException e) {
            throw new GXO_JMSException(e);
        }
    }

    public void setMessageListener(GMS_MessageListener listener) throws GXO_Exception {
        try {
            // The listener is wrapped in a Receiver together with this subscriber. A JMS failure
            // is only logged, not thrown.
            this.m_subscriber.setMessageListener(new Receiver(this, listener));
        }
        catch (JMSException e) {
            LogManager.err("Subscriber", "Unable to set message listener", e);
        }
    }

    /**
     * Blocks for the next message on the JMS subscriber.
     */
    public GMS_Message receiveMessage() throws GXO_MessageException {
        try {
            return convertMessage(this.m_subscriber.receive());
        }
        catch (JMSException | GXO_Exception e) {
            // A JMS failure and an unconvertible message both surface as GXO_MessageException with
            // the cause attached.
            throw (GXO_MessageException)new GXO_MessageException("Unable to receive message").initCause(e);
        }
    }

    /**
     * Closes only the JMS subscriber; the session and connection were created by the factory and
     * are shared with the stream. Errors are logged.
     */
    public void dispose() {
        try {
            long st = System.currentTimeMillis();
            this.m_subscriber.close();
            long et = System.currentTimeMillis();
            LogManager.log(9, "StreamSubscriber", (float)(et - st) / 1000.0f + " sec. to stop subscriber for stream: " + this.m_parentStream.getName());
        }
        catch (Exception e) {
            LogManager.err("StreamPublisher", "Unable to dispose of subscriber for stream: " + this.m_parentStream.getName(), e);
        }
    }
}
