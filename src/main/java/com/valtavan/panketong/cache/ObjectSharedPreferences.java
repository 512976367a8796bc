package com.valtavan.panketong.cache;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps a Serializable object in the default preferences as a Base64 string.
 */
public class ObjectSharedPreferences {
	public static void saveObject(Context context, String key, Object obj) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// obj and everything it references must be Serializable. Otherwise the
			// NotSerializableException, an IOException, is logged and nothing is saved.
			out.writeObject(obj);
			out.close();
			// commit writes synchronously and blocks until the value is stored.
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The saved object, or null when the key is absent or the data cannot be read back. */
	public static Object getObject(Context context, String key) {
		String s = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
		if (s == null) return null;
		try {
			// If a saved class changed since the object was written, readObject fails and this
			// returns null.
			return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.DEFAULT))).readObject();
		} catch (Exception e) {
			return null;
		}
	}
}
