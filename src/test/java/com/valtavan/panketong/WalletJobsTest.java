package com.valtavan.panketong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.valtavan.panketong.fly.IASDetailAcitivity;
import com.valtavan.panketong.fly.MoneyBalanceActivity;
import com.valtavan.panketong.fly.WithdrawMoneyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import brokerstub.BrokerServer;

/** One test a job of the wallet area, run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

	@Test
	public void walletShowsBalanceAndTradesAndOpensADetail() {
		String code = WalletSteps.register("13700000101", "王师傅", "");
		WalletSteps.register("13700000102", "小徒弟", code);
		Screens s = WalletSteps.home("13700000101");
		WalletSteps.openWallet(s);
		assertEquals(MoneyBalanceActivity.class, s.current.getClass());
		assertTrue(s.waitFor(() -> "10元".equals(WalletSteps.text(s, "tv_account_blance")), 5000));
		int row = WalletSteps.row(s, "lv_trade", "收徒奖励");
		assertTrue(Screens.visibleText(s.view("lv_trade")).contains("+10"));
		WalletSteps.clickRow(s, "lv_trade", row);
		assertEquals(IASDetailAcitivity.class, s.current.getClass());
		assertEquals("收徒奖励详情", WalletSteps.text(s, "tv_trade_detail"));
		assertEquals("收入", WalletSteps.text(s, "tv_trade_style"));
		assertEquals("+10元", WalletSteps.text(s, "tv_trade_money"));
		assertEquals("徒弟小徒弟注册成功", WalletSteps.text(s, "tv_trade_desc"));
	}

	@Test
	public void verifiedBrokerWithdrawsToACard() throws Exception {
		BrokerServer server = BrokerServer.start();
		WalletSteps.register("13700000201", "李四", "");
		server.setVerified("13700000201", true, "");
		server.setBalance("13700000201", 350);
		Screens s = WalletSteps.home("13700000201");
		WalletSteps.openWallet(s);
		Activity wallet = s.current;
		s.click("btn_withdraw");
		assertEquals(WithdrawMoneyActivity.class, s.current.getClass());
		Activity form = s.current;
		assertTrue(s.waitFor(() -> "350".equals(WalletSteps.text(s, "tv_money_balance")), 5000));
		assertEquals("李四", WalletSteps.text(s, "tv_card_person_name"));
		s.type("et_money", "100").type("et_card_no", "6222020200001234").click("ll_bank_name");
		WalletSteps.clickRow(s, "list", WalletSteps.row(s, "list", "招商银行"));
		WalletSteps.back(s, form);
		s.click("ll_bank_account_city");
		WalletSteps.clickRow(s, "listView1", WalletSteps.row(s, "listView1", "广东"));
		WalletSteps.clickRow(s, "listView2", WalletSteps.row(s, "listView2", "深圳"));
		WalletSteps.back(s, form);
		assertEquals("招商银行", WalletSteps.text(s, "tv_bank_name"));
		assertEquals("深圳", WalletSteps.text(s, "tv_bank_account_city"));
		s.type("et_bank_branch", "科技园支行").click("btn_withdraw");
		assertTrue(s.waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(form.isFinishing());
		assertEquals(250, WalletSteps.account("13700000201").getInt("balance"));
		s.current = wallet; // the withdraw_sucess broadcast has the wallet ask again
		assertTrue(s.waitFor(() -> "250元".equals(WalletSteps.text(s, "tv_account_blance")), 5000));
		WalletSteps.row(s, "lv_trade", "处理中");
	}
}
