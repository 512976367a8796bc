package com.valtavan.panketong;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/** Steps of the calculator area's tests: its pickers, left by a tap on a row or by Back, with their result handed to the screen below. */
class CalculatorSteps {

	/** Opens the picker behind the row and taps its row that reads choice; back on the screen below. */
	static void pick(Screens s, String rowId, String choice) {
		Activity caller = s.current;
		s.click(rowId);
		// This is the first ListView found depth-first in the picker's window.
		ListView list = find(s.current.getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built from the adapter, so rows scrolled off screen are checked too.
			View row = list.getAdapter().getView(i, null, list);
			if (choice.equals(((TextView) row.findViewById(R.id.tvYear)).getText().toString())) {
				list.performItemClick(row, i, i);
				s.idle(10);
				// The picker finishes with its result; the steps continue on the caller.
				s.back(caller);
				return;
			}
		}
		// A missing choice fails the test instead of leaving the picker open.
		throw new AssertionError("no row " + choice);
	}

	/** The rows of the picker on top whose tick is set. */
	static String ticked(Screens s) {
		ListView list = find(s.current.getWindow().getDecorView(), ListView.class);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((android.widget.CheckBox) row.findViewById(R.id.cb)).isChecked()) {
				b.append(((TextView) row.findViewById(R.id.tvYear)).getText());
			}
		}
		return b.toString();
	}

	/** Presses the device's Back key on the screen on top; back on the screen below with what it left. */
	static void pressBack(Screens s, Activity caller) {
		// Down and up are both sent, so a screen acting on either one sees Back.
		s.current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		s.current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		s.idle(10);
		s.back(caller);
	}

	/**
	 * This is a depth-first search. It returns null when no view of the type exists.
	 */
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	static boolean shown(Screens s, String idName) {
		return s.view(idName).getVisibility() == View.VISIBLE;
	}
}
