/*
 * Stand-in for XListViewFooter (me.maxwin.view), not the original library: the footer of
 * XListView built in code, a load-more row (spinner and hint; XListView makes a click on it load
 * more) and the app's "other" row layOtherItem, hidden until showOtherItem().
 */
package me.maxwin.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XListViewFooter extends LinearLayout {
	public View layOtherItem;
	final View content;
	private final ProgressBar progress;
	private final TextView hint;

	public XListViewFooter(Context context) {
		super(context);
		setOrientation(VERTICAL);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		row.setPadding(0, pad, 0, pad);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		hint = new TextView(context);
		row.addView(progress);
		row.addView(hint);
		content = row;
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TextView other = new TextView(context);
		other.setText("其他");
		other.setGravity(Gravity.CENTER);
		other.setPadding(0, pad, 0, pad);
		other.setVisibility(GONE);
		layOtherItem = other;
		addView(other, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setLoading(false);
	}

	void setLoading(boolean loading) {
		progress.setVisibility(loading ? VISIBLE : GONE);
		hint.setText(loading ? "正在加载..." : "查看更多");
	}

	public void showOtherItem() {
		layOtherItem.setVisibility(VISIBLE);
	}

	public void hideOtherItem() {
		layOtherItem.setVisibility(GONE);
	}
}
