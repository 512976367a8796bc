/*
 * Shows the description templates for the bizType given in the intent and returns the tapped
 * template to the caller. The list helper fetches templates by POST from a URL built from bizType.
 * getItemView binds each template, stores it as the row's tag for the click listener, and calls
 * initTextExpand, which collapses the row to three lines and wires up an expand/collapse toggle.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.jsonresult.DescTemplateResult;
import com.valtavan.helper.XListViewHelper;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.ui.EllipsizingTextView;
import com.valtavan.util.MyLogger;

import java.lang.reflect.Type;
import java.util.Map;

import me.maxwin.view.XListView;

public class ChooseDescriptionActivity extends PKTBaseActivity {

    private View backBtn;
    private XListView listView1;
    private MyLogger mylogger = MyLogger.getLogger();
    private XListViewHelper<DescTemplateResult.DescTemplate> listViewHelper;
    private String bizType = "";
    /**
     * Result code given to setResult; the caller must match this value rather than RESULT_OK.
     */
    public static int code = 115;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_title);
        // Read before the helper is created, because getUrl builds the template URL from it.
        bizType = getIntent().getStringExtra("bizType");
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("房源描述库");
        backBtn = findViewById(R.id.btnBack);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView1 = (XListView) findViewById(R.id.listView1);
        listViewHelper = new XListViewHelper<DescTemplateResult.DescTemplate>(self, mQueue) {
            @Override
            public String getUrl() {

                // The template URL carries bizType and an empty second argument; getParam supplies
                // no parameters.
                return getXPTAPP().urlRes.getTemplate(bizType, "");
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
                return new TypeToken<DescTemplateResult>() {
                }.getType();
            }

            @Override
            public void finishParse() {

            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {

                    convertView = getLayoutInflater().inflate(R.layout.common_item_description, parent, false);
                    // The listener is attached once, when the row is inflated, and reads the row's
                    // tag at click time. It therefore returns whichever template was bound last,
                    // which depends on the setTag call below.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            DescTemplateResult.DescTemplate descTemplate = (DescTemplateResult.DescTemplate) v.getTag();
                            intent.putExtra("result", descTemplate);
                            setResult(code, intent);
                            finish();

                        }
                    });
                }
                DescTemplateResult.DescTemplate descTmp = getItem(position);

                ((TextView) convertView.findViewById(R.id.textView1)).setText(descTmp.description);
                // Must run on every bind; otherwise a recycled row would return the template it
                // showed earlier.
                convertView.setTag(descTmp);
                // This runs on every bind, so a recycled row goes back to the collapsed "展 开"
                // state. The button's selected flag and the text's line limit are reset too.
                initTextExpand(convertView,R.id.textView1);
                return convertView;
            }

            @Override
            public boolean isShowOtherItem() {
                return false;
            }
        };


        listViewHelper.setListView(listView1);

    }

    /**
     * 公共展开TextView
     */
    private void initTextExpand(View containView, int textResId) {
        final TextView expandBtn = (TextView) containView.findViewById(R.id.expandBtn);
        expandBtn.setText("展 开");
        expandBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_down, 0, 0, 0);
        // The text view is cast to EllipsizingTextView because its isEllipsized check decides the
        // button's visibility.
        final EllipsizingTextView textView = (EllipsizingTextView) containView.findViewById(textResId);
        expandBtn.setSelected(false);
        textView.setMaxLines(3);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The line count is only known after layout, so the check is posted to run after the view
        // has been measured.
        textView.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = textView.getLineCount();
                //展开按钮仅在超过3行,或正好3行且已被省略时显示
                if (lineCount < 3) {
                    expandBtn.setVisibility(View.GONE);
                } else if (lineCount == 3) {
                    if (textView.isEllipsized()) {
                        expandBtn.setVisibility(View.VISIBLE);
                    } else {
                        expandBtn.setVisibility(View.GONE);
                    }
                } else {
                    expandBtn.setVisibility(View.VISIBLE);
                }
                mylogger.i("行数==" + lineCount);
                // The listener is set inside the posted runnable, so it is replaced on each bind
                // along with the recycled row's views.
                expandBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selected flag records the expanded state; each tap flips it, and the
                        // branch below applies the matching layout.
                        v.setSelected(!v.isSelected());
                        if (v.isSelected()) {
                            //展开所有内容
                            textView.setMaxLines(1000);
                            textView.setEllipsize(null);
                            textView.setText(textView.getText());
                            expandBtn.setText("收 起");
                            expandBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_up, 0, 0, 0);
                        } else {
                            //只显示3行
                            textView.setMaxLines(3);
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            expandBtn.setText("展 开");
                            expandBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_down, 0, 0, 0);
                        }
                    }
                });
            }
        });

    }
}
