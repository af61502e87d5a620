/*
 * Wraps a fixed time value given at construction; getTimeClock returns null, so no clock is
 * attached.
 */
package com.zenvotro.sonicmq;

import com.zenvotro.concepts.Clock;
import com.zenvotro.concepts.Time;

public class TimeImpl implements Time
{
    private long time;

    public TimeImpl(long t) 
    {
        time = t;
    }

    public Clock getTimeClock() 
    {
        return null;
    }

    public long getTime() 
    {
        return time;
    }
}
