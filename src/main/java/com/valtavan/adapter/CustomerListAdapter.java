/*
 * Generic base for list adapters that hold items of type T in a List and leave getView to
 * subclasses, which can read the row layout id through getItemLayoutId. Every mutator changes the
 * list and then calls notifyDataSetChanged so the attached widget redraws. setmObjects and the
 * three-argument constructor keep the caller's list itself, so later add, remove and reset also
 * change that list; reload instead copies the items into a new LinkedList.
 */
package com.valtavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class CustomerListAdapter<T> extends BaseAdapter {

    private int itemLayoutId;
    protected List<T> mObjects;
    protected LayoutInflater mInflater;
    protected Context context;

    public List<T> getmObjects() {
        return mObjects;
    }

    public void setmObjects(List<T> mObjects) {
        this.mObjects = mObjects;
        notifyDataSetChanged();
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public CustomerListAdapter(Context context, int itemLayoutId) {
        // With no list given, an empty LinkedList is used, so the mutators work from the start.
        this(context, itemLayoutId, new LinkedList<T>());
    }

    public CustomerListAdapter(Context context, int itemLayoutId, List<T> mObjects) {
        this.itemLayoutId = itemLayoutId;
        this.mObjects = mObjects;
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void reset() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public void reload(List<T> mObjects) {
        this.mObjects = new LinkedList<T>(mObjects);
        notifyDataSetChanged();
    }

    public void add(T item) {
        mObjects.add(item);
        notifyDataSetChanged();
    }

    public void add(int position, T item) {
        // Inserts before the item now at position; a position outside 0..size throws
        // IndexOutOfBoundsException, as List.add does.
        mObjects.add(position, item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        mObjects.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes only the first element equal to item; an absent item leaves the list unchanged,
        // though the widget is still notified.
        mObjects.remove(item);
        notifyDataSetChanged();
    }

    public void removeAll(List<T> all) {
        mObjects.removeAll(all);
        notifyDataSetChanged();
    }


    public int getCount() {
        int count = 0;
        // A null list reports 0 rows here, but getItem would still throw on it.
        if (mObjects != null && mObjects.size() > 0) {
            count = mObjects.size();
        }
        return count;
    }


    public T getItem(int position) {
        return mObjects.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

}
