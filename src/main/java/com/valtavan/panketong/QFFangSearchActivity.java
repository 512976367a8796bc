/*
 * Base screen for searching, where an empty query shows a search-history list and a non-empty
 * query shows results, both in the same XListView. Subclasses supply the layout, the two
 * XListViewHelper instances, list setup and clearing of history; here those methods return null or
 * do nothing. Text edits are debounced through the back button's message queue before filterData
 * swaps which helper is attached to the list. Closing slides the screen down.
 */
package com.valtavan.panketong;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtavan.helper.XListViewHelper;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.DialogHelper;

import java.sql.SQLException;

import me.maxwin.view.XListView;

public class QFFangSearchActivity extends PKTBaseActivity {
	/**
	 * Public static value; nothing in this class reads it.
	 */
	public static int code = 51654;
	XListView listView1;
	TextView searchHistoryTitle;
	View clearHistory;

	String currentCity;
	public String keyWord;
	View backBtn;
	EditText editText1;

	protected void clearHistory() throws SQLException {
	}

	@Override
	public boolean isCanScrollOpenOnShow() {
		return false;
	}

	@Override
	public boolean isCanScroll() {
		return true;
	}

	@Override
	public void finish() {
		super.finish();
		// Called right after super.finish, as overridePendingTransition requires, so the exit uses
		// these two animations instead of the default.
		overridePendingTransition(R.anim.common_static_ani,
				R.anim.common_slide_down_out);
	}

	protected int getLayoutResId() {
		return R.layout.activity_search;
	}

	protected XListViewHelper getListViewHelper() {
		return null;
	}

	protected XListViewHelper getSearchHistoryListViewHelper() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());
		backBtn = findViewById(R.id.backBtn);
		searchHistoryTitle = (TextView) findViewById(R.id.searchHistoryTitle);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QFFangSearchActivity.this.finish();
			}
		});
		clearHistory = findViewById(R.id.clearHistory);
		clearHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If clearHistory throws, the tip and the refresh are skipped and only the stack
				// trace is printed; on success filterData("") redraws the history view.
				try {
					QFFangSearchActivity.this.clearHistory();
					DialogHelper.showTip(self, "清除历史记录成功!");
					filterData("");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		listView1 = (XListView) findViewById(R.id.listView1);
		// listView1 must be assigned before initListView and filterData, which both may use it;
		// filterData("") opens the screen on the history view.
		initListView();
		filterData("");
		editText1 = (EditText) findViewById(R.id.editText1);
		editText1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, int start,
					int before, int count) {
				// Debounce: only filter when no further input arrived within 800 ms
				backBtn.post(new Runnable() {

					@Override
					public void run() {
						// Each edit bumps the counter and schedules a check 800 ms later, and a
						// check filters only when it is the last one pending. Typing two
						// characters 300 ms apart: the counter goes 1, then 2; the first check
						// sees 2, skips and drops it to 1; the second sees 1, filters, and drops
						// it to 0.
						dedayRunCount++;
						backBtn.postDelayed(new Runnable() {

							@Override
							public void run() {
								if (dedayRunCount == 1) {
									filterData(s.toString());
								}
								dedayRunCount--;
							}
						}, 800);
					}
				});

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	protected void initListView() {

	}

	/**
	 * Number of delayed checks still pending; it is changed only inside View.post callbacks, which
	 * run on the UI thread.
	 */
	private int dedayRunCount;

	protected void filterData(String searchKey) {
		// keyWord keeps the last query passed here, including "" for the history view.
		keyWord = searchKey;
		// TextUtils.isEmpty treats null and "" alike, so both show the history title and clear
		// control; any other text hides them and attaches the results helper instead.
		if (TextUtils.isEmpty(searchKey)) {
			searchHistoryTitle.setVisibility(View.VISIBLE);
			clearHistory.setVisibility(View.VISIBLE);
			getSearchHistoryListViewHelper().setListView(listView1);
		} else {
			getListViewHelper().setListView(listView1);
			searchHistoryTitle.setVisibility(View.GONE);
			clearHistory.setVisibility(View.GONE);
		}
	}

	protected String getUrl(String filter) {
		return null;
	}

}
