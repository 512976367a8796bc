package com.valtavan.panketong;

import static com.valtavan.panketong.CalculatorSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.RoomBean;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.bean.jsonresult.LoginInfo;
import com.valtavan.bean.jsonresult.PKTRoomPagerResult;
import com.valtavan.constant.Urls;
import com.valtavan.helper.XListViewHelper;
import com.valtavan.net.HttpHelper;
import com.valtavan.net.PKTJsonService;
import com.valtavan.net.UrlRes;
import com.valtavan.panketong.base.PKTBaseActivity;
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

/** The broker server's rules that the jobs rest on (issue 4), through the app's own request classes. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {
	private BrokerServer server;
	private Screens s;
	private PKTBaseActivity host;

	@Before
	public void start() {
		server = BrokerServer.start();
		s = new Screens(null);
		// A screen of the app whose Volley queue and context the requests use, as the registration screens lend theirs.
		host = Robolectric.buildActivity(RateActivity.class).setup().get();
	}

	/** Done when: an account made by the app's registration gets a session from PKTJsonService.login; a wrong password gets none. */
	@Test
	public void registeredAccountLogsInAndWrongPasswordIsRefused() {
		String phone = newAccount(s, host);
		LoginInfo wrong = new PKTJsonService().login(phone, PASSWORD + "x", "Android");
		assertFalse(wrong.isSucceed());
		assertEquals("用户名或密码错误", wrong.getMsg());
		assertNull(wrong.appsessionid);
		LoginInfo info = new PKTJsonService().login(phone, PASSWORD, "Android");
		assertTrue(info.isSucceed());
		assertTrue(server.state().contains("\"" + info.appsessionid + "\""));
		LoginUtil.onLoginSuccess(info);
		assertEquals("张三", new PKTJsonService().getAgentInfo().getName());
	}

	/** The SMS code sent to a phone is checked by the phone check and by the registration, which uses it up. */
	@Test
	public void smsCodeIsChecked() {
		String phone = newPhone();
		assertTrue(sendCode(s, host, phone));
		String code = server.smsCode(phone), other = code.equals("000000") ? "111111" : "000000";
		assertEquals("验证码错误", isRegistered(phone, other).getMsg());
		assertTrue(isRegistered(phone, code).isSucceed());
		assertEquals("验证码错误", register(s, host, form(phone, PASSWORD, other)).getMsg());
		assertTrue(register(s, host, form(phone, PASSWORD, code)).isSucceed());
		assertNull(server.smsCode(phone));
		assertEquals("该手机号已注册", register(s, host, form(phone, PASSWORD, code)).getMsg());
	}

	/**
	 * No session: C0001, also after PKTNetHelper's silent re-login finds no saved login. The session is taken from
	 * the appsessionid parameter (query of a GET or form of a POST, as HttpHelper sends it) or from the JSESSIONID
	 * cookie alone; every reply is HTTP 200 JSON in UTF-8.
	 */
	@Test
	public void sessionFromParameterOrCookieAndC0001WithoutOne() throws Exception {
		assertEquals("C0001", new PKTJsonService().getAgentInfo().getCode());
		String list = new UrlRes().getRoomList("sale", "EDIT,OVERDUE", "1", "15");
		assertTrue(HttpHelper.getData(host, false, list).contains("\"code\":\"C0001\""));
		LoginInfo info = new PKTJsonService().login(newAccount(s, host), PASSWORD, "Android");
		LoginUtil.onLoginSuccess(info);
		assertTrue(HttpHelper.getData(host, false, list).contains("\"code\":\"C0000\""));
		assertTrue(HttpHelper.getData(host, true, list).contains("\"code\":\"C0000\""));
		String[] cookie = raw("GET", Urls.GET_PERSON_INFO, "JSESSIONID=" + info.appsessionid);
		assertEquals("200 application/json;charset=UTF-8", cookie[0]);
		assertTrue(cookie[1].contains("\"code\":\"C0000\"") && cookie[1].contains("张三"));
		assertTrue(raw("POST", Urls.GET_PERSON_INFO, null)[1].contains("\"code\":\"C0001\""));
		assertEquals("200 application/json;charset=UTF-8", raw("GET", Urls.GET_PERSON_INFO + "/nowhere", null)[0]);
	}

	/** A list pages as XListViewHelper asks: 16 drafts give a full page of 15, then a short page of 1 that ends paging. */
	@Test
	public void pagingEndsOnShortPage() {
		LoginUtil.onLoginSuccess(new PKTJsonService().login(newAccount(s, host), PASSWORD, "Android"));
		for (int i = 0; i < 16; i++) {
			RoomBean room = new RoomBean();
			room.setBizType("sale");
			room.setGardenId("g1");
			assertTrue(new PKTJsonService().saveRoomInfo(room).getCode().equals("C0000"));
		}
		XListViewHelper<PKTRoomPagerResult.RoomItem> drafts = new XListViewHelper<PKTRoomPagerResult.RoomItem>(host, host.mQueue) {
			@Override
			public String getUrl() {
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
		drafts.setListView(list);
		assertTrue(s.waitFor(() -> drafts.getItems().size() == 15, 10000));
		assertEquals(2, drafts.getPage());
		drafts.onLoadMore();
		assertTrue(s.waitFor(() -> drafts.getItems().size() == 16, 10000));
		assertEquals(2, drafts.getPage());
		assertEquals("已经最后一页", ShadowToast.getTextOfLatestToast());
	}

	private ReturnResult<?> isRegistered(String phone, String code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("verification", "true");
		params.put("validateCode", code);
		return post(s, host, Urls.isRegistered_reg_url, params, new TypeToken<ReturnResult>() {}.getType());
	}

	/** A request that no app class makes (a cookie alone, no session at all): "status content-type" and the body. */
	private static String[] raw(String method, String url, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return new String[] { c.getResponseCode() + " " + c.getContentType(), out.toString(StandardCharsets.UTF_8) };
		}
	}
}
