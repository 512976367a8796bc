/*
 * Shows the direction enums loaded by POST from "baseenum/directionenums" as a single-choice list.
 * Tapping a row returns its PKTDescValue under "result" with result code 110 and closes the
 * screen. The back button only finishes, so no result is set on that path.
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

@SuppressWarnings("serial")
public class ChooseChaoXiangActivity extends PKTBaseActivity {

	/**
	 * Result code sent with the chosen direction.
	 */
	public static int code = 110;

	private View backBtn;
	private MyLogger mylogger = MyLogger.getLogger();
	private ListViewHelper<PKTEnumsResult.PKTDescValue> listViewHelper;

	private ListView listView1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_list);
		((TextView) findViewById(R.id.title)).setText("选择朝向");
		backBtn = findViewById(R.id.btnBack);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		listView1 = (ListView) findViewById(R.id.listView1);
		this.listViewHelper = new ListViewHelper<PKTEnumsResult.PKTDescValue>(self, mQueue) {

			@Override
			public String getUrl() {
				return getXPTAPP().urlRes.getEnums("baseenum/directionenums");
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

			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.common_item_choose, parent, false);
					// The listener is attached once per inflated view and reads the item from the
					// tag at click time, so a recycled row returns the item it shows now.
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							PKTDescValue myEnums = (PKTDescValue) v.getTag();
							mylogger.i("myEnums:" + myEnums.value);
							intent.putExtra("result", myEnums);
							setResult(code, intent);
							finish();
						}
					});

				}
				PKTDescValue bean = getItem(position);

				TextView text1 = (TextView) convertView
						.findViewById(R.id.textView1);
				text1.setText(bean.value);

				// The tag is refreshed on every bind, and the click listener relies on it.
				convertView.setTag(bean);
				return convertView;

			}
		};
		listViewHelper.setListView(listView1);
	}
}
