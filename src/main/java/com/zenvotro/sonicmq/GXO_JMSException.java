/*
 * A checked GXO exception that carries a JMSException.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.gxo.GXO_Exception;

import javax.jms.JMSException;

public class GXO_JMSException extends GXO_Exception
{

	private JMSException exception;

	public GXO_JMSException( JMSException theException )
	{
		this.exception = theException;
	}

	/**
	 * Delegates so that the printed form shows the JMS error's text rather than this wrapper's.
	 */
	public String toString()
	{
		return this.exception.toString();
	}

}
