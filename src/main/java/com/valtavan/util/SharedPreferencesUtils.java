package com.valtavan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed access to the default preferences file, the same file PKTNetHelper.tryloginWithoutUI
 * writes username and password to.
 */
public class SharedPreferencesUtils {
	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** Stores by the value's runtime type. Every caller passes false as flag; it changes nothing. */
	public static void setParam(Context context, String key, Object value, boolean flag) {
		SharedPreferences.Editor editor = prefs(context).edit();
		// The value's runtime class picks the setter. Anything not matched below goes to the
		// String branch.
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// A non-String value that reaches this cast throws ClassCastException.
			editor.putString(key, (String) value);
		}
		// commit is synchronous, so a getParam right after this sees the new value.
		editor.commit();
	}

	/** Returns the stored value typed like defaultValue. */
	public static Object getParam(Context context, String key, Object defaultValue) {
		SharedPreferences sp = prefs(context);
		// The default's type picks the getter. A key stored under another type throws
		// ClassCastException.
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		}
		// A null or String default reads the key as a String.
		return sp.getString(key, (String) defaultValue);
	}
}
