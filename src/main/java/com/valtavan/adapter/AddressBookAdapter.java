/*
 * Feeds a list widget with one row per Contacts entry, showing the entry's name and phone number.
 * The adapter keeps the caller's ArrayList by reference, so getCount reads that list's current
 * size. The adapter has no mutators, so the caller must call notifyDataSetChanged after changing
 * the list. getView inflates contacts_info_item only when no recycled row is offered, and it keeps
 * the looked-up TextViews in a ViewHolder tag.
 */
package com.valtavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtavan.bean.Contacts;
import com.valtavan.panketong.R;

import java.util.ArrayList;

public class AddressBookAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<Contacts> mContacts;

	public AddressBookAdapter(Context context, ArrayList<Contacts> list) {
		this.mContext = context;
		this.mContacts = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null or empty list reports 0 rows instead of throwing.
		int count = 0;
		if (mContacts != null && mContacts.size() > 0) {
			count = mContacts.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return mContacts.get(position);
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
			convertView = mInflater.inflate(R.layout.contacts_info_item, null);
			holder.tv_contacts_name = (TextView) convertView
					.findViewById(R.id.tv_contacts_name);
			holder.tv_contacts_phone = (TextView) convertView
					.findViewById(R.id.tv_contacts_phone);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses the holder tagged when it was inflated, so only the text below
			// is rebound.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_contacts_name.setText(mContacts.get(position).getName());
		holder.tv_contacts_phone.setText(mContacts.get(position)
				.getPhoneNumber());
		return convertView;
	}

	/**
	 * Caches the row's two TextViews so a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView tv_contacts_name, tv_contacts_phone;
	}
}
