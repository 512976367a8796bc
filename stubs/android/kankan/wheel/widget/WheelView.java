/*
 * Stand-in for android-wheel (kankan.wheel.widget), not the original library.
 * A vertical picker: a View that draws the item views of its adapter around the current item,
 * which sits in a shaded band in the middle. A vertical drag or fling moves the items; the item
 * nearest the middle becomes the current one, and every change of it reaches the
 * OnWheelChangedListeners.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Draws a plain translucent band behind the middle item, where android-wheel draws a centre
 * drawable and shaded edges; the number of visible items is fixed at five, and there is no cyclic
 * mode. Each settled change of the current item still reaches the changing listeners during a drag
 * or fling, as in the library.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final List<View> cache = new ArrayList<View>();
	private final Paint paint = new Paint();
	private final Scroller scroller;
	private final GestureDetector detector;
	private WheelViewAdapter adapter;
	private int current, itemHeight, lastY;
	private float offset;
	private boolean flinging;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0x22000000);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				flinging = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				drag(-dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				lastY = 0;
				flinging = true;
				scroller.fling(0, 0, 0, (int) vy, 0, 0, -0x7fffffff, 0x7fffffff);
				invalidate();
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		itemHeight = 0;
		cache.clear();
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return current;
	}

	/** Ignored when the index is outside the adapter's items. */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == current) {
			return;
		}
		int old = current;
		current = index;
		for (OnWheelChangedListener listener : listeners) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	private int itemHeight() {
		if (itemHeight == 0 && adapter != null && adapter.getItemsCount() > 0) {
			View item = adapter.getItem(0, null, null);
			item.measure(0, 0);
			itemHeight = item.getMeasuredHeight() * 3 / 2;
		}
		return Math.max(itemHeight, 1);
	}

	/** Moves the items by dy pixels, changing the current item when another one nears the middle. */
	private void drag(float dy) {
		int count = adapter == null ? 0 : adapter.getItemsCount(), h = itemHeight(), item = current;
		offset += dy;
		while (offset > h / 2f && item > 0) {
			item--;
			offset -= h;
		}
		while (offset < -h / 2f && item < count - 1) {
			item++;
			offset += h;
		}
		if (offset > 0 && item == 0 || offset < 0 && item >= count - 1) {
			offset = 0;
			scroller.forceFinished(true);
		}
		setCurrentItem(item);
		invalidate();
	}

	/** Brings the current item back to the middle. */
	private void justify() {
		lastY = 0;
		flinging = false;
		scroller.startScroll(0, 0, 0, Math.round(-offset), 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			drag(y - lastY);
			lastY = y;
		} else if (flinging) {
			justify();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (!detector.onTouchEvent(event) && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(itemHeight() * VISIBLE_ITEMS, heightSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = adapter == null ? 0 : adapter.getItemsCount(), h = itemHeight(), w = getWidth();
		int top = (getHeight() - h) / 2, range = getHeight() / h / 2 + 1, k = 0;
		canvas.drawRect(0, top, w, top + h, paint);
		for (int i = Math.max(0, current - range); i <= Math.min(count - 1, current + range); i++, k++) {
			View item = adapter.getItem(i, k < cache.size() ? cache.get(k) : null, null);
			if (k < cache.size()) {
				cache.set(k, item);
			} else {
				cache.add(item);
			}
			item.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			item.layout(0, 0, w, h);
			canvas.save();
			canvas.translate(0, top + (i - current) * h + offset);
			item.draw(canvas);
			canvas.restore();
		}
	}
}
