/*
 * Lists price ranges from the server and returns the one the user taps. The URL switches between
 * the rent and sale price lists on the boolean isRent extra, and the response is parsed as
 * PKTEnumInfoResult2 into TKBKEYValueFromTO items whose name is shown. A tap sends the tagged item
 * back under "result" with the code field as result code and closes the screen.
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
import com.valtavan.bean.jsonresult.PKTEnumInfoResult2;
import com.valtavan.bean.jsonresult.PKTEnumInfoResult2.TKBKEYValueFromTO;
import com.valtavan.helper.ListViewHelper;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.ui.CityFilterNetHelper2;

import java.lang.reflect.Type;
import java.util.Map;

public class ChoosePriceActivity extends PKTBaseActivity {

	/**
	 * Passed to setResult in place of RESULT_OK, so the caller checks for 105.
	 */
	public static int code = 105;
	private ListViewHelper<TKBKEYValueFromTO> listViewHelper;

	private ListView listView1;
	CityFilterNetHelper2 cityFilterNetHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_list);
		((TextView) findViewById(R.id.title)).setText("选择价格");
		findViewById(R.id.btnBack).setVisibility(View.VISIBLE);

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		cityFilterNetHelper = new CityFilterNetHelper2(self, "Rent");
		listView1 = (ListView) findViewById(R.id.listView1);
		listViewHelper = new ListViewHelper<PKTEnumInfoResult2.TKBKEYValueFromTO>(self, mQueue) {

			@Override
			public String getUrl() {
				// A missing isRent extra defaults to false, which picks the sale price list.
				boolean isRent = getIntent().getBooleanExtra("isRent", false);
				return isRent ? getXPTAPP().urlRes.getPriceEnumInfoForRent() : getXPTAPP().urlRes.getPriceEnumInfoForSale();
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
				return new TypeToken<PKTEnumInfoResult2>() {
				}.getType();
			}

			@Override
			public void finishParse() {

			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				// The tap listener is set only on first inflation; the tag is rewritten on every
				// bind, so a recycled row returns the range it currently shows.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.common_item_guest_orgin, parent, false);
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent();
							TKBKEYValueFromTO priceRange = (TKBKEYValueFromTO) v.getTag();
							i.putExtra("result", priceRange);
							setResult(code, i);
							finish();
						}
					});
				}
				TKBKEYValueFromTO priceRange = getItem(position);
				// The inflated row is cast directly, so the root view of its layout must be a
				// TextView.
				TextView tv = (TextView) convertView;
				tv.setText(priceRange.name);
				convertView.setTag(priceRange);

				return convertView;
			}
		};
		listViewHelper.setListView(listView1);
	}

}
