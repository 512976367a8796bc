/*
 * Connects an `XListView`'s pull gestures to the loader. `setListView` enables pull-to-refresh and
 * pull-to-load-more as the two flags allow, registers this object as the listener and loads at
 * once. Refresh and load-more each post `geneItems` to `mHandler`, setting `pullRefresh` to true
 * or false first. When a load finishes, the adapter is notified, both indicators are stopped and
 * the refresh time is stamped.
 */
package com.valtavan.helper;

import android.content.Context;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 上拉加载更多列表助手类.
 * 
 * @param <ListViewItemDataType>
 */
public abstract class XListViewHelperBase<ListViewItemDataType, AdapterType extends BaseAdapter>
		extends
		ListViewHelperBase<ListViewItemDataType, XListView, AdapterType>
		implements XListView.IXListViewListener {

	/**
	 * Formats the "last refreshed" label shown by the list header, for example "2020-01-31
	 * 14:05:09".
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public XListViewHelperBase(Context context) {
		super(context);
	}

	public XListViewHelperBase(Context context, RequestQueue mQueue) {
		super(context);
		this.mQueue = mQueue;
	}

	@Override
	protected void finishLoadDataInUiThread(List<ListViewItemDataType> newItems) {
		// Super runs first so the item list is updated before the adapter is told to redraw.
		super.finishLoadDataInUiThread(newItems);
		mAdapter.notifyDataSetChanged();
		onLoad();

	}

	@Override
	public void onRefresh() {
		// Re-enables load-more on refresh, undoing a disable made when the previous list reached
		// its last page.
		listView.setPullLoadEnable(isCanPullLoad());
		listView.setPullRefreshEnable(isCanRefresh());
		// `geneItems` runs later through the handler rather than inside the list's listener
		// callback.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				pullRefresh = true;
				geneItems();
			}
		});
	}

	protected void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(df.format(new Date()));
	}

	@Override
	public void onLoadMore() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				pullRefresh = false;
				geneItems();
			}
		});
	}

	@Override
	public void setListView(XListView listView) {
		super.setListView(listView);
		listView.setPullLoadEnable(isCanPullLoad());
		listView.setPullRefreshEnable(isCanRefresh());
		listView.setXListViewListener(this);
		// 加载数据
		geneItems();

	}

	public boolean isCanPullLoad() {
		return true;
	}

	public boolean isCanRefresh() {
		return true;
	}
}
