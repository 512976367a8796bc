/*
 * Flow layout that places children left to right and starts a new row when the next child would
 * pass the available width. onMeasure pads each child, measures it at its natural size and derives
 * the total height from the row count. onLayout walks the children again to position each one and
 * paint its background. Row height comes from the current child's height, so children of equal
 * height line up evenly.
 */
package com.valtavan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valtavan.panketong.R;
import com.valtavan.util.DisplayUtil;
import com.valtavan.util.MyLogger;

public class MyAutoWrapView extends ViewGroup {
	private MyLogger mylogger = MyLogger.getLogger();
	
	/**
	 * Written in dp and converted to pixels once in each constructor.
	 */
	private int PADDING_HOR = 10; // 文本框左右的padding值
	private int PADDING_VERTICAL = 5; // 文本框上下的padding值
	private int SIDE_MARGIN = 10; // 最左一个item距离左边的margin值，也是最右一个距离右边的margin值
	private int TEXT_MARGIN = 10; // 文本框上下左右的margin值
	/**
	 * Color int for child backgrounds; -1 selects the my_light_green resource.
	 */
	private int colorId=-1;
	
	/**
	 * SIDE_MARGIN is taken from a literal 2 dp, so its field initializer of 10 has no effect.
	 */
	public MyAutoWrapView(Context context) {
		super(context);
		PADDING_HOR = DisplayUtil.dip2px(context, PADDING_HOR);
		PADDING_VERTICAL = DisplayUtil.dip2px(context, PADDING_VERTICAL);
		SIDE_MARGIN = DisplayUtil.dip2px(context, 2);
		TEXT_MARGIN = DisplayUtil.dip2px(context, TEXT_MARGIN);
	}

	public MyAutoWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		PADDING_HOR = DisplayUtil.dip2px(context, PADDING_HOR);
		PADDING_VERTICAL = DisplayUtil.dip2px(context, PADDING_VERTICAL);
		SIDE_MARGIN = DisplayUtil.dip2px(context, 2);
		TEXT_MARGIN = DisplayUtil.dip2px(context, TEXT_MARGIN);
	}

	public MyAutoWrapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		PADDING_HOR = DisplayUtil.dip2px(context, PADDING_HOR);
		PADDING_VERTICAL = DisplayUtil.dip2px(context, PADDING_VERTICAL);
		SIDE_MARGIN = DisplayUtil.dip2px(context, 2);
		TEXT_MARGIN = DisplayUtil.dip2px(context, TEXT_MARGIN);
	}


	// 执行文本框的布局过程
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			final int childCount = this.getChildCount();

			int autualWidth = r - l; // 实际的容器宽度，包括最左一个item距离左边的margin值，也包括最右一个距离右边的margin值
			int x = SIDE_MARGIN; // 将x重新置为起始值
			int rows = 1;

			for (int i = 0; i < childCount; i++) {
				View view = this.getChildAt(i);
				
				// 设置颜色背景
				if(getColorId()!=-1){
					view.setBackgroundColor(getColorId());
				}else{
					view.setBackgroundColor(getResources().getColor(
							R.color.my_light_green));
				}
				
				int width = view.getMeasuredWidth();
				int height = view.getMeasuredHeight();

				// 此处增加onlayout中的换行判断，用于计算所需的高度
				x = x + TEXT_MARGIN + width;
				if (x > autualWidth) {
					x = width + SIDE_MARGIN; // 此处在换行的情况下，需要把初始的左边的margin值算上
					rows++;
				}
				// y is the row's bottom, so row 1 spans TEXT_MARGIN to TEXT_MARGIN + height.
				int y = rows * (TEXT_MARGIN + height);
				if (i == 0) {
					view.layout(x - width - TEXT_MARGIN, y - height, x
							- TEXT_MARGIN, y);
					x = x - TEXT_MARGIN;
				} else {
					view.layout(x - width, y - height, x, y);
				}
			}
		}

		// 计算文本框的大小和高度
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int x = SIDE_MARGIN;
			int y = 0;
			int rows = 1;
			// the length of the flowlayout
			int specWidth = MeasureSpec.getSize(widthMeasureSpec);
			int actualWidth = specWidth - (SIDE_MARGIN * 2);// 去掉左右两个边距
			int childCount = this.getChildCount();

			for (int index = 0; index < childCount; index++) {
				final View child = this.getChildAt(index);
				child.setPadding(PADDING_HOR, PADDING_VERTICAL, PADDING_HOR, PADDING_VERTICAL);
				// A 0 spec is UNSPECIFIED with size 0, so each child reports its natural size
				// regardless of this view's width.
				child.measure(0, 0);
				int width = child.getMeasuredWidth();
				int height = child.getMeasuredHeight();
				// when the rest width isn't enough, start a new row.
				x += TEXT_MARGIN + width;
				// This wrap rule matches onLayout, which starts from SIDE_MARGIN and
				// checks the full width. Keep the two in step or the height will not fit the
				// laid-out rows.
				if (x > actualWidth) {
					x = width + SIDE_MARGIN;
					rows++;
				}
				if (index == 0) {
					x = x - TEXT_MARGIN;
				}
				// With no children y stays 0 and the view measures zero height.
				y = rows * (TEXT_MARGIN + height);
			}
			setMeasuredDimension(actualWidth, y);
	}

		public int getColorId() {
			return colorId;
		}

		/**
		 * Takes a color value, not a resource id. It is applied on the next layout pass, because
		 * nothing requests one here.
		 */
		public void setColorId(int colorId) {
			this.colorId = colorId;
		}


}
