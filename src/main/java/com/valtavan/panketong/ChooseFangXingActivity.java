/*
 * Loads the list of room types from the server and returns the tapped one to the caller under
 * result code 101. The list helper posts to the room-type URL. Each row is a TextView whose tag
 * holds its item, so the single click listener attached when the row is inflated returns the row's
 * current item.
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
import com.valtavan.ui.CityFilterNetHelper2;

import java.lang.reflect.Type;
import java.util.Map;

public class ChooseFangXingActivity extends PKTBaseActivity {

    private ListView listView1;

    private ListViewHelper<PKTEnumInfoResult.PKTKEYValue> listViewHelper;
    /**
     * Result code given to setResult, which the caller compares against instead of RESULT_OK.
     */
    public static int code = 101;
    private View backBtn;
    CityFilterNetHelper2 cityFilterNetHelper;


    @Override
    public String getTopTitle() {
        return "选择房型";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_list);
        cityFilterNetHelper=new CityFilterNetHelper2(self,"Rent");
        listView1 = (ListView) findViewById(R.id.listView1);
        listViewHelper = new ListViewHelper<PKTEnumInfoResult.PKTKEYValue>(self, mQueue) {
            @Override
            public String getUrl() {

                return getXPTAPP().urlRes.getRoomType();
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Map<String, String> getParam() {

                // The room-type request is sent without any parameters from this screen.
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
                    // The root of this row layout must be a TextView, because the row is cast
                    // directly to TextView below.
                    convertView = getLayoutInflater().inflate(R.layout.common_item_guest_orgin, parent, false);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // Reads the item from the tag at click time, so a recycled row returns
                            // the type it currently shows.
                            PKTEnumInfoResult.PKTKEYValue roomType = (PKTEnumInfoResult.PKTKEYValue) v.getTag();
                            System.out.println("guestOrigin.objectId:" + roomType.value);
                            intent.putExtra("result", roomType);
                            setResult(code, intent);
                            finish();


                        }
                    });
                }
                PKTEnumInfoResult.PKTKEYValue roomType = getItem(position);


                ((TextView) convertView).setText(roomType.name);

                // Must be set on every bind, because the click listener is attached only once,
                // when the row is inflated.
                convertView.setTag(roomType);
                return convertView;
            }


        };


        // Binds the helper to the list, which starts loading the room types.
        listViewHelper.setListView(listView1);

    }
}
