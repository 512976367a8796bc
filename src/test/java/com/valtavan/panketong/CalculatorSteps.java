package com.valtavan.panketong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.RegisterBean;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.bean.jsonresult.LoginInfo;
import com.valtavan.constant.Urls;
import com.valtavan.helper.GsonRequest;
import com.valtavan.helper.QFBaseVolleryRequset;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.BeanUtil;
import com.valtavan.util.SharedPreferencesUtils;
import com.tencent.utils.Util;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import brokerstub.BrokerServer;

/**
 * Steps of the calculator area's tests: an account made through the app's own registration calls (the SMS code
 * as Register1Fragment asks for it, the registration as Register2Fragment sends it), the saved login that the
 * splash uses, and the pickers left by a tap on a row or by Back, with their result handed to the screen below.
 */
class CalculatorSteps {
	static final String PASSWORD = "abc123";

	static String newPhone() {
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	/** Asks the server for an SMS code as Register1Fragment does; true once the app's request reports success. */
	static boolean sendCode(Screens s, PKTBaseActivity host, final String phone) {
		final boolean[] ok = new boolean[2];
		new QFBaseVolleryRequset<String>(host, 0, "http://broker-api.example/app/broker/security/sendValidateCode") {
			@Override
			public void onNormalResult(ReturnResult<String> data) {
				ok[0] = true;
			}

			@Override
			protected void onParseComplete(ReturnResult<String> data) {
				ok[1] = true;
				super.onParseComplete(data);
			}

			@Override
			public Type getParseType() {
				return new TypeToken<ReturnResult<String>>() {}.getType();
			}

			@Override
			public Map<String, String> genParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", phone);
				return params;
			}
		}.execute();
		assertTrue("no reply to sendValidateCode", s.waitFor(() -> ok[1], 10000));
		return ok[0];
	}

	/** The form as Register2Fragment fills it: a city, a company and branch of the data file, a district and sub-area. */
	static RegisterBean form(String phone, String password, String authCode) {
		RegisterBean bean = new RegisterBean();
		bean.setPhone(phone);
		bean.setPassword(password);
		bean.setAuthCode(authCode);
		bean.setBrokerName("张三");
		bean.setCity("上海");
		bean.setCompany("示例地产");
		bean.setCompanyId("c1");
		bean.setBranch("陆家嘴店");
		bean.setBranchId("b11");
		bean.setAreaId("d11");
		bean.setAreaName("浦东");
		bean.setModuleId("m111");
		bean.setModuleName("陆家嘴");
		bean.setInvitationCode("");
		return bean;
	}

	/** Posts the form to Urls.user_reg_url as Register2Fragment does (every field of RegisterBean) and returns the reply. */
	static LoginInfo register(Screens s, PKTBaseActivity host, RegisterBean bean) {
		return post(s, host, Urls.user_reg_url, BeanUtil.beanToMap(bean), new TypeToken<LoginInfo>() {}.getType());
	}

	/** A GsonRequest as the registration screens make them: a form POST, the reply parsed as the given type. */
	static <T> T post(Screens s, PKTBaseActivity host, String url, final Map<String, String> params, final Type type) {
		final Object[] reply = new Object[1];
		host.mQueue.add(new GsonRequest<T>(host, Request.Method.POST, url, new Response.Listener<T>() {
			@Override
			public void onResponse(T result) {
				reply[0] = result;
			}
		}, null) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}

			@Override
			public Type getDefineType() {
				return type;
			}
		});
		assertTrue("no reply from " + url, s.waitFor(() -> reply[0] != null, 10000));
		@SuppressWarnings("unchecked")
		T t = (T) reply[0];
		return t;
	}

	/** A new account: the SMS code sent, read from the server's output, and the registration with it. */
	static String newAccount(Screens s, PKTBaseActivity host) {
		String phone = newPhone();
		assertTrue(sendCode(s, host, phone));
		assertTrue(register(s, host, form(phone, PASSWORD, BrokerServer.start().smsCode(phone))).isSucceed());
		return phone;
	}

	/** The login that LoginActivity saves, with the guide already seen, so that the splash logs in by itself. */
	static void saveLogin(Context context, String phone) {
		SharedPreferencesUtils.setParam(context, "versionName", Util.getAppVersion(context), false);
		SharedPreferencesUtils.setParam(context, "username", phone, false);
		SharedPreferencesUtils.setParam(context, "password", PASSWORD, false);
		SharedPreferencesUtils.setParam(context, "autoLogin", true, false);
	}

	/** Opens the picker behind the row and taps its row that reads choice; back on the screen below. */
	static void pick(Screens s, String rowId, String choice) {
		Activity caller = s.current;
		s.click(rowId);
		Activity picker = s.current;
		ListView list = find(picker.getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (choice.equals(((TextView) row.findViewById(R.id.tvYear)).getText().toString())) {
				list.performItemClick(row, i, i);
				returnTo(s, caller, picker);
				return;
			}
		}
		throw new AssertionError("no row " + choice);
	}

	/** The rows of the picker on top whose tick is set. */
	static String ticked(Screens s) {
		ListView list = find(s.current.getWindow().getDecorView(), ListView.class);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((android.widget.CheckBox) row.findViewById(R.id.cb)).isChecked()) {
				b.append(((TextView) row.findViewById(R.id.tvYear)).getText());
			}
		}
		return b.toString();
	}

	/** Presses the device's Back key on the screen on top; back on the screen below with what it left. */
	static void back(Screens s, Activity caller) {
		Activity top = s.current;
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		returnTo(s, caller, top);
	}

	/** Hands the finished screen's result to the screen that started it for a result, which is on top again. */
	private static void returnTo(Screens s, Activity caller, Activity finished) {
		s.idle(10);
		assertTrue(finished.getClass().getSimpleName() + " still open", finished.isFinishing());
		Intent request = finished.getIntent();
		shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		s.current = caller;
		s.idle(10);
	}

	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	static String text(Screens s, String idName) {
		return ((TextView) s.view(idName)).getText().toString();
	}

	static boolean shown(Screens s, String idName) {
		return s.view(idName).getVisibility() == View.VISIBLE;
	}
}
