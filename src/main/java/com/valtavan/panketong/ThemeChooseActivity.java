/*
 * Lets the user pick a theme color from circles laid out over three rows, marking the index saved
 * in the "theme" preferences as selected. Tapping a circle calls changeTheme with its index, or
 * with defaultColorIndex when that circle is already selected, then flips the circle's selected
 * state.
 */
package com.valtavan.panketong;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.ui.CircleLinearLayout2;

public class ThemeChooseActivity extends PKTBaseActivity {

    /**
     * Fallback index, used when no theme has been saved and when a selected circle is tapped
     * again.
     */
    public static int defaultColorIndex = 3;

    private TextView title;
    private View btnBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_choose);
        initView();
        
    }

    private void initView() {
        title = (TextView)findViewById(R.id.title);
        title.setText("主题颜色");
        
        btnBack = findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        SharedPreferences takePreferences = getSharedPreferences("theme",MODE_PRIVATE);
        int selectedThemeIndex = takePreferences.getInt("selectedThemeIndex",defaultColorIndex);
        
        ViewGroup row1 = (ViewGroup)findViewById(R.id.row1);
        ViewGroup row2 = (ViewGroup)findViewById(R.id.row2);
        ViewGroup row3 = (ViewGroup)findViewById(R.id.row3);
        
        CircleLinearLayout2 item;
        // Indices 0–3 go to row1, 4–6 to row2 and the rest to row3, with the row's offset
        // subtracted. For example, i=8 becomes child 1 of row3, so the rows must hold at least
        // that many CircleLinearLayout2 children.
        for(int i=0;i<themes.length;i++){
            if(i<4){
                item = (CircleLinearLayout2)row1.getChildAt(i);
            }else if(i<7){
                item = (CircleLinearLayout2)row2.getChildAt(i-4);
            }else{
                item = (CircleLinearLayout2)row3.getChildAt(i-7);
            }
            item.setCircleColor(Color.parseColor(colors[i]));
            // Copied into a final local so the anonymous listener captures this iteration's index.
            final int pos = i;
            item.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    fixRepeatSubmit(v);
                    if(v.isSelected()){
                        changeTheme(defaultColorIndex);
                    }else{
                        changeTheme(pos);
                    }
                    v.setSelected(!v.isSelected());
                }});
            
            if(i==selectedThemeIndex){
                item.setSelected(true);
            }
        }
    }

}
