/*
 * Starts another activity from a given one, optionally finishing the caller, and copies a map of
 * Serializable extras into the intent through one shared intent builder.
 */
package com.valtavan.util;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.Map;

public class SystemUtil {
	/**
	 * Shorthand for the four-argument form with no extras.
	 */
	public static void gotoActivity(Activity from, Class<?> to, boolean finishSelf) {
		gotoActivity(from, to, finishSelf, null);
	}

	public static void gotoActivity(Activity from, Class<?> to, boolean finishSelf,
			Map<String, Serializable> extras) {
		from.startActivity(intent(from, to, extras));
		if (finishSelf) from.finish();
	}

	public static void gotoActivityForResult(Activity from, Class<?> to, boolean finishSelf,
			Map<String, Serializable> extras, int requestCode) {
		from.startActivityForResult(intent(from, to, extras), requestCode);
		if (finishSelf) from.finish();
	}

	public static void goBack(Activity activity) {
		activity.finish();
	}

	private static Intent intent(Activity from, Class<?> to, Map<String, Serializable> extras) {
		Intent intent = new Intent(from, to);
		// A null map adds no extras; otherwise each entry becomes one extra under its key.
		if (extras != null) {
			for (Map.Entry<String, Serializable> e : extras.entrySet()) {
				intent.putExtra(e.getKey(), e.getValue());
			}
		}
		return intent;
	}
}
