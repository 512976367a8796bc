/*
 * Hosts a list of page views in a ViewPager and builds a matching row of tab titles inside a
 * caller-supplied LinearLayout, either plain Buttons or inflated icon-plus-text items. One of the
 * two init methods must be called before use: it stores the views, titles and colors, builds the
 * title row and then installs the adapter. Tapping a title highlights it and moves the pager
 * without animation, while swiping fires a page-change listener that repaints the old and new
 * titles and reports the index through MyTabCallback. Clicks track their selection in
 * oldIndex2/curIndex2, swipes in oldIndex/curIndex, and the adapter reads curIndex to decide which
 * pages to rebuild.
 */
package com.valtavan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavan.panketong.R;
import com.valtavan.util.DisplayUtil;
import com.valtavan.util.MyLogger;

import java.util.List;

/**
 * 带有 标题滑动的 ViewPager 效果
 * 
 */
public class MyPageTab extends ViewPager {
	Activity mActivity;
	List<View> mListViews;
	private LayoutInflater mInflater;
	private MyLogger mylogger = MyLogger.getLogger();
	/**
	 * Previous and current page as seen by the page-change listener; curIndex also steers
	 * getItemPosition in the adapter.
	 */
	int oldIndex = 0;
	int curIndex = 0;
	/**
	 * Previous and current tab as seen by the title click handlers, kept apart from
	 * oldIndex/curIndex.
	 */
	int oldIndex2 = 0;
	int curIndex2 = 0;
	private boolean isCanScroll = true;// 设置能否滑动
	List<String> mTitles ;
	/**
	 * Drawable resource ids for the tab icons, read by page index.
	 */
	List<Integer> drawLefts;
	/**
	 * 普通标题的颜色
	 */
	private int textColor = -1 ;
	/**
	 * 选中标题的颜色
	 */
	private int textColorSelected = -1 ;

	public MyPageTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * 初始化 tabView
	 * @param mainActivity
	 * @param viewList
	 * @param titles
	 * @param ovalLayout
	 * @param ovalLayoutItemId
	 * @param focusedId
	 * @param normalId
	 * @param callback
	 */
	public void initTabView(Activity mainActivity,List<View> viewList,List<String> titles, LinearLayout ovalLayout,int ovalLayoutItemId, int focusedId, int normalId,int textColor,MyTabCallback callback) {
		this.mActivity = mainActivity;
		this.mListViews = viewList;
		this.mTitles = titles ;
		// Only the unselected text color is taken here; the selected color comes from the theme
		// attribute titlebg.
		this.textColor = textColor;
		setTabTitleLayout(ovalLayout,ovalLayoutItemId,titles, focusedId, normalId,callback);
		setAdapter(new MyPagerAdapter());
	}
	
