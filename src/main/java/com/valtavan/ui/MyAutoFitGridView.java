package com.valtavan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that shows all its rows, for use inside a ScrollView, and keeps the column count it was
 * given.
 */
public class MyAutoFitGridView extends GridView {

	// No initialiser: the super constructor sets it through setNumColumns from the XML.
	private int mNumColumns;

	public MyAutoFitGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		mNumColumns = numColumns;
	}

	public int getmNumColumns() {
		return mNumColumns;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large height makes GridView measure every row. Shifting right by 2
		// keeps the size inside MeasureSpec's 30-bit size field.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
