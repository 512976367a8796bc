/*
 * Stand-in for XListView (me.maxwin.view), not the original library: a ListView with a
 * pull-to-refresh header and a load-more footer, both built in code (no resources). Pulling the
 * header down past its height and letting go calls onRefresh(); a click on the footer, or the list
 * coming to rest at its bottom, calls onLoadMore() while load-more is enabled. App-specific
 * members: the footer's "other" row (setOtherItemShow, getmFooterView) and isCanSctoll, which
 * freezes scrolling while false.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Any change of the header height takes effect at once, where XListView animates the header back
 * with a Scroller; the header has no turning arrow. Besides a click on the footer, load-more also
 * starts when scrolling stops with the last row visible, where XListView instead loads after the
 * footer is pulled up past a set distance.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final LinearLayout headerContent;
	private final TextView headerHint, headerTime;
	private final ProgressBar headerProgress;
	private final int headerHeight;
	private final XListViewFooter footer;
	private IXListViewListener listener;
	private OnScrollListener scrollListener;
	private boolean refreshEnable = true, loadEnable, refreshing, loading, canScroll = true;
	private float lastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		headerContent.setPadding(0, pad, 0, pad);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerHint = new TextView(context);
		headerTime = new TextView(context);
		headerContent.addView(headerProgress);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		headerContent.measure(0, 0);
		headerHeight = headerContent.getMeasuredHeight();
		LinearLayout header = new LinearLayout(context);
		header.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
		setHeader(0);
		footer = new XListViewFooter(context);
		footer.content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public XListViewFooter getmFooterView() {
		return footer;
	}

	/** Shows or hides the footer's "other" row. */
	public void setOtherItemShow(boolean show) {
		if (show) {
			footer.showOtherItem();
		} else {
			footer.hideOtherItem();
		}
	}

	public void isCanSctoll(boolean flag) {
		canScroll = flag;
	}

	public void setRefreshTime(String time) {
		headerTime.setText("上次更新时间：" + time);
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		loading = false;
		footer.setLoading(false);
		footer.content.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeader(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footer.setLoading(false);
		}
	}

	private void startLoadMore() {
		if (loadEnable && !loading && listener != null) {
			loading = true;
			footer.setLoading(true);
			listener.onLoadMore();
		}
	}

	private void setHeader(int height) {
		headerContent.getLayoutParams().height = Math.max(0, height);
		headerContent.requestLayout();
		headerProgress.setVisibility(refreshing ? VISIBLE : INVISIBLE);
		headerHint.setText(refreshing ? "正在加载..." : height > headerHeight ? "松开刷新数据" : "下拉刷新");
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return canScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canScroll) {
			return false;
		}
		int height = headerContent.getLayoutParams().height;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = lastY == -1 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				setHeader(height + (int) (dy / 1.8f));
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing && height > headerHeight && listener != null) {
				refreshing = true;
				listener.onRefresh();
			}
			setHeader(refreshing ? headerHeight : 0);
			break;
		}
		return super.onTouchEvent(ev);
	}
}
