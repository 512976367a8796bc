package com.valtavan.panketong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valtavan.net.MyData;
import com.valtavan.net.PKTNetHelper;
import com.valtavan.panketong.base.QFApplication;
import com.valtavan.util.SharedPreferencesUtils;
import com.tencent.utils.Util;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import brokerstub.BrokerServer;

/** Steps that the wallet tests share. */
class WalletSteps {
	static final String PASSWORD = "abc123";

	/** Registers a broker in 上海 through the app's own request class, as the registration screens post it; returns the SF code. */
	static String register(String phone, String name, String invitationCode) {
		BrokerServer server = BrokerServer.start();
		post("security/sendValidateCode", "phone", phone);
		try {
			JSONObject r = new JSONObject(post("register/submit", "phone", phone, "password", PASSWORD, "authCode", server.smsCode(phone),
					"brokerName", name, "city", "上海", "company", "示例地产", "companyId", "c1", "branch", "陆家嘴店", "branchId", "b11",
					"invitationCode", invitationCode));
			return "SF" + r.getString("personId");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String post(String action, String... kv) {
		return new PKTNetHelper(null, action).httpPost(params(kv), true);
	}

	/** Saves a draft sale listing of the logged-in broker, through the request class with which the publish screen saves one. */
	static void saveDraftListing() {
		new PKTNetHelper(null, "room/insert").httpPost(params("bizType", "SALE", "gardenId", "g1", "title", "两房出售", "price", "300", "area", "80"));
	}

	private static List<MyData> params(String... kv) {
		List<MyData> params = new ArrayList<MyData>();
		for (int i = 0; i < kv.length; i += 2) {
			params.add(new MyData(kv[i], kv[i + 1]));
		}
		return params;
	}

	/** Guide seen and, with a phone, the remembered login with which the splash logs in and opens the home screen. */
	static Screens home(String phone) {
		Screens s = new Screens(null);
		SharedPreferencesUtils.setParam(s.app, "versionName", Util.getAppVersion(s.app), false);
		SharedPreferencesUtils.setParam(s.app, "username", phone, false);
		SharedPreferencesUtils.setParam(s.app, "password", phone.isEmpty() ? "" : PASSWORD, false);
		SharedPreferencesUtils.setParam(s.app, "autoLogin", !phone.isEmpty(), false);
		s.launch();
		s.idle(2500);
		if (!phone.isEmpty()) { // the centre's profile (AgentInfo2) has arrived
			s.waitFor(() -> ((QFApplication) s.app).getXptapp().getAgentInfo2() != null, 5000);
		}
		return s;
	}

	/** Opens the wallet as the centre's 我的钱包 row does (MyCenterActivity.gotoMoneyActivity: extra auditStatus of the profile). */
	static void openWallet(Screens s) {
		// The centre's layout is another area's work, so the test starts the wallet with the centre's own intent.
		Intent intent = new Intent(s.current, com.valtavan.panketong.fly.MoneyBalanceActivity.class);
		intent.putExtra("auditStatus", ((QFApplication) s.app).getXptapp().getAgentInfo2().getAuditStatus());
		open(s, intent);
	}

	/** Starts a screen from the one on top, as its caller does, and follows to it. */
	static void open(Screens s, Intent intent) {
		s.current.startActivity(intent);
		s.idle(10);
	}

	/** Waits until the list shows a row whose text views hold the text; returns the row's adapter position. */
	static int row(Screens s, String listId, String text) {
		AdapterView<?> list = (AdapterView<?>) s.view(listId);
		int[] at = {-1};
		s.waitFor(() -> {
			list.measure(0, 0);
			list.layout(0, 0, 480, 4000);
			for (int i = 0; i < list.getChildCount(); i++) {
				if (Screens.visibleText(list.getChildAt(i)).contains(text)) {
					at[0] = list.getFirstVisiblePosition() + i;
					return true;
				}
			}
			return false;
		}, 5000);
		return at[0];
	}

	/** A tap on the list's row at the adapter position. */
	static void clickRow(Screens s, String listId, int position) {
		AdapterView<?> list = (AdapterView<?>) s.view(listId);
		View child = list.getChildAt(position - list.getFirstVisiblePosition());
		if (child.hasOnClickListeners()) {
			child.performClick();
		} else {
			list.performItemClick(child, position, list.getItemIdAtPosition(position));
		}
		s.idle(10);
	}

	/** Hands the result of the chooser on top (finished) back to the screen that opened it, and returns to that screen. */
	static void back(Screens s, Activity caller) {
		ShadowActivity chooser = shadowOf(s.current);
		shadowOf(caller).receiveResult(s.current.getIntent(), chooser.getResultCode(), chooser.getResultIntent());
		resume(s, caller);
	}

	/** The screen below comes back on top once the one above has finished: restarted and resumed. */
	static void resume(Screens s, Activity below) {
		Instrumentation in = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		in.callActivityOnRestart(below);
		in.callActivityOnStart(below);
		in.callActivityOnResume(below);
		s.current = below;
		s.idle(10);
	}

	/** The account as the server stores it. */
	static JSONObject account(String phone) {
		try {
			return new JSONObject(BrokerServer.start().state()).getJSONObject("accounts").getJSONObject(phone);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String text(Screens s, String id) {
		return ((TextView) s.view(id)).getText().toString();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
