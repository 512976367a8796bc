/*
 * A list row that slides left to reveal an operation bar, the sibling view with id operationLay in
 * the same parent. A horizontal drag past a tenth of the display width sets positive scrollX,
 * clamped between 0 and the bar's measured width. On release the row animates to fully open if
 * scrolled past half the bar, otherwise back to 0. Once the bar is fully shown, touches over it
 * are shifted into its coordinates and sent to it. A GestureDetector turns a single tap into a
 * click on the parent. The MoveEventHandler is told when a mostly horizontal move happens and when
 * the gesture ends. It is called without a null check, so it must be set before touches arrive.
 * Like the first layout, it reads and clears drag flags on the hosting PKTBaseActivity.
 */
package com.valtavan.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valtavan.panketong.R;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;

/**
 * 左右滑动以显示或隐藏操作栏的布局<br>
 */
public class SmoofBackLinearLayout2 extends LinearLayout{
	
	private Paint paint;
	GestureDetector gestureDetector;
	PKTBaseActivity myBaseActivity;
	public SmoofBackLinearLayout2(Context context) {
		this(context, null);
	}
	private MoveEventHandler moveEventHandler;
	/**
	 * Callbacks from onTouchEvent: handleMove on each move that is clearly horizontal, handleStop
	 * when the gesture ends.
	 */
	public static interface MoveEventHandler{
		abstract void handleStop();
		abstract void handleMove();
	}
	public MoveEventHandler getMoveEventHandler() {
		return moveEventHandler;
	}
	public void setMoveEventHandler(MoveEventHandler moveEventHandler) {
		this.moveEventHandler = moveEventHandler;
	}
	public SmoofBackLinearLayout2(Context context, AttributeSet attrs) {
		super(context,attrs);
			myBaseActivity = (PKTBaseActivity)context;
			paint = new Paint();
			paint.setColor(Color.parseColor("#000000"));
			paint.setAlpha(200);
			paint.setStyle(Paint.Style.FILL);
			// Only the single-tap callback acts; it makes the parent perform its click. All other
			// gesture callbacks report not handled.
			gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent arg0) {
					((ViewGroup)getParent()).performClick();
					return true;
				}
				@Override
				public void onShowPress(MotionEvent arg0) {
				}
				@Override
				public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
						float arg2, float arg3) {
					return false;
				}
				@Override
				public void onLongPress(MotionEvent arg0) {
					
				}
				@Override
				public boolean onFling(MotionEvent arg0, MotionEvent arg1,
						float arg2, float arg3) {
					return false;
				}
				@Override
				public boolean onDown(MotionEvent arg0) {
					return false;
				}
			});
	}
	
	/* (non-Javadoc)
	 * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	public void draw(Canvas canvas) {
		canvas.save();
		// The -scrollX shift here is undone for each child in drawChild, so it only affects what
		// super.draw paints outside child drawing.
		canvas.translate(-getScrollX(), 0);
		super.draw(canvas);
		canvas.restore();
	}
	
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		canvas.save();
		canvas.translate(getScrollX(), 0);
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		return more;
	}
	
	/**
	 * Closes the row at once, without animation, and clears drag state; positions reset to 0
	 * rather than the -1 used after a gesture.
	 */
	public void reset(){
		isScroll = false;
		scrollTo(0, getScrollY());
		mLastx = 0;
		firstX = 0;
	}
	
	private float firstY = 0f;
	private boolean isScroll;
	private float mLastx = 0f;
	private float firstX = 0f;
	private int minScrollTouch = 15;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Looked up on every event: the parent must be a ViewGroup containing operationLay, and
		// its measured width sets both the clamp and the open threshold.
		View operationLay = ((ViewGroup)getParent()).findViewById(R.id.operationLay);
		int operationLayWidth = operationLay.getMeasuredWidth();
		int delActionScrollValidate = operationLayWidth;
		if (myBaseActivity.isJumpingAnotherActivity) {
			event.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(event);
			return false;
		}
		
		
		// Example: row width 1000, bar 200, scrollX 200. A touch at x 900 is offset by -(1000 -
		// 200) = -800 to x 100, inside the bar, and the bar's result is returned.
		if (getScrollX() >= delActionScrollValidate && event.getX() > getMeasuredWidth() - operationLayWidth) {// 滚动距离不小于操作栏宽度，且点击位置在操作栏内
			MyLogger.getLogger().w("delbtn click");
			event.offsetLocation(-(getMeasuredWidth() - getScrollX()), 0);
			MyLogger.getLogger().w("offsetlocation:"+event.getX());
			return operationLay.dispatchTouchEvent(event);
		}
		// The detector sees every event before the drag logic, so a tap without a drag still
		// reaches the parent as a click.
		gestureDetector.onTouchEvent(event);
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:{
				mLastx = event.getX();
				firstX = event.getX();
				firstY = event.getY();
				isScroll = false;
			}
			break;
			case MotionEvent.ACTION_MOVE:{
				float dx = Math.abs(event.getX() - firstX);
				float dy = Math.abs(event.getY() - firstY);
				if (dx > 40 && dy< 100) {// 横向距离大于40,纵向距离小于100,则说明是横向划动
					moveEventHandler.handleMove();
				}
				if (!myBaseActivity.stopScrollForThisTouch) {
					if (!isScroll) {
						if (mLastx == -1 || firstX == -1) {
							firstX = event.getX();
							mLastx = event.getX();
						}
						
						// Unlike the back-swipe layout, movement in either direction starts a
						// drag. The threshold is display width / 10, e.g. 108 px on a 1080 px
						// screen.
						if (Math.abs(firstX - event.getX()) > minScrollTouch) {
							isScroll = true;
							mLastx =  firstX;
							return true;
						}
					}else{
						// Dragging left by 30 px adds 30 to scrollX. The result is clamped to the
						// range 0 to operationLayWidth.
						scrollBy((int)(mLastx - event.getX()), getScrollY());
						MyLogger.getLogger().i("mLastx == " + mLastx+",scrollx:"+getScrollX());
						MyLogger.getLogger().i("delBtnWidth:"+operationLayWidth);
						if (getScrollX() < 0) {
							scrollTo(0, getScrollY());
						}else if (getScrollX() > operationLayWidth) {
							scrollTo(operationLayWidth, getScrollY());
						}
					}
				}
				mLastx = event.getX();
			}
			break;
			// No break here, so an up also runs every step of the cancel branch below.
			case MotionEvent.ACTION_UP:{
				moveEventHandler.handleStop();
			}
			case MotionEvent.ACTION_CANCEL:{
				moveEventHandler.handleStop();
				firstX = -1;
				mLastx = -1;
				if (!myBaseActivity.stopScrollForThisTouch && isScroll) {
					// With a 200 px bar, releasing above scrollX 100 opens the bar fully,
					// otherwise the row closes.
					if(getScrollX() > operationLayWidth / 2 ){
						scrollToShowOperationView();
					}else{
						scrollToHideDel();
					}
				}
				myBaseActivity.stopScrollForThisTouch = false;
				isScroll = false;
			}
			break;
		}
		if (myBaseActivity.isJumpingAnotherActivity == false) {//非跳转activity?
			if (!isScroll) {
				super.onTouchEvent(event);
			}
		}
		return true;
	}
	
	/**
	 * 隐藏操作栏
	 */
	public void scrollToHideDel(){
		postDelayed(new Runnable() {
			@Override
			public void run() {
				MyLogger.getLogger().i("scroll hide del");
				// Steps 20 px every 10 ms toward 0 and snaps to 0 when within 20; e.g. 50 goes to
				// 30, then 10, then 0.
				if(getScrollX() - 20 > 0 ){
					scrollBy(-20, getScrollY());
					postDelayed(this, 10);
				}else{
					scrollTo(0, getScrollY());
				}
				postInvalidate();
			}
		}, 10);
	}
	/**
	 * 显示操作栏
	 */
	public void scrollToShowOperationView(){
		// Bar width is read once when the animation starts and used as the fixed target for every
		// step.
		final int delBtnWidth =  ((ViewGroup)getParent()).findViewById(R.id.operationLay).getMeasuredWidth();
		postDelayed(new Runnable() {
			@Override
			public void run() {
				MyLogger.getLogger().i("scroll show del");
				// Steps 20 px per tick and then sets scrollX to exactly the bar width, correcting
				// any overshoot from the last step.
				if (getScrollX() < delBtnWidth ) {
					scrollBy(20, getScrollY());
					postDelayed(this,10);
				}else{
					scrollTo(delBtnWidth, getScrollY());
					getContext();
				}
				postInvalidate();
			}
		}, 10);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		displayWidth = getDisplayWidth();
		// Display width is only read once attached; before that the drag threshold stays at 15 px.
		minScrollTouch = displayWidth / 10;
		MyLogger.getLogger().i("minScrollTouch:" + minScrollTouch);
	}
	private int displayWidth;
	
	
	private int getDisplayWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay(); 
		return display.getWidth();
	}
}
