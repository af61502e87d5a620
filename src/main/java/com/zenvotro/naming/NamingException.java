package com.zenvotro.naming;

/**
 * Indicates a failure of a naming operation.
 */
public class NamingException extends Exception {
}
