/*
 * Each getLogger call returns a new instance with its own tag, while the debug switch is static
 * and shared by all of them. Every method checks that switch before passing anything to
 * ValtavanPalmLog.
 */
package com.valtavan.util;

/**
 * Instance logger over ValtavanPalmLog; setDebug switches all output on or off.
 */
public class MyLogger {
	private static boolean debug = true;
	private String tag = "panketong";

	public static MyLogger getLogger() {
		return new MyLogger();
	}

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void i(String msg) {
		if (debug) ValtavanPalmLog.i(tag, msg);
	}

	public void d(String msg) {
		if (debug) ValtavanPalmLog.d(tag, msg);
	}

	public void w(String msg) {
		if (debug) ValtavanPalmLog.w(tag, msg);
	}

	public void e(String msg) {
		if (debug) ValtavanPalmLog.e(tag, msg);
	}

	public void error(Throwable tr) {
		// String.valueOf turns a null exception message into the text "null" rather than passing
		// null on.
		if (debug) ValtavanPalmLog.e(tag, String.valueOf(tr.getMessage()), tr);
	}
}
