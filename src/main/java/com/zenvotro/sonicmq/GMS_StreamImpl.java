/*
 * Represents one named topic on a shared session and connection, and builds publishers and
 * subscribers for it. The constructor derives the topic name from the root path and the stream
 * name, and gives the stream a random ID. It also builds a default selector that rejects messages
 * carrying this ID, merged with the static default selector in SonicMQContext. Subscribers are
 * created with that selector and publishers stamp the same ID on what they send, so a stream does
 * not receive its own messages. Publishers also use the stream's connection for their reply
 * session.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_Destination;
import com.zenvotro.gxo.GMS_DestinationSelector;
import com.zenvotro.gxo.GMS_MessageSelector;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GXO_AccessDeniedException;
import com.zenvotro.util.misc.LogManager;

import java.util.Random;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public class GMS_StreamImpl
implements GMS_Stream {
    /**
     * Shared by all streams and seeded once, from the clock, when the class loads.
     */
    private static Random s_random = new Random(System.currentTimeMillis());
    private String m_basePath;
    private String m_name;
    /**
     * The root path and stream name joined by exactly one slash: "" and "prices" give "/prices",
     * and "/a/" and "prices" give "/a/prices".
     */
    private String m_topicName;
    private TopicSession m_session;
    private String m_streamId;
    protected TopicConnection m_topicConnection;
    private GMS_MessageSelector m_defaultSelector;

    public GMS_StreamImpl(String rootPath, String streamName, TopicSession session, TopicConnection topCon) {
        this.m_basePath = rootPath;
        this.m_name = streamName;
        this.m_session = session;
        this.m_topicConnection = topCon;
        this.m_topicName = this.m_basePath.endsWith("/") ? this.m_basePath + this.m_name : this.m_basePath + '/' + this.m_name;
        // The two int hash codes are summed as an int, then added to a random long. The sums may
        // overflow, which is harmless for an ID and can give a negative number.
        this.m_streamId = Long.toString(this.m_topicName.hashCode() + Thread.currentThread().hashCode() + s_random.nextLong());
        LogManager.log(10, "Stream", "New Stream ID: " + this.m_streamId);
        // Subscribers on this stream skip messages published by the stream itself
        GMS_BaseMessageSelector gxoSelector = new GMS_BaseMessageSelector();
        gxoSelector.addNotEqualSelector("GXO_STREAM_ID", this.m_streamId);
        try {
            gxoSelector.mergeWithSelector(SonicMQContext.s_defaultSelector);
        }
        catch (Exception e) {
            LogManager.err("Stream", "Unable to merge selectors: '" + gxoSelector + "' and + '" + SonicMQContext.s_defaultSelector);
        }
        this.m_defaultSelector = gxoSelector;
    }

    protected String getStreamID() {
        return this.m_streamId;
    }

    protected GMS_MessageSelector getDefaultMessageSelector() {
        return this.m_defaultSelector;
    }

    /**
     * There is no lookup: the selector object itself is returned as the destination, so it must
     * also implement GMS_Destination or the cast throws.
     */
    public GMS_Destination findDestination(GMS_DestinationSelector selection) throws GXO_AccessDeniedException {
        return (GMS_Destination)selection;
    }

    public String getName() {
        return this.m_name;
    }

    protected TopicSubscriber createSonicMQSubscriber() throws JMSException {
        Topic topic = this.m_session.createTopic(this.m_topicName);
        long st = System.currentTimeMillis();
        // noLocal is false, so the only filter against the stream's own messages is the stream-ID
        // condition in the selector.
        TopicSubscriber subscriber = this.m_session.createSubscriber(topic, this.m_defaultSelector.toString(), false);
        long et = System.currentTimeMillis();
        LogManager.log(10, "GMS-Perf", "Create subscriber on " + this.m_topicName + " in " + (float)(et - st) / 1000.0f + " secs.");
        return subscriber;
    }

    /**
     * When JMS fails the error is logged and null is returned instead of an exception.
     */
    public GMS_StreamSubscriber createSubscriber() {
        try {
            TopicSubscriber sub = this.createSonicMQSubscriber();
            GMS_SubscriberImpl streamSub = new GMS_SubscriberImpl(sub, this.m_session, this.m_topicConnection, this, this.m_defaultSelector);
            LogManager.log(10, "Stream", "Creating subscriber on '" + this.m_topicName + "' with : " + this.m_defaultSelector + " query string");
            return streamSub;
        }
        catch (JMSException e) {
            LogManager.err("Stream", "Can not create subscriber", e);
            return null;
        }
    }

    /**
     * Each call creates its own JMS publisher on the shared session and returns null on a JMS
     * failure. The logged time covers topic creation only.
     */
    public GMS_StreamPublisher createPublisher() {
        try {
            long st = System.currentTimeMillis();
            Topic topic = this.m_session.createTopic(this.m_topicName);
            long et = System.currentTimeMillis();
            TopicPublisher sonicPub = this.m_session.createPublisher(topic);
            GMS_PublisherImpl pub = new GMS_PublisherImpl(sonicPub, this.m_session, this);
            LogManager.log(10, "GMS-Perf", "Create publisher on " + this.m_topicName + " in " + (float)(et - st) / 1000.0f + " secs.");
            LogManager.log(10, "Stream", "Created Publisher on " + this.m_topicName);
            return pub;
        }
        catch (JMSException e) {
            LogManager.err("Stream", "Can not create publisher", e);
            return null;
        }
    }

    public String toString() {
        return "Stream[" + this.m_streamId + "] " + this.m_topicName;
    }
}
