/*
 * Shows the intention options from one POST request without parameters and returns the tapped
 * option to the caller under the "result" extra with this activity's code. The back button
 * finishes without setting a result.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.jsonresult.PKTEnumInfoResult;
import com.valtavan.helper.ListViewHelper;
import com.valtavan.panketong.base.PKTBaseActivity;

import java.lang.reflect.Type;
import java.util.Map;

public class ChooseAttendActivity extends PKTBaseActivity {
	/**
	 * This is the result code passed to setResult when an option is tapped, so the caller can tell
	 * this picker's result apart.
	 */
	public static int code = 100;
	private View backBtn;
	private ListViewHelper<PKTEnumInfoResult.PKTKEYValue> listViewHelper;
	private ListView listView1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_list);

		((TextView) findViewById(R.id.title)).setText("选择意向");
		backBtn = findViewById(R.id.btnBack);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing here skips setResult, so the caller receives no "result" extra.
				finish();
			}
		});

		listView1 = (ListView) findViewById(R.id.listView1);
		
		listViewHelper = new ListViewHelper<PKTEnumInfoResult.PKTKEYValue>(self, mQueue) {

			@Override
			public String getUrl() {
				return getXPTAPP().urlRes.getIntentionEnumInfo();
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
				return new TypeToken<PKTEnumInfoResult>() {
				}.getType();
			}

			@Override
			public void finishParse() {
				
			}
			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.common_item_guest_orgin, parent, false);
					// The listener is attached once per inflated row. It reads the option from the
					// view's tag, which is reset on every bind, so a recycled row returns the
					// option it currently shows.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							PKTEnumInfoResult.PKTKEYValue intention = (PKTEnumInfoResult.PKTKEYValue)v.getTag();
							intent.putExtra("result", intention);
							setResult(code, intent);
							finish();
						}
					});
				}
				PKTEnumInfoResult.PKTKEYValue intention = getItem(position);
				((TextView) convertView).setText(intention.name);
				convertView.setTag(intention);
				return convertView;
			}
		};
		listViewHelper.setListView(listView1);
	}
}
