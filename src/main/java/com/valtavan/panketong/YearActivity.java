/*
 * Lists mortgage terms of 1 to 30 years and returns the chosen label to the caller under
 * FangchanTool.EXTRA_YEAR. The incoming extra marks which row is current, and YearAdapter receives
 * each row as a map holding the label and a selected flag.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtavan.adapter.YearAdapter;
import com.valtavan.panketong.base.PKTBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class YearActivity extends PKTBaseActivity implements AdapterView.OnItemClickListener {

    private ListView lvYear;
    private ArrayList<HashMap<String, String>> maps;
    String get_year = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year);
        init();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("按揭年数");
        View btnBack = findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lvYear = (ListView) findViewById(R.id.lvYear);
        lvYear.setOnItemClickListener(this);
    }

    private void init() {
        // Views are bound first because the adapter is set on lvYear further down.
        initView();
        get_year = getIntent().getStringExtra(FangchanTool.EXTRA_YEAR);
        maps = new ArrayList<HashMap<String, String>>();
        for (int i = 1; i <= 30; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            // The label gives years and monthly periods; for example, i=20 yields "20年（240期）". An
            // incoming value marks a row only if it equals this text exactly.
            String year = i + "年（" + (i * 12) + "期）";
            map.put("year", year);
            if (year.equals(get_year)) {
                // The flag is stored as the string "true" or "false" for the adapter to read.
                map.put("bl", "true");
            } else {
                map.put("bl", "false");
            }
            maps.add(map);
        }
        YearAdapter adapter = new YearAdapter(this, maps);
        lvYear.setAdapter(adapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Returns the label string, not the year count, so a caller needing a number must parse
        // it.
        intent.putExtra(FangchanTool.EXTRA_YEAR, maps.get(position).get("year"));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Set before super.onBackPressed, which finishes the activity, so the caller sees a
        // cancel.
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

}
