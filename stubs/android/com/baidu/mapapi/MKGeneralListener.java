/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real SDK.
 * Engine state callbacks (permission error 300 = key rejected); init() here never reports one.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
