/*
 * Stand-in for the Tencent open SDK's com.tencent.utils.Util, not the real SDK: only getAppVersion,
 * the app's versionName from the PackageManager.
 */
package com.tencent.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util {
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
