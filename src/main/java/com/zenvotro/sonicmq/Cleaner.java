/*
 * On window close, asks the parent test object to send a join message marked 'L', then terminates
 * the whole JVM.
 */
package com.zenvotro.sonicmq;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * enforce departure
 */
class Cleaner extends WindowAdapter {
	protected SonicMQTest m_parent;

	Cleaner( SonicMQTest parent )
	{ m_parent = parent; }

	public void windowClosing( WindowEvent evt )
	{
		m_parent.sendJoinMessage('L');
		System.exit(0);
	}
}
