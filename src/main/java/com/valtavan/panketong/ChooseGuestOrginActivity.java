/*
 * Loads customer-source options from the server and returns the tapped one to the caller under
 * result code 104. The list helper posts to the origin-enum URL. Each row is a TextView tagged
 * with its item, and the click listener attached once at inflation reads that tag, so it returns
 * the item currently shown.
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
import java.util.Map;

public class ChooseGuestOrginActivity extends PKTBaseActivity {

    private ListView listView1;

    private ListViewHelper<PKTEnumInfoResult.PKTKEYValue> listViewHelper;
    /**
     * Result code used with setResult; the caller must compare against this value rather than
     * RESULT_OK.
     */
    public static int code = 104;

    @Override
    public String getTopTitle() {
        return "选择客户来源";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_guest_orgin);
        listView1 = (ListView) findViewById(R.id.listView1);
        listViewHelper = new ListViewHelper<PKTEnumInfoResult.PKTKEYValue>(self, mQueue) {
            @Override
            public String getUrl() {

                return getXPTAPP().urlRes.getOriginEnumInfo();
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Map<String, String> getParam() {

                // The request carries no parameters from this screen.
                return null;
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<PKTEnumInfoResult>() {
                }.getType();
            }

            @Override
            public void finishParse() {

            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // This row layout is also used by the room-type screen; its root must be a
                    // TextView for the cast below.
                    convertView = getLayoutInflater().inflate(R.layout.common_item_guest_orgin, parent, false);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // The item is taken from the row's tag when clicked, not captured at
                            // inflation, so recycled rows stay correct.
                            PKTEnumInfoResult.PKTKEYValue guestOrgin = (PKTEnumInfoResult.PKTKEYValue) v.getTag();
                            System.out.println("guestOrigin.objectId:" + guestOrgin.value);
                            intent.putExtra("result", guestOrgin);
                            setResult(code, intent);
                            finish();


                        }
                    });
                }
                PKTEnumInfoResult.PKTKEYValue myGuest = getItem(position);


                ((TextView) convertView).setText(myGuest.name);

                // Must be updated on every bind, since the click listener depends on the tag and
                // is attached only on inflation.
                convertView.setTag(myGuest);
                return convertView;
            }
        };
        // Hands the list to the helper, which then loads the options.
        listViewHelper.setListView(listView1);

    }
}
