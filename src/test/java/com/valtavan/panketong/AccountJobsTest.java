/*
 * Robolectric tests that drive the account area through the app's own screens against the local
 * broker server: registration, remembered and typed logins, password recovery, the home screen and
 * logout. Each test launches the app through Screens or Accounts. It then checks the screens
 * reached, the toasts, the stored preferences and the server's JSON state.
 */
package com.valtavan.panketong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.valtavan.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import brokerstub.BrokerServer;

/** One test a job of the account area, run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Test
	public void newUserRegistersWithTypedStoreAndGoesHome() {
		BrokerServer server = BrokerServer.start();
		Screens s = new Screens(null);
		s.launch();
		// idle(2500) lets the splash's 2.5 s pass before the first tap.
		s.idle(2500);
		s.click("btnJump").click("btn_register");
		s.type("etTelephone", "13911110001").click("btn_auth_code");
		// The code typed next is read from the server by phone, so waiting for the success toast
		// makes sure the server has sent it.
		assertTrue(s.waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		s.type("etAuthCode", server.smsCode("13911110001")).type("etPsw", Accounts.PASSWORD).click("btnNext");
		// etUserName exists only on the form step, so its presence shows that the SMS code was
		// accepted.
		assertTrue(s.waitFor(() -> s.current.findViewById(R.id.etUserName) != null, 5000));
		RegisterActivity register = (RegisterActivity) s.current;
		s.choose("cityLay", "上海");
		assertEquals(View.VISIBLE, s.view("ll_invite_code").getVisibility());
		s.choose("companyLay", "示例地产");
		s.click("shopLay");
		// "其他" opens a popup where a new branch name is typed; the server state must later hold
		// branchName 新开店.
		s.find("其他").performClick();
		PopupWindow popup = shadowOf(s.app).getLatestPopupWindow();
		((TextView) popup.getContentView().findViewById(R.id.etName)).setText("新开店");
		popup.getContentView().findViewById(R.id.btnOK).performClick();
		// s.back(register) makes the registration form the current screen again once the picker
		// has closed.
		s.back(register);
		s.click("areaLay");
		// The area is chosen in two levels, district then module; the server must then store
		// areaId d11 with 浦东 and moduleId m111 with 陆家嘴.
		s.find("浦东").performClick();
		s.find("陆家嘴").performClick();
		s.back(register);
		s.type("etUserName", "李四");
		((CheckBox) s.view("ckb_agree")).setChecked(true);
		s.click("btn_register");
		assertTrue(s.waitForScreen(RegisterSuccessActivity.class, 5000));
		String account = server.state();
		// The contains check matches one exact run of JSON text, so it also depends on the order
		// in which the server writes these fields.
		assertTrue(account, account.contains("\"branchName\":\"新开店\",\"areaId\":\"d11\",\"areaName\":\"浦东\",\"moduleId\":\"m111\",\"moduleName\":\"陆家嘴\""));
		s.view("btnAuthandication").performClick();
		// The intent started by the button is read rather than followed, and it must carry
		// fromRegister=true.
		Intent verify = shadowOf(s.app).getNextStartedActivity();
		assertEquals(AuthenticationActivity.class.getName(), verify.getComponent().getClassName());
		assertTrue(verify.getBooleanExtra("fromRegister", false));
		s.click("btn_right");
		assertEquals(MainActivity.class, s.current.getClass());
		// The home name loads asynchronously, hence the wait.
		assertTrue(s.waitFor(() -> "李四".equals(s.text("tvName")), 5000));
	}

	@Test
	public void rememberedLoginOpensHomeFromLauncher() {
		Accounts.register("13911110002", "张三");
		// register posts directly to the server, and start remembers username, password and
		// autoLogin, so the splash logs in with no input and ends on MainActivity.
		assertEquals(MainActivity.class, Accounts.start("13911110002", Accounts.PASSWORD).current.getClass());
	}

	@Test
	public void loginIsRememberedForNextLaunch() {
		Accounts.register("13911110003", "张三");
		// Empty remembered credentials leave the splash on the login screen, where the test types
		// them.
		Screens s = Accounts.start("", "");
		s.type("username", "13911110003").type("password", Accounts.PASSWORD).click("btn_login");
		assertTrue(s.waitForScreen(MainActivity.class, 5000));
		// getParam returns a value typed like its default, so autoLogin compares as a Boolean
		// true.
		assertEquals("13911110003", SharedPreferencesUtils.getParam(s.app, "username", ""));
		assertEquals(Accounts.PASSWORD, SharedPreferencesUtils.getParam(s.app, "password", ""));
		assertEquals(true, SharedPreferencesUtils.getParam(s.app, "autoLogin", false));
	}

	@Test
	public void verifiedBrokerLogsInWithTheIdCardNumber() {
		BrokerServer server = BrokerServer.start();
		CentreSteps.home("13911110007");
		// The ID number is submitted with an upper-case X and typed at login with a lower-case x,
		// so login must accept either case once the broker is verified.
		Accounts.post("legalize/submit", "idcard", "31010419850612001X");
		server.setVerified("13911110007", true, "");
		Screens s = Accounts.start("", "");
		s.type("username", "31010419850612001x").type("password", Accounts.PASSWORD).click("btn_login");
		assertTrue(s.waitForScreen(MainActivity.class, 5000));
		// The logged-in personId must be the one of the account registered under the phone, so the
		// ID number resolved to that broker.
		assertEquals(Accounts.account("13911110007").get("personId").getAsString(), ((MainActivity) s.current).getXPTAPP().getLoginInfo().getPersonId());
	}

	@Test
	public void forgotPasswordAsksCodeThenNewPasswordTwice() {
		Screens s = Accounts.start("", "");
		s.click("tv_findPsw");
		assertEquals(BackPswActivity.class, s.current.getClass());
		s.click("btn_getdynamic");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		s.type("et_phone", "13911110004").click("btn_getdynamic");
		assertEquals("动态码已发送，请留意短信查收。", ShadowToast.getTextOfLatestToast());
		// The screen change is asserted without a wait, so it must happen synchronously on
		// btn_right.
		s.type("et_dynamic_code", "1234").click("btn_right");
		assertEquals(ChangePswActivity.class, s.current.getClass());
		// The mismatched pair new123 and new124 must be refused; only the matching pair then
		// finishes the screen.
		s.type("et_new_psw", "new123").type("et_confirm_psw", "new124").click("btn_right");
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		s.type("et_confirm_psw", "new123").click("btn_right");
		assertTrue(s.current.isFinishing());
	}

	@Test
	public void homeShowsSummaryBadgeBannerOpensTilesAndLeavesOnBackTwice() {
		BrokerServer server = BrokerServer.start();
		Accounts.register("13911110005", "张三");
		// Two notices make the badge read "2".
		server.addNotice("13911110005", "欢迎", "欢迎使用");
		server.addNotice("13911110005", "提示", "请完成认证");
		Screens s = Accounts.start("13911110005", Accounts.PASSWORD);
		assertTrue(s.waitFor(() -> "2".equals(s.text("tv_msg_count")), 5000));
		assertTrue(s.waitFor(() -> "张三".equals(s.text("tvName")), 5000));
		assertEquals("免费", s.text("tvPackges"));
		assertTrue(s.waitFor(() -> s.view("ll_fly_activity").getVisibility() == View.VISIBLE, 5000));
		MainActivity main = (MainActivity) s.current;
		assertEquals(SikeManager.class, s.tile("pktSike").current.getClass());
		// The first Back only shows a toast, and an immediate second Back finishes MainActivity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出系统!", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void logoutClearsPasswordAndShowsLogin() {
		BrokerServer server = BrokerServer.start();
		Accounts.register("13911110006", "张三");
		Screens s = Accounts.start("13911110006", Accounts.PASSWORD);
		MainActivity main = (MainActivity) s.current;
		// The session id is captured before logout so the test can check afterwards that the
		// server no longer holds it.
		String session = main.getXPTAPP().getAppsessionid();
		CentreSteps.centre(s).click("btn_right"); // the centre's settings
		Activity setting = s.current;
		assertEquals(Setting.class, setting.getClass());
		s.click("btn_logout");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "确定"
		assertTrue(s.waitForScreen(LoginActivity.class, 5000));
		assertTrue(s.current.getIntent().getBooleanExtra("fromLogout", false));
		// Logout finishes both the home and settings screens, so Back cannot return to them.
		assertTrue(main.isFinishing() && setting.isFinishing());
		// The default "x" tells a cleared password "" apart from an absent key.
		assertEquals("", SharedPreferencesUtils.getParam(s.app, "password", "x"));
		assertFalse(server.state().contains(session));
	}
}
