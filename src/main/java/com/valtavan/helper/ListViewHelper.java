/*
 * Adds page appending and per-row selection flags to ListViewHelperBase. setListView prepares the
 * list and then starts geneItems. Each reply that has rows is passed through onFilterData and
 * appended to items before the adapter is notified. Selection lives in a boolean array that
 * callers must size with setSelectedStates before they use positions.
 */
package com.valtavan.helper;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.RequestQueue;

import java.util.List;

/**
 * 列表帮助类
 * <p/>
 * 采用BaseAdapter实现ListView
 * <p/>
 * <p/>
 */
public abstract class ListViewHelper<ListViewItemDataType> extends ListViewHelperBase<ListViewItemDataType, ListView, BaseAdapter> {
    /**
     * Starts empty, so isSelected and setSelected throw for any position until an array of the
     * right size is set.
     */
    private boolean[] selectedStates = new boolean[]{};

    public ListViewHelper(Context c) {
        super(c);
    }

    public ListViewHelper(Context c, RequestQueue queue) {
        super(c);
        // 初始化volley相关的东西
        mQueue = queue;

    }

    /**
     * 初始化列表数据
     *
     * @param _listView
     */
    public void setListView(ListView _listView) {
        super.setListView(_listView);
        // Loading starts only after the base has cleared items and attached the adapter; reLoad in
        // the base also ends up here through this override.
        geneItems();
    }


    public boolean isSelected(int pos) {
        return getSelectedStates()[pos];
    }

    public boolean setSelected(int pos, boolean value) {
        getSelectedStates()[pos] = value;
        return value;
    }

    public void clearAllSelected(){
        // Keeps the current length and resets every flag to false, the default value in a new
        // boolean array.
        setSelectedStates(new boolean[getSelectedStates().length]);
    }

    public boolean[] getSelectedStates() {
        return selectedStates;
    }

    public void setSelectedStates(boolean[] selectedStates) {
        this.selectedStates = selectedStates;
    }
    protected void finishLoadDataInUiThread(List<ListViewItemDataType> newItems) {
        // The base call updates the empty view first, including the no-data tip when the list is
        // null or empty.
        super.finishLoadDataInUiThread(newItems);

        // 更新界面
        if (newItems == null || newItems.size() == 0) {
            return;
        }

        List<ListViewItemDataType> filterItems=onFilterData(newItems);

        // Rows are appended, not replaced; with pullRefresh set, the base parseData clears items
        // before this runs.
        items.addAll(filterItems);
        mAdapter.notifyDataSetChanged();

    }


    /**
     * Hook to drop or reorder a page before it is appended; by default it returns the page
     * unchanged.
     */
    protected List<ListViewItemDataType> onFilterData(List<ListViewItemDataType> newItems) {
        return newItems;
    }
}
