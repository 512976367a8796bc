package com.valtavan.panketong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valtavan.bean.jsonresult.GardenResult;
import com.valtavan.bean.jsonresult.PKTEnumsResult;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import kankan.wheel.widget.WheelView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the publish tests share: a new broker logged in on the home screen, the release screen, and
 * answering its pickers, wheels, menus, camera and gallery as a person (or the picker) would.
 */
class PublishSteps {
	final String phone;
	final Screens s;
	ReleaseHomesActivity release;

	/** Registers a broker as the registration screens do, then starts the app, which logs in by itself. */
	PublishSteps(String phone) {
		this.phone = phone;
		// Storage is mounted and its directory made before the app starts, so the camera's output
		// file can be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		// Registered under the media store's authority, so the app's scanner call reaches
		// MediaScanner.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		s = Accounts.home(phone, "王五");
	}

	/**
	 * The device's media scanner, which the platform asks to turn the camera's file:// output into a
	 * content uri: here the file's own uri, which the test's camera then writes.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// The result holds arg, the path, as a file uri.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Only call answers; the other overrides are empty.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The home tile 发布房源 opens the release screen. */
	ReleaseHomesActivity openRelease() {
		s.tile("pktFabu");
		assertTrue(s.waitForScreen(ReleaseHomesActivity.class, 5000));
		// The release screen is kept, so later steps can return to it from pickers, menus and
		// pagers.
		return release = (ReleaseHomesActivity) s.current;
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	boolean waitToast(String text) {
		return s.waitFor(() -> text.equals(toast()), 10000);
	}

	/** Clicks a row of the release screen and waits for the picker that it opens. */
	Activity open(String id, Class<? extends Activity> picker) {
		// An earlier step may have left a picker or the pager as current, and view lookups go by
		// current.
		s.current = release;
		s.click(id);
		assertTrue(s.waitForScreen(picker, 5000));
		return s.current;
	}

	/** Clicks a row of the release screen, taps the picker's row that shows the text, and goes back with its result. */
	void pick(String id, Class<? extends Activity> picker, String text) {
		open(id, picker);
		row(text);
		answer();
	}

	/** Taps the row of a list on the current screen that shows the text, once the list has loaded. */
	void row(String text) {
		View[] hit = new View[1];
		// The one-element array carries the found row out of the lambda.
		assertTrue("no row " + text, s.waitFor(() -> (hit[0] = find(s.current.getWindow().getDecorView(), text)) != null, 10000));
		hit[0].performClick();
		s.idle(10);
	}

	private static View find(View v, String text) {
		if (v instanceof ListView && v.getVisibility() == View.VISIBLE) {
			Adapter a = ((ListView) v).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				// The row is built fresh by the adapter, so its click reaches the app only through
				// listeners that getView sets on it.
				View item = a.getView(i, null, (ViewGroup) v);
				if (Screens.visibleText(item).contains(text)) {
					return item;
				}
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View hit = find(((ViewGroup) v).getChildAt(i), text);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}

	/** The last activity that the release screen started for a result (a picker, the camera, the gallery). */
	ShadowActivity.IntentForResult lastRequest() {
		// Reading pops a request; the loop drains the rest, so the next call sees only requests
		// made after this one.
		ShadowActivity.IntentForResult last = shadowOf(release).getNextStartedActivityForResult(); // the newest comes first
		while (shadowOf(release).getNextStartedActivityForResult() != null) {
		}
		return last;
	}

	/** Hands the release screen what the finished picker set as its result, and goes back to it. */
	void answer() {
		s.back(release);
	}

	/** Clicks a row of the release screen and answers its picker with the result intent the screen reads. */
	void give(String id, int code, Serializable result) {
		s.current = release;
		s.click(id);
		// The picker's code is handed over as the result code, which the release screen reads the
		// result by.
		shadowOf(release).receiveResult(lastRequest().intent, code, new Intent().putExtra("result", result));
		// The click has followed into the started picker, so current goes back to the release
		// screen.
		s.current = release;
		s.idle(10);
	}

	static PKTEnumsResult.PKTDescValue value(String name, String value) {
		PKTEnumsResult.PKTDescValue v = new PKTEnumsResult.PKTDescValue();
		v.name = name;
		v.value = value;
		return v;
	}

	/** Fills a sale listing's required fields (garden 滨江花园, 89 平米, 300 万元, 3室2厅1卫, 5/18...), pictures aside. */
	void fillSale(String title) {
		s.current = release;
		s.click("radioChushou");
		GardenResult.GardenItem garden = new GardenResult.GardenItem();
		garden.gardenId = "g1";
		garden.gardenName = "滨江花园";
		give("xiaoqu", ChooseXiaoquActivity.code, garden);
		s.type("inputArea", "89").type("inputFangyuanPrice", "300");
		give("rlayLeixing", ChooseLeiXingActivity.code, value("APARTMENT", "普通住宅"));
		s.click("rlayHuxing");
		// Same wheels as the sale test: 3室2厅1卫, floor 5 of 18.
		wheel(2, 2, 1);
		s.click("rlayLouceng");
		wheel(4, 17);
		give("chaoxiang", ChooseChaoXiangActivity.code, value("SOUTH", "南"));
		give("zhuangxiu", ChooseZhuangXiuActivity.code, value("SIMPLE", "简装"));
		s.type("inputFangyuanTitle", title).type("inputDesc", "业主诚心出售，随时看房");
	}

	/** Turns the wheels of the open wheel popup to the given items, then 确定. */
	void wheel(int... items) {
		// The popup that the preceding click opened is the app's latest one.
		View content = shadowOf(s.app).getLatestPopupWindow().getContentView();
		ViewGroup wheels = content.findViewById(R.id.llayContent);
		for (int i = 0; i < items.length; i++) {
			((WheelView) wheels.getChildAt(i)).setCurrentItem(items[i]);
		}
		content.findViewById(R.id.btnOk).performClick();
		s.idle(10);
	}

	/** Chooses an entry of the open action menu (MyPopup). */
	void menu(String action) {
		PopupWindow popup = shadowOf(s.app).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(R.id.title_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (Screens.visibleText(list.getAdapter().getView(i, null, list)).contains(action)) {
				// No view is passed, and the position doubles as the id.
				list.performItemClick(null, i, i);
				s.idle(10);
				return;
			}
		}
		throw new IllegalStateException("no action " + action);
	}

	/** Taps a cell of a picture grid of the release screen (the last one is the add tile). */
	void cell(String grid, int position) {
		AdapterView<?> g = (AdapterView<?>) s.view(grid);
		// A negative position counts from the end: -1 on a grid of 3 pictures plus the add tile is
		// 3.
		int p = position < 0 ? g.getAdapter().getCount() + position : position;
		g.performItemClick(g.getAdapter().getView(p, null, g), p, p);
		s.idle(10);
	}

	int pictures(String grid) {
		// Minus 1 for the add tile. The release screen is used, not current, so the count works
		// while a menu or picker is on top.
		return ((AdapterView<?>) release.findViewById(release.getResources().getIdentifier(grid, "id", s.app.getPackageName())))
				.getAdapter().getCount() - 1;
	}

	/** Adds a picture to a grid through its add tile: 拍照 (the camera writes the photo) or 从相册选择 (a picked file). */
	void photo(String grid, boolean camera) throws IOException {
		int before = pictures(grid);
		s.current = release;
		cell(grid, -1);
		menu(camera ? "拍照" : "从相册选择");
		ShadowActivity.IntentForResult request = lastRequest();
		// For the camera, the file is where the app asked it to write. For the gallery, it is a
		// new cache file with a unique name.
		File file = camera ? new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: new File(s.app.getCacheDir(), "picked" + System.nanoTime() + ".jpg");
		// Blue for camera photos, green for gallery ones.
		Screens.photo(file, camera ? 0x0000ff : 0x00ff00);
		// The camera answers without data, since the photo is already at the output path. The
		// gallery answers with the file's uri.
		shadowOf(release).receiveResult(request.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
		// The grid grows by one only once the upload has finished.
		assertTrue("upload to " + grid, s.waitFor(() -> pictures(grid) == before + 1, 10000));
	}

	/** This broker's listing with the title, as room/insert stored it. */
	Map<String, Object> room(String title) {
		return Accounts.room(phone, title);
	}
}
