package com.valtavan.panketong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valtavan.net.MyData;
import com.valtavan.net.PKTNetHelper;
import com.valtavan.util.SharedPreferencesUtils;
import com.tencent.utils.Util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import brokerstub.BrokerServer;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Steps that the personal centre's tests share. */
class CentreSteps {
	static final String PASSWORD = "abc123";

	/** Registers a broker on the server through the app's own request class, as the registration screens post it. */
	static BrokerServer register(String phone) {
		BrokerServer server = BrokerServer.start();
		post("security/sendValidateCode", "phone", phone);
		post("register/submit", "phone", phone, "password", PASSWORD, "authCode", server.smsCode(phone), "brokerName", "张三",
				"city", "上海", "company", "示例地产", "companyId", "c1", "branch", "陆家嘴店", "branchId", "b11");
		return server;
	}

	/** A request of the app's own helper: with the app's session unless it is the login or registration. */
	static String post(String action, String... kv) {
		List<MyData> params = new ArrayList<MyData>();
		for (int i = 0; i < kv.length; i += 2) {
			params.add(new MyData(kv[i], kv[i + 1]));
		}
		return new PKTNetHelper(null, action).httpPost(params, !action.startsWith("legalize") && !action.equals("exit"));
	}

	/** Registers, then starts the app as after a remembered login: the home screen. */
	static Screens home(String phone) {
		register(phone);
		return launch(phone);
	}

	/** Starts the app from the launcher with the login remembered as the app leaves it (guide seen, auto login): the home screen. */
	static Screens launch(String phone) {
		Screens s = new Screens(null);
		SharedPreferencesUtils.setParam(s.app, "versionName", Util.getAppVersion(s.app), false);
		SharedPreferencesUtils.setParam(s.app, "username", phone, false);
		SharedPreferencesUtils.setParam(s.app, "password", PASSWORD, false);
		SharedPreferencesUtils.setParam(s.app, "autoLogin", true, false);
		s.launch();
		assertTrue(s.waitForScreen(MainActivity.class, 8000));
		s.waitFor(() -> false, 1500);
		return s;
	}

	/** A new broker's personal centre: registered, home screen, the centre's tile, the centre once loaded. */
	static Screens centre(String phone) {
		return centre(home(phone));
	}

	/** From the home screen: the personal centre's tile, then the centre once it has loaded. */
	static Screens centre(Screens s) {
		tap(s, "pktSeting");
		assertTrue(s.waitFor(() -> text(s, "tv_name").length() > 0, 8000));
		return s;
	}

	static String text(Screens s, String id) {
		return s.current == null ? "" : ((TextView) s.view(id)).getText().toString();
	}

	/** A finger's tap on a home tile (a touch listener), then the screen it starts. */
	static void tap(Screens s, String id) {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the tiles take touches 1 s after the screen opens
		View v = s.view(id);
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		s.idle(500);
	}

	/** Opens the screen as the caller on top starts it. */
	static void open(Screens s, Intent intent) {
		s.current.startActivity(intent);
		s.idle(10);
	}

	/** Hands the result of the finished screen on top back to the screen that opened it, and returns to that one. */
	static void back(Screens s, Activity caller) {
		ShadowActivity done = shadowOf(s.current);
		shadowOf(caller).receiveResult(s.current.getIntent(), done.getResultCode(), done.getResultIntent());
		s.current = caller;
		s.idle(10);
	}

	/** A photo as the gallery or the camera leaves it: a JPEG file of the given colour. */
	static File image(int rgb) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage, where the screens keep their temp photo
		BufferedImage img = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 400; y++) {
			for (int x = 0; x < 300; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		File f = File.createTempFile("photo", ".jpg");
		ImageIO.write(img, "jpg", f);
		return f;
	}

	/**
	 * Adds a photo to a slot of a verification screen: the slot, the popup's item (0 camera, 1 gallery), the camera's or
	 * the gallery's result, the crop screen's confirm, and back with its result; then waits until the picture shows.
	 */
	static void photo(Screens s, String slot, int item, File image, String shown) throws IOException {
		Activity screen = s.current;
		s.click(slot);
		PopupWindow popup = shadowOf(s.app).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.title_list)).performItemClick(null, item, item);
		Intent asked = shadowOf(s.app).getNextStartedActivity();
		Intent result = new Intent();
		if (item == 0) {
			Files.copy(image.toPath(), new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
		} else {
			result.setData(Uri.fromFile(image));
		}
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, result);
		assertTrue(s.waitForScreen(CropPicActivity.class, 8000));
		s.click("btnConfirm");
		back(s, screen);
		assertTrue(s.waitFor(() -> s.view(shown).getVisibility() == View.VISIBLE, 8000));
	}

	/** Back from the screen on top to the one below it, as the system resumes that one. */
	static void backTo(Screens s, Activity below) {
		if (!s.current.isFinishing()) {
			s.current.finish();
		}
		s.current = below;
		android.app.Instrumentation in = new android.app.Instrumentation();
		in.callActivityOnRestart(below);
		in.callActivityOnStart(below);
		in.callActivityOnResume(below);
		s.idle(10);
	}

	/** The server's stored state: the account of the phone, and the uploads ("host/path file-id"). */
	static JsonObject state() {
		return JsonParser.parseString(BrokerServer.start().state()).getAsJsonObject();
	}

	static JsonObject account(String phone) {
		return state().getAsJsonObject("accounts").getAsJsonObject(phone);
	}

	/** Submits a verification through the app's own request class, with the app's session, as the verification screens do. */
	static void legalize() {
		String img = "http://broker.example/app/broker/img/pub";
		post("legalize/submit", "idcard", "11010119900307123X", "headImageURL", img + "1_{size}.jpg", "idCardImageURL", img + "2_{size}.jpg",
				"cardImageURL", img + "3_{size}.jpg");
	}

	/** Opens a chooser with the view "lay", taps the row with the text once it has loaded, and goes back with it. */
	static void choose(Screens s, String lay, String item) {
		Activity caller = s.current;
		s.click(lay);
		View[] found = new View[1];
		assertTrue(item, s.waitFor(() -> (found[0] = find(s.current.getWindow().getDecorView(), item)) != null, 8000));
		found[0].performClick();
		back(s, caller);
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = find(((ViewGroup) v).getChildAt(i), text);
			if (r != null) {
				return r;
			}
		}
		return null;
	}
}
