/*
 * Starts a BrokerServer stub before each test and talks to it through the app's own request
 * classes: PKTJsonService, HttpHelper, GsonRequest, QFBaseVolleryRequset and XListViewHelper. A
 * RateActivity hosts them and lends its Volley queue and context. Accounts are made as the app
 * makes them: sendCode asks for an SMS code, the test reads that code from the server, and
 * register posts the form with it. The login then gives the session that later calls use. Replies
 * arrive asynchronously, so each helper polls with Screens.waitFor for up to 10 seconds and fails
 * with a message on timeout.
 */
package com.valtavan.panketong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.RegisterBean;
import com.valtavan.bean.RoomBean;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.bean.jsonresult.LoginInfo;
import com.valtavan.bean.jsonresult.PKTRoomPagerResult;
import com.valtavan.constant.Urls;
import com.valtavan.helper.GsonRequest;
import com.valtavan.helper.QFBaseVolleryRequset;
import com.valtavan.helper.XListViewHelper;
import com.valtavan.net.HttpHelper;
import com.valtavan.net.PKTJsonService;
import com.valtavan.net.UrlRes;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.BeanUtil;
import com.valtavan.util.LoginUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import me.maxwin.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import brokerstub.BrokerServer;

/** The broker server's rules that the jobs rest on, through the app's own request classes. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {
	/**
	 * A fresh server per test, so accounts, codes and sessions never carry over between tests.
	 */
	private BrokerServer server;
	private Screens s;
	private PKTBaseActivity host;

	@Before
	public void start() {
		server = BrokerServer.start();
		// Only waitFor is used from this Screens, so it gets no screen of its own.
		s = new Screens(null);
		// A screen of the app whose Volley queue and context the requests use, as the registration screens lend theirs.
		host = Robolectric.buildActivity(RateActivity.class).setup().get();
	}

	/** Done when: an account made by the app's registration gets a session from PKTJsonService.login; a wrong password gets none. */
	@Test
	public void registeredAccountLogsInAndWrongPasswordIsRefused() {
		String phone = newAccount();
		LoginInfo wrong = new PKTJsonService().login(phone, Accounts.PASSWORD + "x", "Android");
		assertFalse(wrong.isSucceed());
		assertEquals("用户名或密码错误", wrong.getMsg());
		assertNull(wrong.appsessionid);
		LoginInfo info = new PKTJsonService().login(phone, Accounts.PASSWORD, "Android");
		assertTrue(info.isSucceed());
		// The quoted session id appears in the server's state, which shows the server stored that
		// session.
		assertTrue(server.state().contains("\"" + info.appsessionid + "\""));
		// Saves the login so later PKTJsonService calls carry its session.
		LoginUtil.onLoginSuccess(info);
		assertEquals("张三", new PKTJsonService().getAgentInfo().getName());
	}

	/** The SMS code sent to a phone is checked by the phone check and by the registration, which uses it up. */
	@Test
	public void smsCodeIsChecked() {
		String phone = Accounts.newPhone();
		assertTrue(sendCode(phone));
		// other is a six-digit code sure to differ from the real one: 000000, or 111111 when the
		// real code happens to be 000000.
		String code = server.smsCode(phone), other = code.equals("000000") ? "111111" : "000000";
		assertEquals("验证码错误", isRegistered(phone, other).getMsg());
		// The phone check leaves the code usable, since registration with the same code succeeds
		// below.
		assertTrue(isRegistered(phone, code).isSucceed());
		assertEquals("验证码错误", register(form(phone, Accounts.PASSWORD, other)).getMsg());
		assertTrue(register(form(phone, Accounts.PASSWORD, code)).isSucceed());
		assertNull(server.smsCode(phone));
		// The reply names the phone as taken, not the code as wrong, although the code is used up.
		assertEquals("该手机号已注册", register(form(phone, Accounts.PASSWORD, code)).getMsg());
	}

	/**
	 * No session: C0001, also after PKTNetHelper's silent re-login finds no saved login. The session is taken from
	 * the appsessionid parameter (query of a GET or form of a POST, as HttpHelper sends it) or from the JSESSIONID
	 * cookie alone; every reply is HTTP 200 JSON in UTF-8.
	 */
	@Test
	public void sessionFromParameterOrCookieAndC0001WithoutOne() throws Exception {
		// No login has happened yet in this test, so there is no session to send.
		assertEquals("C0001", new PKTJsonService().getAgentInfo().getCode());
		String list = new UrlRes().getRoomList("sale", "EDIT,OVERDUE", "1", "15");
		assertTrue(HttpHelper.getData(host, false, list).contains("\"code\":\"C0001\""));
		LoginInfo info = new PKTJsonService().login(newAccount(), Accounts.PASSWORD, "Android");
		LoginUtil.onLoginSuccess(info);
		assertTrue(HttpHelper.getData(host, false, list).contains("\"code\":\"C0000\""));
		// The same list succeeds with either value of HttpHelper's flag once logged in.
		assertTrue(HttpHelper.getData(host, true, list).contains("\"code\":\"C0000\""));
		// Sends the cookie with no appsessionid parameter.
		String[] cookie = raw("GET", Urls.GET_PERSON_INFO, "JSESSIONID=" + info.appsessionid);
		assertEquals("200 application/json;charset=UTF-8", cookie[0]);
		assertTrue(cookie[1].contains("\"code\":\"C0000\"") && cookie[1].contains("张三"));
		// A POST with neither a cookie nor a parameter has no session.
		assertTrue(raw("POST", Urls.GET_PERSON_INFO, null)[1].contains("\"code\":\"C0001\""));
		// Even an unknown path answers 200 with JSON.
		assertEquals("200 application/json;charset=UTF-8", raw("GET", Urls.GET_PERSON_INFO + "/nowhere", null)[0]);
	}

	/** A list pages as XListViewHelper asks: 16 drafts give a full page of 15, then a short page of 1 that ends paging. */
	@Test
	public void pagingEndsOnShortPage() {
		LoginUtil.onLoginSuccess(new PKTJsonService().login(newAccount(), Accounts.PASSWORD, "Android"));
		// Sixteen drafts, one more than the page size of 15, so the second page holds exactly one.
		for (int i = 0; i < 16; i++) {
			RoomBean room = new RoomBean();
			room.setBizType("sale");
			room.setGardenId("g1");
			assertTrue(new PKTJsonService().saveRoomInfo(room).getCode().equals("C0000"));
		}
		XListViewHelper<PKTRoomPagerResult.RoomItem> drafts = new XListViewHelper<PKTRoomPagerResult.RoomItem>(host, host.mQueue) {
			@Override
			public String getUrl() {
				// The page number comes from the helper, so each load asks for the page after the
				// last one received.
				return new UrlRes().getRoomList("sale", "EDIT,OVERDUE", String.valueOf(getPage()), "15");
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<PKTRoomPagerResult>() {}.getType();
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				return new View(host);
			}

			@Override
			public int getMethod() {
				// 1 is Volley's Request.Method.POST.
				return 1;
			}

			@Override
			public Map<String, String> getParam() {
				return new HashMap<String, String>();
			}

			@Override
			public void finishParse() {
			}

			@Override
			public boolean isShowEmptyView() {
				return false;
			}

			@Override
			public boolean isShowDivider() {
				return false;
			}
		};
		XListView list = new XListView(host);
		// Setting the list view starts the first load, which the wait below relies on.
		drafts.setListView(list);
		assertTrue(s.waitFor(() -> drafts.getItems().size() == 15, 10000));
		// A full page moves the counter to 2.
		assertEquals(2, drafts.getPage());
		drafts.onLoadMore();
		assertTrue(s.waitFor(() -> drafts.getItems().size() == 16, 10000));
		// The short page leaves the counter at 2 and shows the last-page toast instead of
		// advancing.
		assertEquals(2, drafts.getPage());
		assertEquals("已经最后一页", ShadowToast.getTextOfLatestToast());
	}

	private ReturnResult<?> isRegistered(String phone, String code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		// With verification true the server also checks validateCode, which is why a wrong code
		// here gets 验证码错误.
		params.put("verification", "true");
		params.put("validateCode", code);
		// A raw ReturnResult is enough, since only the code, message and success are read.
		return post(Urls.isRegistered_reg_url, params, new TypeToken<ReturnResult>() {}.getType());
	}

	/** Asks the server for an SMS code as Register1Fragment does; true once the app's request reports success. */
	private boolean sendCode(String phone) {
		// ok[0] marks success; ok[1] marks any parsed reply, so the wait also ends on a failure
		// and the method returns false.
		boolean[] ok = new boolean[2];
		// 0 is Volley's GET method.
		new QFBaseVolleryRequset<String>(host, 0, "http://broker-api.example/app/broker/security/sendValidateCode") {
			@Override
			public void onNormalResult(ReturnResult<String> data) {
				ok[0] = true;
			}

			@Override
			protected void onParseComplete(ReturnResult<String> data) {
				ok[1] = true;
				// The base handling still runs after the flag is set; success is judged only by
				// whether onNormalResult was reached.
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
	private static RegisterBean form(String phone, String password, String authCode) {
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
		// An empty invitation code, since registration is expected to succeed without one.
		bean.setInvitationCode("");
		return bean;
	}

	/** Posts the form to Urls.user_reg_url as Register2Fragment does (every field of RegisterBean) and returns the reply. */
	private LoginInfo register(RegisterBean bean) {
		// Every field of the bean becomes a form field.
		return post(Urls.user_reg_url, BeanUtil.beanToMap(bean), new TypeToken<LoginInfo>() {}.getType());
	}

	/** A GsonRequest as the registration screens make them: a form POST, the reply parsed as the given type. */
	private <T> T post(String url, Map<String, String> params, Type type) {
		// A one-slot array lets the listener lambda hand out the result; it stays null until a
		// reply parses. With no error listener, a failed request surfaces only as the timeout
		// below.
		Object[] reply = new Object[1];
		host.mQueue.add(new GsonRequest<T>(host, Request.Method.POST, url, result -> reply[0] = result, null) {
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
	private String newAccount() {
		String phone = Accounts.newPhone();
		assertTrue(sendCode(phone));
		// The code is read back from the server rather than from any SMS.
		assertTrue(register(form(phone, Accounts.PASSWORD, server.smsCode(phone))).isSucceed());
		return phone;
	}

	/** A request that no app class makes (a cookie alone, no session at all): "status content-type" and the body. */
	private static String[] raw(String method, String url, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		// HttpURLConnection throws on error statuses here, so raw expects replies like the 200
		// ones the tests ask for.
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			// The first entry has the form "200 application/json;charset=UTF-8", which the tests
			// compare whole.
			return new String[] { c.getResponseCode() + " " + c.getContentType(), out.toString(StandardCharsets.UTF_8) };
		}
	}
}
