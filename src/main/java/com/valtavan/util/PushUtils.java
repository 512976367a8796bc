package com.valtavan.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Push helpers: the bind flag in the default preferences and manifest meta-data.
 */
public class PushUtils {
	/**
	 * This field is public and static, so it is shared across the whole process.
	 */
	public static String logStringCache;

	public static boolean hasBind(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("bind_flag", false);
	}

	public static void setBind(Context context, boolean flag) {
		// commit blocks until the write finishes; its boolean result is ignored here.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("bind_flag", flag).commit();
	}

	/** The application's meta-data value for key, or null. */
	public static String getMetaValue(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// An application with no meta-data elements has a null bundle, so null is returned
			// rather than thrown.
			return metaData == null ? null : metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
