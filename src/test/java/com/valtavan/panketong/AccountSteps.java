package com.valtavan.panketong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtavan.net.MyData;
import com.valtavan.net.PKTNetHelper;
import com.valtavan.util.SharedPreferencesUtils;
import com.tencent.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import brokerstub.BrokerServer;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Steps that the account tests share. */
class AccountSteps {
	static final String PASSWORD = "abc123";

	/** Registers a broker on the server through the app's own request class, as the registration screens post it. */
	static void register(String phone) {
		BrokerServer server = BrokerServer.start();
		post("security/sendValidateCode", "phone", phone);
		post("register/submit", "phone", phone, "password", PASSWORD, "authCode", server.smsCode(phone), "brokerName", "张三",
				"city", "上海", "company", "示例地产", "companyId", "c1", "branch", "陆家嘴店", "branchId", "b11");
	}

	static String post(String action, String... kv) {
		List<MyData> params = new ArrayList<MyData>();
		for (int i = 0; i < kv.length; i += 2) {
			params.add(new MyData(kv[i], kv[i + 1]));
		}
		return new PKTNetHelper(null, action).httpPost(params, true);
	}

	/** The state the app leaves after a login that it remembers: guide seen, username, password, autoLogin. */
	static void remember(Screens screens, String phone, String password) {
		SharedPreferencesUtils.setParam(screens.app, "versionName", Util.getAppVersion(screens.app), false);
		SharedPreferencesUtils.setParam(screens.app, "username", phone, false);
		SharedPreferencesUtils.setParam(screens.app, "password", password, false);
		SharedPreferencesUtils.setParam(screens.app, "autoLogin", true, false);
	}

	/** Opens a chooser with the view "lay", taps the row with the text and goes back with it. */
	static void choose(Screens screens, String lay, String item) {
		Activity caller = screens.current;
		screens.click(lay);
		row(screens, item).performClick();
		back(screens, caller);
	}

	/** The clickable text view showing the text on the screen on top, once it has loaded. */
	static View row(Screens screens, String text) {
		View[] found = new View[1];
		screens.waitFor(() -> (found[0] = find(screens.current.getWindow().getDecorView(), text)) != null, 5000);
		return found[0];
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = find(((ViewGroup) v).getChildAt(i), text);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	/** A finger's tap on a home tile (a touch listener); returns the screen it starts, without opening it. */
	static Intent tap(Screens screens, String id) {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the tiles take touches 1 s after the screen opens
		View v = screens.view(id);
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return shadowOf(screens.app).getNextStartedActivity();
	}

	/** Hands the result of the chooser on top (finished) back to the screen that opened it, and returns to that screen. */
	static void back(Screens screens, Activity caller) {
		ShadowActivity chooser = shadowOf(screens.current);
		shadowOf(caller).receiveResult(screens.current.getIntent(), chooser.getResultCode(), chooser.getResultIntent());
		screens.current = caller;
		screens.idle(10);
	}
}
