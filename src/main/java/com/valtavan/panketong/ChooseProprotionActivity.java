/*
 * Lists area ranges from the server and returns the one the user taps. The ListViewHelper
 * overrides give the area enum URL, the POST method and the Gson type PKTEnumInfoResult2, and each
 * row shows a TKBKEYValueFromTO's name. A tap sends that item back under "result" with the code
 * field as result code and finishes.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.jsonresult.PKTEnumInfoResult2;
import com.valtavan.bean.jsonresult.PKTEnumInfoResult2.TKBKEYValueFromTO;
import com.valtavan.helper.ListViewHelper;
import com.valtavan.panketong.base.PKTBaseActivity;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 选择面积
 *
 */
@SuppressWarnings("FieldCanBeLocal")
public class ChooseProprotionActivity extends PKTBaseActivity {

    /**
     * Result code 102 is passed to setResult instead of RESULT_OK.
     */
    public static int code = 102;
    private ListViewHelper<PKTEnumInfoResult2.TKBKEYValueFromTO> listViewHelper;

    private ListView listView1;


    /**
     * Returns the screen title; onCreate sets no title view of its own.
     */
    @Override
    public String getTopTitle() {
        return "选择面积";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be set before listView1 is looked up, or findViewById finds nothing.
        setContentView(R.layout.activity_common_choose_proprotion);
        listView1 = (ListView) findViewById(R.id.listView1);
        listViewHelper = new ListViewHelper<PKTEnumInfoResult2.TKBKEYValueFromTO>(self, mQueue) {

            @Override
            public String getUrl() {
                return getXPTAPP().urlRes.getAreaEnum();
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Map<String, String> getParam() {
                // The area request posts no parameters.
                return null;
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<PKTEnumInfoResult2>() {
                }.getType();
            }

            @Override
            public void finishParse() {

            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Each new row gets one tap listener; it reads the range from the view tag,
                    // rewritten on every bind, so reused rows return their current range.
                    convertView = getLayoutInflater().inflate(R.layout.common_item_guest_orgin, parent, false);
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent();
                            TKBKEYValueFromTO areaRange = (TKBKEYValueFromTO) v.getTag();
                            i.putExtra("result", areaRange);
                            setResult(code, i);
                            finish();
                        }
                    });
                }
                TKBKEYValueFromTO areaRange = getItem(position);
                // The row's root view is cast straight to TextView, so the item layout must be a
                // bare TextView.
                TextView tv = (TextView) convertView;
                tv.setText(areaRange.name);
                convertView.setTag(areaRange);

                return convertView;
            }
        };
        listViewHelper.setListView(listView1);
    }
}
