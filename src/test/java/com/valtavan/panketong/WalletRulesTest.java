/*
 * Robolectric tests of the wallet's rules: the withdrawal amount checks, the verification needed
 * before the withdrawal screen opens, the unread-notice badge, and a push notification tapped
 * before anyone logs in. Each test sets up a broker through WalletSteps or Accounts, sets
 * verification, balance or notices on the BrokerServer stub, drives the screens through Screens,
 * and then checks the latest toast, the current activity, a view, or the server's stored account.
 */
package com.valtavan.panketong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.valtavan.panketong.fly.MoneyBalanceActivity;
import com.valtavan.panketong.fly.WithdrawMoneyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import brokerstub.BrokerServer;

/** The rules that the wallet area's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

	@Test
	public void withdrawalAmountMustBePositiveTensWithinTheBalance() throws Exception {
		Screens s = WalletSteps.wallet("13700000701", "冯九", 350);
		s.click("btn_withdraw");
		// Waits up to 5 s for the balance view to show the 350 set on the server, so the checks
		// below run against a loaded balance.
		assertTrue(s.waitFor(() -> "350".equals(s.text("tv_money_balance")), 5000));
		// Each pair is an amount to type and the toast it must raise: 15 is not a multiple of 10,
		// 0 is not above zero, and 360 exceeds the 350 balance.
		String[][] cases = { { "15", "提现金额必须为10的整数倍" }, { "0", "请输入大于0的提现金额" }, { "360", "提现金额必须小于当前余额" },
				{ "350", "请输入银行卡号" } }; // the whole balance passes the amount rules, on to the card
		for (String[] c : cases) {
			s.type("et_money", c[0]).click("btn_withdraw");
			// The amount is the assertion message, so a failure names the case that broke.
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
		}
		// No case left the withdrawal screen, and the account's balance is still 350, so nothing
		// was withdrawn.
		assertEquals(WithdrawMoneyActivity.class, s.current.getClass());
		assertEquals(350, Accounts.account("13700000701").get("balance").getAsInt());
	}

	@Test
	public void onlyAVerifiedBrokerReachesTheWithdrawal() {
		BrokerServer server = BrokerServer.start();
		WalletSteps.register("13700000801", "陈十", "");
		// The broker is marked unverified, with a reason, before logging in, so the wallet loads
		// that state.
		server.setVerified("13700000801", false, "身份证照片不清晰");
		Screens s = WalletSteps.home("13700000801");
		WalletSteps.openWallet(s);
		s.click("btn_withdraw");
		assertEquals("请先完善资料，再提现", ShadowToast.getTextOfLatestToast());
		// The refusal keeps the user in the wallet rather than opening the withdrawal screen.
		assertEquals(MoneyBalanceActivity.class, s.current.getClass());
	}

	@Test
	public void readNoticesStayOffTheBadgeAndOnlyNewerOnesCount() {
		BrokerServer server = BrokerServer.start();
		WalletSteps.register("13700000901", "褚十一", "");
		server.addNotice("13700000901", "欢迎", "欢迎使用");
		Screens s = WalletSteps.home("13700000901");
		Activity home = s.current;
		// The one welcome notice, still unread, must show as a badge count of 1.
		assertTrue(s.waitFor(() -> "1".equals(s.text("tv_msg_count")), 5000));
		s.click("fl_msg");
		// This only waits for the notice's row to appear in the inbox; no row is tapped before
		// going back.
		WalletSteps.row(s, "lv_message", "欢迎");
		s.click("btnBack");
		s.resume(home);
		// a recount from the message table (what notify_reached starts) finds no unread notice
		s.app.sendBroadcast(new Intent("com.valtavan.panketong.notify_reached"));
		// The condition is never true, so this is a fixed 500 ms wait that gives the recount time
		// to finish before the badge is checked.
		s.waitFor(() -> false, 500);
		assertEquals(View.GONE, s.view("tv_msg_count").getVisibility());
		// The new notice is stored on the server before the push that announces it arrives.
		server.addNotice("13700000901", "提现到账", "100元已到账");
		s.app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).setPackage(s.app.getPackageName())
				.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE_STRING, "{\"title\":\"提现到账\",\"msg\":\"100元已到账\"}"));
		assertTrue(s.waitFor(() -> s.view("tv_msg_count").getVisibility() == View.VISIBLE, 5000));
		// The count is 1, not 2, because the welcome notice, already seen, stays out of the count.
		assertEquals("1", s.text("tv_msg_count"));
	}

	@Test
	public void aNotificationTappedBeforeLoginLeadsToTheLoginScreen() throws Exception {
		// Empty credentials mean no remembered login, so the app starts on the login screen.
		Screens s = Accounts.start("", "");
		Activity login = s.current;
		assertEquals(LoginActivity.class, login.getClass());
		s.app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).setPackage(s.app.getPackageName())
				.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE_STRING, "{\"title\":\"系统公告\",\"msg\":\"周末系统升级\"}"));
		// Lets the push receiver post its notification before the notification manager is read.
		s.idle(10);
		NotificationManager nm = (NotificationManager) s.app.getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
		s.idle(10); // the inbox, with nobody logged in, hands on to a new login screen
		assertEquals(LoginActivity.class, s.current.getClass());
		// A fresh login activity was opened; the earlier instance was not simply brought back to
		// the front.
		assertNotSame(login, s.current);
	}
}
