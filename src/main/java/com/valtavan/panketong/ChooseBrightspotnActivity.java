/*
 * Lets the user pick up to four selling-point items in two linked lists and returns them to the
 * calling screen. The left list loads the category enums, and the right list loads the items of
 * whichever category is current, as given by currentBrightspotn. The chosen items sit in
 * chooseBrightspotnValues, with checkNum as their count. This list is seeded from the incoming
 * intent and kept across category switches. The right helper is attached only after a category is
 * set, because its URL reads that category's name. The confirm button returns the whole list and
 * closes the screen.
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
import com.valtavan.bean.jsonresult.BrightspotnResult;
import com.valtavan.bean.jsonresult.BrightspotnResult.Brightspotn;
import com.valtavan.bean.jsonresult.PKTEnumsResult;
import com.valtavan.bean.jsonresult.PKTEnumsResult.PKTDescValue;
import com.valtavan.helper.ListViewHelper;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择亮点
 */
@SuppressWarnings("serial")
public class ChooseBrightspotnActivity extends PKTBaseActivity {
	
	/**
	 * Result code passed to setResult when the confirm button is tapped.
	 */
	public static int code = 116;
	
    private HashMap<Integer,Boolean> checkStatMap;
    @SuppressWarnings("unchecked")
	private ArrayList<Brightspotn> chooseBrightspotnValues;
    
    private Button btnSubmit;
    
	private MyLogger mylogger = MyLogger.getLogger();

	/**
	 * Its name both picks the highlighted left row and is the query argument in the right list's
	 * URL.
	 */
	private PKTDescValue currentBrightspotn;//选择的亮点类型

	private ListViewHelper<PKTDescValue> listViewHelper;
	private ListView listView1;
	
	private ListViewHelper<Brightspotn> listViewHelper2;
	private ListView listView2;
	
	/**
	 * Last right-hand item clicked. It is set to null whenever the category changes.
	 */
	private Brightspotn currentChildBrightspotn;//选择的亮点
	

	/**
	 * Kept equal to the chosen list's size. It starts at the size of the incoming list and is
	 * rolled back whenever it would pass 4.
	 */
	private int checkNum = 0;

	@Override
	public String getTopTitle() {
		return "亮点";
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_brightspotn);
		chooseBrightspotnValues = (ArrayList<Brightspotn>) getIntent().getExtras()
				.getSerializable("chooseBrightspotnValues");
		// A missing extra means nothing was chosen yet, so the count stays 0.
		if(chooseBrightspotnValues == null){
			chooseBrightspotnValues = new ArrayList<Brightspotn>();
		}else{
			this.checkNum = chooseBrightspotnValues.size();
			mylogger.i("发房界面传过来的选中的亮点列表大小:" + checkNum);
		}
		
