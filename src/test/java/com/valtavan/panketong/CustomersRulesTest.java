/*
 * Checks the validation and bookkeeping behind the customer screens. The add form must refuse a
 * short phone number and a missing need without saving. The reminder screen must refuse a missing
 * or past time and content outside 2~30 characters. A saved reminder must schedule one alarm and
 * lose both alarm and row when deleted. The search history must store a customer picked twice only
 * once and empty on clearing. Each test logs in through CustomersSteps, may seed a customer, walks
 * the screens through its Screens helper, and reads toasts, the alarm manager, the stored reminder
 * row and the history DAO.
 */
package com.valtavan.panketong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.valtavan.bean.base.GuestSearchHistory;
import com.valtavan.util.Utils;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the customers jobs rest on: the add screen's phone and need checks, the reminder's rules, the search history. */
@RunWith(RobolectricTestRunner.class)
public class CustomersRulesTest {

	@Test
	public void addNeedsElevenDigitPhoneAndANeed() {
		CustomersSteps s = new CustomersSteps().login();
		s.openList();
		s.openAdd();
		// Five digits fail the phone check first, so the need is not looked at yet.
		s.screens.type("inputName", "张三").type("inputPhone", "12345").click("btn_right");
		assertEquals("请输入11位手机号！", ShadowToast.getTextOfLatestToast());
		s.screens.idle(1100); // the save button takes taps again after a second
		s.screens.type("inputPhone", "13800138000").click("btn_right");
		// With an eleven-digit number the empty need is the next refusal.
		assertEquals("需求不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(s.screens.current.isFinishing());
		// Neither refusal stored anything: the number appears nowhere in the app's state.
		assertFalse(s.state().contains("13800138000"));
	}

	@Test
	public void reminderNeedsAFutureTimeAndTwoToThirtyCharacters() {
		CustomersSteps s = new CustomersSteps().login().customer("吴二", "13800000006", "DEMAND_RENT");
		s.openList();
		SikeInfoActivity info = s.openCustomer("吴二");
		// The customer's id, taken from the detail screen's intent, is the key the reminder row is
		// looked up by.
		String guestId = info.getIntent().getStringExtra("guestId");
		s.screens.click("remindBtn");
		assertTrue(s.screens.waitForScreen(RemindActivity.class, 3000));
		s.screens.type("et_remindcontent", "回访客户").click("btn_right");
		// Content alone is refused while no time has been picked.
		assertEquals("请选择提醒时间.", ShadowToast.getTextOfLatestToast());

		// Yesterday at 10:00 must be refused by the date check.
		Calendar past = Calendar.getInstance();
		past.add(Calendar.DAY_OF_MONTH, -1);
		if (past.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) { // the year wheel starts at this year
			s.remindAt(past, 10, 0);
			assertEquals("选择的日期不能小于当前系统日期，请重新选择！", ShadowToast.getTextOfLatestToast());
			s.popup(R.id.btnCancel).performClick();
		}
		// Today at 00:00 passes the date check but its hour is already past, so the time check
		// refuses it.
		s.remindAt(Calendar.getInstance(), 0, 0);
		assertEquals("选择的时间不能小于当前系统时间，请重新选择！", ShadowToast.getTextOfLatestToast());
		s.popup(R.id.btnCancel).performClick();
		// Cancelling the popup keeps no time, so saving still asks for one.
		s.screens.click("btn_right"); // the day alone is no reminder time
		assertEquals("请选择提醒时间.", ShadowToast.getTextOfLatestToast());

		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// Tomorrow at 10:00 passes both time checks, leaving the length rule: one character, then
		// 31 (three runs of ten plus one), both fall outside 2~30.
		s.remindAt(tomorrow, 10, 0);
		s.screens.type("et_remindcontent", "回").click("btn_right");
		assertEquals("提醒内容长度必须是2~30字.", ShadowToast.getTextOfLatestToast());
		s.screens.type("et_remindcontent", "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一").click("btn_right");
		assertEquals("提醒内容长度必须是2~30字.", ShadowToast.getTextOfLatestToast());
		// After all the refusals no reminder row exists for this customer.
		assertNull(Utils.queryForId(s.screens.app, guestId));

		// a good one is kept, then deleting it on the detail screen drops both the alarm and the row
		s.screens.type("et_remindcontent", "回访").click("btn_right");
		assertTrue(s.toast("提醒设置成功."));
		s.back(info);
		assertTrue(s.shows("tv_remindcontent", "回访"));
		AlarmManager am = (AlarmManager) s.screens.app.getSystemService(Context.ALARM_SERVICE);
		// Saving scheduled exactly one alarm.
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		s.screens.click("btnDelremind");
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The confirmation puts 确定 on the negative button, so that is the one tapped to delete.
		assertEquals("确定", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(s.toast("取消提醒成功!"));
		assertEquals(View.GONE, s.screens.view("remindView").getVisibility());
		assertEquals(0, shadowOf(am).getScheduledAlarms().size());
		// Deleting hid the reminder block, cancelled the alarm and removed the stored row.
		assertNull(Utils.queryForId(s.screens.app, guestId));
	}

	@Test
	public void searchHistoryKeepsAPickedCustomerOnceAndClears() throws Exception {
		CustomersSteps s = new CustomersSteps().login().customer("张三丰", "13800000007", "SALE");
		s.openList("张三丰");
		s.screens.click("proportionItem");
		assertTrue(s.screens.waitForScreen(SikeSearchActivity.class, 3000));
		SikeSearchActivity search = (SikeSearchActivity) s.screens.current;
		// The same customer is searched for and opened twice; the second visit must not add a
		// second history row.
		for (int i = 0; i < 2; i++) {
			s.screens.type("editText1", "张三");
			// Gives the search time to fill the results before the row is looked for.
			s.screens.idle(900);
			s.row("张三丰").performClick();
			assertTrue(s.screens.waitForScreen(SikeInfoActivity.class, 3000));
			s.screens.current = search; // back from the customer's screen
			s.screens.type("editText1", "");
			s.screens.idle(1100);
		}
		assertEquals(1, search.getHelper().getSearchGuestHistoryDao().countOf());
		// With the box empty the picked customer is listed again before the history is cleared.
		s.row("张三丰");
		s.screens.click("clearHistory");
		assertEquals("清除历史记录成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, search.getHelper().getSearchGuestHistoryDao().countOf());
		// After clearing, the customer disappears from the screen.
		assertTrue(s.screens.waitFor(() -> !s.shows("张三丰"), 3000));
	}
}
