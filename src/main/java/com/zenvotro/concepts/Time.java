package com.zenvotro.concepts;

/**
 * A point in time, in milliseconds, and the clock that gave it.
 */
public interface Time {
	Clock getTimeClock();
	/**
	 * Milliseconds, as read from the clock that getTimeClock returns.
	 */
	long getTime();
}
