/*
 * Lists customer requirement options from the server and returns the tapped one to the caller. A
 * ListViewHelper subclass supplies the POST address, no parameters and the Gson result type. Its
 * onFilterData override drops the unrestricted "不限" option. Rows are single TextViews labelled
 * with each item's name. A tap takes the item from the row's tag, returns it as the "result" extra
 * with result code 106, and closes the screen.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.jsonresult.PKTEnumInfoResult;
import com.valtavan.helper.ListViewHelper;
import com.valtavan.panketong.base.PKTBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择客户需求
 */
public class ChooseRequestActivity extends PKTBaseActivity {
    private View backBtn;
    private ListView listView1;

    /**
     * Result code sent with the chosen item. It is public, static and not final, so other code can
     * change it.
     */
    public static int code = 106;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_list);
        ((TextView) findViewById(R.id.title)).setText("选择客户需求");

        backBtn = (View) findViewById(R.id.btnBack);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView1 = (ListView) findViewById(R.id.listView1);

        listViewHelper = new ListViewHelper<PKTEnumInfoResult.PKTKEYValue>(self, mQueue) {

            @Override
            public String getUrl() {
                return getXPTAPP().urlRes.getRequestEnumInfo();
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Map<String, String> getParam() {
                // No form parameters are sent with the POST.
                return null;
            }

            @Override
            public Type getDefineType() {
                // The anonymous subclass keeps the generic result type at runtime for Gson.
                return new TypeToken<PKTEnumInfoResult>() {
                }.getType();
            }

            @Override
            public void finishParse() {

            }

            // Builds a new list of every item whose name is not exactly "不限", in the same order.
            // For example, items named 不限, A and B give a two-item list of A and B. An empty input
            // gives an empty list.
            @Override
            protected List<PKTEnumInfoResult.PKTKEYValue> onFilterData(
                    List<PKTEnumInfoResult.PKTKEYValue> newItems) {
                // 过滤掉不限
                List<PKTEnumInfoResult.PKTKEYValue> retList = new ArrayList<PKTEnumInfoResult.PKTKEYValue>();
                for (PKTEnumInfoResult.PKTKEYValue keyValue : newItems) {
                    if (!keyValue.name.equals("不限")) {
                        retList.add(keyValue);
                    }
                }
                return retList;
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                // The listener is set once per inflated row. Recycled rows reuse it and read their
                // item from the tag.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.common_item_guest_orgin, parent, false);
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            PKTEnumInfoResult.PKTKEYValue requestItem = (PKTEnumInfoResult.PKTKEYValue) v.getTag();
                            System.out.println("guestOrigin.objectId:" + requestItem.value);
                            intent.putExtra("result", requestItem);
                            setResult(code, intent);
                            finish();
                        }
                    });
                }
                // The item layout's root has to be a TextView, because the row view itself is cast
                // and given the item's name.
                PKTEnumInfoResult.PKTKEYValue requestItem = getItem(position);

                ((TextView) convertView).setText(requestItem.name);

                // Updated on each bind, so the shared listener returns the item that is currently
                // displayed.
                convertView.setTag(requestItem);
                return convertView;
            }
        };
        listViewHelper.setListView(listView1);

    }

    /**
     * Holds the helper built in onCreate, which also binds it to listView1.
     */
    private ListViewHelper<PKTEnumInfoResult.PKTKEYValue> listViewHelper;

}
