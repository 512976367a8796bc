/*
 * Robolectric tests of the 私客 jobs, each built on a CustomersSteps helper. That helper logs in,
 * seeds customer records on the server through customer(), opens screens, and finds list and popup
 * rows by the text they show. Each test goes from the list to add, view, edit, follow-up,
 * reminder, search, SMS or delete screens, and then checks what is shown, the toasts, the started
 * intents, and the server's stored state returned by state().
 */
package com.valtavan.panketong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** The 私客 jobs, each run from the launcher through the app's own screens, logged in through the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomersJobsTest {

	@Test
	public void browseAndFilterByNeed() {
		// The second customer is seeded with an empty phone number, so the call button on that row
		// has no number to dial.
		CustomersSteps s = new CustomersSteps().login().customer("王五", "13800000001", "DEMAND_BUY").customer("赵六", "", "DEMAND_RENT");
		s.openList("王五", "赵六");
		assertEquals("已录入客户2名", s.screens.text("pushMessage").trim());
		s.row("赵六").findViewById(R.id.callLay).performClick();
		assertEquals("电话为空,不能拔出电话!", ShadowToast.getTextOfLatestToast());
		// Starting nothing is part of the rule: a row without a phone number must not open the
		// dialler.
		assertNull(shadowOf(s.screens.app).getNextStartedActivity());
		s.screens.click("areaItem");
		s.popupRow("求购").performClick();
		// The 求购 filter keeps only the DEMAND_BUY customer, and the list reloads asynchronously,
		// so the test waits until the DEMAND_RENT row has gone.
		s.screens.waitFor(() -> !s.shows("赵六"), 5000);
		s.row("王五");
		// The filter item's label changes to show which need was picked.
		assertEquals("求购", Screens.text(s.screens.view("areaItem"), R.id.txt));
	}

	@Test
	public void addCustomer() {
		CustomersSteps s = new CustomersSteps().login();
		SikeManager list = s.openList();
		s.openAdd();
		s.screens.type("inputName", "张三").type("inputPhone", "13800138000");
		s.pick("request", "求购");
		s.pick("origin", "朋友介绍");
		s.pick("attend", "A类(强烈)");
		s.pick("price", "200-500万");
		s.pick("fang_xing", "二室");
		s.pick("proprotion", "50-90平米");
		Activity add = s.screens.current;
		s.screens.click("area");
		s.row("浦东").performClick();
		s.row("张江").performClick();
		// Choosing a district and then a plate closes the area picker and returns to the add
		// screen, which shows both names joined by a dash.
		s.back(add);
		assertEquals("浦东-张江", s.screens.text("inputArea"));
		s.screens.click("btn_right");
		assertTrue(s.toast("保存成功!"));
		s.back(list);
		s.row("张三");
		// The stored record shows how each picked label is mapped: 求购 becomes DEMAND_BUY, 朋友介绍
		// becomes INTRODUCE, A类 becomes A, 二室 becomes 2, 200-500万 becomes 200 and 500, 50-90平米
		// becomes 50 and 90, and the chosen plate becomes fParentId d11.
		assertTrue(s.state(), s.state().contains("\"fname\":\"张三\",\"fdemand\":\"A\",\"fintention\":\"DEMAND_BUY\",\"fdatasource\":\"INTRODUCE\",\"fphone\":\"13800138000\","
				+ "\"femail\":\"\",\"froomtype\":\"2\",\"fpricefrom\":\"200\",\"fpriceto\":\"500\",\"facreagefrom\":\"50\",\"facreageto\":\"90\",\"fParentId\":\"d11\""));
	}

	@Test
	public void importNameAndPhoneFromCallLog() {
		CustomersSteps s = new CustomersSteps().login();
		// These cursors are served to the app as the call log and the contacts. The first call has
		// no cached name and should appear as 未知, and the second number is written with dashes.
		MatrixCursor calls = new MatrixCursor(new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DATE });
		calls.addRow(new Object[] { "10086", null, CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() });
		Calendar afternoon = Calendar.getInstance();
		afternoon.set(Calendar.HOUR_OF_DAY, 15);
		afternoon.set(Calendar.MINUTE, 30);
		calls.addRow(new Object[] { "138-0013-8001", "郑三", CallLog.Calls.OUTGOING_TYPE, afternoon.getTimeInMillis() });
		CustomersSteps.provider(CallLog.AUTHORITY, calls);
		// The contacts cursor is empty, so only the call-log tab has rows.
		CustomersSteps.provider(ContactsContract.AUTHORITY, new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME }));
		s.openList();
		Activity add = s.openAdd();
		s.screens.click("btn_import_book");
		assertTrue(s.screens.waitForScreen(AddressBookImportActivity.class, 3000));
		ViewGroup tabs = (ViewGroup) s.screens.view("myhouse_title_llay");
		tabs.getChildAt(1).performClick();
		assertEquals("通话记录", ((TextView) tabs.getChildAt(1)).getText().toString());
		// Tapping the second tab also moves the pager to page 1.
		assertEquals(1, ((ViewPager) s.screens.view("tab_import_address_book")).getCurrentItem());
		s.row("未知");
		// A call is shown with its month and day followed by its hour and minute, which here are
		// the 15:30 set above.
		assertEquals(new SimpleDateFormat("MM-dd").format(afternoon.getTime()) + " 15:30", Screens.text(s.row("郑三"), R.id.tv_call_date));
		CustomersSteps.tapItem(s.row("郑三"));
		s.back(add);
		assertEquals("郑三", s.screens.text("inputName"));
		// Importing strips the dashes, so "138-0013-8001" is filled in as "13800138001".
		assertEquals("13800138001", s.screens.text("inputPhone"));
	}

	@Test
	public void viewEditAndTextCustomer() {
		CustomersSteps s = new CustomersSteps().login().customer("钱七", "13800000003", "DEMAND_BUY");
		SikeManager list = s.openList();
		s.row("钱七").performClick();
		assertTrue(s.screens.waitForScreen(SikeInfoActivity.class, 3000));
		// The info screen is kept so the test can return to it after the edit screen saves and
		// closes.
		SikeInfoActivity info = (SikeInfoActivity) s.screens.current;
		assertTrue(s.shows("inputName", "钱七"));
		s.screens.click("btn_right");
		assertTrue(s.screens.waitForScreen(SikeAddActivity.class, 3000));
		assertTrue(s.shows("inputName", "钱七"));
		s.screens.type("inputName", "钱八");
		s.screens.click("btn_right");
		assertTrue(s.toast("更新成功!"));
		s.back(info);
		assertTrue(s.shows("inputName", "钱八"));
		// The edited name must reach the server as well as the screen.
		assertTrue(s.state().contains("\"fname\":\"钱八\""));
		s.screens.view("concactBtn").performClick();
		// The contact popup's SMS entry opens an smsto: intent for the customer's phone number.
		CustomersSteps.tapItem(s.popupRow("发短信"));
		Intent sms = shadowOf(s.screens.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000003", sms.getDataString());
	}

	@Test
	public void logFollowUp() {
		CustomersSteps s = new CustomersSteps().login().customer("周一", "13800000005", "DEMAND_BUY");
		s.openList();
		s.openCustomer("周一");
		s.screens.click("genjingBtn");
		s.popup(R.id.btnOk).performClick();
		assertEquals("请输入跟进内容!", ShadowToast.getTextOfLatestToast());
		// When the follow-up text is empty, a toast is shown and the popup stays open, so the text
		// can be entered into the same popup.
		assertTrue(shadowOf(s.screens.app).getLatestPopupWindow().isShowing());
		((TextView) s.popup(R.id.et_followup)).setText("约周六看房");
		s.popup(R.id.btnOk).performClick();
		assertTrue(s.toast("跟进添加成功!"));
		s.row("约周六看房");
		// The follow-up is saved as fmessage and appears as a row on the customer screen.
		assertTrue(s.state().contains("\"fmessage\":\"约周六看房\""));
	}

	@Test
	public void reminderFiresNotificationThatOpensCustomer() {
		CustomersSteps s = new CustomersSteps().login().customer("吴二", "13800000006", "DEMAND_RENT");
		s.openList();
		SikeInfoActivity info = s.openCustomer("吴二");
		s.screens.click("remindBtn");
		assertTrue(s.screens.waitForScreen(RemindActivity.class, 3000));
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		// The reminder is set for tomorrow at 10:00, and the field shows it as year-month-day
		// followed by hour:minute.
		s.remindAt(day, 10, 0);
		String when = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 10:00";
		assertEquals(when, s.screens.text("inputRemindTime"));
		s.screens.type("et_remindcontent", "回访客户").click("btn_right");
		assertTrue(s.toast("提醒设置成功."));
		s.back(info);
		assertTrue(s.shows("tv_remindcontent", "回访客户"));
		assertEquals(when, s.screens.text("tv_remindtime"));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) s.screens.app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The alarm is scheduled for exactly the time that was set, to the minute.
		assertEquals(when, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(alarm.getTriggerAtMs()));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo(); // the device's task list: the app on top
		task.topActivity = info.getComponentName();
		shadowOf((ActivityManager) s.screens.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		// Firing the alarm and then idling lets its receiver post the notification.
		alarms.fireAlarm(alarm);
		s.screens.idle(10);
		List<Notification> shown = shadowOf((NotificationManager) s.screens.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Exactly one notification is posted, and its content intent opens the same customer's
		// info screen, marked with fromRemind.
		assertEquals(1, shown.size());
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(SikeInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(info.getIntent().getStringExtra("guestId"), open.getStringExtra("guestId"));
		assertTrue(open.getBooleanExtra("fromRemind", false));
	}

	@Test
	public void searchCustomerByName() {
		CustomersSteps s = new CustomersSteps().login().customer("张三丰", "13800000007", "SALE").customer("李白", "13800000008", "RENT");
		s.openList("张三丰");
		s.screens.click("proportionItem");
		assertTrue(s.screens.waitForScreen(SikeSearchActivity.class, 3000));
		s.screens.type("editText1", "张");
		// The test idles for 900 ms so that the search for the typed character has finished before
		// the list is checked.
		s.screens.idle(900);
		assertFalse(s.shows("李白"));
		s.row("张三丰").performClick();
		assertTrue(s.screens.waitForScreen(SikeInfoActivity.class, 3000));
		assertTrue(s.shows("inputPhone", "13800000007"));
	}

	@Test
	public void sendListingToTickedCustomersBySms() {
		CustomersSteps s = new CustomersSteps().login().customer("陈一", "13800000011", "DEMAND_BUY").customer("陈二", "13800000012", "DEMAND_BUY")
				.customer("陈三", "13800000013", "DEMAND_RENT");
		// The list is opened in choose mode with the SMS text to send, as the share flow in
		// ListingsDetailTest also does.
		s.screens.current.startActivity(new Intent(s.screens.current, SikeChoose.class).putExtra("smsContent", "浦东 示例花园, 2室1厅, 89平米, 520万元。"));
		s.screens.follow();
		assertTrue(s.screens.current instanceof SikeChoose);
		s.row("陈三");
		s.screens.view("btn_right").performClick();
		// Pressing send with nothing ticked only shows a toast.
		assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
		s.row("陈一").performClick();
		s.row("陈三").performClick();
		assertTrue(((CheckBox) s.row("陈三").findViewById(R.id.ckb_item)).isChecked());
		s.screens.view("btn_right").performClick();
		Intent sms = shadowOf(s.screens.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The second-ticked number is listed first, and the numbers are joined by a comma.
		assertEquals("smsto:13800000013,13800000011", sms.getDataString());
		assertEquals("浦东 示例花园, 2室1厅, 89平米, 520万元。", sms.getStringExtra("sms_body"));
		// After the filter reloads the list, the rows it brings are unticked, so send has nothing
		// to send.
		s.screens.click("areaItem"); // a filter reloads the list: the rows it brings are unticked, and so is nothing sent
		s.popupRow("求购").performClick();
		assertTrue(s.screens.waitFor(() -> !s.shows("陈三"), 5000));
		s.row("陈一");
		// The toast history is reset so that the assertion below reads a new toast and not the one
		// from earlier in the test.
		ShadowToast.reset();
		s.screens.view("btn_right").performClick();
		assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s.screens.app).getNextStartedActivity());
	}

	@Test
	public void deleteCustomerFromItsRow() {
		CustomersSteps s = new CustomersSteps().login().customer("孙九", "13800000004", "RENT");
		s.openList();
		s.row("孙九").findViewById(R.id.delLay).performClick();
		assertTrue(s.toast("删除成功!"));
		// Deleting from the row removes the record from the server at once, while the row leaves
		// the list only after the list reloads, which is why the test waits for it.
		assertFalse(s.state().contains("孙九"));
		assertTrue(s.screens.waitFor(() -> !s.shows("孙九"), 5000));
	}
}
