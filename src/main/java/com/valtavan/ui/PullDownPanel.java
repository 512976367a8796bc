/*
 * Builds a drop-down overlay from a full-screen PopupWindow whose content is an inflated container
 * holding one child view, which subclasses supply through setContent. Subclasses also implement
 * initItemTitle, which runs once at construction and again on every hide. Showing slides the
 * container down and, when that ends, fades in the alphaBg view. Dismissing hides alphaBg at once,
 * slides the container up and only 20 ms after that animation really closes the window through
 * dismissTrue. A tap on the container itself also hides the panel.
 */
package com.valtavan.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.valtavan.panketong.R;
import com.valtavan.panketong.base.PKTBaseActivity;

public abstract class PullDownPanel extends MyView{
	protected PopupWindow popupWindow;
	ViewGroup content;
	public PullDownPanel(PKTBaseActivity self) {
		super(self);
		init();
		initItemTitle();
	}
	private void init() {
		
		content = (ViewGroup)layoutInflater.inflate(com.valtavan.panketong.R.layout.qf_pulldownpanel_content, null,false);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		
		
		// Anonymous PopupWindow subclass that wraps the one-argument showAsDropDown and dismiss
		// with slide animations; other show or dismiss overloads are not overridden here.
		popupWindow = new PopupWindow(self){
			public void showAsDropDown(View anchor) {
				super.showAsDropDown(anchor);
				Animation anim = AnimationUtils.loadAnimation(self, R.anim.common_slide_down_in);
				anim.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// The inflated layout must contain a view with id alphaBg, or this lookup
						// yields null and the next call throws.
						View v = content.findViewById(R.id.alphaBg);
						v.setVisibility(View.VISIBLE);
						Animation alpha = AnimationUtils.loadAnimation(self, R.anim.common_fade_in);
						v.startAnimation(alpha);
					}
				});
				popupWindow.getContentView().startAnimation(anim);
			}
			
			public void dismissTrue() {
				super.dismiss();
			}
			
			public void dismiss() {
				Animation anim = AnimationUtils.loadAnimation(self, R.anim.common_slide_up_out);
				// Fill-after keeps the container at the slid-up end position, so it does not jump
				// back into view during the short delay before the real dismissal.
				anim.setFillAfter(true);
				anim.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						View v = content.findViewById(R.id.alphaBg);
						v.setAnimation(null);
						 v.setVisibility(View.GONE);
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// dismissTrue goes straight to PopupWindow.dismiss, skipping this
						// override, so the closing animation is not started again.
						postDelayed(new Runnable() {
							@Override
							public void run() {
								dismissTrue();
							}
						}, 20);
					}
				});
				popupWindow.getContentView().startAnimation(anim);
			}
			
		};
		popupWindow.setContentView(content);
		// Both dimensions fill the parent, so the container covers the whole area and its click
		// listener catches taps outside the child view.
		popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);

		popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());//通过该方法为PopupWindow设置背景，使点击空白处能将popWindow消除
	}
	
	/**
	 * 是否显示状态
	 * @return
	 */
	public boolean isShowing() {
		return popupWindow.isShowing();
	}
	
	public void show(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}
	
	/**
	 * 隐藏
	 */
	public void hide() {
		// Titles are reset before the closing animation starts, not after the window is gone.
		initItemTitle();
		popupWindow.dismiss();
	}
	private View contentChildView;
	/**
	 * Default layout for the child is full width and wrapped height.
	 */
	public boolean setContent(View v) {
		return setContent(v, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	public boolean setContent(View v,int width,int height) {
		// Only one child is kept: a different view replaces the previous one and the method
		// returns true; passing the view already attached changes nothing and returns false.
		if (contentChildView != v) {
			if (contentChildView != null) {
				content.removeView(contentChildView);
			}
			content.addView(v,width,height);
			contentChildView = v;
			return true;
		}else{
			contentChildView = v;
			return false;
		}
	}
	
	protected abstract void initItemTitle();
}
