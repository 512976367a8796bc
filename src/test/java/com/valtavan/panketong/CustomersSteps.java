package com.valtavan.panketong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import brokerstub.BrokerServer;

import kankan.wheel.widget.WheelView;

/** Steps that the customers tests share: a logged-in broker, the 私客 list, rows, and going back with a result. */
class CustomersSteps {
	/**
	 * Seeded from the clock so that phone numbers differ between runs; each new instance then
	 * takes the next value.
	 */
	static int accounts = (int) (System.nanoTime() % 1000000);
	Screens screens;
	/**
	 * Padded to 8 digits to give an 11-digit number. For example, a counter of 123457 gives
	 * "13900123457".
	 */
	final String phone = "139" + String.format("%08d", ++accounts);

	/** Registers a broker through the app's own request class, remembers the login as the app does, and starts the app. */
	CustomersSteps login() {
		screens = Accounts.home(phone, "李四");
		return this;
	}

	/** A customer saved through the app's request class with the logged-in session, as the add screen saves it. */
	CustomersSteps customer(String name, String phone, String need) {
		Accounts.post("personalguest/saveOrUpdate", "fname", name, "fphone", phone, "fintention", need);
		return this;
	}

	/** From the home screen, the 私客 tile (it takes touches a second after the screen opens), until its list shows. */
	SikeManager openList(String... names) {
		screens.tile("pktSike");
		assertTrue(screens.waitForScreen(SikeManager.class, 5000));
		for (String name : names) {
			row(name);
		}
		return (SikeManager) screens.current;
	}

	/** From the list, its 新增 button: the add screen. */
	SikeAddActivity openAdd() {
		screens.click("btn_right");
		assertTrue(screens.waitForScreen(SikeAddActivity.class, 3000));
		return (SikeAddActivity) screens.current;
	}

	/** The row of the list on top that shows the text, once it has loaded. */
	View row(String text) {
		View[] found = new View[1];
		// The lambda cannot assign a local, so the match is kept in a one-slot array.
		assertTrue("no row " + text, screens.waitFor(() -> (found[0] = row(screens.current.getWindow().getDecorView(), text)) != null, 8000));
		return found[0];
	}

	/** Waits until the view with the id shows the text. */
	boolean shows(String id, String text) {
		return screens.waitFor(() -> text.equals(((TextView) screens.view(id)).getText().toString()), 8000);
	}

	boolean shows(String text) {
		return row(screens.current.getWindow().getDecorView(), text) != null;
	}

	/**
	 * A ListView's rows are searched only through has(). A miss there returns null, so the loop
	 * below still tries sibling views and later lists.
	 */
	private static View row(View v, String text) {
		if (v instanceof ListView) {
			ListView list = (ListView) v;
			// The list is measured and laid out at 1080x4000 so that it creates row views for its
			// items. Rows that would fall below 4000 px are not created and so are never found.
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 1080, 4000);
			for (int i = 0; i < list.getChildCount(); i++) {
				if (has(list.getChildAt(i), text)) {
					return list.getChildAt(i);
				}
			}
			return null;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = row(((ViewGroup) v).getChildAt(i), text);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	private static boolean has(View v, String text) {
		// Hidden text does not count, so a row matches only on what is shown.
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (has(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The row with the text in the popup shown last (a filter panel, a menu), once it has loaded. */
	View popupRow(String text) {
		View[] found = new View[1];
		assertTrue("no popup row " + text, screens.waitFor(() -> (found[0] = row(shadowOf(screens.app).getLatestPopupWindow().getContentView(), text)) != null, 8000));
		return found[0];
	}

	/** The view with the id in the popup shown last. */
	View popup(int id) {
		return shadowOf(screens.app).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** From the list, the customer's detail screen, once it shows the customer. */
	SikeInfoActivity openCustomer(String name) {
		row(name).performClick();
		assertTrue(screens.waitForScreen(SikeInfoActivity.class, 3000));
		assertTrue(shows("inputName", name));
		return (SikeInfoActivity) screens.current;
	}

	/** On the reminder screen: the time row, the day on the date wheels (year, month, day), OK, then the time wheels, OK. */
	void remindAt(Calendar day, int hour, int minute) {
		screens.click("rlayRemindtime");
		// The date wheels count items from zero. The year item is an offset from the current year
		// and the day item is the day minus one. For example, 9 March of this year is items 0, 2
		// and 8.
		LinearLayout wheels = (LinearLayout) popup(R.id.llayContent);
		((WheelView) wheels.getChildAt(0)).setCurrentItem(day.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
		((WheelView) wheels.getChildAt(1)).setCurrentItem(day.get(Calendar.MONTH));
		((WheelView) wheels.getChildAt(2)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
		popup(R.id.btnOk).performClick();
		// After the first OK the same content holds two time wheels only when the screen asks for
		// a time. Otherwise there is no second step.
		if (wheels.getChildCount() == 2) {
			((WheelView) wheels.getChildAt(0)).setCurrentItem(hour);
			((WheelView) wheels.getChildAt(1)).setCurrentItem(minute);
			popup(R.id.btnOk).performClick();
		}
		screens.idle(10);
	}

	/** The device's provider (contacts, call log) under the authority: every query gets these rows. */
	static void provider(String authority, MatrixCursor rows) {
		// Every query gets the same cursor object, whatever uri, projection or selection is asked
		// for.
		ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return rows; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
	}

	/** A tap on a row of a list that listens to item clicks; it does not idle, so what the tap starts can be looked at. */
	static void tapItem(View row) {
		// The row's parent must be the ListView itself, or the cast fails.
		ListView list = (ListView) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	/** Opens a picker with the view "lay", taps its row with the text, and goes back with the result. */
	void pick(String lay, String item) {
		Activity caller = screens.current;
		screens.click(lay);
		row(item).performClick();
		back(caller);
	}

	/** The screen on top has finished: its result goes to the screen that opened it, which is on top again. */
	void back(Activity caller) {
		// The result reaches the caller only once the screen is finishing, so this waits for that
		// first.
		assertTrue(screens.waitFor(() -> screens.current.isFinishing(), 8000));
		screens.back(caller);
	}

	/**
	 * Only the latest toast is compared, so an earlier one with the text does not count.
	 */
	boolean toast(String text) {
		return screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
	}

	String state() {
		return BrokerServer.start().state();
	}
}
