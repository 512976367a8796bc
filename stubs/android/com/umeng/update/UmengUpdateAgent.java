/*
 * Stand-in for the Umeng auto-update SDK (com.umeng.update), not the real SDK.
 * There is no update server: update() and forceUpdate() answer on the UI thread through the
 * listener, always: status 1 (no update), or status 0 with the response a test has set through
 * setTestResponse. update() also answers 1 for a version the user chose to ignore in the dialog;
 * forceUpdate() does not. The dialog shows the version and calls the dialog listener with
 * 5 (update now), 6 (ignore this version) or 7 (later).
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class UmengUpdateAgent {
	private static boolean onlyWifi = true, autoPopup = true;
	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;
	private static UpdateResponse testResponse;

	/**
	 * Stored only: check() never reads onlyWifi, so the stub answers on any network, unlike the
	 * Umeng SDK, which checks only over Wi-Fi while this is true.
	 */
	public static void setUpdateOnlyWifi(boolean b) {
		onlyWifi = b;
	}

	public static void setUpdateAutoPopup(boolean b) {
		autoPopup = b;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	/** For tests: the checks answer with this response (status 0) until it is set back to null. */
	public static void setTestResponse(UpdateResponse response) {
		testResponse = response;
	}

	public static void update(Context context) {
		check(context, false);
	}

	public static void forceUpdate(Context context) {
		check(context, true);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("umeng_update", Context.MODE_PRIVATE);
	}

	private static void check(final Context context, boolean force) {
		final UpdateResponse response = testResponse;
		final boolean has = response != null
				&& (force || !TextUtils.equals(response.version, prefs(context).getString("ignore", null)));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (updateListener != null) {
					updateListener.onUpdateReturned(has ? 0 : 1, has ? response : null);
				}
				if (has && autoPopup) {
					showUpdateDialog(context, response);
				}
			}
		});
	}

	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		DialogInterface.OnClickListener buttons = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int status = which == DialogInterface.BUTTON_POSITIVE ? 5 : which == DialogInterface.BUTTON_NEGATIVE ? 6 : 7;
				if (status == 6) {
					prefs(context).edit().putString("ignore", response.version).commit();
				}
				if (dialogListener != null) {
					dialogListener.onClick(status);
				}
			}
		};
		new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("最新版本：" + response.version)
				.setPositiveButton("立即更新", buttons).setNegativeButton("忽略该版本", buttons)
				.setNeutralButton("以后再说", buttons).show();
	}
}
