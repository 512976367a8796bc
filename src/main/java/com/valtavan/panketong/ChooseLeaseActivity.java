/*
 * Shows a server-supplied list of options and returns the one the user taps. A ListViewHelper
 * subclass supplies the enum URL, the POST method and the Gson type PKTEnumsResult, and binds each
 * PKTDescValue's value text to a row. A tap puts the tagged item into the result intent under
 * "result", sets the code field as result code and finishes; the back button finishes with no
 * result.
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
 * 选择租赁方式
 *
 */
@SuppressWarnings("FieldCanBeLocal")
public class ChooseLeaseActivity extends PKTBaseActivity {

    /**
     * Used as the result code in setResult instead of RESULT_OK, so the caller must check for 119.
     */
    public static int code = 119;
    private View backBtn;
    private ListViewHelper<PKTEnumsResult.PKTDescValue> listViewHelper;

    private MyLogger mylogger = MyLogger.getLogger();

    private ListView listView1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_list);
        ((TextView) findViewById(R.id.title)).setText("交租方式");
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
                return getXPTAPP().urlRes.getEnums("baseenum/housingConditions");
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Map<String, String> getParam() {
                // The request carries no parameters.
                return null;
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<PKTEnumsResult>() {
                }.getType();
            }

            // Nothing runs after parsing; rows are drawn from the helper's items through getItem.
            @Override
            public void finishParse() {

            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                // The tap listener is added only on first inflation; it reads the item from the
                // view tag, which is reset on every bind below, so a recycled row returns its
                // current item.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.common_item_choose, parent, false);
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent();
                            PKTEnumsResult.PKTDescValue leixing = (PKTEnumsResult.PKTDescValue) v.getTag();
                            mylogger.i("leixing:" + leixing.value);
                            // The chosen PKTDescValue goes back whole as the "result" extra.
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
