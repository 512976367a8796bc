package com.valtavan.panketong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.Robolectric;

/** Steps that the personal centre's tests share. */
class CentreSteps {

	/** Registers, then starts the app as after a remembered login: the home screen. */
	static Screens home(String phone) {
		Accounts.register(phone, "张三");
		return launch(phone);
	}

	/** Starts the app from the launcher with the login remembered as the app leaves it: the home screen, once loaded. */
	static Screens launch(String phone) {
		Screens s = Accounts.home(phone);
		// The condition is never true, so this runs the full 1500 ms to let the home screen load;
		// the result is ignored.
		s.waitFor(() -> false, 1500);
		return s;
	}

	/** A new broker's personal centre: registered, home screen, the centre's tile, the centre once loaded. */
	static Screens centre(String phone) {
		return centre(home(phone));
	}

	/** From the home screen: the personal centre's tile, then the centre once it has loaded. */
	static Screens centre(Screens s) {
		s.tile("pktSeting");
		// The centre counts as loaded once the name is non-empty.
		assertTrue(s.waitFor(() -> s.text("tv_name").length() > 0, 8000));
		return s;
	}

	/** A photo as the gallery or the camera leaves it: a JPEG file of the given colour. */
	static File image(int rgb) throws IOException {
		return Screens.photo(File.createTempFile("photo", ".jpg"), rgb);
	}

	/**
	 * Adds a photo to a slot of a verification screen: the slot, the popup's item (0 camera, 1 gallery), the camera's or
	 * the gallery's result, the crop screen's confirm, and back with its result; then waits until the picture shows.
	 */
	static void photo(Screens s, String slot, int item, File image, String shown) throws IOException {
		// Kept because results go back to the screen that asked, while s.current moves on to the
		// crop screen.
		Activity screen = s.current;
		if (item == 0) { // the camera writes to mounted storage; the platform asks the media scanner about its output
			Robolectric.setupContentProvider(PublishSteps.MediaScanner.class, MediaStore.AUTHORITY);
			Environment.getExternalStorageDirectory().mkdirs();
		}
		s.click(slot);
		PopupWindow popup = shadowOf(s.app).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.title_list)).performItemClick(null, item, item);
		Intent asked = shadowOf(s.app).getNextStartedActivity();
		Intent result = new Intent();
		if (item == 0) {
			File out = new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()); // the platform made it, empty, as the intent left
			Files.copy(image.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			result.setData(Uri.fromFile(image));
		}
		// The result is delivered to the asking screen, not to whatever is current.
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, result);
		assertTrue(s.waitForScreen(CropPicActivity.class, 8000));
		s.click("btnConfirm");
		s.back(screen);
		assertTrue(s.waitFor(() -> s.view(shown).getVisibility() == View.VISIBLE, 8000));
	}

	/** Submits a verification through the app's own request class, with the app's session, as the verification screens do. */
	static void legalize() {
		String img = "http://broker.example/app/broker/img/pub";
		Accounts.post("legalize/submit", "idcard", "11010119900307123X", "headImageURL", img + "1_{size}.jpg", "idCardImageURL", img + "2_{size}.jpg",
				"cardImageURL", img + "3_{size}.jpg");
	}
}
