/*
 * Shows incoming GMS messages in a text area and keeps a list model of user numbers in step with
 * join and leave notices. onMessage dispatches by body type: object bodies update the list, bytes
 * bodies start or continue a timed batch, and the next text body after a batch ends it and prints
 * timing figures. onRequest answers each text request with a new text reply built through the
 * parent's publisher.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_BytesMessage;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_MessageListener;
import com.zenvotro.gxo.GMS_MessageReplyer;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.util.misc.LogManager;

import java.util.Hashtable;

import javax.swing.DefaultListModel;
import javax.swing.JTextArea;

/**
 * Receives GMS messages for the test window and dispatches on body type: text, an object for a
 * user join or leave, or bytes for one message of a timed batch.
 */
class TestListener implements GMS_MessageListener {
    protected JTextArea m_textPane;
    protected DefaultListModel m_list;
    protected Hashtable m_user2label = new Hashtable();
    protected SonicMQTest m_parent;
    boolean batchMode = false;
    int numBatch = 0;
	/**
	 * Static, so the batch start time and byte total are shared by every listener instance, while
	 * the mode flag and message count belong to each instance.
	 */
	static long m_starttime = -1, m_endtime;
	static long m_batchSize = 0;

    TestListener(JTextArea textPane, DefaultListModel _list, SonicMQTest parent) {
        m_textPane = textPane;
        m_list = _list;
        m_parent = parent;
    }

    public void onRequest(GMS_Message message, GMS_MessageReplyer replyer) {
        // A request that is not a text message fails this cast before the try block, so no reply
        // is sent.
        GMS_TextMessage inMsg = (GMS_TextMessage)message;
        try {
            String str = inMsg.getText();
            m_textPane.append("Got Request: " + str + "...replying with generic 'World'\n");
            GMS_TextMessage msg = (GMS_TextMessage)m_parent.m_publisher.createMessage(GMS_Message.MSGTYPE_MINOR,
                                                                                      GMS_Message.BODYTYPE_TEXT);
            msg.setText("World");
            replyer.reply(message, msg);
        } catch (GXO_Exception e) {
            LogManager.err("TestListener", "Can't reply", e);
        }
    }

    public void onMessage(GMS_Message msg) {
        try {
            switch ((int)msg.getBodyType()) {
                case GMS_Message.BODYTYPE_TEXT: {
                    // Outside a batch the text is displayed; inside one, the text message marks
                    // the end of the batch and is not shown.
                    if (!batchMode) {
                        GMS_TextMessage txt = (GMS_TextMessage)msg;
                        m_textPane.append(txt.getText() + "\n");
                    }
                    else {
                        batchMode = false;
                        m_endtime = System.currentTimeMillis();
                        m_textPane.append("Elapsed time: " + ((double)(m_endtime - m_starttime) / (1000)) + " secs\n");
                        // Bytes divided by milliseconds, for example 50000 bytes over 2000 ms
                        // prints 25.
                        m_textPane.append("Downstream throughput: " + (((double)m_batchSize / (m_endtime - m_starttime))) + " kbps\n");
                        // Scaled by 1000 to give a per-second rate: 100 messages over 2000 ms
                        // gives 50.
                        m_textPane.append("Downstream throughput: " + (((double)numBatch / (m_endtime - m_starttime))*1000) + " messages / sec\n");
                        m_textPane.append("Finished receiving " + numBatch + " batch bytes messages.\n");
						// Resetting the totals readies the next batch; its start time is set again
						// by its first bytes message.
						m_batchSize = 0;
						numBatch = 0;
                    }
                    break;
                }

                case GMS_Message.BODYTYPE_OBJECT: {
                    String username = (String)((GMS_ObjectMessage)msg).getObject();
                    // The first character is a flag and the rest is the user number, so "L42"
                    // removes "42" while any other leading letter, as in "J42", adds it.
                    String userNum = username.substring(1);

                    if (username.startsWith("L")) {
                        // someone left and removed from the list
                        System.out.println("Left User: " + userNum);

                        if (m_list.contains(userNum)) {
                            m_list.removeElement(userNum);
                        }
                    }
                    else {
                        System.out.println("Got User: " + userNum);

                        // The contains check keeps a repeated join notice from adding the same
                        // number twice.
                        if (m_list.contains(userNum) == false) {
                            // new user
                            m_list.addElement(userNum);
                        }
                    }
                    break;
                }
                case GMS_Message.BODYTYPE_BYTES: {
					// Only the first bytes message of a batch records the start time and prints
					// the start line.
					if (!batchMode) {
						// first message of the batch
						m_textPane.append("Receiving batch bytes messages @: " + System.currentTimeMillis() + "\n");
						m_starttime = System.currentTimeMillis();
					}
					batchMode = true;
					m_batchSize += ((GMS_BytesMessage)msg).getBytes().length;                        
					numBatch++;

					// Any count modulo 1 is 0, so a progress line is appended after every message.
					if (numBatch % 1 == 0) {
						m_textPane.append("Received " + numBatch + " messages so far.\n");
					}
                    break;
                }
                default:
                    break;
            }
        }
        catch (GXO_Exception e) {
            m_textPane.append(e.toString());
        }
    }
}
