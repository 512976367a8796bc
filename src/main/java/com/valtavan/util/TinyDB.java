package com.valtavan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Small key-value store on the default preferences. A string list is kept as one string
 * joined with a separator that no stored value contains.
 */
public class TinyDB {
	/**
	 * This separator is part of the stored format. Changing it breaks lists saved earlier.
	 */
	private static final String SEP = "‚‗‚";
	private SharedPreferences preferences;

	public TinyDB(Context appContext) {
		preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public void putInt(String key, int value) {
		// apply writes to disk in the background. A read right after still sees the value in
		// memory.
		preferences.edit().putInt(key, value).apply();
	}

	/** "" when the key is absent. */
	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	/** An empty list when the key is absent. */
	public ArrayList<String> getListString(String key) {
		// TextUtils.split returns an empty array for "", so an absent key gives an empty list.
		return new ArrayList<String>(Arrays.asList(TextUtils.split(preferences.getString(key, ""), SEP)));
	}

	public void putListString(String key, ArrayList<String> list) {
		// An empty list is stored as "", which reads back as an empty list. So does a list holding
		// one empty string.
		preferences.edit().putString(key, TextUtils.join(SEP, list)).apply();
	}
}
