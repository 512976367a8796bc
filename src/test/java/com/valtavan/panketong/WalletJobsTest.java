/*
 * Runs wallet, inbox, push, referral and ranking jobs through the app's screens under Robolectric.
 * Helper steps register brokers and open screens, and Accounts.account reads stored account fields
 * to check effects on the server side. Expected amounts follow BrokerServer's rules: each
 * apprentice registered with a master's code credits that master INVITE_REWARD (10 yuan), and
 * notices get increasing ids.
 */
package com.valtavan.panketong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import com.valtavan.panketong.fly.IASDetailAcitivity;
import com.valtavan.panketong.fly.MessageListActivity;
import com.valtavan.panketong.fly.MoneyBalanceActivity;
import com.valtavan.panketong.fly.SFFlyWebActivity;
import com.valtavan.panketong.fly.SFRankActivity;
import com.valtavan.panketong.fly.TDListActivity;
import com.valtavan.panketong.fly.WithdrawMoneyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import brokerstub.BrokerServer;

/** One test a job of the wallet area, run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

	/**
	 * One apprentice registered with the master's code yields a 收徒奖励 trade of +10 and a 10元
	 * balance; the detail text is 徒弟 plus the apprentice's name plus 注册成功, as BrokerServer builds
	 * it.
	 */
	@Test
	public void walletShowsBalanceAndTradesAndOpensADetail() {
		String code = WalletSteps.register("13700000101", "王师傅", "");
		WalletSteps.register("13700000102", "小徒弟", code);
		Screens s = WalletSteps.home("13700000101");
		WalletSteps.openWallet(s);
		assertEquals(MoneyBalanceActivity.class, s.current.getClass());
		assertTrue(s.waitFor(() -> "10元".equals(s.text("tv_account_blance")), 5000));
		int row = WalletSteps.row(s, "lv_trade", "收徒奖励");
		assertTrue(Screens.visibleText(s.view("lv_trade")).contains("+10"));
		WalletSteps.clickRow(s, "lv_trade", row);
		assertEquals(IASDetailAcitivity.class, s.current.getClass());
		assertEquals("收徒奖励详情", s.text("tv_trade_detail"));
		assertEquals("收入", s.text("tv_trade_style"));
		assertEquals("+10元", s.text("tv_trade_money"));
		assertEquals("徒弟小徒弟注册成功", s.text("tv_trade_desc"));
	}

	@Test
	public void verifiedBrokerWithdrawsToACard() throws Exception {
		// BrokerServer pays out only when auditStatus is 2, the amount is a positive multiple of
		// 10 not above the balance, and name, card number and bank are filled; 100 from 350 leaves
		// 250.
		Screens s = WalletSteps.wallet("13700000201", "李四", 350);
		Activity wallet = s.current;
		s.click("btn_withdraw");
		assertEquals(WithdrawMoneyActivity.class, s.current.getClass());
		Activity form = s.current;
		assertTrue(s.waitFor(() -> "350".equals(s.text("tv_money_balance")), 5000));
		assertEquals("李四", s.text("tv_card_person_name"));
		s.type("et_money", "100").type("et_card_no", "6222020200001234").click("ll_bank_name");
		WalletSteps.clickRow(s, "list", WalletSteps.row(s, "list", "招商银行"));
		s.back(form).resume(form);
		s.click("ll_bank_account_city");
		WalletSteps.clickRow(s, "listView1", WalletSteps.row(s, "listView1", "广东"));
		WalletSteps.clickRow(s, "listView2", WalletSteps.row(s, "listView2", "深圳"));
		s.back(form).resume(form);
		assertEquals("招商银行", s.text("tv_bank_name"));
		assertEquals("深圳", s.text("tv_bank_account_city"));
		s.type("et_bank_branch", "科技园支行").click("btn_withdraw");
		assertTrue(s.waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(form.isFinishing());
		assertEquals(250, Accounts.account("13700000201").get("balance").getAsInt());
		s.resume(wallet); // the withdraw_sucess broadcast has had the wallet ask again
		assertTrue(s.waitFor(() -> "250元".equals(s.text("tv_account_blance")), 5000));
		// A withdrawal is recorded as a trade with status 处理中, added at the top of the trade list.
		WalletSteps.row(s, "lv_trade", "处理中");
		s.click("btn_withdraw"); // the card of the last withdrawal is filled in
		assertEquals("6222020200001234", s.text("et_card_no"));
		assertEquals("科技园支行", s.text("et_bank_branch"));
	}

	/**
	 * Two notices make the badge 2. Deleting one by long-press must leave one row and mark notices
	 * read up to the later id, and leaving the inbox hides the badge.
	 */
	@Test
	public void inboxListsNoticesDeletesOneAndLeavingClearsTheBadge() throws Exception {
		BrokerServer server = BrokerServer.start();
		WalletSteps.register("13700000301", "赵六", "");
		server.addNotice("13700000301", "欢迎", "欢迎使用");
		int last = server.addNotice("13700000301", "提示", "请完成认证");
		Screens s = WalletSteps.home("13700000301");
		Activity home = s.current;
		assertTrue(s.waitFor(() -> "2".equals(s.text("tv_msg_count")), 5000));
		s.click("fl_msg");
		assertEquals(MessageListActivity.class, s.current.getClass());
		int row = WalletSteps.row(s, "lv_message", "欢迎");
		assertEquals("您有2条未读消息", s.text("tv_msg_count"));
		AdapterView<?> list = (AdapterView<?>) s.view("lv_message");
		// The long-click listener is called directly with the row as both position and id, as a
		// long-press on that row would.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		// Item 0 of the dialog is the delete action, as the 删除成功 toast confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(s.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(1, list.getAdapter().getCount());
		// The readnotify route keeps the larger of the stored and posted ids, so readNotify can
		// only settle at last, the higher of the two notice ids.
		assertTrue(s.waitFor(() -> last == Accounts.account("13700000301").get("readNotify").getAsInt(), 5000)); // READ_NOTIFY
		s.click("btnBack");
		s.resume(home);
		assertEquals(View.GONE, s.view("tv_msg_count").getVisibility());
	}

	/**
	 * Logging in through the form binds the push channel on the server. A push message then
	 * refreshes the badge and posts a notification that leads to the inbox, and a notification
	 * click opens CustomActivity with the title and content.
	 */
	@Test
	public void pushBindsThenAMessageFetchesNoticesAndNotifies() throws Exception {
		BrokerServer server = BrokerServer.start();
		WalletSteps.register("13700000401", "钱七", "");
		Screens s = Accounts.start("", "");
		s.type("username", "13700000401").type("password", Accounts.PASSWORD).click("btn_login");
		assertTrue(s.waitForScreen(MainActivity.class, 5000));
		// The channel id saved under baidu_push must be the one the app sent, together with
		// appType PKTDK.
		String channel = s.app.getSharedPreferences("baidu_push", Context.MODE_PRIVATE).getString("channel_id", null);
		assertTrue(s.waitFor(() -> Accounts.account("13700000401").has("push"), 5000)); // baidunotifyAdd
		assertEquals(channel, Accounts.account("13700000401").getAsJsonObject("push").get("channelId").getAsString());
		assertEquals("PKTDK", Accounts.account("13700000401").getAsJsonObject("push").get("appType").getAsString());
		server.addNotice("13700000401", "收徒成功", "奖励10元已到账");
		// The message broadcast is limited to the app's package and carries a JSON payload of
		// title and msg.
		s.app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).setPackage(s.app.getPackageName())
				.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE_STRING, "{\"title\":\"收徒成功\",\"msg\":\"奖励10元已到账\"}"));
		// The badge reads 1 because only one notice was added for this account.
		assertTrue(s.waitFor(() -> "1".equals(s.text("tv_msg_count")), 5000)); // notify_reached
		NotificationManager nm = (NotificationManager) s.app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(MessageListActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		s.app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_CLICK).setPackage(s.app.getPackageName())
				.putExtra(FrontiaPushMessageReceiver.EXTRA_NOTIFICATION_TITLE, "系统公告")
				.putExtra(FrontiaPushMessageReceiver.EXTRA_NOTIFICATION_CONTENT, "周末系统升级"));
		assertTrue(s.waitForScreen(CustomActivity.class, 5000));
		assertEquals("系统公告", s.text("tvNotice1"));
		assertEquals("周末系统升级", s.text("tvNotice2"));
	}

	/**
	 * sffly/index sends an empty sfCode until the broker has a listing. So the share link first
	 * leads to the publish screen, and only after a saved draft does it open the share popup.
	 */
	@Test
	public void referralPageSharesBySmsOnceTheBrokerHasAListing() {
		WalletSteps.register("13700000501", "孙八", "");
		Screens s = WalletSteps.home("13700000501");
		Activity home = s.current;
		assertTrue(s.waitFor(() -> s.view("ll_fly_activity").getVisibility() == View.VISIBLE, 5000));
		s.click("ll_fly_activity");
		assertEquals(SFFlyWebActivity.class, s.current.getClass());
		WebView web = (WebView) s.view("webView");
		assertTrue(s.waitFor(() -> "https://broker.example/app/broker/page/sffly".equals(shadowOf(web).getLastLoadedUrl()), 5000));
		// no listing yet (empty sfCode): the share link opens the publish screen
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mobile://qfangapp/share"));
		assertEquals(ReleaseHomesActivity.class.getName(), shadowOf(s.app).getNextStartedActivity().getComponent().getClassName());

		WalletSteps.saveDraftListing();
		s.click("btnBack");
		s.resume(home);
		s.click("ll_fly_activity");
		WebView web2 = (WebView) s.view("webView");
		// Only a loaded page is needed before the share link is tried again.
		assertTrue(s.waitFor(() -> shadowOf(web2).getLastLoadedUrl() != null, 5000));
		shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, "mobile://qfangapp/share");
		PopupWindow popup = shadowOf(s.app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(View.VISIBLE, s.view("over_alpha_view").getVisibility());
		AdapterView<?> grid = (AdapterView<?>) popup.getContentView().findViewById(R.id.gridview_share);
		assertEquals("短信", ((com.valtavan.bean.ShareActionItem) grid.getAdapter().getItem(3)).mFunctionName);
		// Position 3 of the share grid is the SMS action, checked by name just above; the body
		// carries the invite link whose code is SF followed by the person id.
		grid.performItemClick(null, 3, 3);
		Intent sms = shadowOf(s.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").startsWith("我是孙八，邀请你参加Q房网师傅•带你飞"));
		assertTrue(sms.getStringExtra("sms_body").contains("点击：https://broker.example/app/broker/page/invite?code=SF"));
	}

	/**
	 * Two apprentices make the master's reward 20元, two times INVITE_REWARD; rank 1 shows the
	 * ic_rank_1 medal with no number text.
	 */
	@Test
	public void rankShowsMedalsAndMyRewardAndApprenticesAreListed() {
		String code = WalletSteps.register("13700000601", "周师傅", "");
		WalletSteps.register("13700000602", "吴徒弟", code);
		WalletSteps.register("13700000603", "郑徒弟", code);
		Screens s = CentreSteps.centre(WalletSteps.home("13700000601"));
		Activity centre = s.current;
		WalletSteps.centreRow(s, "ll_sf_rank");
		assertEquals(SFRankActivity.class, s.current.getClass());
		assertTrue(s.waitFor(() -> s.view("ll_my_rank").getVisibility() == View.VISIBLE, 5000));
		assertEquals("周师傅", s.text("tv_name"));
		assertEquals("20元", s.text("tv_money"));
		WalletSteps.row(s, "lv_master_rank", "周师傅");
		View first = ((AdapterView<?>) s.view("lv_master_rank")).getChildAt(0);
		assertEquals(R.drawable.ic_rank_1, shadowOf(first.findViewById(R.id.tv_master_rank).getBackground()).getCreatedFromResId());
		assertEquals("", Screens.text(first, R.id.tv_master_rank));

		s.resume(centre);
		WalletSteps.centreRow(s, "ll_my_td");
		assertEquals(TDListActivity.class, s.current.getClass());
		int row = WalletSteps.row(s, "lv_td", "吴徒弟");
		AdapterView<?> td = (AdapterView<?>) s.view("lv_td");
		// ListView children exist only for visible rows, so the adapter position is shifted by the
		// first visible position to find the child view.
		View v = td.getChildAt(row - td.getFirstVisiblePosition());
		assertEquals("电话：13700000602", Screens.text(v, R.id.tv_phone));
		assertEquals("奖励10元", Screens.text(v, R.id.tv_money));
		WalletSteps.row(s, "lv_td", "郑徒弟");
	}
}
