/*
 * Drives SonicMQTest windows in one JVM by setting their fields and calling actionPerformed with
 * command strings, then polls each display until the expected text appears. Each test uses its own
 * method name as the topic. Connected windows list one another's users, send, request, run a batch
 * and leave. Every window a test opens is disposed after it.
 */
package com.zenvotro.sonicmq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

/**
 * The window jobs, with SonicMQTest windows in one JVM against the broker stand-in.
 */
public class WindowTest
{
	/**
	 * Gives each test its method name, which topic() uses as the topic of the test's windows.
	 */
	@Rule
	public TestName testName = new TestName();
	/**
	 * Every window a test opens, so that closeWindows can dispose all of them.
	 */
	private List<Frame> windows = new ArrayList<Frame>();

	@BeforeClass
	public static void pointAtTestBroker() throws Exception
	{
		// The host and port system properties are set before any window is made, pointing at the
		// TestBroker port.
		System.setProperty( "host", "localhost" );
		System.setProperty( "port", TestBroker.port() );
	}

	@After
	public void closeWindows()
	{
		for ( Frame window : windows )
			window.dispose();
	}

	@Test
	public void startShowsEveryControlWhereJbInitPutsIt() throws Exception
	{
		// main opens the window itself, so the test finds it among the visible frames not already
		// in windows.
		SonicMQTest.main( new String[0] );
		SonicMQTest window = null;
		for ( Frame frame : Frame.getFrames() )
			if ( frame instanceof SonicMQTest && frame.isVisible() && !windows.contains( frame ) )
				window = (SonicMQTest) frame;
		windows.add( window );

		// The bus is initialized when the window starts, before any connect.
		assertEquals( "Bus Initialized\n", window.m_display.getText() );
		// These pin the layout: the content pane size, the connect button bounds, and the label
		// placed at its preferred size.
		assertEquals( 393, window.getContentPane().getWidth() );
		assertEquals( 270, window.getContentPane().getHeight() );
		assertEquals( new Rectangle( 288, 9, 82, 22 ), window.m_connectButton.getBounds() );
		assertEquals( new Rectangle( 132, 11, window.jLabel4.getPreferredSize().width,
			window.jLabel4.getPreferredSize().height ), window.jLabel4.getBounds() );
	}

	@Test
	public void connectAnnouncesTheUserAndReusesTheBoundStream() throws Exception
	{
		SonicMQTest one = connected( "1" );
		SonicMQTest two = connected( "2" );

		// User 2's join reaches window one over the bus, so the test waits for it, while each
		// window lists its own user.
		waitFor( () -> one.m_userListModel.contains( "2" ) );
		assertTrue( one.m_userListModel.contains( "1" ) );
		assertTrue( two.m_userListModel.contains( "2" ) );

		Object stream = one.m_stream;
		// Connecting binds the stream under the topic in the initial context. A second connect
		// finds the stream there and keeps the same one.
		assertSame( stream, one.m_initialContext.lookupXO( topic() ) );
		act( one, "connect" );
		assertSame( stream, one.m_stream );
	}

	@Test
	public void sendGoesToAllToChosenUsersOrToAllButThem() throws Exception
	{
		SonicMQTest one = connected( "1" );
		SonicMQTest two = connected( "2" );
		SonicMQTest three = connected( "3" );
		waitFor( () -> one.m_userListModel.contains( "3" ) );

		// Choosing "ALL" sends to everyone. With the box checked, the message goes to all but the
		// chosen user.
		send( one, "to all", "ALL", false );
		send( one, "to two", "2", false );
		send( one, "not to two", "2", true );
		send( one, "end", "ALL", false );
		shows( two, "to all\nto two\nend\n" );
		shows( three, "to all\nnot to two\nend\n" );
		assertFalse( two.m_display.getText().contains( "not to two" ) );
		// Window one never shows its own messages, so its display has no "end" line.
		assertFalse( one.m_display.getText().contains( "\nend\n" ) );
	}

