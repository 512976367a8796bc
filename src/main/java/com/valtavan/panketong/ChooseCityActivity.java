/*
 * Shows a list of cities fetched by POST from Urls.reg_city_url and returns the one tapped. The
 * response is parsed as ReturnResult wrapping a list of SFFlyDescValue. A tap puts that item under
 * "result", sets result code 107 and finishes. Rows reuse a ViewHolder kept in the view tag, so
 * the tapped item is captured by a listener set on each bind instead of being stored in the tag.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.ModelWrapper;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.constant.Urls;
import com.valtavan.helper.ListViewHelper;
import com.valtavan.panketong.base.PKTBaseActivity;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class ChooseCityActivity extends PKTBaseActivity {

    /**
     * Result code sent back with the chosen city.
     */
    public static final int code = 107;

    private ListViewHelper<ModelWrapper.SFFlyDescValue> listViewHelper;
    private ListView listView1;

    @Override
    public String getTopTitle() {
        return "选择城市";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_list);

        listView1 = (ListView) findViewById(R.id.listView1);
        this.listViewHelper = new ListViewHelper<ModelWrapper.SFFlyDescValue>(self, mQueue) {

            @Override
            public String getUrl() {
                return Urls.reg_city_url;
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Map<String, String> getParam() {
                return null;
            }

            @Override
            public Type getDefineType() {
                // The TypeToken keeps the full generic type at runtime, so the whole response,
                // wrapper and list, is parsed in one step.
                return new TypeToken<ReturnResult<List<ModelWrapper.SFFlyDescValue>>>() {
                }.getType();
            }

            @Override
            public void finishParse() {

            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {

                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(self).inflate(R.layout.common_item_choose, parent, false);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.textView1);
                    // The tag holds the holder, so a recycled view skips the findViewById lookup.
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final ModelWrapper.SFFlyDescValue item = getItem(position);

                // A new listener is set on every bind and replaces the old one on a recycled view,
                // so each tap returns the item at the row's current position.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("result", item);
                        setResult(code, intent);
                        finish();
                    }
                });

                holder.tv_title.setText(item.name);

                return convertView;
            }
        };
        listViewHelper.setListView(listView1);
    }

    /**
     * Caches the title TextView of one row, kept in that row's view tag.
     */
    class ViewHolder {
        TextView tv_title;
    }
}
