/*
 * Lets the user pick a bank name from a list loaded over the network and hands that name back to
 * the calling screen. An anonymous ListViewHelper subclass supplies the bank-list URL, the POST
 * method, an empty parameter set and the Gson type ReturnResult<List<NameModel>>. It also builds
 * one row view per bank, and setListView then attaches it to the layout's list. Tapping a row puts
 * the bank name in the "bank" extra, sets RESULT_OK and finishes the activity.
 */
package com.valtavan.panketong.fly;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.ModelWrapper.NameModel;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.constant.Urls;
import com.valtavan.helper.ListViewHelper;
import com.valtavan.panketong.R;
import com.valtavan.panketong.base.PKTBaseActivity;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 选择开户行页面
 */
public class ChooseBankActivity extends PKTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_bank);

        // initViews must run after setContentView, because it looks up R.id.list in the inflated
        // layout.
        initViews();
    }

    @Override
    public String getTopTitle() {
        return getString(R.string.bank_name_hint);
    }

    private void initViews() {
        ListViewHelper<NameModel> listHelper = new ListViewHelper<NameModel>(
                this, mQueue) {

            @Override
            public void finishParse() {
            }

            @Override
            public String getUrl() {
                return Urls.GET_BANK_LIST;
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Map<String, String> getParam() {
                // No request parameters are sent for the bank list; null is returned rather than a
                // map.
                return null;
            }

            @Override
            public Type getDefineType() {
                // The anonymous TypeToken subclass keeps the generic arguments at runtime, so the
                // response can be parsed as ReturnResult<List<NameModel>> instead of a raw list.
                return new TypeToken<ReturnResult<List<NameModel>>>() {
                }.getType();
            }

            @Override
            public View getItemView(final int position, View convertView,
                    ViewGroup parent) {
                ViewHolder holder;
                // A row is inflated only when the ListView offers no recycled view. The ViewHolder
                // kept in the view's tag saves a findViewById on every later bind.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(getApplicationContext())
                            .inflate(R.layout.common_item_area_choose,
                                    parent, false);

                    holder.tv_name = (TextView) convertView.findViewById(R.id.txt);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.tv_name.setText(getItem(position).name);
                // The listener is set again on every bind, including recycled rows, so it always
                // captures the position currently shown rather than the one the view was created
                // for.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The chosen name travels back under the "bank" key, so the caller must
                        // read that exact key in its result handling.
                        intent.putExtra("bank", getItem(position).name);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                return convertView;
            }
        };
        listHelper.setListView((ListView) findViewById(R.id.list));
    }

    class ViewHolder {
        TextView tv_name;
    }

    public static final int REQUEST_BANK = 10052;
}
