// Stand-in for the host's API: its log, written to standard error.
package org.quabeno.api;

/**
 * The host's log
 */
public class Logger {
	/** Log a severe error and its cause */
	public static void severe(String message, Throwable throwable) {
		System.err.println("SEVERE: " + message);
		throwable.printStackTrace();
	}
}
