package com.zenvotro.concepts;

/**
 * The clock that a Time was read from.
 */
public interface Clock {
}
