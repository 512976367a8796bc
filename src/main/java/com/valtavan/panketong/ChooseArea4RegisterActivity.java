/*
 * Lets the user pick an area within the city passed in the "city" extra, then a sub-area under it,
 * and returns both to the caller. The left list is requested with the city as a POST parameter.
 * Tapping a left row stores it in currentArea, clears any child choice and re-binds the right
 * list, whose parameters are read from currentArea at that moment. Tapping a right-hand row stores
 * currentChildArea and finishes through finish4Result, so a returned result always carries a child
 * area.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.jsonresult.AreaResult;
import com.valtavan.bean.jsonresult.AreaResult.Area;
import com.valtavan.constant.Urls;
import com.valtavan.helper.ListViewHelper;
import com.valtavan.panketong.base.PKTBaseActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ChooseArea4RegisterActivity extends PKTBaseActivity {
	/**
	 * finish4Result sends this as the result code, so the caller can tell this picker's result
	 * apart from others.
	 */
	public static int code = 603;
	private ListViewHelper<Area> listViewHelper;
	private ListView listView1;
	private ListView listView2;
	private ListViewHelper<Area> listViewHelper2;
	/**
	 * Starts as an empty Area rather than null, so the name comparison in getItemView can
	 * dereference it before any row is tapped.
	 */
	private com.valtavan.bean.jsonresult.AreaResult.Area currentArea = new Area();
	private com.valtavan.bean.jsonresult.AreaResult.Area currentChildArea;
	private String city;
	
	@Override
	public String getTopTitle() {
		return "选择区域";
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_area2);

		// The city goes out as the "city" parameter of the left-list request; a missing extra
		// leaves it null.
		city = getIntent().getStringExtra("city");
		listView1 = (ListView) findViewById(R.id.listView1);
		listView2 = (ListView) findViewById(R.id.listView2);
		listViewHelper = new ListViewHelper<AreaResult.Area>(self, mQueue) {

			@Override
			public String getUrl() {
				return Urls.query_areas_url;
			}

			@Override
			public int getMethod() {
				return Request.Method.POST;
			}

			@Override
			public Map<String, String> getParam() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("city", city);
				return params;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<AreaResult>() {
				}.getType();
			}

			@Override
			public void finishParse() {
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(self).inflate(
							R.layout.common_item_choose, parent, false);
					holder.tv_title = (TextView) convertView.findViewById(R.id.textView1);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				final Area item = getItem(position);
				// A fresh listener is set on every bind, recycled rows included, so each click
				// captures the item the row currently shows.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentArea = item;
						currentChildArea = null;
						// Redraws the left list so the highlight moves to the tapped row;
						// listViewHelper2 is read only here, at click time, after onCreate has
						// assigned it.
						notifyDataSetChanged();
						listViewHelper2.setListView(listView2);
					}
				});
				// Rows are matched by name, not id, so all rows that share the tapped name are
				// highlighted together.
				if(item.name.equals(currentArea.name))
					convertView.setBackgroundResource(R.drawable.xpt_area_choose_selected);
				else convertView.setBackgroundResource(R.drawable.xpt_area_choose_normal);
				holder.tv_title.setText(item.name);
				return convertView;
			}
		};
		listViewHelper.setListView(listView1);
		
		listViewHelper2 = new ListViewHelper<AreaResult.Area>(self, mQueue) {

			@Override
			public String getUrl() {
				return Urls.query_modules_url;
			}

			@Override
			public int getMethod() {
				return Request.Method.POST;
			}

			@Override
			public Map<String, String> getParam() {
				Map<String, String> params = new HashMap<String, String>();
				// currentArea is read when the request is built, so re-binding listView2 after a
				// left-row tap asks for the sub-areas of that tapped area.
				params.put("areaId", currentArea.id);
				return params;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<AreaResult>() {
				}.getType();
			}

			@Override
			public void finishParse() {
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(self).inflate(
							R.layout.common_item_choose, parent, false);
					holder.tv_title = (TextView) convertView.findViewById(R.id.textView1);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				final Area item = getItem(position);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Picking a sub-area ends the screen at once, and the parent held in
						// currentArea goes back with it.
						currentChildArea = item;
						finish4Result();
					}
				});
				holder.tv_title.setText(item.name);
				return convertView;
			}
		};
	}
	private void finish4Result(){
		Intent intent = new Intent();
		// Both areas go back as Intent extras, which requires the Area type to be Serializable or
		// Parcelable.
		intent.putExtra("area", currentArea);
		intent.putExtra("childArea", currentChildArea);
		setResult(code, intent);
		finish();
	}
	class ViewHolder {
		TextView tv_title;
	}
}
