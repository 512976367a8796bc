/*
 * Shows a server-supplied type list and returns the entry the user taps. The ListViewHelper
 * overrides give the enum URL, the POST method and the Gson type PKTEnumsResult, and each row
 * shows a PKTDescValue's value. Tapping a row sends that item back under "result" with the code
 * field as result code and closes the screen; back closes it with no result.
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
import com.valtavan.bean.jsonresult.PKTEnumsResult;
import com.valtavan.helper.ListViewHelper;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 选择类型
 *
 */
@SuppressWarnings("FieldCanBeLocal")
public class ChooseLeiXingActivity extends PKTBaseActivity {

    /**
     * Result code given to setResult in place of RESULT_OK; the caller must look for 108.
     */
    public static int code = 108;
    private View backBtn;
    private ListViewHelper<PKTEnumsResult.PKTDescValue> listViewHelper;

    private MyLogger mylogger = MyLogger.getLogger();

    private ListView listView1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_list);
        ((TextView) findViewById(R.id.title)).setText("选择类型");
        backBtn = findViewById(R.id.btnBack);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView1 = (ListView) findViewById(R.id.listView1);
        listViewHelper = new ListViewHelper<PKTEnumsResult.PKTDescValue>(self, mQueue) {

            @Override
            public String getUrl() {
                return getXPTAPP().urlRes.getEnums("baseenum/roomtypeenums");
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Map<String, String> getParam() {
                // No parameters are posted.
                return null;
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<PKTEnumsResult>() {
                }.getType();
            }

            // No extra work is done once parsing ends.
            @Override
            public void finishParse() {

            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                // Only a newly inflated row gets the tap listener; since the tag is rewritten on
                // every bind, a reused row still reports the item it now shows.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.common_item_choose, parent, false);
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent();
                            PKTEnumsResult.PKTDescValue leixing = (PKTEnumsResult.PKTDescValue) v.getTag();
                            mylogger.i("leixing:" + leixing.value);
                            // The whole PKTDescValue is returned, not just its display text.
                            i.putExtra("result", leixing);
                            setResult(code, i);
                            finish();
                        }
                    });
                }
                PKTEnumsResult.PKTDescValue myEnums = getItem(position);
                TextView tv = (TextView) convertView.findViewById(R.id.textView1);
                tv.setText(myEnums.value);
                convertView.setTag(myEnums);
                return convertView;
            }
        };
        listViewHelper.setListView(listView1);
    }

}
