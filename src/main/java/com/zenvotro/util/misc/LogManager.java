package com.zenvotro.util.misc;

/**
 * Writes log lines to the console. A log call whose level is above the level set is dropped;
 * warnings and errors are always written.
 */
public class LogManager {
	/**
	 * Starts at 0, so only calls at level 0 or below print.
	 */
	private static int s_level = 0;

	public static void setLevel(int level) {
		s_level = level;
	}

	public static void log(int level, String category, String text) {
		// A lower level means more important: at level 2, calls at levels 0 to 2 print.
		if (level <= s_level)
			System.out.println("[" + category + "] " + text);
	}

	public static void log(String category, String text) {
		log(0, category, text);
	}

	public static void warn(String category, String text) {
		System.err.println("WARNING [" + category + "] " + text);
	}

	public static void err(String category, String text) {
		System.err.println("ERROR [" + category + "] " + text);
	}

	/**
	 * Appends the throwable's toString, not its stack trace.
	 */
	public static void err(String category, String text, Throwable t) {
		err(category, text + ": " + t);
	}
}
