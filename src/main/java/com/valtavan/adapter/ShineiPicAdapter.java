/*
 * Builds each indoor picture cell by taking the view FangyuanPicAdapter makes and placing it at
 * the top of a newly inflated list_shinei_pic_item layout, so the picture's type row sits beneath
 * it. Every call inflates a new wrapper, so wrappers are never recycled. The add-picture cell is
 * recognised by its tag, and its type row is hidden. The context must be an Activity, because the
 * type click starts an activity for a result.
 */
package com.valtavan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valtavan.bean.PictureItem;
import com.valtavan.panketong.ChooseShineiPicLeiXingActivity;
import com.valtavan.panketong.R;
import com.valtavan.panketong.ReleaseHomesActivity;

import java.util.ArrayList;

/**
 * The indoor picture grid: FangyuanPicAdapter's cell with the picture's kind below it. Tapping the
 * kind opens ChooseShineiPicLeiXingActivity, whose result (code 112, "picIndex") the activity
 * handles.
 */
public class ShineiPicAdapter extends FangyuanPicAdapter {

	public interface MyShineiPicAdapterCallback extends MyFangyuanPicAdapterCallback {
	}

	private Context mContext;

	public ShineiPicAdapter(Context mContext, ArrayList<PictureItem> dragpics,
			DisplayImageOptions options, MyShineiPicAdapterCallback callback) {
		super(mContext, dragpics, options, callback);
		this.mContext = mContext;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		View cell = super.getView(position, contentView, parent);
		// Inflated with no parent, so the grid sets the layout params. The cell goes in at index 0
		// so it sits above the layout's own children.
		ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.list_shinei_pic_item, null);
		view.addView(cell, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The grid's item click reads the picture address from the root view's tag.
		view.setTag(cell.getTag());
		View picType = view.findViewById(R.id.picType);
		// Only the add-picture placeholder has the addPicId tag. It carries no picture, so it gets
		// no type to show or choose.
		if (ReleaseHomesActivity.addPicId.equals(cell.getTag())) {
			// INVISIBLE rather than GONE keeps the row's space, so the add cell stays as tall as
			// its neighbours.
			picType.setVisibility(View.INVISIBLE);
		} else {
			((TextView) view.findViewById(R.id.inputPictype)).setText(((PictureItem) getItem(position)).pictureTypeName);
			picType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ChooseShineiPicLeiXingActivity.class);
					// The final position is captured here, so the result names the index this cell
					// had when it was drawn.
					intent.putExtra("picIndex", position);
					((Activity) mContext).startActivityForResult(intent, ChooseShineiPicLeiXingActivity.code);
				}
			});
		}
		return view;
	}
}
