/*
 * Feeds a list widget with one row per CallRecords entry, showing the contact name, call date and
 * phone number. The caller's ArrayList is kept by reference and read on every call. The caller
 * must call notifyDataSetChanged after changing the list, because the adapter offers no mutators.
 * Rows are inflated from call_records_item only when no recycled view is supplied. The three
 * looked-up TextViews ride on the row as a ViewHolder tag.
 */
package com.valtavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtavan.bean.CallRecords;
import com.valtavan.panketong.R;

import java.util.ArrayList;

public class CallRecordsAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<CallRecords> mCallRecords;

	public CallRecordsAdapter(Context context, ArrayList<CallRecords> list) {
		this.mContext = context;
		this.mCallRecords = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows, so the widget shows nothing instead of throwing.
		int count = 0;
		if (mCallRecords != null && mCallRecords.size() > 0) {
			count = mCallRecords.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return mCallRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.call_records_item, null);
			holder.tv_contacts_name = (TextView) convertView
					.findViewById(R.id.tv_contacts_name);
			holder.tv_call_date = (TextView) convertView
					.findViewById(R.id.tv_call_date);
			holder.tv_phone_number = (TextView) convertView
					.findViewById(R.id.tv_phone_number);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so only the three texts are rebound
			// below.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_contacts_name.setText(mCallRecords.get(position)
				.getContactsName());
		holder.tv_call_date.setText(mCallRecords.get(position).getCallDate());
		holder.tv_phone_number.setText(mCallRecords.get(position)
				.getPhoneNumber());
		return convertView;
	}

	class ViewHolder {
		TextView tv_contacts_name, tv_call_date, tv_phone_number;
	}
}
