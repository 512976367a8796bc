/*
 * Robolectric tests of the checks that the account flows depend on. They cover login field
 * validation, a refused SMS code, the fall back to login when a remembered password is rejected,
 * and the home screen closing when a forced update is put off.
 */
package com.valtavan.panketong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import brokerstub.BrokerServer;

/** The rules that the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	@Test
	public void loginTakesElevenDigitPhoneOrIdNumberAndAPassword() {
		BrokerServer.start();
		Screens s = Accounts.start("", "");
		// A 10-digit number gets the format message even though a password is typed.
		s.type("username", "1391111000").type("password", "abc123").click("btn_login");
		assertEquals("帐号格式不正确,必须为11位手机号或者18位身份证号.", ShadowToast.getTextOfLatestToast());
		// An 18-character ID ending in X passes the format check, so the empty password is what
		// gets reported.
		s.type("username", "11010119900307000X").type("password", "").click("btn_login");
		assertEquals("请输入密码.", ShadowToast.getTextOfLatestToast());
		s.type("password", "abc123").click("btn_login");
		// With both fields valid, the request reaches the server; its refusal arrives
		// asynchronously and leaves the login screen in place.
		assertTrue(s.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(LoginActivity.class, s.current.getClass());
	}

	@Test
	public void smsStepRefusesAWrongCode() {
		BrokerServer server = BrokerServer.start();
		Screens s = Accounts.start("", "");
		s.click("btn_register");
		s.type("etTelephone", "13911110011").click("btn_auth_code");
		assertTrue(s.waitFor(() -> server.smsCode("13911110011") != null, 5000));
		// The wrong code is chosen to differ from whatever the server sent, so the test cannot
		// pass by chance.
		String wrong = server.smsCode("13911110011").equals("000000") ? "111111" : "000000";
		s.type("etAuthCode", wrong).type("etPsw", "abc123").click("btnNext");
		assertTrue(s.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// No etUserName means the form step was never reached.
		assertEquals(null, s.current.findViewById(R.id.etUserName));
	}

	@Test
	public void autoLoginFallsBackToLoginOnARefusedPassword() {
		Accounts.register("13911110012", "张三");
		// register stores the real password, so the remembered "wrong1" is refused and the splash
		// ends on the login screen.
		assertEquals(LoginActivity.class, Accounts.start("13911110012", "wrong1").current.getClass());
	}

	@Test
	public void homeClosesWhenAForcedUpdateIsPutOff() {
		UpdateResponse update = new UpdateResponse();
		update.version = "2.0.0";
		// The test response makes the update agent offer version 2.0.0; the finally block clears
		// it so other tests see no update.
		UmengUpdateAgent.setTestResponse(update);
		try {
			Accounts.register("13911110013", "张三");
			Screens s = Accounts.start("13911110013", Accounts.PASSWORD);
			MainActivity main = (MainActivity) s.current;
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertNotNull(offer);
			offer.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			// idle(10) lets the blocking dialog appear after the offer is put off.
			s.idle(10);
			AlertDialog block = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("您需要更新才能继续使用.", shadowOf(block).getMessage());
			block.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			s.idle(10);
			assertTrue(main.isFinishing());
		} finally {
			UmengUpdateAgent.setTestResponse(null);
		}
	}
}
