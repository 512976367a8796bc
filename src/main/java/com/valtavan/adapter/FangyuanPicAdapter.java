/*
 * Shows editable house pictures as a grid of PictureItems, each with a delete badge. The last item
 * is handled apart: if its pictureUrl parses as an integer, it is shown as a drawable resource
 * with no badge; otherwise it loads as a URL like the rest. Tapping a badge opens a confirm
 * dialog, and confirming first calls the callback with the position, then removes that item from
 * the shared list and refreshes. Each getView call inflates a fresh row instead of reusing
 * contentView.
 */
package com.valtavan.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.valtavan.bean.PictureItem;
import com.valtavan.panketong.R;
import com.valtavan.panketong.ReleaseHomesActivity;
import com.valtavan.util.ImageLoaderManager;
import com.valtavan.util.MyLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FangyuanPicAdapter extends BaseAdapter{
	private MyLogger mylogger = MyLogger.getLogger();
	private Context mContext;
	private List<PictureItem> mList;
	private LayoutInflater mInflater;
	private ArrayList<String> pics = new ArrayList<String>();
	private DisplayImageOptions options;
	/**
	 * Lets the owner react to a confirmed deletion; handleEvent runs before the removal, so the
	 * item is still at that index in the list while it runs.
	 */
	public interface MyFangyuanPicAdapterCallback {
		public void handleEvent(int position);
	}
    MyFangyuanPicAdapterCallback callback;
	public FangyuanPicAdapter(Context mContext,ArrayList<PictureItem> dragpics,
			DisplayImageOptions options,MyFangyuanPicAdapterCallback callback) {
		super();
		this.mContext = mContext;
		this.mList = dragpics;
		mInflater = LayoutInflater.from(mContext);
		this.options = options;
		this.callback=callback;
		
		// Collects every URL except those equal to ReleaseHomesActivity.addPicId into pics.
		int count = mList.size();
		for (int i = 0; i < count; i++) {
			String picurl = mList.get(i).pictureUrl;
			if(!ReleaseHomesActivity.addPicId.equals(picurl)){
				pics.add(picurl);
			}
		}
	}
	public FangyuanPicAdapter(Context context,List<PictureItem> list,MyFangyuanPicAdapterCallback callback) {
		this.mContext = context;
		this.mList = list;
		this.callback=callback;
		mInflater = LayoutInflater.from(context);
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
		// Copied into a final local so the click listeners below can capture the position.
		final int index = position;
		View view = mInflater.inflate(R.layout.list_fangyuan_pic_item, null);
		ImageView mImageView = (ImageView)view.findViewById(R.id.imgFangyuanPic);
		ImageView delPicTip = (ImageView)view.findViewById(R.id.delPicTip);
		
		String imgUrl = mList.get(position).pictureUrl;
		if(position==mList.size()-1){
			try {
				// Integer.parseInt throws NumberFormatException for a real URL, and the catch
				// turns that into a normal image load with the badge left as inflated.
				int sourceId = Integer.parseInt(mList.get(position).pictureUrl);
				mImageView.setImageResource(sourceId);
				delPicTip.setVisibility(View.GONE);
			} catch (Exception e) {
				mylogger.e("发生异常"+e.getMessage());
				ImageLoaderManager.loadImage(imgUrl, mImageView, options, new AnimateFirstDisplayListener());
			}
		}else{
			delPicTip.setVisibility(View.VISIBLE);
			ImageLoaderManager.loadImage(imgUrl, mImageView, options, new AnimateFirstDisplayListener());
		}
		
		// The entry matching addPicId is stretched to fill its view with FIT_XY.
		if(ReleaseHomesActivity.addPicId.equals(imgUrl)){
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		view.setTag(imgUrl);
		/**点击删除按钮*/
		delPicTip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提示");
					builder.setMessage("确定删除吗？");
					// The negative button carries the confirm label, so deletion runs from its
					// listener; the positive button has no listener and only dismisses.
					builder.setNegativeButton("确定", 
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (callback != null) {
								callback.handleEvent(index);
							}
							// The list is the one passed in, so the removal is seen by its owner
							// too; notifyDataSetChanged then rebinds every row, shifting later
							// items down one position.
							mList.remove(index);
							FangyuanPicAdapter.this.notifyDataSetChanged();
						}
					}).setPositiveButton("取消", null);
					// Not cancelable, so the dialog closes only through one of its two buttons.
					builder.setCancelable(false);
					builder.create().show();
				}
		});
		return view;
	}

	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * A new listener is built for every load, so this list is empty each time and each
		 * delivered bitmap fades in over 500 ms.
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

}
