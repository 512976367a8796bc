/*
 * Two-level picker: the left list shows provinces, the right list shows the cities of the selected
 * province, and tapping a city returns its name under "city". Province data is cached in TinyDb
 * for one calendar day. onCreate uses the cached JSON only if its stored date equals today's
 * "yyyy-MM-dd". Otherwise requestProviceCity fetches it, and onResponse stores the raw response
 * along with today's date. Cached JSON is parsed off the main thread by ParseTask, which falls
 * back to the network when parsing yields nothing. Both paths fill provinceAdapter and then show
 * the cities at provinceIndex, which, together with cityIndex, is the selection state shared by
 * the adapters and click handlers.
 */
package com.valtavan.panketong.fly;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valtavan.adapter.CustomerListAdapter;
import com.valtavan.bean.ModelWrapper.Province;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.constant.Urls;
import com.valtavan.helper.QFBaseVolleryRequset;
import com.valtavan.panketong.R;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.base.QFApplication;
import com.valtavan.util.DateTimeUtils;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择省份和地区页面
 */
public class ChooseProvinceCityActivity extends PKTBaseActivity {

    private ListView provinceListView;
    private CustomerListAdapter<Province> provinceAdapter;
    private ListView cityListView;
    private CustomerListAdapter<String> cityAdapter;
    /**
     * Position of the highlighted province. It defaults to 0, so the first province's cities
     * appear as soon as data loads.
     */
    private int provinceIndex;
    /**
     * Reset to 0 on every province change and set on a city tap; only onSelectCity reads it.
     */
    private int cityIndex;

    @Override
    public boolean isCanScroll() {
        return false;
    }

