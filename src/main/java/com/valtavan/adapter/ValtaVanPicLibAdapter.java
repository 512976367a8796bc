/*
 * Shows a grid of PictureItems, each with an image loaded from its pictureUrl and a CheckBox.
 * Check states live in checkStatMap, keyed by position and filled from each item's isCheck() at
 * construction. getView only reads the map, so callers change states by editing or replacing it
 * and then calling notifyDataSetChanged. The image's scale type follows the load result: MATRIX on
 * success, FIT_XY on failure.
 */
package com.valtavan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.valtavan.bean.PictureItem;
import com.valtavan.panketong.R;
import com.valtavan.util.ImageLoaderManager;
import com.valtavan.util.MyLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ValtaVanPicLibAdapter extends BaseAdapter{
	private MyLogger mylogger = MyLogger.getLogger();
	private Context mContext;
	private List<PictureItem> mList;
	private LayoutInflater mInflater;
	private ArrayList<String> pics = new ArrayList<String>();
	private DisplayImageOptions options;
	
	public ValtaVanPicLibAdapter(Context mContext,ArrayList<PictureItem> dragpics,
			DisplayImageOptions options) {
		super();
		this.mContext = mContext;
		this.mList = dragpics;
		this.mInflater = LayoutInflater.from(mContext);
		this.options = options;
		this.checkStatMap = new HashMap<Integer,Boolean>();
		initData();
	}
	public ValtaVanPicLibAdapter(Context context,List<PictureItem> list) {
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(context);
		this.checkStatMap = new HashMap<Integer,Boolean>();
		initData();
	}
	
	/**
	 * Runs once per constructor, so items added to mList afterwards get no map entry.
	 */
	private void initData(){
		for(int i = 0;i<mList.size();i++){
			getCheckStatMap().put(i, mList.get(i).isCheck());
		}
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
			contentView = mInflater.inflate(R.layout.list_qfanglib_pic_item, null);
			holder.mImageView = (ImageView)contentView.findViewById(R.id.imgFangyuanPic);
			holder.ckb_item = (CheckBox)contentView.findViewById(R.id.ckb_item);
			contentView.setTag(holder);
		}else{
			holder=(ViewHolder)contentView.getTag();
		}
		String imgUrl = mList.get(position).pictureUrl;
		// The listener is bound to this row's ImageView so it can switch that view's scale type
		// when the load ends.
		ImageLoaderManager.loadImage(imgUrl, holder.mImageView,options, new AnimateFirstDisplayListener(holder.mImageView));
		// The map value is unboxed, so every shown position needs an entry; a missing key gives
		// null and a NullPointerException. A map passed to setCheckStatMap must cover all
		// positions for the same reason.
		holder.ckb_item.setChecked(getCheckStatMap().get(position));
		return contentView;
	}
	
	/**
	 * Keys are list positions as they stood when initData ran; the map is not rebuilt when the
	 * list changes.
	 */
	private HashMap<Integer,Boolean> checkStatMap;
	
	public HashMap<Integer,Boolean> getCheckStatMap(){
		return checkStatMap;
	}
	
	public void setCheckStatMap(HashMap<Integer,Boolean> checkStatMap){
		this.checkStatMap = checkStatMap;
	}

	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * The view whose scale type is switched after the load; getView always passes the holder's
		 * ImageView here.
		 */
		ImageView imageView2;
		public AnimateFirstDisplayListener() {
		}
		public AnimateFirstDisplayListener(ImageView imageView2) {
			this.imageView2 = imageView2;
		}
		/**
		 * Fresh for each listener, and getView makes one listener per load, so each delivered
		 * bitmap fades in over 500 ms.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				// A loaded bitmap is drawn with MATRIX scaling, while a failed load below falls
				// back to FIT_XY.
				imageView2.setScaleType(ImageView.ScaleType.MATRIX);
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
			imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
	}

	public class ViewHolder{
		public ImageView mImageView ;
		public CheckBox ckb_item;
	}

}
