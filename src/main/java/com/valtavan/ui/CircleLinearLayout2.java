/*
 * Draws a centred filled circle in a settable colour (default #50adda) whose radius is half the
 * smaller measured side minus 15 px. When the view is selected, a full-radius white disc is drawn
 * first, so a 15 px white ring appears around it.
 */
package com.valtavan.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CircleLinearLayout2 extends LinearLayout {
	public void setCircleColor(int circleColor) {
		this.blueColor = circleColor;
	}

	Paint paint = new Paint();
	int blueColor = Color.parseColor("#50adda");

	public CircleLinearLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.paint.setAntiAlias(true);
		this.paint.setStrokeWidth(10.0F);
		// LinearLayout does not call onDraw unless this flag is cleared, so without it no circle
		// would appear.
		setWillNotDraw(false);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int i;

		if (getMeasuredWidth() < getMeasuredHeight()) {
			i = getMeasuredWidth() / 2;
		} else {
			i = getMeasuredHeight() / 2;
		}

		if (isSelected()) {
			this.paint.setStyle(Paint.Style.FILL);
			// -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
			this.paint.setColor(-1);
			canvas.drawCircle(getMeasuredWidth() / 2,
					getMeasuredHeight() / 2, i, this.paint);
		}
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setColor(blueColor);
		// Example: a 100×80 view gives i = 40, so the coloured circle has radius 25 and the white
		// selection ring shows from radius 25 to 40.
		canvas.drawCircle(getMeasuredWidth() / 2,
				getMeasuredHeight() / 2, i - 15, this.paint);

	}
}
