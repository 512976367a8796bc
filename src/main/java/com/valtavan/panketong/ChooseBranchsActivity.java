/*
 * A searchable, paged shop picker for one company. Text typed in the keyword box is debounced and
 * passed to filterData. filterData stores the keyword and re-binds the list, so the next request
 * carries the keyword with the page index, a page size of 15 and the "companyId" extra. Tapping a
 * shop, or typing a name into the popup opened from the footer's extra item, fills chooseItem, and
 * finishWithResult returns it under "result". A popup entry is a new item with id "custom" rather
 * than one from the list.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.jsonresult.BranchsListResult;
import com.valtavan.bean.jsonresult.BranchsListResult.BranchsBean;
import com.valtavan.constant.Urls;
import com.valtavan.helper.XListViewHelper;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;
import com.valtavan.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import me.maxwin.view.XListView;

public class ChooseBranchsActivity extends PKTBaseActivity {
	public static final int code = 601;
	private XListView listView1;
	private XListViewHelper<BranchsBean.NormalItem> listViewHelper;
	/**
	 * This is set either from a tapped row or from the name typed in the popup, and
	 * finishWithResult reads it.
	 */
	private BranchsBean.NormalItem chooseItem;
	private MyLogger mylogger = MyLogger.getLogger();
	private PopupWindow mPopupWindow;
	private Button btnCancel, btnOK;
	private EditText etName;
	/**
	 * Starts empty so the first load from onCreate sends no "keyword" parameter.
	 */
	private String keyWord = "";
	private String companyId;
	
	@Override
	public String getTopTitle() {
		return "选择店铺";
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_xlist2);
		companyId = getIntent().getStringExtra("companyId");
		tvCancel = findViewById(R.id.tvCancel);
		etKeyword = (EditText) findViewById(R.id.etKeyword);
		etKeyword.setHint("请输入店铺名称");
		etKeyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				final String searchStr = s.toString().trim();
				// Debounce: search only when no other change arrived within the delay
				tvCancel.post(new Runnable() {

					@Override
					public void run() {
						// The count and the check both run on the UI thread through post. Each
						// change adds one pending search and each delayed task removes one; only a
						// task that finds itself the sole pending one searches. Typing "a" then
						// "ab" half a second apart gives counts 1 then 2. The first task fires,
						// sees 2 and drops the count to 1; the second fires, sees 1, searches "ab"
						// and leaves 0.
						dedayRunCount++;
						tvCancel.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (dedayRunCount == 1) {
									filterData(searchStr);
								}
								--dedayRunCount;
							}
						}, 1000);
					}

				});
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String etContent = etKeyword.getText().toString();
				// Clearing the box fires the text watcher, which reloads the unfiltered list after
				// the delay; an already empty box is left alone.
				if (TextUtils.isEmpty(etContent))
					return;
				etKeyword.setText("");
			}
		});
		initPopupwin();
		listView1 = (XListView) findViewById(R.id.listView1);
		listViewHelper = new XListViewHelper<BranchsBean.NormalItem>(self, mQueue) {

			@Override
			public String getUrl() {
				return Urls.query_branchs_url;
			}

			@Override
			public int getMethod() {
				return Request.Method.POST;
			}

			@Override
			public Map<String, String> getParam() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("pageIndex", String.valueOf(getPage()));
				// Pages hold 15 shops, and getPage supplies the index of the page being requested.
				params.put("pageSize", "15");
				params.put("companyId", companyId);
				// The keyword parameter is left out entirely when the search box is empty, rather
				// than sent blank.
				if (!TextUtils.isEmpty(keyWord))
					params.put("keyword", keyWord);
				return params;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<BranchsListResult>() {
				}.getType();
			}

			@Override
			public boolean isShowEmptyView() {
				return false;
			}

			@Override
			public void finishParse() {
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(self).inflate(R.layout.common_item_choose, parent, false);
					holder.tv_title = (TextView) convertView.findViewById(R.id.textView1);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				final BranchsBean.NormalItem item = getItem(position);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						chooseItem = item;
						finishWithResult();
					}
				});
				holder.tv_title.setText(item.name);
				return convertView;
			}

			@Override
			public boolean isShowOtherItem() {
				// Turning on the footer's extra item provides the manual-entry route; its clicks
				// open the popup set up in initPopupwin.
				return true;
			}

			@Override
			public void showOtherItem() {
				listView1.getmFooterView().showOtherItem();
			}

			@Override
			public void hideOtherItem() {
				listView1.getmFooterView().hideOtherItem();
			}

		};
		listView1.getmFooterView().layOtherItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name-entry popup opens centred on the screen.
				mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		});
		// The first load goes through filterData with an empty key, the same path a search takes.
		filterData("");
	}

	class ViewHolder {
		TextView tv_title;
	}

	private void initPopupwin() {
		View popupView = getLayoutInflater().inflate(R.layout.layout_popup_input, null);
		// The last argument makes the popup focusable so its EditText can take typing; outside
		// touches are set not to dismiss it.
		mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(false);
		etName = (EditText) popupView.findViewById(R.id.etName);
		etName.setHint("请输入店铺名称");
		btnOK = (Button) popupView.findViewById(R.id.btnOK);
		btnCancel = (Button) popupView.findViewById(R.id.btnCancel);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = etName.getText().toString();
				// An empty name keeps the popup open, shows a short toast and refocuses the field
				// instead of returning.
				if (TextUtils.isEmpty(name)) {
					ToastHelper.ToastSht("请输入店铺名称", self);
					etName.requestFocus();
				} else {
					chooseItem = new BranchsBean.NormalItem();
					chooseItem.setName(name);
					// The fixed id "custom" marks a name typed by the user rather than a shop from
					// the list.
					chooseItem.setId("custom");
					finishWithResult();
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	private void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("result", chooseItem);
		setResult(code, intent);
		finish();
	}

	public void onOtherClick(View view) {
		// Opens the same popup as the footer's extra item, centred in the window of the given
		// view.
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	private EditText etKeyword;
	private View tvCancel;
	private int dedayRunCount;

	private void filterData(String searchKey) {
		// The keyword is stored before re-binding so that getParam picks it up for the new
		// request.
		keyWord = searchKey;
		listViewHelper.setListView(listView1);
	}
}
