/*
 * Wraps android.util.Log at the info, debug, error, verbose and warn levels. Each message gets the
 * fixed fuxi marker in front, and the tag is passed through unchanged.
 */
package com.valtavan.util;

import android.util.Log;

public class ValtavanPalmLog {
	private static final String fuxi = "----QModelPalmLog-----";
	public static void i(String tag, String msg) {
		Log.i(tag, fuxi + msg);
	}
	
	public static void i(String tag, String msg, Throwable tr) {
		Log.i(tag, fuxi + msg, tr);
	}
	
	public static void d(String tag, String msg) {
		Log.d(tag, fuxi + msg);
	}
	
	public static void e(String tag, String msg) {
		Log.e(tag, fuxi + msg);
	}
	
	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, fuxi + msg, tr);
	}
	
	public static void v(String tag, String msg) {
		Log.v(tag, fuxi + msg);
	}
	
	public static void v(String tag, String msg, Throwable tr) {
		Log.v(tag, fuxi + msg, tr);
	}
	
	public static void w(String tag, String msg) {
		Log.w(tag, fuxi + msg);
	}
	
	/**
	 * This throwable-only overload adds no marker, since there is no message to prefix.
	 */
	public static void w(String tag, Throwable tr) {
		Log.w(tag, tr);
	}
	
	public static void w(String tag, String msg, Throwable tr) {
		Log.w(tag, fuxi + msg, tr);
	}
}
