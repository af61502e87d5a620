/*
 * A Swing test window for the messaging bus. The constructor lays out the widgets and sets up a
 * stream factory and a "streams" naming collection. The Connect button looks up or creates the
 * named stream, attaches a publisher, a subscriber and a TestListener, and broadcasts a join
 * message. The user list, whose first entry "ALL" means everyone, decides whether send, request
 * and batch actions broadcast or address a selector built from the selected users and the Exclude
 * box. These actions depend on the publisher that Connect creates.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GMS_BytesMessage;
import com.zenvotro.gxo.GMS_Destination;
import com.zenvotro.gxo.GMS_Message;
import com.zenvotro.gxo.GMS_ObjectMessage;
import com.zenvotro.gxo.GMS_Stream;
import com.zenvotro.gxo.GMS_StreamFactory;
import com.zenvotro.gxo.GMS_StreamPublisher;
import com.zenvotro.gxo.GMS_StreamSubscriber;
import com.zenvotro.gxo.GMS_TextMessage;
import com.zenvotro.gxo.GND_Collection;
import com.zenvotro.gxo.GXO_Exception;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.util.misc.LogManager;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A Simple GXO Test harness
 */
public class SonicMQTest
      extends JFrame
      implements ActionListener
{
	JLabel jLabel1 = new JLabel();
	XYLayout xYLayout1 = new XYLayout();
	JTextField m_topicName = new JTextField();
	JButton m_connectButton = new JButton();
	JTextField m_sendText = new JTextField();
	JLabel jLabel2 = new JLabel();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea m_display = new JTextArea();
	JList m_userList = new JList();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JTextField m_userIDField = new JTextField();
	/**
	 * Backs m_userList: jbInit puts "ALL" at index 0, and each join message appends the local user
	 * ID.
	 */
	DefaultListModel m_userListModel = new DefaultListModel();
	protected GMS_Stream m_stream;
	protected GMS_StreamPublisher m_publisher;
	protected GMS_StreamSubscriber m_subscriber;
	/**
	 * Created by busInit and given its userid, host and port by connect before any stream is made.
	 */
	protected GMS_StreamFactory m_factory;
	/**
	 * After busInit this holds the "streams" subcontext, not the root initial context.
	 */
	protected GND_Collection m_initialContext;
	JScrollPane jScrollPane2 = new JScrollPane();
	JLabel jLabel5 = new JLabel();
	JCheckBox m_excludeBox = new JCheckBox();
	JButton m_requestButton = new JButton();
	JButton m_batchButton = new JButton();

	public SonicMQTest()
	{
		// This FlowLayout is replaced by the XYLayout that jbInit installs.
		getContentPane().setLayout( new FlowLayout() );
		try
		{
			jbInit();
			// jbInit runs first because busInit appends to m_display; a failure in either is only
			// printed to the console.
			busInit( "client 1" );
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	///////////////////////////////////////
	// ActionListener interface
	public void actionPerformed( ActionEvent theEvent )
	{
		// Commands come from setActionCommand in jbInit; "send" fires when Enter is pressed in the
		// send text field.
		String action = theEvent.getActionCommand();
		if ( action.equals( "connect" ) )
		{
			try
			{
				connect();
			}
			catch ( Exception ex )
			{
				m_display.append( "Error" );
				LogManager.err( "Test", "Can't connect", ex );
			}
		}
		else if ( action.equals( "send" ) )
		{
			sendMessage();
		}
		else if ( action.equals( "request" ) )
		{
			requestMessage();
		}
		else if ( action.equals( "batch" ) )
		{
			sendBatch();
		}
	}

	protected void connect() throws Exception
	{
		m_display.append( "Connecting....." );


		// Set up stream...
		this.m_factory.setProperty( "userid", this.m_userIDField.getText() );
		// Host and port come from system properties and default to messaging.example and 443 when
		// unset.
		this.m_factory.setProperty( "host", System.getProperty( "host", "messaging.example" ) );
		this.m_factory.setProperty( "port", System.getProperty( "port", "443" ) );
		this.m_stream = (GMS_Stream) this.m_initialContext.lookupXO(
			m_topicName.getText()
		);
		// A null lookup means no stream is bound under this name yet, so one is created and bound,
		// and the next lookup of that name finds it.
		if ( this.m_stream == null )
		{
			this.m_stream = this.m_factory.
			   createStream( this.m_topicName.getText(), null );
			this.m_initialContext.bindXO( this.m_topicName.getText(), this.m_stream );
		}
		this.m_publisher = this.m_stream.createPublisher();
		this.m_subscriber = this.m_stream.createSubscriber();
		// The listener is attached before the join goes out. The join also has to follow publisher
		// creation, because sendJoinMessage returns silently while m_publisher is null.
		this.m_subscriber.setMessageListener(
		   new TestListener( m_display, m_userListModel, this ) );

		/* Send join message */
		sendJoinMessage( 'J' );
		m_display.append( "Connected\n" );
	}

	protected void requestMessage()
	{
		// Before connect there is no publisher, so the request is silently skipped.
		if ( this.m_publisher == null )
		{
			return;
		}
		try
		{
			GMS_TextMessage message = (GMS_TextMessage)
			    this.m_publisher.createMessage( GMS_Message.MSGTYPE_MINOR,
			   GMS_Message.BODYTYPE_TEXT );
			message.setText( "Hello" );

			m_display.append( "Round trip time: " );
			long startTime = System.currentTimeMillis();
			// The request is given a 5000 ms timeout; a null result is reported as a timeout
			// below.
			GMS_TextMessage response =
			   (GMS_TextMessage) this.m_publisher.request(
			      message,
			      buildDestination(),
			      5000L );
			// Elapsed time is shown in seconds; for example, 1250 ms prints 1.25.
			m_display.append(
			   ( (float) ( System.currentTimeMillis() - startTime ) / 1000 )
			   + " seconds\n" );
			if ( response != null )
			{
				m_display.append( "Got Response: " + response.getText() + "\n" );
			}
			else
			{
				m_display.append( "Response Timedout" );
			}
		}
		catch ( GXO_Exception e )
		{
			LogManager.err( "--", "Unable to request message", e );
		}
	}

	protected void sendJoinMessage( char theType )
	{
		try
		{
			if ( this.m_publisher == null )
			{
				return;
			}
			GMS_ObjectMessage message =
			   (GMS_ObjectMessage) this.m_publisher.createMessage(
			      GMS_Message.MSGTYPE_MINOR,
			      GMS_Message.BODYTYPE_OBJECT );
			// The object body is the type character followed by the user ID text; for example, 'J'
			// and user "1" give "J1".
			message.setObject( theType + this.m_userIDField.getText() );


			this.m_publisher.broadcast( message );
			// The local ID is appended each time a join is sent, with no check for an existing
			// entry.
			this.m_userListModel.addElement( this.m_userIDField.getText() );
		}
		catch ( GXO_Exception e )
		{
			LogManager.err( "Test", "Can't create or broadcast", e );
		}
	}

	protected GMS_Destination buildDestination()
	{
		// getSelectedIndex returns the smallest selected index, so selecting "ALL" together with
		// other users still yields the empty selector. With nothing selected, the loop adds no
		// users.
		int[] indices = m_userList.getSelectedIndices();
		GMS_MulticastDestinationSelector selector =
		   new GMS_MulticastDestinationSelector();
		if ( m_userList.getSelectedIndex() == 0 )
		{
			return selector;
		}
		// One checkbox applies to every selected user: either all of them are included or all are
		// excluded.
		boolean exclude = m_excludeBox.isSelected();
		for ( int i = 0; i < indices.length; i++ )
		{
			String user = (String) m_userListModel.getElementAt( indices[i] );
			if ( !exclude )
			{
				selector.includeUser( new UserIDImpl( user ) );
			}
			else
			{
				selector.excludeUser( new UserIDImpl( user ) );
			}
		}
		return selector;
	}

	protected void sendMessage()
	{
		try
		{
			GMS_TextMessage message = (GMS_TextMessage)
			    this.m_publisher.createMessage( GMS_Message.MSGTYPE_MINOR,
			   GMS_Message.BODYTYPE_TEXT );
			message.setText( m_sendText.getText() );

			// Index 0 ("ALL") broadcasts; any other selection, or none (-1), sends to the selector
			// built by buildDestination.
			if ( m_userList.getSelectedIndex() == 0 )
			{
				this.m_publisher.broadcast( message );
			}
			else
			{
				this.m_publisher.sendMessage(
				   message,
				   buildDestination() );
			}
			m_display.append( "Sent: " + m_sendText.getText() + '\n' );
		}
		catch ( GXO_Exception e )
		{
			LogManager.err( "Test", "Can't create or broadcast", e );
		}
	}

	protected void busInit( String theID ) throws Exception
	{
		LogManager.setLevel( 10 );
		this.m_factory = new GMS_StreamFactoryImpl();

		// A fresh ContextManager is installed as the shared one before any naming context is
		// created.
		ContextManager.setContextManager( new ContextManager() );

		this.m_initialContext = new GND_InitialContext();
		// The root context is kept only long enough to create "streams". Topic names typed in the
		// window are then looked up and bound under that subcontext.
		this.m_initialContext = (GND_Collection)
		    ( (Context) this.m_initialContext ).createSubcontext( "streams" );

		m_display.append( "Bus Initialized\n" );
	}

	protected void jbInit() throws Exception
	{
		this.jLabel1.setText( "Topic" );
		this.getContentPane().setLayout( xYLayout1 );
		this.m_topicName.setText( "test" );
		this.m_connectButton.setText( "Connect" );
		jLabel2.setText( "Send:" );
		jLabel3.setBorder(BorderFactory.createEtchedBorder());
		jLabel3.setText("Users");
		jLabel4.setText("User ID");
		m_userIDField.setText("1");
		// Sets a 393 by 270 area for the absolutely positioned components added below.
		xYLayout1.setWidth(393);
		xYLayout1.setHeight(270);
		jLabel5.setBorder(BorderFactory.createEtchedBorder());
		jLabel5.setText("Topic Messages");
		m_excludeBox.setText("Exclude");
		m_requestButton.setText("Request");
		m_batchButton.setText("Batch");
		this.getContentPane().add( jLabel1, new XYConstraints( 14, 10, 55, -1 ) );
		this.getContentPane().add( m_topicName, new XYConstraints( 50, 9, 73, -1 ) );
		this.getContentPane().add( m_connectButton, new XYConstraints( 288, 9, 82, 22 ) );
		this.getContentPane().add( m_sendText, new XYConstraints( 8, 229, 224, 25 ) );
		this.getContentPane().add(jLabel4, new XYConstraints(132, 11, -1, -1));
		this.getContentPane().add(m_userIDField, new XYConstraints(184, 9, 75, -1));
		this.getContentPane().add(jScrollPane2, new XYConstraints(8, 87, 97, 115));
		this.getContentPane().add(jScrollPane1, new XYConstraints(126, 61, 258, 142));
		this.getContentPane().add(jLabel5, new XYConstraints(126, 39, 259, -1));
		this.getContentPane().add(jLabel2, new XYConstraints(10, 207, -1, -1));
		this.getContentPane().add(jLabel3, new XYConstraints(10, 37, 97, -1));
		this.getContentPane().add(m_excludeBox, new XYConstraints(18, 59, -1, -1));
		this.getContentPane().add(m_batchButton, new XYConstraints(325, 228, -1, -1));
		this.getContentPane().add(m_requestButton, new XYConstraints(235, 227, 87, -1));
		jScrollPane1.getViewport().add( m_display, null );
		jScrollPane2.getViewport().add(m_userList, null);
		this.addWindowListener( new Cleaner( this ) );
		m_connectButton.setActionCommand( "connect" );
		m_connectButton.addActionListener( this );
		m_requestButton.setActionCommand( "request" );
		m_requestButton.addActionListener( this );
		m_batchButton.setActionCommand( "batch" );
		m_batchButton.addActionListener( this );
		m_sendText.addActionListener( this );
		m_sendText.setActionCommand( "send" );
		m_userList.setModel( m_userListModel );
		// "ALL" must stay at index 0, because sendMessage, sendBatch and buildDestination treat
		// index 0 as broadcast to everyone.
		m_userListModel.addElement( "ALL" );
	}

	public static void main( String[] args )
	{
		SonicMQTest frame = new SonicMQTest();
		frame.pack();
		// pack sizes the frame from the layout's preferred size before the frame is shown.
		frame.show();
	}

	private void sendBatch()
	{
		// A batch is ten messages of 10000 bytes each, 100000 bytes in total.
		int howMany = 10;
		int size = 10000;
		try
		{
			// Java zero-fills the array, so each message carries 10000 zero bytes.
			byte[] b = new byte[size];

			long startTime = System.currentTimeMillis();
			m_display.append( "Start Time: " + System.currentTimeMillis() + "\n" );
			for ( int i = 0; i < howMany; i++ )
			{
				GMS_BytesMessage message = (GMS_BytesMessage)
				    m_publisher.createMessage( GMS_Message.MSGTYPE_MINOR,
				   GMS_Message.BODYTYPE_BYTES );
				message.writeBytes( b );

				{
					m_display.append( "Sending Message #: " + i + "\n" );
					if ( m_userList.getSelectedIndex() == 0 )
					{
						this.m_publisher.broadcast( message );
					}
					else
					{
						this.m_publisher.sendMessage(
						   message,
						   buildDestination() );
					}
				}
			} /* for i < howmany */
			//Send a small msg to mark the end of a batch
			GMS_TextMessage message = (GMS_TextMessage)
			    this.m_publisher.createMessage( GMS_Message.MSGTYPE_MINOR,
			   GMS_Message.BODYTYPE_TEXT );

			// The empty text message that marks the end of the batch goes to the same target as
			// the batch: a broadcast for "ALL", otherwise the selected users.
			if ( m_userList.getSelectedIndex() == 0 )
			{
				this.m_publisher.broadcast( message );
			}
			else
			{
				this.m_publisher.sendMessage(
				   message,
				   buildDestination() );
			}

			// The end time is taken after the marker is handed to the publisher, so the elapsed
			// time covers all eleven sends.
			long endTime = System.currentTimeMillis();

			// Bytes divided by milliseconds gives kilobytes per second; for example, 100000 bytes
			// in 500 ms gives 200. A 0 ms run makes the double division yield Infinity instead of
			// throwing.
			m_display.append(
			         "Elapsed time: "
			         +
			         (double) ( endTime - startTime ) / 1000
			         +
			         " secs\n" );

			//Print upstream throughput for this batch

			m_display.append( "Upstream throughput: " +
			         ( (double) size * howMany
			         / ( endTime - startTime ) )
			         + " KBps\n" );

			// Messages per millisecond times 1000; for example, 10 messages in 500 ms gives 20 per
			// second.
			m_display.append( "Upstream throughput: " +
			         ( ( (double) howMany
			         / ( endTime - startTime ) ) * 1000 )
			         + " messages per sec\n" );

			// The end marker is not counted in howMany.
			m_display.append( "Sent: " + howMany +
			         " bytes message of size " + size + '\n' );

		}
		catch ( GXO_Exception e )
		{
			LogManager.err( "Test", "Can't create or broadcast", e );
		}

	}
}
