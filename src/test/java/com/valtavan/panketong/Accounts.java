package com.valtavan.panketong;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.utils.Util;
import com.valtavan.net.MyData;
import com.valtavan.net.PKTNetHelper;
import com.valtavan.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import brokerstub.BrokerServer;

/** Brokers on the server's stand-in, made and logged in as the app's screens do, and requests of the app's own helper class. */
class Accounts {
	static final String PASSWORD = "abc123";

	static String newPhone() {
		// %08d pads to 8 digits: 139 + 00012345 is an 11-digit phone. A random number keeps
		// accounts apart.
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	/**
	 * Registers a broker in 上海 (示例地产, 陆家嘴店) as the registration screens post it: the SMS code, then the form with
	 * it and any more fields; returns the server's reply.
	 */
	static String register(String phone, String name, String... more) {
		BrokerServer server = BrokerServer.start();
		// The code is requested first so that smsCode has one to read.
		post("security/sendValidateCode", "phone", phone);
		List<String> kv = new ArrayList<String>(Arrays.asList("phone", phone, "password", PASSWORD, "authCode", server.smsCode(phone),
				"brokerName", name, "city", "上海", "company", "示例地产", "companyId", "c1", "branch", "陆家嘴店", "branchId", "b11"));
		// The extra fields are appended as key, value pairs after the fixed ones.
		kv.addAll(Arrays.asList(more));
		return post("register/submit", kv.toArray(new String[0]));
	}

	/** A request of the app's helper class: with the app's session, but for the SMS code and the registration. */
	static String post(String action, String... kv) {
		List<MyData> params = new ArrayList<MyData>();
		// kv must have even length; an odd one throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) {
			params.add(new MyData(kv[i], kv[i + 1]));
		}
		// The flag is true only for the security/ and register/ actions, which run before any
		// login.
		return new PKTNetHelper(null, action).httpPost(params, action.startsWith("security/") || action.startsWith("register/"));
	}

	/** The state the app leaves after a login that it remembers: guide seen, username, password, autoLogin. */
	static void remember(Screens s, String phone, String password) {
		// The current version stored as versionName marks the guide as seen.
		SharedPreferencesUtils.setParam(s.app, "versionName", Util.getAppVersion(s.app), false);
		SharedPreferencesUtils.setParam(s.app, "username", phone, false);
		SharedPreferencesUtils.setParam(s.app, "password", password, false);
		// autoLogin true makes the splash try the remembered login.
		SharedPreferencesUtils.setParam(s.app, "autoLogin", true, false);
	}

	/** Starts the app from the launcher with the login remembered, and lets the splash's 2.5 s pass. */
	static Screens start(String phone, String password) {
		Screens s = new Screens(null);
		remember(s, phone, password);
		s.launch();
		s.idle(2500);
		return s;
	}

	/** Starts the app from the launcher with the broker's login remembered, so that the splash logs in: the home screen. */
	static Screens home(String phone) {
		Screens s = new Screens(null);
		remember(s, phone, PASSWORD);
		s.launch();
		// 8 s covers the splash wait plus the login request.
		assertTrue(s.waitForScreen(MainActivity.class, 8000));
		return s;
	}

	/** A new broker of the name, registered, on the home screen. */
	static Screens home(String phone, String name) {
		register(phone, name);
		return home(phone);
	}

	/** The server's stored state: the accounts by phone, the rooms, the uploads ("host/path file-id"), the sessions. */
	static JsonObject state() {
		return JsonParser.parseString(BrokerServer.start().state()).getAsJsonObject();
	}

	static JsonObject account(String phone) {
		return state().getAsJsonObject("accounts").getAsJsonObject(phone);
	}

	/** The server's record of the broker's listing with the title, or null. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> room(String phone, String title) {
		Map<String, Object> state = new Gson().fromJson(BrokerServer.start().state(), Map.class);
		// Titles can repeat across brokers, so rooms are also matched on this broker's personId.
		Object me = ((Map<String, Map<String, Object>>) state.get("accounts")).get(phone).get("personId");
		for (Map<String, Object> r : (List<Map<String, Object>>) state.get("rooms")) {
			if (title.equals(r.get("title")) && me.equals(r.get("personId"))) {
				return r;
			}
		}
		return null;
	}
}
