/*
 * Publishes wrapped messages onto one stream's JMS topic and supports request/reply over a private
 * temporary topic. The constructor sets up the reply path on a static session in SonicMQContext
 * that every publisher shares, creating that session on first use. Each publisher then owns one
 * temporary topic and one subscriber on it. request marks the JMS message with that topic as
 * reply-to, sends it through sendMessage, and waits on the reply subscriber for a reply whose
 * correlation ID equals the request's message ID. createMessage and convertMessage map between the
 * text, object and bytes wrapper classes and JMS messages, and dispose releases the resources each
 * publisher owns.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_Destination;
import com.zenvotro.gxo.GMS_DestinationSelector;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageSelector;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.gxo.GXO_MsgBodyUnsupportedException;
import com.zenvotro.gxo.GXO_MsgTypeUnsupportedException;
import com.zenvotro.util.misc.LogManager;

import javax.jms.BytesMessage;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TemporaryTopic;
import javax.jms.TextMessage;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public class GMS_PublisherImpl
implements GMS_StreamPublisher {
    /**
     * The parent stream's session, used here only to create outgoing messages in createMessage.
     */
    private TopicSession m_session;
    private TopicPublisher m_publisher;
    private GMS_StreamImpl m_parentStream;
    /**
     * Temporary topic for replies to this publisher's requests; it is set as JMSReplyTo in request
     * and deleted in dispose.
     */
    private TemporaryTopic m_replyTopic;
    private TopicSubscriber m_replySubscriber;
    private static final long MAX_TIMEOUT = Long.MAX_VALUE;
    /**
     * Selector for the reply subscriber; in the constructor its string form decides whether a
     * filter is passed at all.
     */
    private GMS_MessageSelector m_replySelector = new GMS_BaseMessageSelector();

    public GMS_PublisherImpl(TopicPublisher publisher, TopicSession session, GMS_StreamImpl parentStream) {
        this.m_publisher = publisher;
        this.m_parentStream = parentStream;
        try {
            // A failure here is only logged, and the publisher keeps the provider's default mode.
            this.m_publisher.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
        }
        catch (JMSException e) {
            LogManager.err("Publisher", "Unable to set non persistent mode", e);
        }
        this.m_session = session;
        try {
            long st;
            // The request/reply session is shared by all publishers
            if (SonicMQContext.s_requestReplySession == null) {
                st = System.currentTimeMillis();
                SonicMQContext.s_requestReplySession = this.m_parentStream.m_topicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
                long et = System.currentTimeMillis();
                LogManager.log(10, "GMS-Perf", "------------- " + (float)(et - st) / 1000.0f + " sec to create reply topic session for " + this.m_parentStream.getName());
            }
            st = System.currentTimeMillis();
            this.m_replyTopic = SonicMQContext.s_requestReplySession.createTemporaryTopic();
            long et = System.currentTimeMillis();
            LogManager.log(10, "GMS-Perf", "-------------- " + (float)(et - st) / 1000.0f + " sec to create reply temp topic for " + this.m_parentStream.getName());
            st = et;
            // An empty selector string creates a plain subscriber. Otherwise the selector is
            // applied with noLocal set, so messages published through the shared session's own
            // connection are not delivered to it.
            if (this.m_replySelector.toString().length() == 0) {
                this.m_replySubscriber = SonicMQContext.s_requestReplySession.createSubscriber(this.m_replyTopic);
            } else {
                this.m_replySubscriber = SonicMQContext.s_requestReplySession.createSubscriber(this.m_replyTopic, this.m_replySelector.toString(), true);
            }
            et = System.currentTimeMillis();
            LogManager.log(10, "GMS-Perf", "----------- " + (float)(et - st) / 1000.0f + " sec to create reply subscriber for " + this.m_parentStream.getName());
        }
        catch (JMSException e) {
            LogManager.err("GMS_PublisherImpl", "Unable to create request/reply session", e);
        }
    }

    /**
     * Names must match exactly, case included. Any other name returns null, and a null name throws
     * NullPointerException.
     */
    public GMS_DestinationSelector createDestinationSelector(String selectorName) {
        if (selectorName.equals("GMS_MulticastDestinationSelector")) {
            return new GMS_MulticastDestinationSelector();
        }
        if (selectorName.equals("GMS_UserDestinationSelector")) {
            return new GMS_UserDestinationSelector();
        }
        return null;
    }

    /**
     * Text, object and bytes bodies are made; map and XML bodies are rejected. Any other value
     * leaves m null and ends in the generic "Unable to create message".
     */
    public GMS_Message createMessage(short messageType, short bodyType) throws GXO_Exception {
        Message m = null;
        GMS_Message gmsMsg = null;
        try {
            switch (bodyType) {
                case GMS_Message.BODYTYPE_TEXT: {
                    m = this.m_session.createTextMessage();
                    gmsMsg = new GMS_TextMessageImpl((TextMessage)m);
                    break;
                }
                case GMS_Message.BODYTYPE_OBJECT: {
                    m = this.m_session.createObjectMessage();
                    gmsMsg = new GMS_ObjectMessageImpl((ObjectMessage)m);
                    break;
                }
                case GMS_Message.BODYTYPE_BYTES: {
                    m = this.m_session.createBytesMessage();
                    gmsMsg = new GMS_BytesMessageImpl((BytesMessage)m);
                    break;
                }
                case GMS_Message.BODYTYPE_MAP: {
                    throw new GXO_MsgTypeUnsupportedException(messageType);
                }
                case GMS_Message.BODYTYPE_XML: {
                    throw new GXO_MsgTypeUnsupportedException(messageType);
                }
            }
            // The message type is sent as a string property so receivers can recover it.
            if (m != null) {
                gmsMsg.setProperty("gxo_message_type", String.valueOf(messageType));
            }
        }
        catch (JMSException e) {
            LogManager.err("GMS_Publisher", "Unable to create message", e);
        }
        // A JMSException above is only logged and any other body type makes no message, so a
        // null message is turned into a GXO_Exception here.
        if (m == null) {
            throw new GXO_Exception("Unable to create message");
        }
        return gmsMsg;
    }

    /**
     * Takes the JMS message out of a wrapper according to its declared body type. The wrapper must
     * be the implementation class for that type or the cast throws ClassCastException. Map, XML
     * and any other body type throw GXO_MsgBodyUnsupportedException.
     */
    public static Message convertMessage(GMS_Message msg) throws GXO_Exception {
        Message m;
        switch ((int)msg.getBodyType()) {
            case GMS_Message.BODYTYPE_TEXT: {
                m = ((GMS_TextMessageImpl)msg).getJMSMessage();
                break;
            }
            case GMS_Message.BODYTYPE_OBJECT: {
                m = ((GMS_ObjectMessageImpl)msg).getJMSMessage();
                break;
            }
            case GMS_Message.BODYTYPE_BYTES: {
                m = ((GMS_BytesMessageImpl)msg).getJMSMessage();
                break;
            }
            default: {
                throw new GXO_MsgBodyUnsupportedException(msg);
            }
        }
        return m;
    }

    public GMS_Message request(GMS_Message msg, GMS_Destination dst, long timeoutMilliSeconds) throws GXO_Exception {
        try {
            Message m = GMS_PublisherImpl.convertMessage(msg);
            long st = System.currentTimeMillis();
            // Reply-to is set on the JMS message, but priority 9 is set on the wrapper, because
            // sendMessage passes msg.getPriority() to publish.
            m.setJMSReplyTo(this.m_replyTopic);
            msg.setPriority(9L);
            this.sendMessage(msg, dst);
            long et = System.currentTimeMillis();
            LogManager.log(10, "GMS-Perf", "-------------- " + (float)(et - st) / 1000.0f + " sec to request message on " + this.m_parentStream.getName());
            Message recvdMsg = null;
            st = et;
            // Replies are read from subscribers on the one shared session, and a JMS session is
            // meant for one thread at a time, so the waits of all publishers are serialized on it.
            synchronized (SonicMQContext.s_requestReplySession) {
                // A quick receive may pick up a late reply to an earlier request; such replies are dropped
                recvdMsg = this.m_replySubscriber.receive(5L);
                // The deadline is taken after the 5 ms receive, so the whole wait can run up to
                // the timeout plus 5 ms. Example: with a timeout of 3000, a mismatched reply at
                // 1000 ms is dropped and the next receive waits about 2000 ms.
                long deadline = System.currentTimeMillis() + timeoutMilliSeconds;
                // A reply matches when its correlation ID equals the request's JMSMessageID, which
                // is assigned during publish. Any other reply is dropped and the wait goes on for
                // the time left; a timeout of 0 waits with no limit.
                while (recvdMsg == null || !m.getJMSMessageID().equals(recvdMsg.getJMSCorrelationID())) {
                    if (recvdMsg != null) {
                        LogManager.warn("GMS_Publisher", "Got a message that does not correspond to request.  Assume a late message");
                        recvdMsg = null;
                    }
                    long left = deadline - System.currentTimeMillis();
                    // A negative timeout also gives left <= 0 at once, so only the 5 ms receive is
                    // tried.
                    if (timeoutMilliSeconds != 0 && left <= 0) {
                        break;
                    }
                    recvdMsg = timeoutMilliSeconds == 0 ? this.m_replySubscriber.receive() : this.m_replySubscriber.receive(left);
                }
            }
            et = System.currentTimeMillis();
            LogManager.log(10, "GMS-Perf", "-------------- " + (float)(et - st) / 1000.0f + " sec to receive response on" + this.m_parentStream.getName());
            // recvdMsg is non-null here only when it matched, because a mismatched reply is reset
            // to null before the loop can break.
            if (recvdMsg != null) {
                LogManager.log(10, "Publisher", "Got response [correl=" + recvdMsg.getJMSCorrelationID() + "] message: " + recvdMsg);
                return GMS_SubscriberImpl.convertMessage(recvdMsg);
            }
            LogManager.log(10, "Publisher", "Response timed out on " + recvdMsg);
            // A timed-out request returns null rather than throwing.
            return null;
        }
        catch (JMSException e) {
            throw new GXO_JMSException(e);
        }
    }

    /**
     * The wrapper is converted first, so an unsupported body type fails before any property is
     * set. dst must be a GMS_DestinationImpl. The stream ID property is what lets this stream's
     * subscribers skip messages that came from the stream itself.
     */
    public void sendMessage(GMS_Message msg, GMS_Destination dst) throws GXO_Exception {
        Message m = GMS_PublisherImpl.convertMessage(msg);
        String dest = ((GMS_DestinationImpl)dst).getDestinationString();
        msg.setProperty("GXO_Destination", dest);
        msg.setProperty("GXO_STREAM_ID", this.m_parentStream.getStreamID());
        try {
            // Messages are non-persistent, take the wrapper's priority cast to int, and get a time
            // to live of Long.MAX_VALUE.
            this.m_publisher.publish(m, DeliveryMode.NON_PERSISTENT, (int)msg.getPriority(), Long.MAX_VALUE);
            if (msg.getBodyType() == GMS_Message.BODYTYPE_TEXT) {
                LogManager.log(10, "Publisher", "Sent Message [dst=" + dest + ",streamID=" + this.m_parentStream.getStreamID() + "]: " + msg);
            }
        }
        catch (JMSException e) {
            // The JMS cause is only logged, and callers get a plain GXO_Exception.
            LogManager.err("GMS_Publisher", "Unable to send", e);
            throw new GXO_Exception();
        }
    }

    /**
     * Works like sendMessage but uses the fixed destination string "!" instead of a named
     * destination. A JMS failure here is wrapped in GXO_JMSException with its cause.
     */
    public void broadcast(GMS_Message msg) throws GXO_Exception {
        Message m = GMS_PublisherImpl.convertMessage(msg);
        msg.setProperty("GXO_Destination", "!");
        msg.setProperty("GXO_STREAM_ID", this.m_parentStream.getStreamID());
        try {
            this.m_publisher.publish(m, DeliveryMode.NON_PERSISTENT, (int)msg.getPriority(), Long.MAX_VALUE);
            if (msg.getBodyType() == GMS_Message.BODYTYPE_TEXT) {
                LogManager.log(10, "Publisher", "Broadcast message " + msg + " with destionation " + msg.getProperty("GXO_Destination") + " on topic " + this.m_parentStream.getName());
            }
        }
        catch (JMSException e) {
            LogManager.err("GMS_Publisher", "Unable to broadcast", e);
            throw new GXO_JMSException(e);
        }
    }

    /**
     * Closes the stream publisher and the reply subscriber, and deletes the temporary reply topic.
     * The shared session stays open.
     */
    public void dispose() {
        try {
            long st = System.currentTimeMillis();
            this.m_publisher.close();
            this.m_replySubscriber.close();
            // The temporary topic is deleted only after its subscriber is closed, because JMS
            // refuses to delete a temporary topic that still has consumers. Any exception skips
            // the remaining steps and is only logged.
            this.m_replyTopic.delete();
            long et = System.currentTimeMillis();
            LogManager.log(9, "StreamPublisher", (float)(et - st) / 1000.0f + " sec. to stop publisher for stream: " + this.m_parentStream.getName());
        }
        catch (Exception e) {
            LogManager.err("StreamPublisher", "Unable to dispose of stream: " + this.m_parentStream.getName(), e);
        }
    }
}