		btnSubmit = (Button) findViewById(R.id.btn_right);
		btnSubmit.setVisibility(View.VISIBLE);
		btnSubmit.setText("确定");
		btnSubmit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent chooseIntent = new Intent();
				mylogger.i("选中的亮点列表大小:" + chooseBrightspotnValues.size());
				// The extra key matches the one read in onCreate, so the caller can send the
				// result back in on the next visit.
				chooseIntent.putExtra("chooseBrightspotnValues", chooseBrightspotnValues);
				setResult(code,
						chooseIntent);
				finish();
			}
		});

		/** 亮点 */
		listView1 = (ListView) findViewById(R.id.listView1);
		listView2 = (ListView) findViewById(R.id.listView2);
        this.listViewHelper = new ListViewHelper<PKTEnumsResult.PKTDescValue>(self, mQueue) {

            @Override
            public String getUrl() {
                return getXPTAPP().urlRes.getEnums("baseenum/sellingpointenums");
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

                final List<PKTEnumsResult.PKTDescValue> data = ((PKTEnumsResult) this.handledResult).getData();
                mylogger.i("得到的亮点父级数据：："+data);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The first category is the default once the enums arrive, so the right
                        // list has a name to query.
                        currentBrightspotn = data.get(0);//默认选中第一个亮点类型
                        currentChildBrightspotn = null;
                        // The right helper is attached here rather than in onCreate because its
                        // getUrl dereferences currentBrightspotn.
                        listViewHelper2.setListView(listView2);
                    }
                });
            }

            @Override
            public View getItemView(int position, View convertView,
                    ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.common_item_area_choose, parent,
                            false);
                    // The listener is created once per inflated view, so it reads the row position
                    // from the tag (set below) at click time instead of capturing it.
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentBrightspotn = getItem((int) v.getTag());
                            mylogger.i("选择的亮点类型为  :: "+currentBrightspotn.name+" -> " +currentBrightspotn.value);
                            currentChildBrightspotn = null;
                            // This redraws the left list so the highlight moves to the newly
                            // chosen category.
                            notifyDataSetChanged();
                            // Re-attaching the right helper reloads it for the new category.
                            // Checked states survive because chooseBrightspotnValues is not
                            // cleared.
                            listViewHelper2.setListView(listView2);
                        }
                    });

                }
                PKTEnumsResult.PKTDescValue brightspotnItem = getItem(position);

                TextView areaName = (TextView) convertView.findViewById(R.id.txt);
                areaName.setText(brightspotnItem.value);

                // Categories are matched by name, the same field sent as the query argument.
                if (currentBrightspotn.name.equals(brightspotnItem.name)) {
                    convertView.setBackgroundResource(R.drawable.xpt_area_choose_selected);
                } else {
                    convertView.setBackgroundResource(R.drawable.xpt_area_choose_normal);
                }

                // A recycled view gets its current position here, which the click listener above
                // relies on.
                convertView.setTag(position);
                return convertView;

            }
        };
        listViewHelper.setListView(listView1);
        
        this.listViewHelper2 = new ListViewHelper<Brightspotn>(self, mQueue) {

            @Override
            public String getUrl() {
                return getXPTAPP().urlRes.getBrightspotn("room/sellingpoint",currentBrightspotn.name);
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
                return new TypeToken<BrightspotnResult>() {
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
                    		R.layout.list_item_checkbox_choose, parent,
                            false);
                    final CheckBox ckb_item = (CheckBox) convertView.findViewById(R.id.ckb_item);
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	// The tag holds the row's item, set on each bind below, so recycled
                        	// views report their current item.
                        	currentChildBrightspotn = (Brightspotn) v.getTag();
                        	CheckBox chkbox=(CheckBox) v.findViewById(R.id.ckb_item);
                        	// The box is toggled first, and its new state then decides whether the
                        	// item is added or removed. The contains checks stop duplicates and
                        	// keep checkNum equal to the list size.
                        	chkbox.toggle();
                        	mylogger.i("当前点击的 currentChildBrightspotn=="+currentChildBrightspotn);
                        	if(chkbox.isChecked()){
                                if(!chooseBrightspotnValues.contains(currentChildBrightspotn)){
                                	chooseBrightspotnValues.add(currentChildBrightspotn);
                                	checkNum++;
								}
                        	}else{
                        		if(chooseBrightspotnValues.contains(currentChildBrightspotn)){
                        			checkNum--;
                        			chooseBrightspotnValues.remove(currentChildBrightspotn);
                        		}
                        	}
                        	// Example: with 4 chosen, checking a fifth adds it and makes checkNum
                        	// 5. This branch then unchecks the box, sets checkNum back to 4 and
                        	// removes the item again.
                        	if(checkNum > 4){
                        		Toast.makeText(self, "亮点不能超过4个.", Toast.LENGTH_SHORT).show();
                        		//回滚选中状态
                        		chkbox.toggle();
                        		checkNum--;
                        		chooseBrightspotnValues.remove(currentChildBrightspotn);
                        	}
                        	mylogger.i("已选中条目=="+checkNum);
                        	mylogger.i("已选中数据=="+String.valueOf(chooseBrightspotnValues));
                            
                            
                        }
                    });

                }
	        	Brightspotn brightspotnItem = getItem(position);
             //根据条件初始化listitem 的选中状态 
                TextView brightSpotn = (TextView) convertView.findViewById(R.id.txt);
                CheckBox ckb_item = (CheckBox) convertView.findViewById(R.id.ckb_item);
                brightSpotn.setText(brightspotnItem.description);
                
                // Every recycled row is reset here. The check is cleared first, so an empty chosen
                // list still leaves a reused row unchecked.
                ckb_item.setChecked(false);
                // Items are matched by pointId rather than by object, so items passed in from the
                // caller still show as checked against freshly loaded rows.
                for (Brightspotn val : chooseBrightspotnValues) 
                { 
                    if (brightspotnItem.pointId.equals(val.pointId)) {
                    	ckb_item.setChecked(true);
						break;
					}else{
						ckb_item.setChecked(false);
					}
                } 
                
                // Each bind stores the current item in the tag for the click handler.
                convertView.setTag(brightspotnItem);
                return convertView;

            }
        };
	}

	

}
