/*
 * Robolectric tests of the personal centre's checks. They cover the ID number format on the
 * verification screen, which profile screen the audit status opens, the retry view after a failed
 * load, a package page without an address, and feedback validation.
 */
package com.valtavan.panketong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valtavan.panketong.base.QFApplication;
import com.valtavan.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import brokerstub.BrokerServer;

/** The rules that the personal centre's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CentreRulesTest {
	/**
	 * The toast expected for every malformed ID number in the table below.
	 */
	private static final String FORMAT = "身份证号格式不正确，必须为18位最后一位必须为数字或者大小写的字母X";

	@Test
	public void idNumberMustBe18DigitsOr17AndX() {
		Screens s = CentreSteps.home("13933330001");
		s.open(new Intent(s.current, AuthenticationActivity.class).putExtra("fromRegister", true));
		// Each pair is an input and its expected toast; both valid forms, 18 digits and 17 digits
		// plus x, pass the ID check and stop at the avatar check, which shows that the format was
		// accepted.
		String[][] cases = { { "", "请输入身份证号" }, { "12345", FORMAT }, { "11010119900307123", FORMAT }, { "1101011990030712345", FORMAT },
				{ "11010119900307123Y", FORMAT }, { "110101199003071234", "请设置头像" }, { "11010119900307123x", "请设置头像" } };
		for (String[] c : cases) {
			s.type("etIDNumber", c[0]).click("btn_commit");
			// The input doubles as the assertion message, so a failing case names itself.
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void auditStatusPicksTheProfileScreen() {
		String phone = "13933330002";
		Screens s = CentreSteps.centre(phone);
		Activity centre = s.current;
		// "99" is a new broker's status and is checked with no server change; a refusal with a
		// reason yields "3", and an approval yields "2".
		String[][] cases = { { "99", "AuthEditActivity" }, { "3", "AuthEditActivity" }, { "2", "AuthInfoActivity" } };
		for (String[] c : cases) {
			if (!c[0].equals("99")) { // a new broker's
				BrokerServer.start().setVerified(phone, c[0].equals("2"), "照片不清晰");
				s.app.sendBroadcast(new Intent("com.valtavan.panketong.authChange")); // the centre reloads, as after a correction
				// Waiting for the reloaded agent info to carry the new status makes the tap open
				// the matching screen.
				assertTrue(s.waitFor(() -> c[0].equals(((QFApplication) s.app).getXptapp().getAgentInfo2().getAuditStatus()), 8000));
			}
			s.click("myinfoView");
			assertEquals(c[0], c[1], s.current.getClass().getSimpleName());
			// Finishing the profile screen and resetting current puts the next case back on the
			// centre.
			s.current.finish();
			s.current = centre;
		}
	}

	@Test
	public void failedCentreLoadOffersRetry() {
		Screens s = CentreSteps.home("13933330003");
		Accounts.post("exit"); // the session ends on the server
		SharedPreferencesUtils.setParam(s.app, "password", "wrong1", false); // and the silent login fails
		// Opening the centre tile now fails to load, which shows the retry message with the
		// content hidden.
		s.tile("pktSeting");
		assertTrue(s.waitFor(() -> "加载数据失败，点击重新加载！".equals(s.text("tvState")), 8000));
		assertEquals(View.GONE, s.view("contentView").getVisibility());
		// Restoring the password before the retry tap lets the silent login succeed, so the reload
		// fills in the name and hides errView.
		SharedPreferencesUtils.setParam(s.app, "password", Accounts.PASSWORD, false);
		s.click("errView");
		assertTrue(s.waitFor(() -> "张三".equals(s.text("tv_name")), 8000));
		assertEquals(View.GONE, s.view("errView").getVisibility());
	}

	@Test
	public void packagePageWithoutAddressSaysSo() {
		Screens s = CentreSteps.home("13933330004");
		// An empty setMealUrl must be reported with a toast.
		s.open(new Intent(s.current, SetMealDetailActivity.class).putExtra("setMealUrl", ""));
		assertEquals("链接地址错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackNeedsTextAndAMobileNumber() {
		Screens s = CentreSteps.centre("13933330005");
		// Feedback is reached through the centre's settings, then feedbackView; an empty text is
		// refused first.
		s.click("btn_right").click("feedbackView");
		s.click("btn_right");
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		s.type("et_suggestion", "建议").type("et_phone", "").click("btn_right");
		assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
		// "123" fails the 11-digit mobile rule, and after all three refusals the screen is still
		// FeedbackActivity.
		s.type("et_phone", "123").click("btn_right");
		assertEquals("联系电话格式不正确，必须为11位手机号码.", ShadowToast.getTextOfLatestToast());
		assertEquals(FeedbackActivity.class, s.current.getClass());
	}
}
