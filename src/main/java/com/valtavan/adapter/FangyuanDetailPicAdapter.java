/*
 * Shows image URLs in a grid, one ImageView per string, loading each through ImageLoaderManager
 * with a fade-in listener. Each getView call also resizes the supplied MyAutoFitGridView so that
 * its height fits every row of pictures. The height uses the column count the grid reports and the
 * item count captured at construction. Rows are recycled through a ViewHolder tag that holds the
 * image view.
 */
package com.valtavan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.valtavan.panketong.R;
import com.valtavan.ui.MyAutoFitGridView;
import com.valtavan.util.DisplayUtil;
import com.valtavan.util.ImageLoaderManager;
import com.valtavan.util.MyLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FangyuanDetailPicAdapter extends BaseAdapter{
	private MyLogger mylogger = MyLogger.getLogger();
	private Context mContext;
	private List<String> mList;
	private LayoutInflater mInflater;
	private ArrayList<String> pics = new ArrayList<String>();
	private DisplayImageOptions options;
	private MyAutoFitGridView gridView;
	private ViewGroup.LayoutParams params;
	private int columns = 0;
	/**
	 * Item count captured when the adapter is built; the grid height uses this value, so items
	 * added to mList later leave the computed height unchanged.
	 */
	private int mCount = 0;
	private int gridViewHeight = 0;
	private int rowCount = 0;
	private int itemHeight = 0;
	
	@SuppressLint("NewApi")
	public FangyuanDetailPicAdapter(Context mContext,MyAutoFitGridView gridView,
			ArrayList<String> dragpics,DisplayImageOptions options) {
		super();
		this.mContext = mContext;
		this.gridView = gridView;
		this.mList = dragpics;
		this.mInflater = LayoutInflater.from(mContext);
		this.options = options;
		this.mCount=mList.size();
	}
	@SuppressLint("NewApi")
	public FangyuanDetailPicAdapter(Context context,MyAutoFitGridView gridView,List<String> list) {
		this.mContext = context;
		this.mList = list;
		this.gridView = gridView;
		mInflater = LayoutInflater.from(context);
		this.mCount=mList.size();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		if(contentView==null){
			holder=new ViewHolder();
			contentView = mInflater.inflate(R.layout.list_fangyuan_datail_pic_item, null);
			holder.mImageView = (ImageView)contentView.findViewById(R.id.imgFangyuanPic);
			contentView.setTag(holder);
		}else{
			holder= (ViewHolder) contentView.getTag();
		}
		
		/**按行数设置gridview的高度：图片高100dip，另加10dip，行间距20dip*/
		columns = gridView.getmNumColumns();
		// Example: 5 pictures in 3 columns give rowCount 1 with remainder 2, so the else branch
		// counts 2 rows: 2×100dp + 10dp + 1×20dp gap = 230dp; 6 pictures give 2 full rows: 2×100 +
		// 10 + 1×20 = 230dp too. The column count must be positive, since zero throws
		// ArithmeticException here.
		rowCount = mCount / columns;
		itemHeight = DisplayUtil.dip2px(mContext, 100);
		if ( mCount % columns == 0) {
			gridViewHeight = rowCount *itemHeight + DisplayUtil.dip2px(mContext, 10) +(rowCount -1)* DisplayUtil.dip2px(mContext, 20);
		} else {
			gridViewHeight = (rowCount +1) * itemHeight +DisplayUtil.dip2px(mContext, 10)+ rowCount *  DisplayUtil.dip2px(mContext, 20);
		}
		// The height is written back through setLayoutParams so the grid lays out at the new size;
		// this repeats on every row bind with the same result.
		params = gridView.getLayoutParams();
		params.height = gridViewHeight;
		gridView.setLayoutParams(params);
		
		String imgUrl = mList.get(position);
		// Each load gets a new listener, which decides on fade-in once the bitmap arrives.
		ImageLoaderManager.loadImage(imgUrl, holder.mImageView, options, new AnimateFirstDisplayListener());
		return contentView;
	}

	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * getView creates a new listener for each load, so this list starts empty each time and
		 * every load that delivers a bitmap fades in over 500 ms.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	public class ViewHolder{
		public ImageView mImageView;
	}

}
