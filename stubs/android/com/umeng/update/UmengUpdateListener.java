/*
 * Stand-in for the Umeng auto-update SDK (com.umeng.update), not the real SDK.
 * Answer of an update check: 0 = update available, 1 = no update.
 */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
