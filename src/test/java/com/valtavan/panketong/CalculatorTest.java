/*
 * Drives the mortgage calculator through its screens and checks the figures LoanActivity shows for
 * commercial, provident-fund and combined loans, each under both repayment kinds. Each test gets a
 * Screens helper, either through the home tile or by building FangchanTool directly. It types
 * amounts, picks terms and rates on the picker screens, then reads the result labels. The helper's
 * current field decides which activity later clicks and reads act on, so a test can point it back
 * at the tool to calculate again while the result screen is still open.
 */
package com.valtavan.panketong;

import static com.valtavan.panketong.CalculatorSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The mortgage calculator: FangchanTool, its pickers YearActivity and RateActivity, and LoanActivity. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	/** The job, from the launcher: 100 万 over 20 years at the base rate, equal instalments. */
	@Test
	public void homeTileToMonthlyPayment() {
		Screens s = Accounts.home(Accounts.newPhone(), "张三").tile("pktFangdai");
		assertTrue(s.waitForScreen(FangchanTool.class, 2000));
		Activity tool = s.current;
		s.click("btn_right"); // no amount yet: a tip, and the tool stays
		assertEquals("请输入正确的贷款金额", ShadowToast.getTextOfLatestToast());
		assertSame(tool, s.current);
		s.type("etBusinessNum", "100");
		pick(s, "llBusinessYear", "20年（240期）");
		// Opening the rate picker and leaving it with Back must keep the default, as the check on
		// tvBusinessRate shows.
		s.click("llBusinessRate");
		pressBack(s, tool);
		assertEquals("20年（240期）", s.text("tvBusinessYear"));
		assertEquals("基准利率", s.text("tvBusinessRate"));
		s.click("btn_right");
		assertTrue(s.waitForScreen(LoanActivity.class, 2000));
		// Equal instalments at 5.90%/12 a month over 240 months give 7106.74; times 240 that is
		// 1,705,617.6, shown in 万元 as 170.562, of which 70.562 is interest above the 100 万
		// borrowed.
		assertEquals("7106.74元", s.text("tvMonthPay"));
		assertEquals("170.562（万元）", s.text("tvPayCount"));
		assertEquals("70.562（万元）", s.text("tvInterest"));
		assertEquals("5.90%", s.text("tvRate"));
		assertEquals("240月", s.text("tvMonth"));
		assertEquals("等额本息", s.text("tvstye"));
		// Equal instalments show one monthly figure, so the first/last rows and the fund-rate row
		// stay hidden.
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
		// Reopening a picker ticks the current choice, and Back leaves it as it was.
		assertEquals("基准利率1.1倍", ticked(s));
		pressBack(s, tool);
		s.click("llBusinessYear");
		// No term was picked in this test, so 20年 ticked here is the tool's default term.
		assertEquals("20年（240期）", ticked(s));
		pressBack(s, tool);
		assertEquals("基准利率1.1倍", s.text("tvBusinessRate"));
		assertEquals("20年（240期）", s.text("tvBusinessYear"));
		s.type("etBusinessNum", "100").click("rdBusiBenjin").click("btn_right");
		// 5.90% × 1.1 = 6.49%; first month 1,000,000/240 = 4166.67 principal plus 1,000,000 ×
		// 6.49%/12 = 5408.33 interest, 9575.00; last month 4166.67 plus 22.53 interest on the last
		// 4166.67, 4189.20.
		assertEquals("6.49%", s.text("tvRate"));
		assertEquals("9575.00元", s.text("tvFirstPay"));
		assertEquals("4189.20元", s.text("tvLastPay"));
		assertEquals("165.170（万元）", s.text("tvPayCount"));
		assertEquals("等额本金", s.text("tvstye"));
		assertFalse(shown(s, "llMonthPay"));
		assertTrue(shown(s, "llFirst") && shown(s, "llLast") && shown(s, "llBusinessRate"));
	}

	/** The provident-fund tab: its fixed 4.00% rate, each repayment kind. */
	@Test
	public void providentFundEachRepaymentKind() {
		Screens s = calculator();
		Activity tool = s.current;
		// The fund tab uses the fixed 4.00% rate, so no rate is picked and the commercial rate row
		// stays hidden.
		s.click("tvPublic").type("etPublicNum", "100").click("btn_right");
		assertEquals("6059.80元", s.text("tvMonthPay"));
		assertEquals("145.435（万元）", s.text("tvPayCount"));
		assertEquals("4.00%", s.text("tvPublicRate"));
		assertFalse(shown(s, "llBusinessRate"));
		// Points the helper back at the tool without closing LoanActivity, so the radio tap and
		// the calculate button act on the tool's views.
		s.current = tool;
		s.click("rdBenjin").click("btn_right");
		// At 4.00%: 4166.67 + 3333.33 = 7500.00 first, 4166.67 + 13.89 = 4180.56 last; total
		// interest 3333.33 × 241/2 = 401,666.67, so 140.167 万.
		assertEquals("7500.00元", s.text("tvFirstPay"));
		assertEquals("4180.56元", s.text("tvLastPay"));
		assertEquals("140.167（万元）", s.text("tvPayCount"));
		assertEquals("等额本金", s.text("tvstye"));
	}

	/** The combined tab: the fund part and the commercial part (rate from the picker, 折) add up, each repayment kind. */
	@Test
	public void combinedLoanAddsBothParts() {
		Screens s = calculator();
		Activity tool = s.current;
		s.click("tvGroup").type("etGroupPublicNum", "50").type("etGroupNum", "50");
		// 9折 of the 5.90% base rate is 5.31%, the rate shown for the commercial half.
		pick(s, "llGroupRate", "基准利率9折");
		s.click("btn_right");
		assertEquals("6415.90元", s.text("tvMonthPay"));
		assertEquals("153.982（万元）", s.text("tvPayCount"));
		assertEquals("100.0（万元）", s.text("tvLoanCount"));
		assertEquals("4.00%", s.text("tvPublicRate"));
		assertEquals("5.31%", s.text("tvRate"));
		assertTrue(shown(s, "llPublicRate") && shown(s, "llBusinessRate"));
		s.current = tool;
		s.click("rdGroupBenjin").click("btn_right");
		// First month of each 50 万 part over 240 months: fund 2083.33 + 1666.67 = 3750.00,
		// commercial 2083.33 + 2212.50 = 4295.83, together 8045.83.
		assertEquals("8045.83元", s.text("tvFirstPay"));
		assertEquals("4182.83元", s.text("tvLastPay"));
		assertEquals("146.744（万元）", s.text("tvPayCount"));
	}

	/** FangchanTool as the home tile starts it. */
	private static Screens calculator() {
		Screens s = new Screens(null);
		// Starts FangchanTool without a login or home screen; setup() carries it through create,
		// start and resume.
		s.current = Robolectric.buildActivity(FangchanTool.class, new Intent(s.app, FangchanTool.class)).setup().get();
		return s;
	}
}
