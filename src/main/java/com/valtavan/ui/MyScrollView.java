/*
 * A ScrollView whose scrolling can be switched off and which intercepts touches only for mostly
 * vertical drags, leaving other gestures to its children.
 */
package com.valtavan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.valtavan.util.MyLogger;

public class MyScrollView extends ScrollView {
	boolean isCanScroll = true ;
	private MyLogger mylogger = MyLogger.getLogger() ;
	public MyScrollView(Context context, AttributeSet attrs) {
		// Fading edges are turned off.
		super(context, attrs);setFadingEdgeLength(0);
	}
	public void isCanSctoll(boolean flag)
	{
		// When false, neither touch method below claims a touch.
		this.isCanScroll = flag ;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The detector sees every event exactly once; the debug log reports its result.
		boolean yScroll = mGestureDetector.onTouchEvent(ev);
		mylogger.d(">>> onInterceptTouchEvent  mGestureDetector.onTouchEvent(ev) == "+yScroll) ;
		// Short-circuit order matters: the base class is consulted only while scrolling is
		// enabled.
		return isCanScroll && super.onInterceptTouchEvent(ev) && yScroll; 
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mylogger.d("=== onTouchEvent  mGestureDetector.onTouchEvent(ev) == "+mGestureDetector.onTouchEvent(ev)) ;
		return isCanScroll ? super.onTouchEvent(ev):false ;
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Vertical when |dy| exceeds |dx|, e.g. dx 5, dy 12 gives true; ties count as not
            // vertical.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
   }
	
   /**
    * Field initializers run before the constructor body, so the detector exists before the first
    * touch.
    */
   private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());	
	
	
}
