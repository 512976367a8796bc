package com.valtavan.panketong;

import static com.valtavan.panketong.CalculatorSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.valtavan.panketong.base.PKTBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import brokerstub.BrokerServer;

/** The mortgage calculator (issue 10): FangchanTool, its pickers YearActivity and RateActivity, and LoanActivity. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	/** The job, from the launcher: 100 万 over 20 years at the base rate, equal instalments. */
	@Test
	public void homeTileToMonthlyPayment() {
		BrokerServer.start();
		Screens s = new Screens(null);
		PKTBaseActivity host = Robolectric.buildActivity(RateActivity.class).setup().get(); // lends its Volley queue
		saveLogin(s.app, newAccount(s, host));
		s.launch();
		assertTrue(s.waitForScreen(MainActivity.class, 8000));
		s.idle(1000);
		s.tap("pktFangdai");
		assertTrue(s.waitForScreen(FangchanTool.class, 2000));
		Activity tool = s.current;
		s.type("etBusinessNum", "100");
		pick(s, "llBusinessYear", "20年（240期）");
		s.click("llBusinessRate");
		back(s, tool);
		assertEquals("20年（240期）", text(s, "tvBusinessYear"));
		assertEquals("基准利率", text(s, "tvBusinessRate"));
		s.click("btn_right");
		assertTrue(s.waitForScreen(LoanActivity.class, 2000));
		assertEquals("7106.74元", text(s, "tvMonthPay"));
		assertEquals("170.562（万元）", text(s, "tvPayCount"));
		assertEquals("70.562（万元）", text(s, "tvInterest"));
		assertEquals("5.90%", text(s, "tvRate"));
		assertEquals("240月", text(s, "tvMonth"));
		assertEquals("等额本息", text(s, "tvstye"));
		assertFalse(shown(s, "llFirst"));
		assertFalse(shown(s, "llPublicRate"));
	}

	/** A commercial rate picked from RateActivity (倍) stays when the picker is left with Back; equal principal. */
	@Test
	public void commercialEqualPrincipalAtPickedRate() {
		Screens s = calculator();
		Activity tool = s.current;
		pick(s, "llBusinessRate", "基准利率1.1倍");
		s.click("llBusinessRate");
		assertEquals("基准利率1.1倍", ticked(s));
		back(s, tool);
		s.click("llBusinessYear");
		assertEquals("20年（240期）", ticked(s));
		back(s, tool);
		assertEquals("基准利率1.1倍", text(s, "tvBusinessRate"));
		assertEquals("20年（240期）", text(s, "tvBusinessYear"));
		s.type("etBusinessNum", "100").click("rdBusiBenjin").click("btn_right");
		assertEquals("6.49%", text(s, "tvRate"));
		assertEquals("9574.33元", text(s, "tvFirstPay"));
		assertEquals("4189.40元", text(s, "tvLastPay"));
		assertEquals("165.165（万元）", text(s, "tvPayCount"));
		assertEquals("等额本金", text(s, "tvstye"));
		assertFalse(shown(s, "llMonthPay"));
		assertTrue(shown(s, "llFirst") && shown(s, "llLast") && shown(s, "llBusinessRate"));
	}

	/** The provident-fund tab: its fixed 4.00% rate, each repayment kind. */
	@Test
	public void providentFundEachRepaymentKind() {
		Screens s = calculator();
		Activity tool = s.current;
		s.click("tvPublic").type("etPublicNum", "100").click("btn_right");
		assertEquals("6059.80元", text(s, "tvMonthPay"));
		assertEquals("145.435（万元）", text(s, "tvPayCount"));
		assertEquals("4.00%", text(s, "tvPublicRate"));
		assertFalse(shown(s, "llBusinessRate"));
		s.current = tool;
		s.click("rdBenjin").click("btn_right");
		assertEquals("7499.33元", text(s, "tvFirstPay"));
		assertEquals("4180.42元", text(s, "tvLastPay"));
		assertEquals("140.157（万元）", text(s, "tvPayCount"));
		assertEquals("等额本金", text(s, "tvstye"));
	}

	/** The combined tab: the fund part and the commercial part (rate from the picker, 折) add up, each repayment kind. */
	@Test
	public void combinedLoanAddsBothParts() {
		Screens s = calculator();
		Activity tool = s.current;
		s.click("tvGroup").type("etGroupPublicNum", "50").type("etGroupNum", "50");
		pick(s, "llGroupRate", "基准利率9折");
		s.click("btn_right");
		assertEquals("6415.90元", text(s, "tvMonthPay"));
		assertEquals("153.982（万元）", text(s, "tvPayCount"));
		assertEquals("100.0（万元）", text(s, "tvLoanCount"));
		assertEquals("4.00%", text(s, "tvPublicRate"));
		assertEquals("5.31%", text(s, "tvRate"));
		assertTrue(shown(s, "llPublicRate") && shown(s, "llBusinessRate"));
		s.current = tool;
		s.click("rdGroupBenjin").click("btn_right");
		assertEquals("8045.17元", text(s, "tvFirstPay"));
		assertEquals("4182.78元", text(s, "tvLastPay"));
		assertEquals("146.735（万元）", text(s, "tvPayCount"));
	}

	/** FangchanTool as the home tile starts it. */
	private static Screens calculator() {
		Screens s = new Screens(null);
		s.current = Robolectric.buildActivity(FangchanTool.class, new Intent(s.app, FangchanTool.class)).setup().get();
		return s;
	}
}
