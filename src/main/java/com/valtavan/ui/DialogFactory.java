/*
 * Builds a loading-style Dialog from dialog_layout whose tvLoad text shows the given hint, or the
 * app_name string when the hint is null or empty.
 */
package com.valtavan.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valtavan.panketong.R;
import com.valtavan.util.Utils;

public class DialogFactory {

	public static Dialog creatRequestDialog(Context context, String hintStr) {
		Dialog dialog = new Dialog(context, R.style.common_pop_dialog);
		dialog.setContentView(R.layout.dialog_layout);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// For a 1080 px wide screen this gives 0.65 × 1080 = 702 px, truncated by the int cast.
		lp.width = (int) (0.65 * Utils.getScreenWidth(context));

		TextView titleTxtv = (TextView) dialog.findViewById(R.id.tvLoad);
		if (hintStr != null && hintStr.length() != 0) {
			titleTxtv.setText(hintStr);
		} else {
			titleTxtv.setText(com.edmodo.cropper.R.string.app_name);
		}

		return dialog;

	}
}
