/*
 * Lets the user pick one picture-type entry from a list loaded by POST through ListViewHelper and
 * hands it back at once. The caller's picIndex is read in onCreate and returned unchanged with the
 * chosen entry, so the caller can tell which picture the type belongs to. Tapping any row sets the
 * result under code and finishes; the back button finishes without a result.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.jsonresult.PKTEnumsResult;
import com.valtavan.bean.jsonresult.PKTEnumsResult.PKTDescValue;
import com.valtavan.helper.ListViewHelper;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;

import java.lang.reflect.Type;
import java.util.Map;

public class ChooseShineiPicLeiXingActivity extends PKTBaseActivity {

	/**
	 * Used as the result code in setResult, so the caller must match on this value instead of
	 * RESULT_OK.
	 */
	public static int code = 112;

	private View backBtn;
	private MyLogger mylogger = MyLogger.getLogger();

	private ListView listView1;
	private ListViewHelper<PKTDescValue> listViewHelper;
	/**
	 * Stays -1 when the starting intent carries no picIndex extra, because getIntExtra falls back
	 * to -1; either way it is returned as-is.
	 */
	private int picIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_common_choose_list);
		
		((TextView) findViewById(R.id.title)).setText("选择图片类别");
		
		picIndex = getIntent().getIntExtra("picIndex", -1);
		
		backBtn = findViewById(R.id.btnBack);
		
		backBtn.setVisibility(View.VISIBLE);
		
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView1 = (ListView) findViewById(R.id.listView1);

		listViewHelper = new ListViewHelper<PKTDescValue>(self, mQueue) {

			@Override
			public String getUrl() {
				return getXPTAPP().urlRes.getEnums("baseenum/picturetypeenums");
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
				return new TypeToken<PKTEnumsResult>() {
				}.getType();
			}

			@Override
			public void finishParse() {
				// 无须处理UI
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.common_item_choose, parent, false);
					// Added only on first inflation; the handler reads the entry from the view
					// tag, so recycled rows still report the entry they currently show.
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							PKTDescValue picType = (PKTDescValue) v.getTag();
							intent.putExtra("result", picType);
							intent.putExtra("picIndex",picIndex);
							setResult(ChooseShineiPicLeiXingActivity.code, intent);
							finish();
						}
					});
				}
				PKTDescValue picType = getItem(position);
				((TextView) convertView.findViewById(R.id.textView1)).setText(picType.value);
				// Refreshed on every bind so the tag always follows the row's current position,
				// which the click handler relies on.
				convertView.setTag(picType);
				return convertView;
			}
		};
		listViewHelper.setListView(listView1);
	}
}
