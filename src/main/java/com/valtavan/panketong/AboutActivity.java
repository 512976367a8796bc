/*
 * Shows the about screen with its title from resources and the installed version in tvVersion,
 * read through Utils.getLocalVersion.
 */
package com.valtavan.panketong;

import android.os.Bundle;
import android.widget.TextView;

import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.Utils;

/**
 * About the app, with the installed version.
 */
public class AboutActivity extends PKTBaseActivity {

	@Override
	public String getTopTitle() {
		return getString(R.string.title_activity_about);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, or findViewById finds no tvVersion.
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.tvVersion)).setText(Utils.getLocalVersion(self));
	}
}
