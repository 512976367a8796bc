package com.valtavan.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valtavan.ui.MyAutoFitGridView;

import java.util.ArrayList;

/**
 * The apprentices' head pictures on the personal centre; an empty address shows the options'
 * default head.
 */
public class TdListPicAdapter extends FangyuanDetailPicAdapter {

	/**
	 * Only passes its arguments on. All display behaviour comes from FangyuanDetailPicAdapter.
	 */
	public TdListPicAdapter(Context mContext, MyAutoFitGridView gridView,
			ArrayList<String> picUrls, DisplayImageOptions options) {
		super(mContext, gridView, picUrls, options);
	}
}
