/*
 * Stand-in for the Baidu location SDK (com.baidu.location), not the real SDK.
 * Receives the results of LocationClient on the UI thread.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
