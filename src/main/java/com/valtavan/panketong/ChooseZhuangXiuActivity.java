/*
 * Shows the decoration options loaded from an enum endpoint and returns the tapped PKTDescValue to
 * the caller under "result" with result code `code`. The request settings go to a ListViewHelper
 * through its overrides: the URL, POST as the method, no parameters, and PKTEnumsResult as the
 * Gson target type. The helper is given the activity's mQueue, and rows are built in getItemView.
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

public class ChooseZhuangXiuActivity extends PKTBaseActivity {
	public static int code = 109;
	private MyLogger mylogger = MyLogger.getLogger();
	
	private View backBtn;

	private ListView listView1;

	private ListViewHelper<PKTDescValue> listViewHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_list);

		((TextView) findViewById(R.id.title)).setText("选择装修");
		
		backBtn = findViewById(R.id.btnBack);
		backBtn.setVisibility(View.VISIBLE);
		
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ChooseZhuangXiuActivity.this.finish();
			}
		});

		listView1 = (ListView) findViewById(R.id.listView1);

		// getItem in this subclass returns PKTDescValue directly, so getItemView needs no cast.
		listViewHelper = new ListViewHelper<PKTDescValue>(self, mQueue) {

			@Override
			public String getUrl() {
				return ChooseZhuangXiuActivity.this.getXPTAPP().urlRes.getEnums("baseenum/decorationenums");
			}

			@Override
			public int getMethod() {
				return Request.Method.POST;
			}

			@Override
			public Map<String, String> getParam() {
				// Returning null sends no form parameters with the POST.
				return null;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<PKTEnumsResult>() {
				}.getType();
			}

			// Left empty; nothing is done after parsing.
			@Override
			public void finishParse() {

			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = ChooseZhuangXiuActivity.this.getLayoutInflater().inflate(R.layout.common_item_choose, parent,false);

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent();
							PKTDescValue myEnums = (PKTDescValue) view.getTag();
							mylogger.i("myEnums:" + myEnums.value);
							intent.putExtra("result", myEnums);
							ChooseZhuangXiuActivity.this.setResult(code, intent);
							ChooseZhuangXiuActivity.this.finish();
						}
					});
				}
				PKTDescValue myEnum = getItem(position);
				TextView textView = (TextView) convertView.findViewById(R.id.textView1);
				textView.setText(myEnum.value);

				// The tag holds the item itself rather than its position, so the click listener,
				// set once per inflated view, always reads the item last bound to that row.
				convertView.setTag(myEnum);
				return convertView;
			}

		};

		// Connects the configured helper to the list once the helper is fully set up.
		listViewHelper.setListView(listView1);
	}
	
}
