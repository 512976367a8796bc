package com.valtavan.panketong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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

/** Steps that the personal centre's tests share. */
class CentreSteps {
	static final String PASSWORD = "abc123";

	/** Registers a broker on the server through the app's own request class, as the registration screens post it. */
	static BrokerServer register(String phone) {
		BrokerServer server = BrokerServer.start();
		post("security/sendValidateCode", "phone", phone);
		post("register/submit", "phone", phone, "password", PASSWORD, "authCode", server.smsCode(phone), "brokerName", "张三",
				"city", "上海", "company", "示例地产", "companyId", "c1", "branch", "陆家嘴店", "branchId", "b11");
		return server;
	}

	/** A request of the app's own helper: with the app's session unless it is the login or registration. */
	static String post(String action, String... kv) {
		List<MyData> params = new ArrayList<MyData>();
		for (int i = 0; i < kv.length; i += 2) {
			params.add(new MyData(kv[i], kv[i + 1]));
		}
		return new PKTNetHelper(null, action).httpPost(params, !action.startsWith("legalize") && !action.equals("exit"));
	}

	/** Registers, remembers the login as the app does after one, and starts the app from the launcher: the home screen. */
	static Screens home(String phone) {
		register(phone);
		Screens s = new Screens(null);
		SharedPreferencesUtils.setParam(s.app, "versionName", Util.getAppVersion(s.app), false);
		SharedPreferencesUtils.setParam(s.app, "username", phone, false);
		SharedPreferencesUtils.setParam(s.app, "password", PASSWORD, false);
		SharedPreferencesUtils.setParam(s.app, "autoLogin", true, false);
		s.launch();
		assertTrue(s.waitForScreen(MainActivity.class, 8000));
		s.waitFor(() -> false, 1500);
		return s;
	}

	/** From the home screen: the personal centre's tile, then the centre once it has loaded. */
	static Screens centre(String phone) {
		Screens s = home(phone);
		tap(s, "pktSeting");
		assertTrue(s.waitFor(() -> text(s, "tv_name").length() > 0, 8000));
		return s;
	}

	static String text(Screens s, String id) {
		return s.current == null ? "" : ((TextView) s.view(id)).getText().toString();
	}

	/** A finger's tap on a home tile (a touch listener), then the screen it starts. */
	static void tap(Screens s, String id) {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the tiles take touches 1 s after the screen opens
		View v = s.view(id);
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		s.idle(500);
	}

	/** Opens the screen as the caller on top starts it. */
	static void open(Screens s, Intent intent) {
		s.current.startActivity(intent);
		s.idle(10);
	}

	/** Hands the result of the finished screen on top back to the screen that opened it, and returns to that one. */
	static void back(Screens s, Activity caller) {
		ShadowActivity done = shadowOf(s.current);
		shadowOf(caller).receiveResult(s.current.getIntent(), done.getResultCode(), done.getResultIntent());
		s.current = caller;
		s.idle(10);
	}
}
