package com.valtavan.panketong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.utils.Util;
import com.valtavan.bean.jsonresult.GardenResult;
import com.valtavan.bean.jsonresult.PKTEnumsResult;
import com.valtavan.util.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;
import brokerstub.BrokerServer;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the publish tests share: a new broker logged in on the home screen, the release screen, and
 * answering its pickers, wheels, menus, camera and gallery as a person (or the picker) would.
 */
class PublishSteps {
	static final String PASSWORD = "abc123";
	final BrokerServer server = BrokerServer.start();
	final Screens s = new Screens(null);
	ReleaseHomesActivity release;

	/** Registers a broker as the registration screens do, then starts the app, which logs in by itself. */
	PublishSteps(String phone) {
		post("security/sendValidateCode", "phone=" + phone);
		post("register/submit", "phone=" + phone + "&authCode=" + server.smsCode(phone) + "&password=" + PASSWORD
				+ "&brokerName=%E7%8E%8B%E4%BA%94&city=%E4%B8%8A%E6%B5%B7");
		SharedPreferencesUtils.setParam(s.app, "versionName", Util.getAppVersion(s.app), false);
		SharedPreferencesUtils.setParam(s.app, "username", phone, false);
		SharedPreferencesUtils.setParam(s.app, "password", PASSWORD, false);
		SharedPreferencesUtils.setParam(s.app, "autoLogin", true, false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		s.launch();
		assertTrue(s.waitForScreen(MainActivity.class, 15000));
	}

	/**
	 * The device's media scanner, which the platform asks to turn the camera's file:// output into a
	 * content uri: here the file's own uri, which the test's camera then writes.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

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

	static void post(String action, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://broker.example/app/broker/" + action).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			c.getInputStream().readAllBytes();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The home tile 发布房源 opens the release screen. */
	ReleaseHomesActivity openRelease() {
		s.idle(1000); // the home screen's tiles take taps a second after it opens
		s.tap("pktFabu");
		assertTrue(s.waitForScreen(ReleaseHomesActivity.class, 5000));
		return release = (ReleaseHomesActivity) s.current;
	}

	String text(String id) {
		return ((TextView) s.view(id)).getText().toString();
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	boolean waitToast(String text) {
		return s.waitFor(() -> text.equals(toast()), 10000);
	}

	/** Clicks a row of the release screen and waits for the picker that it opens. */
	Activity open(String id, Class<? extends Activity> picker) {
		s.current = release;
		s.click(id);
		assertTrue(s.waitForScreen(picker, 5000));
		return s.current;
	}

	/** Taps the row of a list on the current screen that shows the text, once the list has loaded. */
	void row(String text) {
		View[] hit = new View[1];
		assertTrue("no row " + text, s.waitFor(() -> (hit[0] = find(s.current.getWindow().getDecorView(), text)) != null, 10000));
		hit[0].performClick();
		s.idle(10);
	}

	private static View find(View v, String text) {
		if (v instanceof ListView && v.getVisibility() == View.VISIBLE) {
			Adapter a = ((ListView) v).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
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
		ShadowActivity.IntentForResult r, last = null;
		while ((r = shadowOf(release).getNextStartedActivityForResult()) != null) {
			last = r;
		}
		return last;
	}

	/** Hands the release screen what the finished picker set as its result, and goes back to it. */
	void answer() {
		Activity picker = s.current;
		assertTrue(picker.isFinishing());
		deliver(shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	void deliver(int code, Intent data) {
		shadowOf(release).receiveResult(lastRequest().intent, code, data);
		s.current = release;
		s.idle(10);
	}

	/** Clicks a row of the release screen and answers its picker with the result intent the screen reads. */
	void give(String id, int code, Serializable result) {
		s.current = release;
		s.click(id);
		deliver(code, new Intent().putExtra("result", result));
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
		wheel(2, 2, 1);
		s.click("rlayLouceng");
		wheel(4, 17);
		give("chaoxiang", ChooseChaoXiangActivity.code, value("SOUTH", "南"));
		give("zhuangxiu", ChooseZhuangXiuActivity.code, value("SIMPLE", "简装"));
		s.type("inputFangyuanTitle", title).type("inputDesc", "业主诚心出售，随时看房");
	}

	/** Turns the wheels of the open wheel popup to the given items, then 确定. */
	void wheel(int... items) {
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
		int p = position < 0 ? g.getAdapter().getCount() + position : position;
		g.performItemClick(g.getAdapter().getView(p, null, g), p, p);
		s.idle(10);
	}

	int pictures(String grid) {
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
		File file = camera ? new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: new File(s.app.getCacheDir(), "picked" + System.nanoTime() + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(camera ? Color.BLUE : Color.GREEN);
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(release).receiveResult(request.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
		assertTrue("upload to " + grid, s.waitFor(() -> pictures(grid) == before + 1, 10000));
	}

	/** The listings stored on the server for this broker, as room/insert stored them. */
	List<Map<String, Object>> rooms() {
		Map<String, Object> state = new Gson().fromJson(server.state(), new TypeToken<Map<String, Object>>() {}.getType());
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> rooms = (List<Map<String, Object>>) state.get("rooms");
		return rooms;
	}

	Map<String, Object> room(String title) {
		for (Map<String, Object> r : rooms()) {
			if (title.equals(r.get("title"))) {
				return r;
			}
		}
		return null;
	}
}