	/**
	 * 带有 图片 的 初始化 tabView
	 * @param mainActivity
	 * @param viewList
	 * @param titles
	 * @param drawLefts
	 * @param ovalLayout
	 * @param ovalLayoutItemId
	 * @param focusedId
	 * @param normalId
	 * @param callback
	 */
	public void initTabViewWithDrawLeft(Activity mainActivity,List<View> viewList,List<String> titles,List<Integer> drawLefts, LinearLayout ovalLayout,int ovalLayoutItemId, int focusedId, int normalId,int textColor,int textColorSelected,MyTabCallback callback){
		this.mActivity = mainActivity;
		this.mListViews = viewList;
		this.mTitles = titles ;
		this.drawLefts = drawLefts;
		this.textColor = textColor;
		this.textColorSelected = textColorSelected;
		// setTabTitleLayoutWithDrawLeft inflates each tab through mInflater, so it must be created
		// before that call; the plain-button path never uses it.
		mInflater = LayoutInflater.from(mActivity);
		
		setTabTitleLayoutWithDrawLeft(ovalLayout,ovalLayoutItemId,titles,drawLefts, focusedId, normalId,callback);
		setAdapter(new MyPagerAdapter());
		
	}
	/**
	 * 设置TabButton
	 * @param ovalLayout
	 * @param ovalLayoutItemId
	 * @param titles
	 * @param focusedId
	 * @param normalId
	 */
	private void setTabTitleLayout(final LinearLayout ovalLayout,final int ovalLayoutItemId,List<String> titles, final int focusedId,final int normalId,final MyTabCallback callback) {
	    //获取类型资源值
	    final TypedArray typedArray = mActivity.obtainStyledAttributes(new int[]{R.attr.titlebg});
	    // The selected title's text color comes from the theme attribute titlebg, falling back to
	    // black when the theme lacks it.
	    final int focusColor = typedArray.getColor(0,Color.BLACK); 
	    
		if (ovalLayout != null) {
			// One button per page, so titles needs at least as many entries as mListViews.
			for (int i = 0; i < mListViews.size(); i++) {
				final int index = i ;
				Button btn = new Button(mActivity) ;
				// Every button gets the same id, so a single one is reached by its child position
				// in ovalLayout and then findViewById, which returns the view itself when its id
				// matches.
				btn.setId(ovalLayoutItemId) ;
				btn.setText(titles.get(i));
				// getDimension returns pixels while setTextSize(float) expects sp, hence the px2sp
				// conversion.
				float titleSize = this.getContext().getResources().getDimension(R.dimen.title_text_size)  ;
				btn.setTextSize(DisplayUtil.px2sp(mActivity, titleSize));
				//设置 title文字颜色
				if(textColor != -1){
					btn.setTextColor(textColor) ;
				}else{
					btn.setTextColor(getResources().getColorStateList(R.color.black));
				}
				btn.setBackgroundResource(normalId) ;
				// Every tab has weight 1.0, so the tabs split the row's width evenly.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
				//btn 外部边距 统一 1dp
				if(i == 0){
					// Only tabs after the first get a 1dp left margin, giving a 1dp gap between
					// neighbours and none at the outer edge.
					params.rightMargin = 0 ;
				}else{
					params.leftMargin = DisplayUtil.dip2px(mActivity, 1) ;
				}
				//设置字体位置居中
				params.gravity = Gravity.CENTER ;
				btn.setLayoutParams(params);
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Click path: swaps the backgrounds of the previously clicked tab and the
						// new one, then moves the pager.
						curIndex2 = index ;
						ovalLayout.getChildAt(oldIndex2).findViewById(ovalLayoutItemId).setBackgroundResource(normalId);
						ovalLayout.getChildAt(curIndex2).findViewById(ovalLayoutItemId).setBackgroundResource(focusedId);
						// setCurView switches without animation; when the page really changes, the
						// ViewPager also calls onPageSelected below, which recolors the title
						// text.
						setCurView(index) ;
						if(callback != null){
							callback.handleTabEvent(index);
						}
						oldIndex2 = curIndex2 ;
					}
				});
				ovalLayout.addView(btn);
			}
			//===============设置默认选中的第一个资源
			Button firstBtn =  ((Button)ovalLayout.getChildAt(0).findViewById(ovalLayoutItemId)) ;
			firstBtn.setBackgroundResource(focusedId);
			firstBtn.setTextColor(focusColor);
			
			//===============标签页的滑动事件监听
			setOnPageChangeListener(new OnPageChangeListener() {
				public void onPageSelected(int i) {
					// The adapter count equals mListViews.size(), so the modulo leaves i
					// unchanged, e.g. i = 2 with three pages gives 2.
					curIndex = i % mListViews.size();
					Button btnOld = (Button) ovalLayout.getChildAt(oldIndex).findViewById(ovalLayoutItemId), btnNew = (Button) ovalLayout.getChildAt(curIndex).findViewById(ovalLayoutItemId);
					btnOld.setBackgroundResource(normalId);
					// With textColor still -1 this restores the black used at creation.
					if(textColor != -1){
						btnOld.setTextColor(textColor);
					}else{
						btnOld.setTextColor(getResources().getColorStateList(R.color.black));
					}
					btnNew.setBackgroundResource(focusedId);
					btnNew.setTextColor(focusColor);
					if(callback != null)
						callback.handleTabEvent(curIndex);
					oldIndex = curIndex;
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}
				@Override
				public void onPageScrollStateChanged(int arg0) {}
			});
		}
	}

	/**
	 * 设置 带有 图片 的 TabButton
	 * @param ovalLayout
	 * @param ovalLayoutItemId
	 * @param titles
	 * @param focusedId
	 * @param normalId
	 */
	private void setTabTitleLayoutWithDrawLeft(final LinearLayout ovalLayout,int ovalLayoutItemId,List<String> titles,List<Integer> drawLefts,final int focusedId,final int normalId,final MyTabCallback callback){
		//获取类型资源值
	    final TypedArray typedArray = mActivity.obtainStyledAttributes(new int[]{R.attr.titlebg});
	    final int focusColor = typedArray.getColor(0,Color.BLACK); ;
	    
		// A null layout or an empty icon list leaves the row unbuilt and installs no page
		// listener, though the caller still sets the adapter.
		if (ovalLayout == null ){
			return ;
		}
		if(drawLefts == null || drawLefts.size() <= 0){
			mylogger.e("drawLefts is null ! ");
			return ;
		}
		// One item per page; titles and drawLefts are read with the same index, so both need at
		// least mListViews.size() entries.
		for (int i = 0; i < mListViews.size(); i++) {
			final int index = i ;
			// Inflated with no parent, so layout params are set by hand below; the item layout
			// must contain imgTabTitle and tvTabTitle.
			LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.mytab_title_top, null);
			ImageView imgTabTitle = (ImageView)view.findViewById(R.id.imgTabTitle);
			TextView tvTabTitle = (TextView) view.findViewById(R.id.tvTabTitle) ;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
			params.weight = 1.0f ;
			//btn 外部边距 统一 1dp
			if(i == 0){
				params.rightMargin = 0 ;
			}else{
				params.leftMargin = DisplayUtil.dip2px(mActivity, 1) ;
			}
			
			view.setLayoutParams(params);
			//线性布局上加 背景色
			view.setBackgroundResource(normalId);
			//图标上加 背景图
			imgTabTitle.setBackgroundResource(drawLefts.get(i)) ;
			//文本上加 标题
			tvTabTitle.setText(titles.get(i));
			//设置 title文字颜色
			if(textColor != -1){
				tvTabTitle.setTextColor(textColor) ;
			}else{
				tvTabTitle.setTextColor(getResources().getColorStateList(R.color.black));
			}
			
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					curIndex2 = index ;
					// Unlike the plain-button version, a click here also recolors the text, and
					// the background goes on the whole item instead of an inner view.
					ovalLayout.getChildAt(oldIndex2).setBackgroundResource(normalId);
					ovalLayout.getChildAt(curIndex2).setBackgroundResource(focusedId);
					TextView tvOld = (TextView) ovalLayout.getChildAt(oldIndex2).findViewById(R.id.tvTabTitle) ;
					TextView tvNew = (TextView) ovalLayout.getChildAt(curIndex2).findViewById(R.id.tvTabTitle) ;
					if(textColor != -1){
						tvOld.setTextColor(textColor);
					}else{
						tvOld.setTextColor(getResources().getColorStateList(R.color.black));
					}
					tvNew.setTextColor(focusColor);
					setCurView(index) ;
					if(callback != null){
						callback.handleTabEvent(index);
					}
					oldIndex2 = curIndex2 ;
				}
			});
			ovalLayout.addView(view);
		}
		//===============设置默认选中的第一个资源
		ovalLayout.getChildAt(0).setBackgroundResource(focusedId);
		TextView tvFirst = (TextView) ovalLayout.getChildAt(0).findViewById(R.id.tvTabTitle) ;
		tvFirst.setTextColor(focusColor);
		
		//===============标签页的滑动事件监听
		setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageSelected(int i) {
				curIndex = i % mListViews.size();
				
				// Same repaint as the click path, driven by oldIndex instead of oldIndex2.
				ovalLayout.getChildAt(oldIndex).setBackgroundResource(normalId);
				ovalLayout.getChildAt(curIndex).setBackgroundResource(focusedId);
				TextView tvOld = (TextView) ovalLayout.getChildAt(oldIndex).findViewById(R.id.tvTabTitle) ;
				TextView tvNew = (TextView) ovalLayout.getChildAt(curIndex).findViewById(R.id.tvTabTitle) ;
				if(textColor != -1){
					tvOld.setTextColor(textColor);
				}else{
					tvOld.setTextColor(getResources().getColorStateList(R.color.black));
				}
				tvNew.setTextColor(focusColor);
				
				if(callback != null)
					callback.handleTabEvent(curIndex);
				oldIndex = curIndex;
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	
	/**
	 * 设置视图索引
	 * @param position
	 */
	private void setCurView(int position) {
		// Out-of-range positions are ignored.
		if(position < 0 || position >= mListViews.size()){
			return ;
		}
		setCurrentItem(position,false) ;
	}
	
	/**
	 * 获得视图索引
	 * @return
	 */
	public int getCurIndex(){
		// Set by the page-change listener, not directly by title clicks.
		return curIndex ;
	}
	
	/**
	 * 设置能否滑动
	 * @param isCanScroll
	 */
	public void setScanScroll(boolean isCanScroll){
		// When false, both touch overrides below return false so swipes are ignored, while title
		// clicks still switch pages through setCurrentItem.
		this.isCanScroll = isCanScroll ;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		return isCanScroll ? super.onInterceptTouchEvent(arg0) : false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		return isCanScroll ? super.onTouchEvent(arg0) : false;
	}
	
	/**
	 * Replaces the page at index with view and makes the pager show the new view in that slot.
	 */
	public void updateViewPagerItem(View view ,int index ){
		if(index <0 || index >= mListViews.size()){
			mylogger.e("illegal index is "+index) ;
			return ;
		}
		int shownIndex = curIndex ;
		// Pointing curIndex at index makes getItemPosition return POSITION_NONE only for the old
		// view tagged with that index, so notifyDataSetChanged destroys it and instantiates the
		// new one; e.g. with pages 0-2 loaded and index 2, only the tag-2 view is rebuilt.
		curIndex = index  ; 
		mListViews.remove(index );
		mListViews.add(index, view);
		getAdapter().notifyDataSetChanged();
		// Restored after the refresh so getCurIndex and later refreshes again see the page that is
		// showing.
		curIndex = shownIndex ;
	}

	/**
	 * Serves pages straight from mListViews; each view is its own page key, and its tag records
	 * the position it was instantiated at.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public void finishUpdate(View container) {}
		@Override
		public void notifyDataSetChanged(){
			super.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return mListViews.size();
		}
		@Override
		public Object instantiateItem(View container, int position) {
			// getItemPosition reads this tag back when the data set changes.
			mListViews.get(position).setTag(Integer.valueOf(position)) ;
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object) ;
		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}
		@Override
		public Parcelable saveState() {
			// Nothing is saved, and restoreState above ignores its input in turn.
			return null; 
		}
		@Override
		public void startUpdate(View container) {}
		@Override
		public void destroyItem(View container, int position, Object object) {
			View view = (View) object ;
			((ViewPager) container).removeView((View)object);
		}
		@Override
		public int getItemPosition(Object object) {			
			View view = (View) object ; 
			// Any view whose tag differs from curIndex keeps its place.
			return curIndex == ((Integer)view.getTag() ).intValue() ? POSITION_NONE : POSITION_UNCHANGED;
		}
	}
	
	/**
	 * 事件回调
	 * @className MyTabCallback
	 */
	public interface MyTabCallback {
		/**
		 * Receives the tab index after a title click and after each page selection.
		 */
		public void handleTabEvent(int position);
	}

}
