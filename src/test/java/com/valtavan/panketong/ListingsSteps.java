package com.valtavan.panketong;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valtavan.bean.RoomBean;
import com.valtavan.net.MyData;
import com.valtavan.net.PKTJsonService;
import com.valtavan.net.PKTNetHelper;
import com.valtavan.util.SharedPreferencesUtils;
import com.tencent.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import brokerstub.BrokerServer;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Steps that the listings tests share. */
class ListingsSteps {
	static final String PASSWORD = "abc123";
	static String phone;

	/** A new broker, registered through the app's request class, whose remembered login the splash uses; ends on the home screen. */
	static Screens login() {
		phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
		BrokerServer server = BrokerServer.start();
		post("security/sendValidateCode", "phone", phone);
		post("register/submit", "phone", phone, "password", PASSWORD, "authCode", server.smsCode(phone), "brokerName", "李四",
				"city", "上海", "company", "示例地产", "companyId", "c1", "branch", "陆家嘴店", "branchId", "b11");
		Screens screens = new Screens(null);
		SharedPreferencesUtils.setParam(screens.app, "versionName", Util.getAppVersion(screens.app), false);
		SharedPreferencesUtils.setParam(screens.app, "username", phone, false);
		SharedPreferencesUtils.setParam(screens.app, "password", PASSWORD, false);
		SharedPreferencesUtils.setParam(screens.app, "autoLogin", true, false);
		screens.launch();
		assertTrue(screens.waitForScreen(MainActivity.class, 10000));
		return screens;
	}

	static String post(String action, String... kv) {
		List<MyData> params = new ArrayList<MyData>();
		for (int i = 0; i < kv.length; i += 2) {
			params.add(new MyData(kv[i], kv[i + 1]));
		}
		return new PKTNetHelper(null, action).httpPost(params, true);
	}

	/** Publishes (status ENABLED) or saves (status "") a sale listing in garden g1 through the app's request class, as the publish screen posts it. */
	static void publish(String title, String status, String pictures) {
		publish("g1", title, status, pictures);
	}

	static void publish(String garden, String title, String status, String pictures) {
		RoomBean b = new RoomBean();
		b.setBizType("SALE");
		b.setGardenId(garden);
		b.setArea("89");
		b.setPrice("300");
		b.setRoomType("APARTMENT");
		b.setBedRoom("3");
		b.setLivingRoom("2");
		b.setBathRoom("1");
		b.setFloor("5");
		b.setTotalFloor("18");
		b.setTitle(title);
		b.setDescription("满五唯一 拎包入住");
		b.setStatus(status);
		b.setIndoorPictures(pictures);
		assertTrue("C0000".equals(new PKTJsonService().saveRoomInfo(b).getCode()));
	}

	/** The server's record of this broker's listing with the title. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> room(String title) {
		Map<String, Object> state = new Gson().fromJson(BrokerServer.start().state(), Map.class);
		Object me = ((Map<String, Map<String, Object>>) state.get("accounts")).get(phone).get("personId");
		for (Map<String, Object> r : (List<Map<String, Object>>) state.get("rooms")) {
			if (title.equals(r.get("title")) && me.equals(r.get("personId"))) {
				return r;
			}
		}
		return null;
	}

	/** Taps a home tile (a touch listener) and follows to the screen it opens. */
	static void tile(Screens screens, String id) {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View v = screens.view(id);
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		screens.idle(500);
	}

	/** The rows (tagged by position) of a list on the current screen, once it holds n of them. */
	static List<View> rows(Screens screens, String list, int n) {
		List<View> rows = new ArrayList<View>();
		screens.waitFor(() -> {
			rows.clear();
			ViewGroup lv = (ViewGroup) screens.view(list);
			for (int i = 0; i < lv.getChildCount(); i++) {
				if (lv.getChildAt(i).getTag() instanceof Integer) {
					rows.add(lv.getChildAt(i));
				}
			}
			return rows.size() == n;
		}, 5000);
		return rows;
	}

	/** The first row of a list on the current screen, once it has loaded. */
	static View first(Screens screens, String list) {
		List<View> rows = new ArrayList<View>();
		screens.waitFor(() -> {
			ViewGroup lv = (ViewGroup) screens.view(list);
			for (int i = 0; i < lv.getChildCount(); i++) {
				if (lv.getChildAt(i).getTag() instanceof Integer) {
					return rows.add(lv.getChildAt(i));
				}
			}
			return false;
		}, 5000);
		return rows.get(0);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The message of the dialog on top, then presses its button (NEGATIVE carries 确定 in this code). */
	static String answer(Screens screens, int button) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		String msg = org.robolectric.Shadows.shadowOf(d).getMessage().toString();
		if (d.getButton(button) != null) {
			d.getButton(button).performClick();
		}
		screens.idle(10);
		return msg;
	}

	static final int OK = DialogInterface.BUTTON_NEGATIVE, CANCEL = DialogInterface.BUTTON_POSITIVE;
}
