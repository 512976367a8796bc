/*
 * Stand-in for GestureImageView (com.polites.android), not the original library: an ImageView that
 * fits its image in the view and zooms it (1x to 4x) through the image matrix, by pinch or double
 * tap, with drag while zoomed. While it can still pan sideways it says so through
 * canScrollHorizontally, so a ViewPager swipes only when the image is not zoomed or is at an edge.
 */
package com.polites.android;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class GestureImageView extends ImageView {
	private final Matrix zoom = new Matrix(), matrix = new Matrix();
	private final RectF bounds = new RectF();
	private final ScaleGestureDetector scaler;
	private final GestureDetector detector;
	private float scale = 1;

	public GestureImageView(Context context) {
		this(context, null);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
				return true;
			}
		});
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomBy(scale > 1 ? 1 / scale : 2, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				zoom.postTranslate(-dx, -dy);
				update();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// null while ImageView's constructor sets an image from XML
		if (zoom != null) {
			zoom.reset();
			scale = 1;
			update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		update();
	}

	private void zoomBy(float factor, float x, float y) {
		float s = Math.max(1, Math.min(4, scale * factor));
		zoom.postScale(s / scale, s / scale, x, y);
		scale = s;
		update();
	}

	/** Fits the image in the view, applies the zoom, and keeps the image over the view's edges. */
	private void update() {
		Drawable d = getDrawable();
		int w = getWidth(), h = getHeight();
		if (d == null || w == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.setRectToRect(bounds, new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
		matrix.postConcat(zoom);
		matrix.mapRect(bounds);
		float dx = fit(bounds.left, bounds.right, w), dy = fit(bounds.top, bounds.bottom, h);
		zoom.postTranslate(dx, dy);
		matrix.postTranslate(dx, dy);
		bounds.offset(dx, dy);
		setImageMatrix(matrix);
	}

	/** The shift that centres a span smaller than size, or else leaves no gap at either end. */
	private static float fit(float start, float end, int size) {
		if (end - start <= size) {
			return (size - start - end) / 2;
		}
		return start > 0 ? -start : end < size ? size - end : 0;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		return direction > 0 ? bounds.right > getWidth() + 1 : bounds.left < -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaler.onTouchEvent(event);
		if (!scaler.isInProgress()) {
			detector.onTouchEvent(event);
		}
		if (event.getPointerCount() > 1) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}
}
