/*
 * Shows a checkable list of enum entries, fetched by POST through ListViewHelper, and returns the
 * checked ones to the caller. Row clicks and the select-all row both flip the checked flag on
 * entries of mShesiList and then call dataChange. dataChange rebuilds chooseShesiValues from those
 * flags and refreshes the list. The confirm button refuses an empty selection; otherwise it sends
 * chooseShesiValues back under the result code in code and finishes, while the back button
 * finishes with no result.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.jsonresult.PKTEnumsResult;
import com.valtavan.bean.jsonresult.PKTEnumsResult.PKTDescValue;
import com.valtavan.helper.ListViewHelper;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class ChooseShesiActivity extends PKTBaseActivity {

	/**
	 * Passed to setResult as the result code, so the caller identifies this screen's reply by
	 * comparing resultCode with this value rather than with RESULT_OK.
	 */
	public static int code = 120;

	private View backBtn;
	private Button btn_right;
	private MyLogger mylogger = MyLogger.getLogger();

	private ListView listView2;
	private CheckBox ckb_all;
	private View llayCkeckAll;
	private ListViewHelper<PKTDescValue> listViewHelper2;
	private ArrayList<PKTDescValue> mShesiList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_shesi);

		((TextView) findViewById(R.id.title)).setText("设施");
		backBtn = findViewById(R.id.btnBack);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		llayCkeckAll = findViewById(R.id.llayCkeckAll);
		ckb_all = (CheckBox) findViewById(R.id.ckb_all);
		
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("确定");
		btn_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// chooseShesiValues is rebuilt only in dataChange, so it reflects the last click;
				// with nothing checked the screen stays open and no result is set.
				if(chooseShesiValues.size() <= 0){
					Toast.makeText(self, "请选择设施.", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent chooseIntent = new Intent();
				mylogger.i("选中的设施列表大小:" + chooseShesiValues.size());
				// Goes through the Serializable overload of putExtra, since ArrayList is
				// Serializable; the caller reads it back under the same key.
				chooseIntent.putExtra("chooseLabelValues", chooseShesiValues);
				setResult(ChooseShesiActivity.code, chooseIntent);
				finish();
			}
		});
		
		llayCkeckAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling first means isChecked below already holds the new state, and every
				// entry is then set to match it: checking marks all entries, unchecking clears
				// all.
				ckb_all.toggle();
				
				boolean flag = false;
				
				int count = mShesiList.size();
				
				flag = ckb_all.isChecked();
				
				if(flag){
					
					for(int i = 0 ; i < count ; i++){
						
						PKTDescValue value = mShesiList.get(i);
						
						value.checked = true;

					}
				}else{
					
					for(int i = 0 ; i < count ; i++)
					{
						PKTDescValue value = mShesiList.get(i);
						
						value.checked = false;

					}
				}
				
				// Without this call the rows would keep their old check marks and
				// chooseShesiValues would still hold the previous selection.
				dataChange();	
				
			}
		});
		

		listView2 = (ListView) findViewById(R.id.listView2);
		listViewHelper2 = new ListViewHelper<PKTDescValue>(self, mQueue) {

			@Override
			public String getUrl() {
				return getXPTAPP().urlRes.getEnums("baseenum/facilityEnums");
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
				// 设施无须处理UI
			}
			@Override
			protected void geneItems() {
				super.geneItems();
			}
			@Override
			public View getItemView(final int position, View convertView, final ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.list_item_checkbox_choose, parent, false);
					CheckBox box = (CheckBox) convertView.findViewById(R.id.ckb_item);

					// The listener is attached only when a row view is first inflated; recycled
					// views keep it, and it finds its entry through the tag rather than a captured
					// position.
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int index = (Integer) v.getTag();
							mylogger.i("选中与取消,位置 :: " + index + ",列表数量 :: " + mShesiList.size());
							PKTDescValue item = mShesiList.get(index);
							// Flips the entry's flag, e.g. an unchecked entry at index 2 becomes
							// checked, and dataChange then adds it to chooseShesiValues.
							item.checked = !item.checked;
							mShesiList.set(index, item);
							
							dataChange();
						}
					});
				}
				PKTDescValue facilityItem = getItem(position);
				TextView tvFacility = (TextView) convertView.findViewById(R.id.txt);
				CheckBox ckb_item = (CheckBox) convertView.findViewById(R.id.ckb_item);
				ckb_item.setChecked(facilityItem.checked);
				tvFacility.setText(facilityItem.value);
				// Set on every bind, not only at inflation, so a recycled view's tag is the
				// position it now shows and the click handler above picks the right entry.
				convertView.setTag(position);
				return convertView;
			}
		};
		listViewHelper2.setListView(listView2);
		// Taken from the helper after setup so the click handlers and dataChange can read and
		// change the checked flags of the loaded entries.
		mShesiList = listViewHelper2.getItems();
	}

	/**
	 * Holds only the checked entries, in list order; within this class it is changed only by the
	 * clear and refill in dataChange.
	 */
	private ArrayList<PKTDescValue> chooseShesiValues = new ArrayList<PKTEnumsResult.PKTDescValue>();	//选中的设施列表
	
	private void dataChange() {
		chooseShesiValues.clear();
		// Walks every entry so the selection matches the flags exactly; e.g. with entries 0 and 3
		// checked it ends with two items.
		for(PKTDescValue item:mShesiList){
			if(item.checked){
				chooseShesiValues.add(item);
			}
		}
		listViewHelper2.notifyDataSetChanged();
	}

}
