/*
 * Lets the user check up to three feature labels from a server-supplied list and returns them to
 * the caller. onCreate wires the back and confirm buttons, then builds a ListViewHelper whose
 * overrides supply the label URL (picked by the bizType extra), the POST method and the Gson type
 * PKTEnumsResult, and draw each row with a checkbox. finishParse copies the server's remaining
 * label count into labelCount and wires the get-label view to either a dialog or GetLabelTask. Row
 * clicks keep chooseLabelValues and checkNum in step, and the confirm button sends
 * chooseLabelValues back through setResult with the code field.
 */
package com.valtavan.panketong;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.jsonresult.PKTBaseResult;
import com.valtavan.bean.jsonresult.PKTEnumsResult;
import com.valtavan.helper.ListViewHelper;
import com.valtavan.net.PKTJsonService;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * 选择特色标签
 *
 */
@SuppressWarnings("FieldCanBeLocal")
public class ChooseLabelActivity extends PKTBaseActivity {

    /**
     * Passed to setResult as the result code in place of RESULT_OK, so the caller has to compare
     * against 117.
     */
    public static int code = 117;
    private View backBtn;
    private ListViewHelper<PKTEnumsResult.PKTDescValue> listViewHelper2;
    private TextView tvLabelCount;
    private TextView tvGetlabel;

    private MyLogger mylogger = MyLogger.getLogger();

    private ListView listView2;

    private Button btn_right;

    private String bizType;

    /**
     * Remaining label uses reported by the server, set in finishParse and after a successful
     * GetLabelTask; while it is zero or less, checking a row is undone.
     */
    private int labelCount = 0;

    /**
     * Count of checked rows; the row click handler undoes any check that would push it past 3.
     */
    private int checkNum = 0;

