/*
 * Shows a list of ActionItem titles in a PopupWindow built from a given layout that must contain a
 * title_list ListView. addAction and cleanAction only edit mActionItems and mark the list dirty;
 * the adapter is rebuilt on the next show call. Three show methods place the popup next to an
 * anchor, below a title bar or at the screen bottom, and record in pupType which exit animation
 * dismiss plays. dismiss first runs MyPopupCallback, then animates the content out and closes the
 * window 20 ms after the animation ends through dismissTrue.
 */
package com.valtavan.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valtavan.bean.ActionItem;
import com.valtavan.panketong.R;
import com.valtavan.util.DisplayUtil;
import com.valtavan.util.MyLogger;

import java.util.ArrayList;

/**
 * 标题栏 弹框
 */
public class MyPopup extends PopupWindow {

	/**
	 * Horizontal shift in pixels applied by show.
	 */
	protected final int LIST_PADDING = 10;
	// 锚点视图所在区域
	private Rect mRect = new Rect();
	/**
	 * Anchor position on screen, filled by getLocationOnScreen.
	 */
	private final int[] mLocation = new int[2];
	// 弹框 紧邻 标题栏 下面
	private int popupGravity = 0;
	// popup 项 列表
	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private Context mContext;
	private ListView mListView ;
	/**
	 * Set when mActionItems changes; a show call rebuilds the adapter only while it is true.
	 */
	private boolean mIsDirty;
	private MyLogger mylogger = MyLogger.getLogger() ;
	/**
	 * 点击动作项 监听
	 */
	private OnItemOnClickListener mItemOnClickListener;
	/**
	 * Created in the constructor, so it posts to the looper of the thread that built the popup.
	 */
	private Handler handler ;
	/**
	 * 0：表示向上切换  1 ： 表示 向下切换
	 */
	private int pupType = 0 ;
	/**
	 * 文字颜色
	 */
	private int textColor = -1 ;
	/**
	 * 在 弹框隐藏的时候，触发事件
	 */
	MyPopupCallback callback ;
	public MyPopup(Context context,MyPopupCallback callback) {
		// -2 is WRAP_CONTENT; -1 as textColor means white text, on the title bar's popup layout.
		this(context, -2, -2, -1,R.layout.title_popup,callback);
	}

	public MyPopup(Context context, int width, int height,int textColor,int contentResId,MyPopupCallback callback) {
		// The content view is inflated from contentResId with no parent; width and height are
		// pixels or LayoutParams constants.
		super(LayoutInflater.from(context).inflate(contentResId, null), width, height);
		this.mContext = context;
		this.textColor = textColor  ;
		
		this.callback = callback  ;
		handler = new Handler();
		// Focus and outside touch, together with the non-null background below, let taps outside
		// and the back key close the popup, and those paths go through the overridden dismiss.
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setWidth(width) ;
		setHeight(height);
		setBackgroundDrawable(new BitmapDrawable());
		initUI();
	}

