package com.valtavan.bean;

import com.valtavan.util.MyLogger;

public class Config {
	/** Base of UrlHelperQF addresses: the broker prefix PKTNetHelper uses. */
	public static String prefixUrlQF = "https://broker.example/app/broker/";
	/** Turns on the HttpCache lookup in SinglerNetTask. */
	public static boolean isCache = false;

	public static void debug(Object msg) {
		MyLogger.getLogger().d(String.valueOf(msg));
	}
}
