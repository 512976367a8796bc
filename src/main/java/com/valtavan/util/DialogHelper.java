package com.valtavan.util;

import android.app.Dialog;
import android.content.Context;

import com.valtavan.ui.DialogFactory;

public class DialogHelper {
	/** Callers may pass the application context, so the tip is a short Toast. */
	public static void showTip(Context context, String msg) {
		// ToastSht takes the message first and the context second, the reverse of showTip.
		ToastHelper.ToastSht(msg, context);
	}

	public static Dialog creatRequestDialog(Context context, String hintStr) {
		return DialogFactory.creatRequestDialog(context, hintStr);
	}
}
