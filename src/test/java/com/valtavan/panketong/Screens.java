package com.valtavan.panketong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app in Robolectric as a person would: starts the activity that the manifest names for the
 * launcher, follows every screen that the app starts, types into fields and clicks views named by their
 * id. With an output stream, it prints each screen reached: the activity and its visible text.
 */
public class Screens {
	public final Application app = RuntimeEnvironment.getApplication();
	public Activity current;
	/**
	 * Every screen shown, in start order; run walks this backwards to find the screen below a
	 * finished one.
	 */
	private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
	/** The screens that were started with startActivityForResult: their result goes back to the screen below. */
	private final Set<Activity> forResult = new HashSet<>();
	private final PrintStream out;
	private String lastToast;
	/** When set, the device's gallery answers each pick of a picture with this photo. */
	public File gallery;

	public Screens(PrintStream out) {
		this.out = out;
	}

	/** Starts the app the way the launcher does: the MAIN/LAUNCHER activity of the manifest. */
	public Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The first launcher activity found is the one started.
		String name = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
		show(intent.setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return current;
	}

	/** Lets time pass on the main looper, following each screen that is started meanwhile. */
	public Activity idle(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
		// Idling runs posted work that may start screens, and follow then shows them.
		follow();
		return current;
	}

	/** Idles until the condition holds (work on real background threads, such as network replies). */
	public boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
		// A wall-clock deadline, because replies come on real threads. Each round advances the
		// looper 100 ms and sleeps 20 ms of real time.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			idle(100);
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		// One last check after the deadline, so a condition met in the final round still counts.
		return condition.getAsBoolean();
	}

	/** Waits until the screen on top is of the given class. */
	public boolean waitForScreen(Class<? extends Activity> screen, long timeoutMillis) {
		return waitFor(() -> current != null && current.getClass() == screen, timeoutMillis);
	}

	public void follow() {
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			// Only the app's own activities are built. A gallery pick is answered when a photo is
			// set, and any other intent is only printed.
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
				// The request is peeked before show changes current. A plain startActivity carries
				// a negative request code and is not marked for a result.
				ShadowActivity.IntentForResult asked = current == null ? null : shadowOf(current).peekNextStartedActivityForResult();
				show(next);
				if (asked != null && asked.intent == next && asked.requestCode >= 0) {
					// Here current is already the new screen.
					forResult.add(current);
				}
			} else if (gallery != null && Intent.ACTION_PICK.equals(next.getAction())) {
				shadowOf(current).receiveResult(next, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
			} else if (out != null) {
				out.println("-> " + next);
			}
		}
		// A toast is printed once per change of text.
		printToast();
	}

	@SuppressWarnings("unchecked")
	private void show(Intent intent) {
		for (ActivityController<? extends Activity> c : open) {
			// The covered screen is paused and stopped as the system does; screens that are
			// finishing are skipped.
			if (!c.get().isFinishing() && c.get() == current) {
				c.pause().stop();
			}
		}
		Class<? extends Activity> type;
		try {
			type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// setup runs create, start, resume and makes the window visible.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		open.add(controller);
		current = controller.get();
		// Work posted while the screen starts runs before its text is printed.
		shadowOf(Looper.getMainLooper()).idle();
		print();
	}

	private void print() {
		if (out != null) {
			out.println("== " + current.getClass().getSimpleName());
			for (String text : visibleText(current.getWindow().getDecorView())) {
				out.println("   " + text);
			}
		}
	}

	private void printToast() {
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast) && out != null) {
			out.println("   (toast) " + toast);
		}
		lastToast = toast;
	}

	/** The text of the visible text views, in layout order; an empty field shows its hint. */
	public static List<String> visibleText(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// An empty field shows its hint in place of its text.
			CharSequence text = tv.getText().length() == 0 && view instanceof EditText ? tv.getHint() : tv.getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts.addAll(visibleText(group.getChildAt(i)));
			}
		}
		return texts;
	}

	public View view(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		View v = current.findViewById(id);
		if (v == null) {
			throw new IllegalStateException("no view " + idName + " on " + current.getClass().getSimpleName());
		}
		return v;
	}

	public Screens type(String idName, String text) {
		((TextView) view(idName)).setText(text);
		return this;
	}

	public Screens click(String idName) {
		view(idName).performClick();
		idle(10);
		return this;
	}

	/** A finger's press and release on the view, for views that listen to touches rather than clicks. */
	public Screens tap(String idName) {
		View v = view(idName);
		long now = android.os.SystemClock.uptimeMillis();
		// Down and up 50 ms apart at (1,1), then 500 ms of idling for what the touch listener
		// starts.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		idle(500);
		return this;
	}

	/** A home tile (a touch listener; the tiles take touches a second after the screen opens), then the screen it starts. */
	public Screens tile(String idName) {
		// The screen is given a second first, since the tiles ignore touches until then.
		idle(1000);
		return tap(idName);
	}

	public String text(String idName) {
		return ((TextView) view(idName)).getText().toString();
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The clickable text view that shows the text on the screen on top, once it has loaded. */
	public View find(String text) {
		View[] found = new View[1];
		assertTrue("no " + text, waitFor(() -> (found[0] = find(current.getWindow().getDecorView(), text, true)) != null, 5000));
		return found[0];
	}

	/** The first text view under v that shows the text, and, if asked, takes clicks. */
	private static View find(View v, String text, boolean clickable) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && (!clickable || v.hasOnClickListeners())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = find(((ViewGroup) v).getChildAt(i), text, clickable);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	/** Taps the view that shows the text: on the dialog or the popup on top, else on the screen; a list's row by its item click. */
	public Screens press(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		View v = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text, false) : null;
		v = v == null && popup != null && popup.isShowing() ? find(popup.getContentView(), text, false) : v;
		v = v == null ? find(text) : v;
		// A text view without a click listener inside a list row is pressed as an item click on
		// the row's position.
		for (View row = v; !v.hasOnClickListeners() && row.getParent() instanceof View; row = (View) row.getParent()) {
			if (row.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				idle(10);
				return this;
			}
		}
		v.performClick();
		idle(10);
		return this;
	}

	/** Opens a chooser with the view, taps its row with the text once it has loaded, and goes back with the result. */
	public Screens choose(String idName, String item) {
		Activity caller = current;
		click(idName);
		find(item).performClick();
		return back(caller);
	}

	/** The screen on top has finished: its result goes to the screen that opened it for a result, which is on top again. */
	public Screens back(Activity caller) {
		// A screen that did not finish fails here instead of returning a stale result.
		assertTrue(current.getClass().getSimpleName() + " still open", current.isFinishing());
		// The finished screen's intent serves as the request it answers.
		shadowOf(caller).receiveResult(current.getIntent(), shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
		current = caller;
		idle(10);
		return this;
	}

	/** Back from the screen on top (finished unless it is already) to the one below it, restarted and resumed as the system does. */
	public Screens resume(Activity below) {
		if (current != below && !current.isFinishing()) {
			current.finish();
		}
		Instrumentation in = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		// Restart, start, resume: the order the system calls on the screen coming back.
		in.callActivityOnRestart(below);
		in.callActivityOnStart(below);
		in.callActivityOnResume(below);
		current = below;
		idle(10);
		return this;
	}

	/** Starts the screen from the one on top, as its caller does, and follows to it. */
	public Screens open(Intent intent) {
		current.startActivity(intent);
		idle(10);
		return this;
	}

	/** A photo as the camera or the gallery leaves it, on the device's mounted storage: a JPEG of one colour. */
	public static File photo(File file, int rgb) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A 300 by 400 image of the one colour.
		BufferedImage img = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 400; y++) {
			for (int x = 0; x < 300; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ImageIO.write(img, "jpg", file);
		return file;
	}

	/**
	 * Runs steps such as "username=13800138000;password=abc123;btn_login": a field to fill, a view to click, or
	 * "cityLay>上海": a view that opens a picker, then the rows to pick there by their text, back on the caller; a step
	 * that names no view id taps the text (as "确定" on a dialog). When the screen on top has finished, the one below
	 * it comes back, first given the finished screen's result where that screen was started for a result.
	 */
	public void run(String steps) {
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			if (out != null) {
				out.println("> " + step);
			}
			int eq = step.indexOf('=');
			// A step with '>' and no '=' is a picker; with '=', a '>' is just part of the typed
			// value.
			String[] pick = step.split(">");
			if (eq < 0 && pick.length > 1) {
				Activity caller = current;
				run(pick[0]);
				for (int i = 1; i < pick.length; i++) {
					press(pick[i]);
				}
				back(caller);
				if (out != null) {
					out.println("== " + caller.getClass().getSimpleName() + " " + visibleText(caller.getWindow().getDecorView()));
				}
				// This waits a full 1.5 s of wall clock, since the condition is never true, so
				// background work can settle.
				waitFor(() -> false, 1500);
			} else if (eq > 0) {
				type(step.substring(0, eq), step.substring(eq + 1));
			} else if (app.getResources().getIdentifier(step, "id", app.getPackageName()) == 0) {
				press(step);
				waitFor(() -> false, 1500);
			} else if (view(step).hasOnClickListeners()) {
				click(step);
				waitFor(() -> false, 1500);
			} else {
				tap(step);
				waitFor(() -> false, 1500);
			}
			// The step runs while the top screen has finished. The first live screen below gets
			// the result if the top was started for one, then resumes, which ends the loop.
			for (int i = open.size() - 1; i >= 0 && current.isFinishing(); i--) {
				Activity below = open.get(i).get();
				if (!below.isFinishing()) {
					if (forResult.contains(current)) {
						shadowOf(below).receiveResult(current.getIntent(), shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
					}
					resume(below);
					waitFor(() -> false, 1500);
					print();
				}
			}
		}
	}
}
