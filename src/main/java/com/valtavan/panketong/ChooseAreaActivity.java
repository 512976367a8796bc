/*
 * A two-level area picker. The left list shows top-level areas from one POST request without
 * parameters. Tapping an area finishes at once when its name is "不限"; otherwise the right list is
 * loaded with that area's areaId in the URL. Tapping a child finishes with both selections.
 * currentArea and currentChildArea are shared by finishParse, both click handlers and finishSel,
 * which returns them under the "area" and "childArea" extras with this activity's code.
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
import com.valtavan.bean.jsonresult.CityAllResult;
import com.valtavan.bean.jsonresult.CityAllResult.Area;
import com.valtavan.helper.ListViewHelper;
import com.valtavan.panketong.base.PKTBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseAreaActivity extends PKTBaseActivity {
	public static int code = 103;
	private ListViewHelper<Area> listViewHelper;
	private ListView listView1;
	private ListView listView2;
	private ListViewHelper<Area> listViewHelper2;
	private Area currentArea;
	private Area currentChildArea;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_area);

		listView1 = (ListView) findViewById(R.id.listView1);
		listView2 = (ListView) findViewById(R.id.listView2);
		listViewHelper = new ListViewHelper<Area>(self, mQueue) {

			@Override
			public String getUrl() {
				return getXPTAPP().urlRes.getAreaByParentAreaId();
			}

			@Override
			public int getMethod() {
				return Request.Method.POST;
			}

			@Override
			public Map<String, String> getParam() {
				// No parameters are sent; the request is described by the URL alone.
				return null;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<CityAllResult>() {
				}.getType();
			}
			@Override
			public void finishParse() {
				// finishParse runs off the UI thread, so the selection is written through
				// runOnUiThread. The first area is preselected; an empty result preselects none.
				final List<Area> data = ((CityAllResult) handledResult).getData();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						currentArea = data.isEmpty() ? null : data.get(0);
						currentChildArea=null;
					}
				});
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.common_item_area_choose, parent, false);
					// The listener is attached only when a row is first inflated. It reads the
					// row's position from the tag, which is reset on every bind, so a recycled row
					// reports the item it currently shows.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int position = (Integer)v.getTag();
							currentArea = getItem(position);
							// Clearing the child keeps a sub-area of the previously tapped parent
							// from being returned with the new parent.
							currentChildArea=null;
							notifyDataSetChanged();
							// "不限" counts as a complete choice: the screen finishes with
							// currentChildArea left null, and the right list is not bound.
							if(currentArea.areaName.equals("不限"))
								finishSel();
							else listViewHelper2.setListView(listView2);
						}
					});
				}
				Area item = getItem(position);
				TextView txt = (TextView) convertView
						.findViewById(R.id.txt);
				txt.setText(item.areaName);
				// The highlight is matched by areaName, so rows that share a name are highlighted
				// together.
				if(currentArea.areaName.equals(item.areaName))
					convertView.setBackgroundResource(R.drawable.xpt_area_choose_selected);
				else convertView.setBackgroundResource(R.drawable.xpt_area_choose_normal);
				convertView.setTag(position);
				return convertView;
			}
		};
		listViewHelper.setListView(listView1);
		
		listViewHelper2 = new ListViewHelper<Area>(self, mQueue) {

			@Override
			public String getUrl() {
				// The parent's areaId is built into the URL when the request is made, so it
				// follows the latest left-row tap.
				return getXPTAPP().urlRes.getChildAreaByParentAreaId(currentArea.areaId);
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
				return new TypeToken<CityAllResult>() {
				}.getType();
			}
			@Override
			public void finishParse() {
				
			}
			@Override
			protected void geneItems() {
				// For the "不限" parent the normal load is skipped and an empty list is handed to
				// the UI instead, so no child request is made.
				if(!currentArea.areaName.equals("不限"))
					super.geneItems();
				else finishLoadDataInUiThread(new ArrayList<Area>());
			}
			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.common_item_area_choose2, parent, false);
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Unlike the left list, this row's tag holds the Area itself rather
							// than its position.
							Area area = (Area)v.getTag();
							currentChildArea = area;
							finishSel();
						}
					});
				}
				Area item = getItem(position);
				TextView txt = (TextView) convertView
						.findViewById(R.id.txt);
				txt.setText(item.areaName);
				convertView.setTag(item);
				return convertView;
			}
		};
	}
	private void finishSel(){
		Intent intent = new Intent();
		intent.putExtra("area", currentArea);
		intent.putExtra("childArea", currentChildArea);
		setResult(code, intent);
		finish();
	}
}
