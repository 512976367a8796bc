/*
 * Adds page-number paging on top of the pull-to-refresh list helper. `page` starts at 1 and is
 * reset whenever the list is attached or refreshed. Each finished load replaces the items when
 * `page` is 1 and appends otherwise. A batch shorter than `minPageSize` is treated as the last
 * page and disables pull-to-load-more. An empty batch also disables it and leaves the current
 * items untouched.
 */
package com.valtavan.helper;

import android.content.Context;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;
import com.valtavan.util.MyLogger;
import com.valtavan.util.ToastHelper;

import java.util.List;

import me.maxwin.view.XListView;

/**
 * 上拉加载更多列表助手类.
 * 
 * @param <ListViewItemDataType>
 */
public abstract class XListViewHelper<ListViewItemDataType> extends
		XListViewHelperBase<ListViewItemDataType, BaseAdapter> implements
		XListView.IXListViewListener {
	private MyLogger mylogger = MyLogger.getLogger();

	/**
	 * Threshold for detecting the last page; defaults to 15 items.
	 */
	int minPageSize = 15;

	/**
	 * 1-based page counter; it advances only after a full page arrives.
	 */
	private int page = 1;

	public XListViewHelper(Context context) {
		super(context);
	}

	public XListViewHelper(Context context, RequestQueue mQueue) {
		super(context);
		this.mQueue = mQueue;
	}

	public void setMinPageSize(int minPageSize) {
		this.minPageSize = minPageSize;
	}

	public int getMinPageSize() {
		return minPageSize;
	}

	/**
	 * With `minPageSize` 15, a batch of 10 items is the last page; a batch of exactly 15 is not,
	 * so one more load is allowed.
	 */
	protected boolean isLastPage(List<ListViewItemDataType> newItems) {
		return newItems.size() < minPageSize;
	}

	public int getPage() {
		return page;
	}

	@Override
	public void setListView(XListView listView) {
		// Reset before calling super, because the base `setListView` starts loading immediately
		// and the loader must see page 1.
		page = 1;
		super.setListView(listView);
	}

	@Override
	protected void finishLoadDataInUiThread(List<ListViewItemDataType> newItems) {
		mylogger.d("======== isShowOtherItem() :: " + isShowOtherItem());
		// 没有数据了
		if (newItems == null || newItems.size() == 0) {
			listView.setPullLoadEnable(false);
			
			if (isShowOtherItem()) {
				showOtherItem();
			}
		} else {
			if (page == 1)
				items.clear();
			items.addAll(newItems);
			mylogger.d("当前页数 :: " + page);
			if (isLastPage(newItems)) {
				listView.setPullLoadEnable(false);
				// The "last page" toast is skipped on page 1 so a short single-page list shows no
				// message.
				if (page > 1)
					ToastHelper.ToastSht("已经最后一页", context);
				if (isShowOtherItem()) {
					showOtherItem();
				}

			} else
				++page;
		}
		// Called last so the adapter is notified and the header and footer stop only after `items`
		// and `page` are updated.
		super.finishLoadDataInUiThread(newItems);
	}

	@Override
	public void onRefresh() {
		// Reset before super, which schedules `geneItems`, so a refresh always reloads from the
		// first page.
		page = 1;
		super.onRefresh();
	}

	/**
	 * 是否显示其他项目，譬如“没有了”提示项目
	 * 
	 * @return
	 */
	public boolean isShowOtherItem() {
		return false;
	}

	/**
	 * 显示其他项目
	 */
	public void showOtherItem() {
	}

	/**
	 * 隐藏其他项目
	 */
	public void hideOtherItem() {
	}
}
