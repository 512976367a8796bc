/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real SDK.
 * The app shows no map, so there is no engine to start: init() accepts the key and returns true.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}
}
