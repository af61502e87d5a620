package com.zenvotro.sonicmq;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * enforce departure
 */
class Cleaner extends WindowAdapter {
	protected SonicMQTest m_t;

	Cleaner( SonicMQTest parent )
	{ m_t = parent; }

	public void windowClosing( WindowEvent evt )
	{
		m_t.sendJoinMessage('L');
		System.exit(0);
	}
}
