/*
 * Shows a list of rent types fetched from the server and hands the tapped one back to the caller.
 * An anonymous ListViewHelper supplies the request address, the POST method, no parameters and the
 * Gson type for parsing, and it builds each row. Each row keeps its current item in its tag. A tap
 * reads the item from there, returns it as the "result" extra with result code 118, and closes the
 * screen.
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
import com.valtavan.bean.jsonresult.PKTEnumsResult;
import com.valtavan.helper.ListViewHelper;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 选择租赁方式
 */
public class ChooseRentTypeActivity extends PKTBaseActivity {
    private MyLogger mylogger = MyLogger.getLogger();

    private View backBtn;
    private ListView listView1;
    /**
     * Result code sent on selection in place of RESULT_OK. It is public, static and not final, so
     * other code can read or reassign it.
     */
    public static int code = 118;

    private ListViewHelper<PKTEnumsResult.PKTDescValue> listViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_list);
        ((TextView) findViewById(R.id.title)).setText("租赁方式");

        backBtn = (View) findViewById(R.id.btnBack);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView1 = (ListView) findViewById(R.id.listView1);

        listViewHelper = new ListViewHelper<PKTEnumsResult.PKTDescValue>(self, mQueue) {

            @Override
            public String getUrl() {
                // The address is built by the app's URL resource from the rent type enum path.
                return getXPTAPP().urlRes.getEnums("baseenum/rentTypeEnums");
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Map<String, String> getParam() {
                // Null means no form parameters go with the POST request.
                return null;
            }

            @Override
            public Type getDefineType() {
                // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson can
                // parse the whole response object.
                return new TypeToken<PKTEnumsResult>() {
                }.getType();
            }

            @Override
            public void finishParse() {

            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                // The click listener is attached only when a row is first inflated, and a recycled
                // row keeps it. That is why the item is read from the tag at click time and is not
                // captured here.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.common_item_choose, parent, false);
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            PKTEnumsResult.PKTDescValue leixing = (PKTEnumsResult.PKTDescValue) v.getTag();
                            mylogger.i("leixing:" + leixing.value);
                            // PKTDescValue has to be Serializable or Parcelable for this putExtra
                            // call to compile.
                            intent.putExtra("result", leixing);
                            setResult(code, intent);
                            finish();
                        }
                    });
                }
                PKTEnumsResult.PKTDescValue myEnums = getItem(position);

                ((TextView) convertView.findViewById(R.id.textView1)).setText(myEnums.value);

                // Refreshed on every bind, so a recycled row returns the item it shows now and not
                // the one it showed first.
                convertView.setTag(myEnums);
                return convertView;
            }
        };
        listViewHelper.setListView(listView1);
    }

}