	private void initUI() {
		mListView = (ListView) getContentView().findViewById(
				R.id.title_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				// The popup starts dismissing before the listener runs.
				dismiss();
				// 监听事件不为空
				if (mItemOnClickListener != null) {
					mItemOnClickListener.onItemClick(mActionItems.get(index), index);
				}
			}
		});
		// A tap on the content outside the list also closes the popup.
		getContentView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 设置动作项变化监听事件
	 */
	public interface OnItemOnClickListener {
		public abstract void onItemClick(ActionItem item, int position);
	}
	
	public interface MyPopupCallback{
		public abstract void handleEvent();
	}

	public void show(View anchor) {
		anchor.getLocationOnScreen(this.mLocation);
		// mRect becomes the anchor's screen bounds; only its bottom is used below.
		this.mRect.set(this.mLocation[0], this.mLocation[1], this.mLocation[0]
				+ anchor.getWidth(), this.mLocation[1] + anchor.getHeight());

		if (this.mIsDirty) {
			populateActions();
		}
		int[] location = new int[2];
		// x is the anchor's window x minus LIST_PADDING; y is its screen bottom plus its top in
		// its parent, e.g. screen y 100, height 48, top 10 gives 158.
		anchor.getLocationInWindow(location);
		// 标题栏底部
		this.showAtLocation(anchor, this.popupGravity, location[0]
				- LIST_PADDING, this.mRect.bottom + anchor.getTop());
	}
	
	/**
	 * 在标题栏下方展开
	 * @param anchor
	 */
	public void showBellowTitleBar(View anchor) {
		// pupType 0 makes dismiss slide the content up.
		pupType = 0 ;
		anchor.getLocationOnScreen(this.mLocation);
		this.mRect.set(this.mLocation[0], this.mLocation[1], this.mLocation[0]
				+ anchor.getWidth(), this.mLocation[1] + anchor.getHeight());

		if (this.mIsDirty) {
			populateActions();
		}
		// The drop-down is shifted down by half the gap between 50dp and the anchor height, e.g.
		// 100px at density 2 with an 80px anchor gives 10px.
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		// 标题栏底部
		this.showAsDropDown(anchor, 0, (DisplayUtil.dip2px(mContext, 50) - anchor.getHeight()) / 2)  ;
		
		Animation animationTmp = AnimationUtils.loadAnimation(mContext, R.anim.common_slide_down_in) ;
		animationTmp.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		
		getContentView().startAnimation(animationTmp);
	}

	public void showAtBottom(View anchor){
		// pupType 1 makes dismiss slide the content down and hide alphaBg.
		pupType = 1 ;
		anchor.getLocationOnScreen(this.mLocation);

		if (this.mIsDirty) {
			populateActions();
		}
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		showAtLocation(anchor,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0) ;
		
		Animation animationTmp = AnimationUtils.loadAnimation(mContext, R.anim.common_slide_up_in) ;
		
		animationTmp.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The content layout must contain an alphaBg view; it fades in only after the
				// slide-up ends.
				View alphaView = getContentView().findViewById(R.id.alphaBg) ;
				alphaView.setVisibility(View.VISIBLE) ;
				alphaView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.common_fade_in));
			}
		});
		getContentView().startAnimation(animationTmp);
	}
	
	@Override
	public void dismiss() {
		// The callback runs as dismissal starts, before the exit animation.
		if(callback != null){
			callback.handleEvent() ;
		}
		
		
		Animation animationTmp ;
		if(pupType == 0){   // 向上切换
			
			animationTmp = AnimationUtils.loadAnimation(mContext, R.anim.common_slide_up_out) ;
		}else{
			animationTmp = AnimationUtils.loadAnimation(mContext, R.anim.common_slide_down_out) ;
		}
		// Keeping the end state holds the content where the slide-out left it until the real
		// dismiss, so it does not jump back.
		animationTmp.setFillAfter(true)  ;
		animationTmp.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				// For the bottom popup the dimming view is hidden at once rather than animated
				// out.
				if(pupType != 0){
					View alphaView = getContentView().findViewById(R.id.alphaBg) ;
					alphaView.setAnimation(null)   ;
					alphaView.setVisibility(View.GONE) ;
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			// After the animation the real close is posted 20 ms later through handler.
			@Override
			public void onAnimationEnd(Animation arg0) {
				//更新 ui
				postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissTrue();
					}
				}, 20);
			}
		});
		getContentView().startAnimation(animationTmp)  ;
	}

	public void dismissTrue(){
		// Closes the window without the callback or any animation.
		super.dismiss() ;
	}
	
	/**
	 * 定义popupwindow 内部使用的 handler
	 * @param runnable
	 * @param delayMillis
	 */
	public void postDelayed(Runnable runnable, int delayMillis){
		handler.postDelayed(runnable,delayMillis) ;
	}
	
	/**
	 * 填充子项
	 */
	private void populateActions() {
		// A fresh adapter over mActionItems is built each time the list is dirty.
		mIsDirty = false;
		mListView.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Styling is applied only to newly created rows; recycled rows just get their text
				// replaced.
				if (convertView == null) {
					TextView tv = new TextView( mContext);
					if(textColor == -1){
						tv.setTextColor(mContext.getResources().getColor(android.R.color.white));
					}else{
						tv.setTextColor(textColor);
					}
					
					tv.setHeight(DisplayUtil.dip2px(mContext, 50));
					tv.setTextSize(14);
					tv.setGravity(Gravity.CENTER);
					tv.setPadding(0, DisplayUtil.dip2px(mContext, 15),0, DisplayUtil.dip2px(mContext, 15));
					tv.setSingleLine(true); 
					convertView = tv;
				}
				
				ActionItem item = mActionItems.get(position);
				// mTitle is cast to String and trimmed, so it must hold a non-null String.
				String title = (String) item.mTitle;
				title = title.trim();
				((TextView) convertView).setText(title);
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return mActionItems.get(position);
			}

			@Override
			public int getCount() {
				return mActionItems.size();
			}
		});
	}

	public void addAction(ActionItem action) {
		// Null actions are ignored.
		if (action != null) {
			mActionItems.add(action);
			mIsDirty = true;
		}
	}

	public void cleanAction() {
		// Clearing an empty list leaves the dirty flag untouched.
		if (!mActionItems.isEmpty()) {
			mActionItems.clear();
			mIsDirty = true;
		}
	}

	public ActionItem getAction(int position) {
		// Out-of-range positions give null instead of an exception.
		if (position < 0 || position >= mActionItems.size())
			return null;
		return mActionItems.get(position);
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}
}