	@Test
	public void requestGetsTheOtherWindowsReply() throws Exception
	{
		SonicMQTest one = connected( "1" );
		SonicMQTest two = connected( "2" );

		// Window two answers the request with "World", and each window logs its own side.
		act( one, "request" );
		shows( one, "Got Response: World\n" );
		shows( two, "Got Request: Hello...replying with generic 'World'\n" );
	}

	@Test
	public void requestTimesOutAloneAndDoesNothingBeforeConnect() throws Exception
	{
		SonicMQTest alone = window( "1" );
		// Before connect, a request does nothing and the display is left unchanged.
		act( alone, "request" );
		assertEquals( "Bus Initialized\n", alone.m_display.getText() );

		act( alone, "connect" );
		act( alone, "request" );
		// With no other window on the topic, nothing replies and the request times out.
		assertTrue( alone.m_display.getText().endsWith( "Response Timedout" ) );
	}

	@Test
	public void batchIsCountedAndTimedByTheReceiver() throws Exception
	{
		SonicMQTest one = connected( "1" );
		SonicMQTest two = connected( "2" );

		// The first user in the list is selected before the batch starts.
		one.m_userList.setSelectedIndex( 0 );
		act( one, "batch" );
		// The receiver counts the 10 messages and reports the elapsed time and a rate, and the
		// sender reports the size it sent and its own rate.
		shows( two, "Received 10 messages so far.\nElapsed time: " );
		shows( two, "Finished receiving 10 batch bytes messages.\n" );
		shows( one, "Sent: 10 bytes message of size 10000\n" );
		assertTrue( two.m_display.getText().contains( " messages / sec\n" ) );
		assertTrue( one.m_display.getText().contains( " messages per sec\n" ) );
	}

	@Test
	public void leaveDropsTheUserFromTheOtherWindows() throws Exception
	{
		SonicMQTest one = connected( "1" );
		SonicMQTest two = connected( "2" );
		waitFor( () -> one.m_userListModel.contains( "2" ) );

		// What Cleaner.windowClosing does before System.exit
		two.sendJoinMessage( 'L' );
		// Window one drops user 2 once the leave message arrives.
		waitFor( () -> !one.m_userListModel.contains( "2" ) );
	}

	private String topic()
	{
		return testName.getMethodName();
	}

	/**
	 * A window that is not yet connected, with the user ID and this test's topic typed in.
	 */
	private SonicMQTest window( String theUserID )
	{
		SonicMQTest window = new SonicMQTest();
		windows.add( window );
		window.m_userIDField.setText( theUserID );
		window.m_topicName.setText( topic() );
		return window;
	}

	/**
	 * Connects the window and waits until it reports that it is connected.
	 */
	private SonicMQTest connected( String theUserID ) throws Exception
	{
		SonicMQTest window = window( theUserID );
		act( window, "connect" );
		shows( window, "Connecting.....Connected\n" );
		return window;
	}

	private static void act( SonicMQTest theWindow, String theCommand )
	{
		// Calls the handler directly on the test thread, with the command as the action command.
		theWindow.actionPerformed( new ActionEvent( theWindow, ActionEvent.ACTION_PERFORMED, theCommand ) );
	}

	private static void send( SonicMQTest theWindow, String theText, String theUser, boolean exclude )
	{
		// Selects the user, or "ALL", in the list without scrolling it.
		theWindow.m_userList.setSelectedValue( theUser, false );
		theWindow.m_excludeBox.setSelected( exclude );
		theWindow.m_sendText.setText( theText );
		act( theWindow, "send" );
	}

	private static void shows( SonicMQTest theWindow, String theText ) throws Exception
	{
		waitFor( () -> theWindow.m_display.getText().contains( theText ) );
	}

	private static void waitFor( BooleanSupplier theCondition ) throws Exception
	{
		// Polls every 20 ms for up to 10 seconds, then fails. Messages cross the bus
		// asynchronously, so a condition may hold only some time after the action that causes it.
		long end = System.currentTimeMillis() + 10000;
		while ( !theCondition.getAsBoolean() )
		{
			if ( System.currentTimeMillis() > end )
				fail( "timed out" );
			Thread.sleep( 20 );
		}
	}
}
