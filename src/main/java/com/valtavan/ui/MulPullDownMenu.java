/*
 * Base for a filter bar whose buttons open list menus inside one PullDownPanel anchored to
 * areaMenu. The outer class gets the panel once and hides it whenever the panel reports a pause.
 * Each NewOnClickListener subclass owns list content inflated in advance; on click it passes that
 * content to the panel and shows or hides the panel. Subclasses fill the dataSource lists, mark
 * rows in setValue or setValue2, react in the item-click hooks, and call refresh or refresh2 after
 * changing the data.
 */
package com.valtavan.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtavan.panketong.R;
import com.valtavan.panketong.base.PKTBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * [根据总数据源 构建左边一行item]
 *
 */
public class MulPullDownMenu extends MyView {

	/**
	 * Shared by every listener of this menu; each click passes its own content to this one panel.
	 */
	protected PullDownPanel pullDownPanel;
	/**
	 * Anchor passed to pullDownPanel.show(); assign it before any listener's first click opens the
	 * panel.
	 */
	public View areaMenu;
	/**
	 * init() and getPullDownPanel() run from this constructor, before subclass field initializers.
	 * getPullDownPanel() must return a non-null panel because a listener is registered on it at
	 * once.
	 */
	public MulPullDownMenu(PKTBaseActivity pActivity) {
		super(pActivity);
		init();
		pullDownPanel = getPullDownPanel();
		pullDownPanel.addPauseListener(new Runnable() {
			@Override
			public void run() {
				if (pullDownPanel.isShowing()) {
					pullDownPanel.hide();
				}
			}
		});
	}

	protected PullDownPanel getPullDownPanel(){
		return null;
	}
	
	public void resetTitle(){
		pullDownPanel.initItemTitle();
	}
	
	protected void init() {
	}

	public class NewOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
		}
		
		public void refresh(){
		}
	}
	public abstract class DoubleListViewClickListener extends NewOnClickListener {

		protected List dataSource = new ArrayList();
		protected List dataSource2 = new ArrayList();

		// 将listview写在这里不需要每次都新建
		View doubleListViewPanel = 	layoutInflater.inflate(R.layout.qf_doublelistview, null);
	    ListView listView =(ListView)	doubleListViewPanel.findViewById(R.id.listView1) ;
	    ListView listView2 =(ListView)	doubleListViewPanel.findViewById(R.id.listView2) ;
	    

		protected  BaseAdapter baseAdapter = new BaseAdapter() {



			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The click listener is attached only when a row is first inflated; recycled rows
				// keep it, and the row's position is available from the tag set below.
				if (convertView == null) {
					convertView = layoutInflater.inflate(R.layout.common_item_text_check, parent, false);
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onListViewItemClick(v);
						}
					});
				} 
				
				TextView txt = (TextView) convertView.findViewById(R.id.txt);
				ImageView checkBox = (ImageView) convertView.findViewById(R.id.icon);
				// A true from setValue marks the row as selected. Each bound row is set to one of
				// the two backgrounds, so a recycled row never keeps a stale highlight.
				if(setValue( position, convertView, txt,checkBox)){
					convertView.setBackgroundResource(R.drawable.xpt_area_choose_selected);
				}else{
					convertView.setBackgroundResource(R.drawable.xpt_area_choose);
				}
					
				convertView.setTag(position);
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				// Returns the position itself rather than an element of dataSource.
				return position;
			}

			@Override
			public int getCount() {
				return dataSource.size();
			}
		};
		protected  BaseAdapter baseAdapter2 = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = layoutInflater.inflate(R.layout.common_item_text_check, parent, false);
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onRightListViewItemClick(v);
						}
					});
				} 
				
				TextView txt = (TextView) convertView.findViewById(R.id.txt);
				ImageView checkBox = (ImageView) convertView.findViewById(R.id.icon);
				// In the right list, selection is shown by the check icon rather than the row
				// background.
				if(setValue2( position, convertView, txt,checkBox)){
					checkBox.setVisibility(View.VISIBLE);
				}else{
					checkBox.setVisibility(View.GONE);
				}
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public int getCount() {
				return dataSource2.size();
			}
		};
		
		public DoubleListViewClickListener() {
			super();
			// Adapters are attached once here, since the views and adapters live as long as the
			// listener.
			listView.setAdapter(baseAdapter);
			listView2.setAdapter(baseAdapter2);

		}

		@Override
		public void onClick(View v) {
			super.onClick(v);
			// A false result while showing hides the panel. Otherwise a hidden panel is shown
			// under areaMenu. A true result while showing leaves the panel open with the new
			// content.
			boolean result = pullDownPanel.setContent(doubleListViewPanel);
			if (!result && pullDownPanel.isShowing()) {
				pullDownPanel.hide();
			} else if (!pullDownPanel.isShowing()) {
				pullDownPanel.show(areaMenu);
			}
		}

		/**
		 * Override to fill a row; return true when that row is the current selection.
		 */
		public boolean setValue(int position, View convertView, TextView txt,ImageView icon) {
			return false;
		}
		
		public boolean setValue2(int position, View convertView, TextView txt,ImageView icon) {
			return false;
		}
		/**
		 * [这里是listview点击的时候触发]
		 * @param v 
		 */
		protected void onListViewItemClick(View v) {
		}
		
		/**
		 * By default a pick in the right list closes the panel.
		 */
		protected void onRightListViewItemClick(View v) {
			pullDownPanel.hide();
		}

		public void refresh() {
			super.refresh();
				baseAdapter.notifyDataSetChanged();
		}
		
		/**
		 * Also hides the right list while dataSource2 is empty and shows it again once it has
		 * items.
		 */
		public void refresh2() {
			baseAdapter2.notifyDataSetChanged();
			if(dataSource2.size()==0){
				listView2.setVisibility(View.GONE);
			}else{
				listView2.setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * [带点击事件的 listview 单  listview 即可]
	 *
	 */
	public class SingleListViewClickListener extends NewOnClickListener {

		protected List dataSource = new ArrayList();

		// 将listview写在这里不需要每次都新建
		ListView listView = (ListView) layoutInflater.inflate(R.layout.qf_left_area_listview, null);

		protected BaseAdapter baseAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = layoutInflater.inflate(R.layout.common_item_text_check, parent, false);
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onListViewItemClick(v);
						}
					});
				}
				TextView txt = (TextView) convertView.findViewById(R.id.txt);
				ImageView checkBox = (ImageView) convertView.findViewById(R.id.icon);
				if (setValue(position, convertView, txt, checkBox)) {
					checkBox.setVisibility(View.VISIBLE);
				} else {
					checkBox.setVisibility(View.GONE);
				}
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public int getCount() {
				return dataSource.size();
			}
		};

		@Override
		public void onClick(View v) {
			super.onClick(v);
			boolean result = pullDownPanel.setContent(listView);
			if (!result && pullDownPanel.isShowing()) {
				pullDownPanel.hide();
			} else if (!pullDownPanel.isShowing()) {
				pullDownPanel.show(areaMenu);
			}
		}

		public SingleListViewClickListener() {
			super();
			listView.setAdapter(baseAdapter);
		}

		public boolean setValue(int position, View convertView, TextView txt, ImageView icon) {
			return false;
		}

		/**
		 * By default a pick simply closes the panel.
		 */
		protected void onListViewItemClick(View v) {
			pullDownPanel.hide();

		}

		public void refresh() {
			super.refresh();
			baseAdapter.notifyDataSetChanged();
		}
	}

}
