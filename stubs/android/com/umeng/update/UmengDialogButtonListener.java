/*
 * Stand-in for the Umeng auto-update SDK (com.umeng.update), not the real SDK.
 * Button of the update dialog: 5 = update now, 6 = ignore this version, 7 = later.
 */
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