    private PKTEnumsResult.PKTDescValue currentLabel;
    /**
     * Labels currently checked, in click order; returned on confirm and read by getItemView to
     * restore check marks.
     */
    private ArrayList<PKTEnumsResult.PKTDescValue> chooseLabelValues = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_label);

        // Extras are read with no null check, so the launching intent must carry a bundle holding
        // bizType.
        bizType = getIntent().getExtras().getString("bizType");
        ((TextView) findViewById(R.id.title)).setText("特色标签");
        backBtn = findViewById(R.id.btnBack);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("确定");

        tvLabelCount = (TextView) findViewById(R.id.tvLabelCount);
        tvGetlabel = (TextView) findViewById(R.id.tvGetlabel);


        btn_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, only a toast is shown and the screen stays open.
                if (chooseLabelValues.size() <= 0) {
                    Toast.makeText(self, "请选择特色标签.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    mylogger.i("选中的特色标签列表大小:" + chooseLabelValues.size());
                    // The whole selection travels under the key chooseLabelValues.
                    intent.putExtra("chooseLabelValues", chooseLabelValues);
                    setResult(code, intent);
                    finish();
                }
            }
        });

        listView2 = (ListView) findViewById(R.id.listView2);
        listViewHelper2 = new ListViewHelper<PKTEnumsResult.PKTDescValue>(self, mQueue) {

            @Override
            public String getUrl() {
                return getXPTAPP().urlRes.getRoomLabel(bizType);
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
                return new TypeToken<PKTEnumsResult>() {
                }.getType();
            }

            @Override
            public void finishParse() {

                // handledResult holds the helper's parsed response, cast to the type getDefineType
                // returns.
                final PKTEnumsResult results = (PKTEnumsResult) handledResult;
                final boolean isReceiveLabel = results.isReceiveLabel();
                // View updates are posted with runOnUiThread so they happen on the main thread
                // whichever thread calls finishParse.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvLabelCount.setText(String.valueOf(results.getRoomLabelCount()));
                        labelCount = results.getRoomLabelCount();
                        // The listener is replaced on each parse; if the server reports a label
                        // already received, it shows a non-cancelable dialog, otherwise it starts
                        // GetLabelTask.
                        tvGetlabel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isReceiveLabel) {// 用户已经领取过标签了，
                                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                                    builder.setTitle("提示");
                                    builder.setMessage("您今天已经领过标签。");
                                    builder.setNegativeButton("确定", null);
                                    builder.setCancelable(false);
                                    builder.create().show();
                                } else {
                                    new GetLabelTask().execute();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            protected void geneItems() {
                super.geneItems();

            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                // The click listener is attached only when a row is first inflated; it reads the
                // item from the view tag, which is reset on every bind below, so a recycled row
                // acts on its current item.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.list_item_checkbox_choose, parent, false);
                    CheckBox itemCheckbox = (CheckBox) convertView.findViewById(R.id.ckb_item);
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentLabel = (PKTEnumsResult.PKTDescValue) v.getTag();
                            CheckBox chkbox = (CheckBox) v.findViewById(R.id.ckb_item);
                            // The box is toggled and the selection updated first, then the limits
                            // below undo the change. Example: with three labels checked, checking
                            // a fourth makes checkNum 4, which is over 3, so the box is toggled
                            // back, checkNum returns to 3 and the label is removed.
                            chkbox.toggle();
                            if (chkbox.isChecked()) {
                                chooseLabelValues.add(currentLabel);
                                checkNum = checkNum + 1;
                            } else {
                                checkNum = checkNum - 1;
                                chooseLabelValues.remove(currentLabel);
                            }


                            // With no remaining uses the click is reverted the same way.
                            if (labelCount <= 0) {
                                Toast.makeText(self, "标签剩余使用次数为0.", Toast.LENGTH_SHORT).show();
                                chkbox.toggle();
                                checkNum = checkNum - 1;
                                chooseLabelValues.remove(currentLabel);
                            } else if (checkNum > 3) {
                                Toast.makeText(self, "特色标签不能超过3个.", Toast.LENGTH_SHORT).show();
                                chkbox.toggle();
                                checkNum = checkNum - 1;
                                chooseLabelValues.remove(currentLabel);
                            }
                        }
                    });
                }
                PKTEnumsResult.PKTDescValue labelItem = getItem(position);
                TextView tvLabel = (TextView) convertView.findViewById(R.id.txt);
                CheckBox ckb_item = (CheckBox) convertView.findViewById(R.id.ckb_item);
                tvLabel.setText(labelItem.value);
                // Sets this row's check mark from chooseLabelValues, matching on name; the loop
                // stops at the first match.
                for (PKTEnumsResult.PKTDescValue val : chooseLabelValues) {
                    if (labelItem.name.equals(val.name)) {
                        ckb_item.setChecked(true);
                        break;
                    } else {
                        ckb_item.setChecked(false);
                    }
                }
                convertView.setTag(labelItem);
                return convertView;
            }
        };
        listViewHelper2.setListView(listView2);

    }

    /**
     * Requests more label uses off the main thread and, on success, refreshes the remaining count
     * so more rows can be checked.
     */
    class GetLabelTask extends AsyncTask<String, Void, PKTBaseResult> {

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showRequestDialog("签到中...");
        }


        @Override
        protected PKTBaseResult doInBackground(String... params) {

            // Runs on a background thread, so this blocking call does not hold up the UI.
            PKTBaseResult response = new PKTJsonService().getLabel();

            return response;
        }

        @Override
        protected void onPostExecute(PKTBaseResult data) {
            canceRequestDialog();
            if (data != null) {
                // "C0000" marks success: the count from getLableCount replaces labelCount and the
                // shown count, and an analytics event is logged through MobclickAgent; any other
                // code only shows the server's message.
                if ("C0000".equals(data.getCode())) {
                    tvLabelCount.setText(String.valueOf(data.getLableCount()));
                    labelCount = data.getLableCount();
                    MobclickAgent.onEvent(self, "um_get_label");
                    Toast.makeText(self, data.getMsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(self, data.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                // A null result shows a fixed failure toast and leaves labelCount unchanged.
                Toast.makeText(self, "签到失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
