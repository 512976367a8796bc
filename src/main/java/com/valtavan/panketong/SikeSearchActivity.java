/*
 * Searches private guests by keyword on the server and keeps a local history of picked guests,
 * plugging two XListViewHelper instances into the search screen base class through its getter
 * hooks. The result helper posts to a URL built from the current keyword and parses the reply as
 * PKTCustomerPagerResult. The history helper reads the newest stored entries from the ORMLite
 * database. Tapping a row in either list records the guest through addHistory, then either returns
 * the guest id to the caller when launched with action "pick" or opens SikeInfoActivity. Both
 * helpers are created only in initListView, so the getters return null before it runs.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.valtavan.bean.base.GuestSearchHistory;
import com.valtavan.bean.jsonresult.PKTCustomerPagerResult;
import com.valtavan.helper.XListViewHelper;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 私客客户搜索
 */
public class SikeSearchActivity extends QFFangSearchActivity {

    XListViewHelper<PKTCustomerPagerResult.PrivateGuestItem> listViewHelper;
    XListViewHelper<GuestSearchHistory> searchHistoryListViewHelper;

    @Override
    protected XListViewHelper getListViewHelper() {
        return listViewHelper;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sike_search;
    }

    /**
     * Uses createOrUpdate on the DAO's id, so choosing a guest already in history refreshes that
     * row's date instead of adding a second row. SQL failures are printed and swallowed, so
     * callers carry on as if the entry was saved.
     */
    public void addHistory(GuestSearchHistory searchHistory) {
        try {
            Dao<GuestSearchHistory, String> searchHistoryDao = getHelper().getSearchGuestHistoryDao();
            searchHistoryDao.createOrUpdate(searchHistory);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected XListViewHelper getSearchHistoryListViewHelper() {
        return searchHistoryListViewHelper;
    }

    @Override
    protected void clearHistory() throws SQLException {
        getHelper().getSearchGuestHistoryDao();
        // Removes every stored history row through the helper's connection source. An SQLException
        // propagates to whoever calls clearHistory.
        TableUtils.clearTable(getHelper().getConnectionSource(), GuestSearchHistory.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListView() {
        // Runs the base setup first, then builds the two helpers that getListViewHelper and
        // getSearchHistoryListViewHelper hand back.
        super.initListView();
        listViewHelper = new XListViewHelper<PKTCustomerPagerResult.PrivateGuestItem>(self, mQueue) {

            @Override
            public String getUrl() {
                // Read on every request, so each search uses whatever keyWord holds at that
                // moment.
                return getXPTAPP().urlRes.searchTKBCustomerList(keyWord);
            }

            @Override
            public int getMethod() {
                // No extra params; the query lives only in the URL.
                return Request.Method.POST;
            }

            @Override
            public Map<String, String> getParam() {
                return null;
            }

            @Override
            public Type getDefineType() {
                // The anonymous TypeToken subclass captures PKTCustomerPagerResult as the type the
                // helper parses the response into.
                return new TypeToken<PKTCustomerPagerResult>() {
                }.getType();
            }

            @Override
            public void finishParse() {
            }


            @Override
            public boolean isShowOtherItem() {
                return false;
            }

            @Override
            public String getNoDataTip() {
                return "没有找到符合条件的结果 \n不如换个条件重新搜索试试看吧";
            }

            // Pull-to-load and refresh are both off, so each search is a single fetch.
            @Override
            public boolean isCanPullLoad() {
                return false;
            }

            @Override
            public boolean isCanRefresh() {
                return false;
            }


            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                // The click listener is attached once per inflated view. The clicked row is found
                // from the position tag written on every bind, so a recycled view resolves to the
                // item it currently shows.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.common_item_text, parent, false);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fixRepeatSubmit(v);
                            int intValue = (Integer) v.getTag();
                            PKTCustomerPagerResult.PrivateGuestItem guest = getItem(intValue);
                            // Builds a history entry from the guest's id and name, stamped with
                            // the current time so it sorts first in the history list.
                            GuestSearchHistory searchHistory = new GuestSearchHistory();
                            searchHistory.setId(guest.getId());
                            searchHistory.setName(guest.getFname());
                            searchHistory.setDate(new Date());
                            addHistory(searchHistory);
                            // In "pick" mode the chosen guest id goes back to the caller and this
                            // screen closes. Any other action opens the guest detail.
                            if ("pick".equals(getIntent().getStringExtra("action"))) {
                                Intent intent = new Intent();
                                intent.putExtra("guestId", guest.getId());
                                // code is the inherited result code, handed back with the guest id
                                // extra before this screen closes.
                                setResult(code, intent);
                                finish();
                            } else {
                                Intent intent = new Intent(v.getContext(), SikeInfoActivity.class);
                                intent.putExtra("guestId", guest.getId());
                                startActivity(intent);
                            }
                        }
                    });
                }
                PKTCustomerPagerResult.PrivateGuestItem guest = getItem(position);
                ((TextView) convertView).setText(guest.getFname());
                convertView.setTag(position);
                return convertView;
            }
        };
        listViewHelper.setShowLoadingDialog(false);

        // Local-only list: getUrl and getDefineType return null because geneItems is overridden to
        // read from the database instead of the network.
        searchHistoryListViewHelper = new XListViewHelper<GuestSearchHistory>(self, mQueue) {

            @Override
            public boolean isShowOtherItem() {
                return false;
            }

            @Override
            public String getUrl() {
                return null;
            }

            @Override
            public int getMethod() {
                return Request.Method.GET;
            }

            @Override
            public Map<String, String> getParam() {
                return null;
            }

            @Override
            public Type getDefineType() {
                return null;
            }

            @Override
            public void finishParse() {

            }

            @Override
            public boolean isShowEmptyView() {
                return false;
            }

            @Override
            public boolean isCanPullLoad() {
                return false;
            }

            @Override
            public boolean isCanRefresh() {
                return false;
            }

            @Override
            protected void geneItems() {
                try {
                    Dao<GuestSearchHistory, String> searchHistoryDao = getHelper().getSearchGuestHistoryDao();
                    // Sorts newest first by the date column and caps the result at 10 rows. For
                    // example, with 15 stored entries only the 10 most recently picked are shown.
                    List<GuestSearchHistory> result = searchHistoryDao.queryBuilder().orderBy("date", false).limit(10).query();
                    finishLoadDataInUiThread(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the helper is still finished, with null, so its loading state
                    // ends.
                    finishLoadDataInUiThread(null);
                }

            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.common_item_text, parent, false);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int intValue = (Integer) v.getTag();
                            GuestSearchHistory searchHistory = getItem(intValue);
                            // Re-stamping the date before saving moves this entry to the top the
                            // next time geneItems runs.
                            searchHistory.setDate(new Date());
                            addHistory(searchHistory);
                            if ("pick".equals(getIntent().getStringExtra("action"))) {
                                Intent intent = new Intent();
                                intent.putExtra("guestId", searchHistory.getId());
                                setResult(code, intent);
                                finish();
                            } else {
                                Intent intent = new Intent(v.getContext(), SikeInfoActivity.class);
                                intent.putExtra("guestId", searchHistory.getId());
                                startActivity(intent);
                            }

                        }
                    });
                }
                GuestSearchHistory searchHistory = getItem(position);
                convertView.setTag(position);
                ((TextView) convertView).setText(searchHistory.getName());
                return convertView;
            }
        };
        searchHistoryListViewHelper.setShowLoadingDialog(false);
    }

}
