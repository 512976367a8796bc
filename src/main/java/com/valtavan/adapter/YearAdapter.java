/*
 * Lists loan years from a list of string maps. Each call to getView inflates a new list_year_item
 * row and ignores convertView. It fills the row from the map at that position.
 */
package com.valtavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valtavan.panketong.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of loan years: "year" is the label, "bl" is "true" on the current choice, which is ticked.
 */
public class YearAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<HashMap<String, String>> maps;

	public YearAdapter(Context context, ArrayList<HashMap<String, String>> maps) {
		mLayoutInflater = LayoutInflater.from(context);
		// The list is kept by reference, so the owner's later edits show up once the adapter is
		// notified.
		this.maps = maps;
	}

	@Override
	public int getCount() {
		return maps.size();
	}

	@Override
	public Object getItem(int position) {
		return maps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, because the rows have no ids of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mLayoutInflater.inflate(R.layout.list_year_item, null);
		HashMap<String, String> map = maps.get(position);
		((TextView) view.findViewById(R.id.tvYear)).setText(map.get("year"));
		((CheckBox) view.findViewById(R.id.cb)).setChecked("true".equals(map.get("bl")));
		return view;
	}
}
