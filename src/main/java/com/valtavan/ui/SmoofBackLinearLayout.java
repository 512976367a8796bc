/*
 * Implements swipe-right-to-go-back for a screen: a rightward drag scrolls the content to negative
 * scrollX and paints a dimming strip in the gap it leaves. On release the content either animates
 * back to 0 or runs off to -displayWidth, and then the Activity finishes. State is shared with the
 * hosting PKTBaseActivity. isCanScroll gates the dimming, and stopScrollForThisTouch blocks
 * dragging for one gesture until it is cleared on release. isJumpingAnotherActivity is set when
 * closing, and from then on every touch is cancelled. The context must be a PKTBaseActivity, or
 * the constructor cast fails.
 */
package com.valtavan.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.valtavan.panketong.base.PKTBaseActivity;

public class SmoofBackLinearLayout extends FrameLayout{
	
	private Paint paint;
	PKTBaseActivity myBaseActivity;
	public SmoofBackLinearLayout(Context context) {
		this(context, null);
	}

	public SmoofBackLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SmoofBackLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
			myBaseActivity = (PKTBaseActivity)context;
			paint = new Paint();
			paint.setColor(Color.parseColor("#000000"));
			paint.setAlpha(200);
			paint.setStyle(Paint.Style.FILL);
	}
	
	/* (non-Javadoc)
	 * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (myBaseActivity.isCanScroll()){
			// Dimming fades as the drag grows; e.g. width 1080 and scrollX -270 give (1 - 0.25) *
			// 255 = 191. The rectangle spans scrollX to 0, which is the strip uncovered on the
			// left.
			int alpha = (int)((1 - Math.abs(((float)getScrollX()) / getWidth())) * 255);
			if (alpha >= 0f && alpha <= 255f) {
				paint.setAlpha(alpha);
				canvas.drawRect(getScrollX(), 0, getScrollX() + Math.abs(getScrollX()), getHeight(), paint);
			}
		}
	}
	private int displayWidth;
	private boolean isScroll;
	private float mLastx = 0;
	private float firstX = 0;
	private int minScrollTouch = 15;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While the activity is leaving, children receive a cancel and this view reports the event
		// as not handled.
		if (myBaseActivity.isJumpingAnotherActivity) {
			event.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(event);
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:{
				mLastx = event.getX();
				firstX = event.getX();
				isScroll = false;
			}
			break;
			case MotionEvent.ACTION_MOVE:{
				if (!myBaseActivity.stopScrollForThisTouch) {
					if (!isScroll) {
						// -1 marks positions cleared by the last up or cancel, so a move that
						// arrives without a fresh down starts measuring from here.
						if (mLastx == -1 || firstX == -1) {
							firstX = event.getX();
							mLastx = event.getX();
						}
						
						// Only rightward movement starts a drag. The threshold is a third of the
						// display width once attached, e.g. 360 px on a 1080 px screen. Returning
						// true here keeps this event from the children, and setting mLastx to
						// firstX makes the first scroll step cover the whole distance already
						// travelled.
						if (event.getX() - firstX > minScrollTouch) {
							isScroll = true;
							mLastx =  firstX;
							return true;
						}
					}else{
						// A finger moving right by 30 px gives scrollBy(-30), shifting content
						// right. The clamp below keeps scrollX between -displayWidth and 0.
						scrollBy((int)(mLastx - event.getX()), getScrollY());
						if (getScrollX() > 0) {
							scrollTo(0, getScrollY());
						}else if (getScrollX() < -displayWidth) {
							scrollTo(-displayWidth, getScrollY());
						}
					}
				}
				mLastx = event.getX();
			}
			break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:{
				firstX = -1;
				mLastx = -1;
				if (!myBaseActivity.stopScrollForThisTouch && isScroll) {
					// Releasing past a third of the width closes; on a 1080 px screen, scrollX
					// below -360 finishes the screen and anything else springs back.
					if(getScrollX() < -displayWidth/3){
						scrollToClose();
					}else{
						scrollToOpen();
					}
				}
				myBaseActivity.stopScrollForThisTouch = false;
				if (isScroll) {
					// Children that saw the press before the swipe get a cancel instead of the release.
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
				isScroll = false;
			}
			break;
		}
		// Children get the event only while no drag is in progress.
		if (myBaseActivity.isJumpingAnotherActivity == false) {//非跳转activity?
			if (!isScroll) {
				super.dispatchTouchEvent(event);
			}
		}
		return true;
	}
	
	/**
	 * 回到打开状态
	 */
	public void scrollToOpen(){
		// Steps 50 px every 10 ms toward 0 and snaps to 0 once within 50 px; e.g. -120 goes to
		// -70, then -20, then 0.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if(getScrollX() + 50 < 0){
					scrollBy(50, getScrollY());
					postDelayed(this, 10);
				}else{
					scrollTo(0, getScrollY());
				}
				postInvalidate();
			}
		}, 10);
	}
	/**
	 * 回到关闭状态
	 */
	public void scrollToClose(){
		// Set before the animation starts so touches during the close are cancelled.
		myBaseActivity.isJumpingAnotherActivity = true;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// Moves 50 px per 10 ms tick until scrollX reaches -displayWidth or beyond, then
				// finishes the hosting Activity.
				if (getScrollX() > -displayWidth) {
					scrollBy(-50, getScrollY());
					postDelayed(this,10);
				}else{
					if (getContext() != null) {
						((Activity)getContext()).finish();
					}
				}
				postInvalidate();
			}
		}, 10);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		displayWidth = getDisplayWidth();
		// Display width is not known until the view is attached; until then the drag threshold
		// stays at its initial 15 px and displayWidth is 0.
		minScrollTouch = displayWidth/3;
		System.out.println("minScrollTouch:"+minScrollTouch);
	}
	private int getDisplayWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay(); 
		return display.getWidth();
	}
}