    @Override
    public String getTopTitle() {
        return getString(R.string.bank_account_city_hint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_two_level);

        provinceListView = (ListView) findViewById(R.id.listView1);
        cityListView = (ListView) findViewById(R.id.listView2);

        provinceAdapter = new CustomerListAdapter<Province>(
                getApplicationContext(), R.layout.common_item_area_choose) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(getApplicationContext())
                            .inflate(R.layout.common_item_area_choose,
                                    parent, false);

                    holder.text = (TextView) convertView.findViewById(R.id.txt);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Both branches set a background because recycled rows may still carry the other
                // state. After notifyDataSetChanged, only the row at provinceIndex shows the
                // selected drawable.
                if (provinceIndex == position) {
                    convertView.setBackgroundResource(R.drawable.xpt_area_choose_selected);
                } else {
                    convertView.setBackgroundResource(R.drawable.xpt_area_choose_normal);
                }

                Province province = getItem(position);
                holder.text.setText(province.name);

                return convertView;
            }

        };

        cityAdapter = new CustomerListAdapter<String>(
                getApplicationContext(),
                R.layout.common_item_area_choose2) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(getApplicationContext())
                            .inflate(R.layout.common_item_area_choose2,
                                    parent, false);

                    holder.text = (TextView) convertView.findViewById(R.id.txt);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.text.setText(getItem(position));

                return convertView;
            }

        };

        provinceListView.setAdapter(provinceAdapter);
        cityListView.setAdapter(cityAdapter);

        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                provinceIndex = position;
                // A new province invalidates the old city position, so it goes back to the first
                // entry.
                cityIndex = 0;

                // Redraws the province rows so that getView moves the highlight to the new
                // provinceIndex.
                provinceAdapter.notifyDataSetChanged();

                // The right-hand list is replaced with the tapped province's own city list.
                cityAdapter.setmObjects(provinceAdapter.getItem(position).cities);
            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                cityIndex = position;

                onSelectCity();
            }
        });

        // 第一步,从缓存中读取数据,并解析
        String key = "cacheapi_" + Urls.GET_OPEN_CITY;
        // The response and its fetch day are stored under two keys, both built from the city URL,
        // so the same URLs always map to the same cache slots.
        final String lastDateKey = "cacheapi_last_update_date_" + Urls.GET_OPEN_CITY;
        String value = MyApplication.getInstance()
                .getTinyDb().getString(key);
        final String curDate = DateTimeUtils.covertDate2Str(new Date(), "yyyy-MM-dd");
        final String last = MyApplication.getInstance().getTinyDb()
                .getString(lastDateKey);
        // If the stored day differs from today, even by one day, the cached response is discarded
        // and a fresh request is made.
        if (!last.equals(curDate)) {
            value = "";
        }
        if (TextUtils.isEmpty(value)) {
            requestProviceCity(key, lastDateKey, curDate);
        } else {
            // Parsing runs in ParseTask's background thread; the adapters are filled later in
            // onPostExecute on the UI thread.
            new ParseTask().execute(value);
        }

    }

    private void requestProviceCity(final String key, final String lastDateKey, final String curDate) {
        QFBaseVolleryRequset<List<Province>> request = new QFBaseVolleryRequset<List<Province>>(
                this, R.string.loading, Urls.GET_OPEN_CITY) {

            protected void onResponse(String response) {
                // Any non-empty response is cached with today's date, whether or not it reports
                // success. A cached failure is then rejected by ParseTask on the next open that
                // day, which triggers a new request.
                if (!TextUtils.isEmpty(response)) {
                    //缓存
                    MyApplication.getInstance().getTinyDb().putString(key, response);
                    MyApplication.getInstance().getTinyDb().putString(lastDateKey, curDate);
                }
            };

            @Override
            public void onNormalResult(ReturnResult<List<Province>> data) {
                // The lists are filled only for a successful result with a non-null list.
                // Otherwise the screen keeps its current contents.
                if (data != null && data.isSucceed() && data.getResult() != null) {
                    provinceAdapter.setmObjects(data.getResult());
                    // The city list follows the current provinceIndex, so a province tapped before
                    // the data arrived keeps its place.
                    cityAdapter.setmObjects(provinceAdapter.getItem(provinceIndex).cities);
                }
            }

            @Override
            public Type getParseType() {
                return new TypeToken<ReturnResult<List<Province>>>() {
                }
                        .getType();
            }

            protected void onError(VolleyError error) {
                super.onError(error);
            };

            public Map<String, String> genParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The session id is read from the application's getXptapp() object when the
                // parameters are built.
                params.put("appsessionid",
                        ((QFApplication) MyApplication.getInstance()
                                .getApplicationContext()).getXptapp()
                                .getAppsessionid());

                return params;
            };
        };
        request.execute();
    }

    private void onSelectCity() {
        Intent intent = new Intent();
        // cityIndex indexes the city list currently held by cityAdapter, which is the selected
        // province's list.
        intent.putExtra("city", cityAdapter.getItem(cityIndex));
        setResult(RESULT_OK, intent);
        finish();
    }

    class ViewHolder {
        private TextView text;
    }

    class ParseTask extends AsyncTask<String, Void, List<Province>> {

        @Override
        protected List<Province> doInBackground(String... params) {
            Gson gson = new GsonBuilder().create();
            // The cached string is exactly the raw response saved by onResponse, so it is parsed
            // with the same ReturnResult<List<Province>> type as a live response.
            ReturnResult<List<Province>> ret = gson.fromJson(params[0],
                    new TypeToken<ReturnResult<List<Province>>>() {
                    }
                  .getType());
            // Only a succeeded payload is returned; anything else yields null.
            return ret != null && ret.isSucceed() ? ret.getResult() : null;

        }

        @Override
        protected void onPostExecute(List<Province> result) {
            super.onPostExecute(result);
            if (result == null || result.isEmpty()) {
                // The key strings and today's date are rebuilt here exactly as in onCreate, so the
                // new response overwrites the rejected cache entry.
                requestProviceCity("cacheapi_" + Urls.GET_OPEN_CITY,
                        "cacheapi_last_update_date_" + Urls.GET_OPEN_CITY,
                        DateTimeUtils.covertDate2Str(new Date(), "yyyy-MM-dd"));
                return;
            }
            provinceAdapter.setmObjects(result);
            // As with a live response, the cities shown are those of provinceIndex, which is 0
            // unless a province was tapped.
            cityAdapter.setmObjects(provinceAdapter.getItem(provinceIndex).cities);
        }

    }

    public static int REQUEST_PROVICE_CITY = 10012;
}
