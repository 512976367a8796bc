/*
 * Shows a toast in the given context: short for a text or a string resource id, long for a text
 * only.
 */
package com.valtavan.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	public static void ToastSht(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void ToastSht(int resId, Context context) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void ToastLg(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
