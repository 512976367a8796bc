/*
 * Shows the title and content passed as intent extras in an alert layout with two buttons. The get
 * button opens UpgradeNotesActivity, and the OK button only closes the screen.
 */
package com.valtavan.panketong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtavan.util.SharedPreferencesUtils;

public class CustomActivity extends Activity{
	private ImageView imgNotice;
	private TextView tvNotice1;
	private TextView tvNotice2;
	private String content;
	private String title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_alert);
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		imgNotice = (ImageView)this.findViewById(R.id.imgNotice);
		tvNotice1 = (TextView)this.findViewById(R.id.tvNotice1);
		tvNotice2 = (TextView)this.findViewById(R.id.tvNotice2);
		tvNotice1.setText(title);
		tvNotice2.setText(content);
	}
	public void onGetClick(View view){
		// The URL comes from the "howToUpgrade" preference, with an empty string as the default;
		// hideUpgrade is sent as true, and this alert finishes so Back does not return to it.
		String url = (String) SharedPreferencesUtils.getParam(this, "howToUpgrade", "");
		Intent intent = new Intent(this,UpgradeNotesActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("hideUpgrade", true);
		this.startActivity(intent);
		this.finish();
	}
	public void onOKClick(View view){
		finish();
	}
}
