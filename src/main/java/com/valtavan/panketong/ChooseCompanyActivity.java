/*
 * Lets the user pick a company from a paged, searchable server list for the city given in the
 * launching intent, or type a custom name, and returns the choice to the caller. Keystrokes in the
 * search box are debounced through tvCancel's message queue, so only the last edit within one
 * second calls filterData. filterData stores keyWord and re-binds the list helper, whose getParam
 * reads keyWord and city when it builds a request. Tapping a row or confirming the popup sets
 * chooseItem and then calls finishWithResult, so chooseItem must be assigned before that call.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.jsonresult.CompanyListResult;
import com.valtavan.constant.Urls;
import com.valtavan.helper.XListViewHelper;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;
import com.valtavan.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import me.maxwin.view.XListView;

public class ChooseCompanyActivity extends PKTBaseActivity {

    private XListView listView1;
    private MyLogger mylogger = MyLogger.getLogger();
    private XListViewHelper<CompanyListResult.CompanyBean.CompanyItem> listViewHelper;
    private View tvCancel;

    private EditText etKeyword;
    /**
     * Result code passed to setResult instead of RESULT_OK, so the caller's onActivityResult has
     * to compare against this value.
     */
    public static final int code = 600;
    // 待执行的延迟搜索数,仅最后一次输入触发搜索
    private int dedayRunCount;

    private PopupWindow mPopupWindow;

    private Button btnOK;
    private Button btnCancel;
    private EditText etName;
    /**
     * Starts empty, so the first load from onCreate sends no keyword parameter.
     */
    private String keyWord = "";

    /**
     * Holds either a server row's item or a locally built custom item; finishWithResult sends
     * whatever is here.
     */
    private CompanyListResult.CompanyBean.CompanyItem chooseItem;
    private String city;

    @Override
    public String getTopTitle() {
        return "选择公司";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_xlist2);
        // May be absent from the intent, in which case the "city" request parameter gets a null
        // value.
        city = getIntent().getStringExtra("city");
        tvCancel = findViewById(R.id.tvCancel);
        etKeyword = (EditText) findViewById(R.id.etKeyword);
        etKeyword.setHint("请输入公司名称");

        etKeyword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Captured at change time, so each delayed runnable searches the text as it was
                // when it was scheduled.
                final String searchStr = s.toString().trim();
                tvCancel.post(new Runnable() {

                    @Override
                    public void run() {
                        // Counts pending delayed searches. Both the increment and the matching
                        // decrement run on tvCancel's queue, so they never interleave.
                        dedayRunCount++;
                        tvCancel.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Only the runnable that finds itself the sole pending one
                                // searches. For example, typing "a" then "b" within a second
                                // raises the count to 2. When the "a" runnable fires it sees 2,
                                // skips, and drops the count to 1. The "b" runnable then sees 1
                                // and searches "ab".
                                if (dedayRunCount == 1) {
                                    filterData(searchStr);
                                }
                                // Decrements whether or not a search ran, so the count returns to
                                // 0 once every scheduled runnable has fired.
                                dedayRunCount--;
                            }
                        }, 1000);
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text also fires onTextChanged, so about a second later the list is
                // reloaded without a keyword.
                if (!TextUtils.isEmpty(etKeyword.getText().toString())) {
                    etKeyword.setText("");
                }
            }
        });

        // Must run before the footer's click listener below, which shows mPopupWindow.
        initPopupwin();

        listView1 = (XListView) findViewById(R.id.listView1);
        listView1.setOtherItemShow(true);
        listViewHelper = new XListViewHelper<CompanyListResult.CompanyBean.CompanyItem>(self, mQueue) {
            @Override
            public String getUrl() {
                return Urls.query_company_url;
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<String, String>();
                // Page index comes from the helper and page size is fixed at 15. "keyword" is
                // omitted when keyWord is empty, so an empty search asks for the unfiltered list.
                params.put("pageIndex", String.valueOf(getPage()));
                params.put("pageSize", "15");
                params.put("city", city);
                if (!TextUtils.isEmpty(keyWord)) {
                    params.put("keyword", keyWord);
                }
                return params;
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<CompanyListResult>() {
                }.getType();
            }

            @Override
            public void finishParse() {

            }

            @Override
            public boolean isShowEmptyView() {
                // Turns off the helper's empty view; the footer's other item is shown instead
                // through isShowOtherItem.
                return false;
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // Uses the ViewHolder pattern so that recycled rows skip inflation and the
                // findViewById lookup.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(self).inflate(R.layout.common_item_choose, parent, false);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.textView1);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final CompanyListResult.CompanyBean.CompanyItem item = getItem(position);
                // A new listener is attached on every bind, so a recycled row always returns the
                // item at its current position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseItem=item;
                        finishWithResult();
                    }
                });
                holder.tv_title.setText(item.name);

                return convertView;
            }

            @Override
            public boolean isShowOtherItem() {
                return true;
            }

            @Override
            public void showOtherItem() {
                // Show and hide are delegated to the XListView footer, which holds the other-item
                // layout.
                listView1.getmFooterView().showOtherItem();
            }

            @Override
            public void hideOtherItem() {
                listView1.getmFooterView().hideOtherItem();
            }
        };
        // The footer's extra item opens the custom-name popup, centred over the screen.
        listView1.getmFooterView().layOtherItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
        // Performs the initial load with an empty keyword; it also gives listViewHelper its list
        // view.
        filterData("");
    }

    private void initPopupwin() {
        View popupView = getLayoutInflater().inflate(R.layout.layout_popup_input, null);
        // The last constructor argument makes the popup focusable, so its EditText can receive
        // input.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        // Touches outside the popup do not dismiss it; only Cancel does.
        mPopupWindow.setOutsideTouchable(false);
        etName = (EditText) popupView.findViewById(R.id.etName);
        etName.setHint("请输入公司名称");
        btnOK = (Button) popupView.findViewById(R.id.btnOK);
        btnCancel = (Button) popupView.findViewById(R.id.btnCancel);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString();
                // An empty name shows a toast and returns focus to the field instead of finishing.
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.ToastSht("请输入公司名称", self);
                    etName.requestFocus();
                } else {
                    // Builds the item locally rather than taking a server row, using the entered
                    // name and the id "custom".
                    chooseItem=new CompanyListResult.CompanyBean.CompanyItem();
                    chooseItem.setName(name);
                    chooseItem.setId("custom");
                    finishWithResult();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

    }

    private void finishWithResult() {
        Intent intent = new Intent();

        intent.putExtra("result", chooseItem);
        // Passes chooseItem through the intent extra "result" with result code 600, then closes
        // the activity.
        setResult(code, intent);
        finish();
    }

    public void onOtherClick(View view) {
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    class ViewHolder {
        TextView tv_title;
    }

    private void filterData(String searchKey) {
        // keyWord must be assigned before re-binding, because getParam reads it when the next
        // request is built.
        this.keyWord = searchKey;
        listViewHelper.setListView(listView1);
    }

}
