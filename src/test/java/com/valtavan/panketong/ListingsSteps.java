package com.valtavan.panketong;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.valtavan.bean.RoomBean;
import com.valtavan.net.PKTJsonService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;

/** Steps that the listings tests share. */
class ListingsSteps {
	static String phone;

	/** A new broker, registered through the app's request class, whose remembered login the splash uses; ends on the home screen. */
	static Screens login() {
		// This is 8 digits from the clock. It is kept static so that room() looks up this broker's
		// listings.
		phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
		return Accounts.home(phone, "李四");
	}

	/** Publishes (status ENABLED) or saves (status "") a sale listing in garden g1 through the app's request class, as the publish screen posts it. */
	static void publish(String title, String status, String pictures) {
		publish("g1", title, status, pictures);
	}

	static void publish(String garden, String title, String status, String pictures) {
		RoomBean b = new RoomBean();
		b.setBizType("SALE");
		b.setGardenId(garden);
		b.setArea("89");
		b.setPrice("300");
		b.setRoomType("APARTMENT");
		b.setBedRoom("3");
		b.setLivingRoom("2");
		b.setBathRoom("1");
		b.setFloor("5");
		b.setTotalFloor("18");
		b.setDirection("SOUTH");
		b.setDecoration("SIMPLE");
		b.setTitle(title);
		b.setDescription("满五唯一 拎包入住");
		b.setStatus(status);
		b.setIndoorPictures(pictures);
		// C0000 is the server's success code. Any other code fails the setup.
		assertTrue("C0000".equals(new PKTJsonService().saveRoomInfo(b).getCode()));
	}

	/** The server's record of this broker's listing with the title. */
	static Map<String, Object> room(String title) {
		return Accounts.room(phone, title);
	}

	/** The rows (tagged by position) of a list on the current screen, once it holds n of them. */
	static List<View> rows(Screens screens, String list, int n) {
		List<View> rows = new ArrayList<View>();
		screens.waitFor(() -> {
			rows.clear();
			ViewGroup lv = (ViewGroup) screens.view(list);
			for (int i = 0; i < lv.getChildCount(); i++) {
				// Only real rows carry an Integer position tag. Header and footer views do not.
				if (lv.getChildAt(i).getTag() instanceof Integer) {
					rows.add(lv.getChildAt(i));
				}
			}
			// On timeout the rows found last are returned, which may be fewer or more than n.
			return rows.size() == n;
		}, 5000);
		return rows;
	}

	/** The first row of a list on the current screen, once it has loaded. */
	static View first(Screens screens, String list) {
		List<View> rows = new ArrayList<View>();
		screens.waitFor(() -> {
			ViewGroup lv = (ViewGroup) screens.view(list);
			for (int i = 0; i < lv.getChildCount(); i++) {
				if (lv.getChildAt(i).getTag() instanceof Integer) {
					// This returns true at the first tagged row. If nothing loads, rows stays
					// empty and get(0) throws.
					return rows.add(lv.getChildAt(i));
				}
			}
			return false;
		}, 5000);
		return rows.get(0);
	}

	/** The message of the dialog on top, then presses its button (NEGATIVE carries 确定 in this code). */
	static String answer(Screens screens, int button) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		String msg = org.robolectric.Shadows.shadowOf(d).getMessage().toString();
		// A dialog without this button is only read, not answered.
		if (d.getButton(button) != null) {
			d.getButton(button).performClick();
		}
		screens.idle(10);
		return msg;
	}

	/**
	 * In this app's dialogs the negative button confirms and the positive one cancels.
	 */
	static final int OK = DialogInterface.BUTTON_NEGATIVE, CANCEL = DialogInterface.BUTTON_POSITIVE;
}
