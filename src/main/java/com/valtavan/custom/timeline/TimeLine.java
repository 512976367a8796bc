package com.valtavan.custom.timeline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.valtavan.panketong.R;

import java.util.ArrayList;

/**
 * The set-meal levels as nodes on a bar, each with its name below. The bar is filled from the
 * first node up to the selected level plus the progress toward the next one; nodes up to the
 * selected level take curColor, its name too, and the user's own level has a ring around it.
 */
public class TimeLine extends View {

	/**
	 * Colour of the whole bar and of the nodes above the selected level.
	 */
	private static final int GREY = Color.rgb(0xdd, 0xdd, 0xdd);

	private ArrayList<String> levels;
	private int curlevel;
	/**
	 * -1 matches no index, so no ring is drawn until setInitLevel is called.
	 */
	private int initLevel = -1;
	private float progress;

	private int curColor, progressColor, textColor;
	private float textSize, textPadding, radius, rectHeight;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TimeLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeLine);
		curColor = a.getColor(R.styleable.TimeLine_curColor, Color.rgb(0xf7, 0x57, 0x49));
		// Defaults to curColor, which is why curColor is read first.
		progressColor = a.getColor(R.styleable.TimeLine_progressColor, curColor);
		textColor = a.getColor(R.styleable.TimeLine_textColor, Color.GRAY);
		textSize = a.getDimension(R.styleable.TimeLine_textSize, dp(12));
		textPadding = a.getDimension(R.styleable.TimeLine_textPadding, dp(6));
		radius = a.getDimension(R.styleable.TimeLine_radius, dp(6));
		rectHeight = a.getDimension(R.styleable.TimeLine_rectHeight, dp(4));
		a.recycle();
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	private float dp(float v) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	public void setLevels(ArrayList<String> levels) {
		this.levels = levels;
		invalidate();
	}

	public void setCurlevel(int curlevel) {
		this.curlevel = curlevel;
		invalidate();
	}

	/**
	 * The user's actual level, -1 for none.
	 */
	public void setInitLevel(int initLevel) {
		this.initLevel = initLevel;
		invalidate();
	}

	/**
	 * 0 to 1, from the selected level toward the next.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// radius*3 leaves room above and below the centre for the ring: 1.3r plus half the r/3
		// stroke is about 1.47r. The text line comes after that. E.g. radius 6dp, textPadding 6dp
		// gives 18dp + 6dp + font height.
		int height = (int) (getPaddingTop() + radius * 3 + textPadding + fm.descent - fm.ascent + getPaddingBottom() + 0.5f);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	/**
	 * Centre of node i: the width is split into one equal cell per level.
	 */
	private float nodeX(int i) {
		// Needs a non-empty levels list; onDraw checks that first. E.g. a width of 300 with 3
		// levels gives cells of 100 and centres at 50, 150 and 250.
		float cell = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / levels.size();
		return getPaddingLeft() + cell * (i + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// UpgradeNotesActivity passes null when the extra is missing.
		if (levels == null || levels.isEmpty()) {
			return;
		}
		int count = levels.size();
		float cy = getPaddingTop() + radius * 1.5f;
		float half = rectHeight / 2;
		float last = nodeX(count - 1);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(GREY);
		canvas.drawRect(nodeX(0), cy - half, last, cy + half, paint);
		// curlevel is clamped, so values out of range fill to the first or the last node.
		float end = nodeX(Math.min(Math.max(curlevel, 0), count - 1));
		// Progress applies only when a next node exists. E.g. curlevel 1 with progress 0.5 ends
		// halfway between nodes 1 and 2.
		if (curlevel >= 0 && curlevel < count - 1) {
			end += (nodeX(curlevel + 1) - end) * Math.max(0, Math.min(progress, 1));
		}
		paint.setColor(progressColor);
		canvas.drawRect(nodeX(0), cy - half, end, cy + half, paint);

		// Ascent is negative, so subtracting it puts the top of the text textPadding below the
		// ring space.
		float textY = cy + radius * 1.5f + textPadding - paint.getFontMetrics().ascent;
		for (int i = 0; i < count; i++) {
			float x = nodeX(i);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(i <= curlevel ? curColor : GREY);
			canvas.drawCircle(x, cy, radius, paint);
			if (i == initLevel) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(radius / 3);
				paint.setColor(curColor);
				canvas.drawCircle(x, cy, radius * 1.3f, paint);
				// Set back to FILL so the name text is drawn filled.
				paint.setStyle(Paint.Style.FILL);
			}
			paint.setColor(i == curlevel ? curColor : textColor);
			canvas.drawText(levels.get(i), x, textY, paint);
		}
	}
}
