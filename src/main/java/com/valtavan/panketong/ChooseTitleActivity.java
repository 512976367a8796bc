/*
 * Lists title templates fetched by POST from a URL built from the caller's bizType and returns the
 * one the user taps. XListViewHelper drives loading and row creation through the overridden
 * methods, and getItemView binds each TitleTemplate's title and stores the template in the row
 * tag. A row click shows that row's imageView1, sets the tapped template as the result under code
 * and finishes. The back button finishes with no result.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.jsonresult.TitleTemplateResult;
import com.valtavan.bean.jsonresult.TitleTemplateResult.TitleTemplate;
import com.valtavan.helper.XListViewHelper;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;

import java.lang.reflect.Type;
import java.util.Map;

import me.maxwin.view.XListView;

public class ChooseTitleActivity extends PKTBaseActivity {

	/**
	 * Used as the result code in setResult, so the caller tells this screen's reply apart by this
	 * value rather than RESULT_OK.
	 */
	public static int code = 114;

	private View backBtn;
	private MyLogger mylogger = MyLogger.getLogger();

	private XListView listView1;
	private XListViewHelper<TitleTemplate> listViewHelper;
	/**
	 * Replaced in onCreate by the intent's bizType extra, which is null if the extra is missing,
	 * so this empty default does not reach getUrl.
	 */
	private String bizType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_common_choose_title);

		bizType = getIntent().getStringExtra("bizType");

		((TextView) findViewById(R.id.title)).setText("房源标题库");
		backBtn = findViewById(R.id.btnBack);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView1 = (XListView) findViewById(R.id.listView1);
		listViewHelper = new XListViewHelper<TitleTemplate>(self, mQueue) {

			@Override
			public String getUrl() {
				// Reads bizType when the helper asks for the URL, after onCreate has already set
				// it from the intent.
				return getXPTAPP().urlRes.getTemplate(bizType, "title");
			}

			@Override
			public int getMethod() {
				return Request.Method.POST;
			}

			@Override
			public Map<String, String> getParam() {
				return null;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<TitleTemplateResult>() {
				}.getType();
			}

			@Override
			public void finishParse() {
				// 无须处理UI
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.common_item_title, parent, false);
					// Attached only when the row is first inflated; recycled rows keep it and get
					// the current template from the tag.
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Marks the tapped row visibly just before the screen closes.
							v.findViewById(R.id.imageView1).setVisibility(View.VISIBLE);
							Intent intent = new Intent();
							TitleTemplate titleTemplate = (TitleTemplate) v.getTag();
							intent.putExtra("result", titleTemplate);
							setResult(ChooseTitleActivity.code, intent);
							finish();
						}
					});
				}
				TitleTemplate titleTemplate = getItem(position);
				((TextView) convertView.findViewById(R.id.textView1)).setText(titleTemplate.title);
				// Set on every bind so a recycled row hands the click handler the template it now
				// displays, not one from an earlier position.
				convertView.setTag(titleTemplate);
				return convertView;
			}

			@Override
			public boolean isShowOtherItem() {
				return false;
			}
		};
		listViewHelper.setListView(listView1);
	}
}
