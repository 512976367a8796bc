/*
 * Collects the details of a private customer on a form and saves them with a POST request, either
 * as a new record or, when the intent carries "isEdit", as an update of a record first fetched by
 * "guestId". Text fields are typed in directly, while source, demand, area, price, room type,
 * acreage and intention come back from chooser activities through onActivityResult. Each chooser
 * result is written into both its TextView and the shared tkbGuest object. saveGuest reads
 * tkbGuest and leaves the screen after a successful save. priceType is derived from the chosen
 * intention and decides whether price is handled as rent or sale.
 */
package com.valtavan.panketong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.CallRecords;
import com.valtavan.bean.Contacts;
import com.valtavan.bean.jsonresult.CityAllResult.Area;
import com.valtavan.bean.jsonresult.PKTCustomerInfoResult;
import com.valtavan.bean.jsonresult.PKTCustomerPagerResult;
import com.valtavan.bean.jsonresult.PKTCustomerPagerResult.PKTPrivateGuest;
import com.valtavan.bean.jsonresult.PKTCustomerPagerResult.PKTPrivateGuest.FDemand;
import com.valtavan.bean.jsonresult.PKTCustomerPagerResult.PKTPrivateGuest.Fdatasource;
import com.valtavan.bean.jsonresult.PKTCustomerPagerResult.PKTPrivateGuest.Fintention;
import com.valtavan.bean.jsonresult.PKTCustomerPagerResult.PKTPrivateGuest.Froomtype;
import com.valtavan.bean.jsonresult.PKTEnumInfoResult.PKTKEYValue;
import com.valtavan.bean.jsonresult.PKTEnumInfoResult2.TKBKEYValueFromTO;
import com.valtavan.net.MyAsyncTask;
import com.valtavan.net.QFJSONResult;
import com.valtavan.net.QFJSONResultParser;
import com.valtavan.net.ResultParser;
import com.valtavan.net.ResultStatusHandler;
import com.valtavan.net.SinglerNetTask;
import com.valtavan.net.TaskEnginer;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.DialogHelper;
import com.valtavan.util.TextHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SikeAddActivity extends PKTBaseActivity implements OnClickListener {

    /**
     * Used both as the request code when opening the contacts import screen and as the result code
     * that onActivityResult matches to fill name and phone.
     */
    public final static int IMPORT_CONTACTS_INFO = 1001;
    /**
     * Only compared as a result code in onActivityResult, where it fills name and phone from a
     * CallRecords extra.
     */
    public final static int IMPORT_RECORDS_INFO = 1002;

    /**
     * Result code this screen returns to its caller, both from the back button and after a
     * successful save.
     */
    public static int code = 45343;
    /**
     * Form state shared by every listener and by onActivityResult; listeners read the field at
     * click time, so they see the object that replaces it once edit data has loaded.
     */
    PKTPrivateGuest tkbGuest;
    TextView nameInput, phoneInput, emailInput, originInput, fangXingInput, areaInput, priceInput, proprotionInput,
            requestInput, attendInput;

    private Button btn_import_book;
    /**
     * Starts as unlitmit, so until an intention is picked or edit data loads, the price chooser
     * opens without the "isRent" extra.
     */
    PriceType priceType = PriceType.unlitmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sike_add);

        btn_import_book = (Button) findViewById(R.id.btn_import_book);
        btn_import_book.setOnClickListener(this);

        findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
        findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the same result code that a successful save returns.
                setResult(code);
                finish();
            }
        });

        // Created before any listener is attached so that the chooser results and the save handler
        // in add mode have an object to write into.
        tkbGuest = new PKTPrivateGuest();
        final Button addBtn = (Button) findViewById(R.id.btn_right);
        addBtn.setVisibility(View.VISIBLE);
        // In add mode the save listener is attached here. In edit mode it is attached only after
        // the customer has loaded, so until then the button has no click listener.
        if (!getIntent().getBooleanExtra("isEdit", false)) {
            ((TextView) findViewById(R.id.title)).setText("新增客户");
            addBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fixRepeatSubmit(v);
                    // The three typed fields are copied into tkbGuest only on save; the chooser
                    // fields were already stored there by onActivityResult.
                    tkbGuest.setFname(nameInput.getText().toString());
                    tkbGuest.setFphone(phoneInput.getText().toString());
                    tkbGuest.setFemail(emailInput.getText().toString());
                    if (TextUtils.isEmpty(tkbGuest.getFname())) {
                        DialogHelper.showTip(self, "姓名不能为空！");
                        nameInput.requestFocus();
                        return;
                    }
                    if (TextUtils.isEmpty(tkbGuest.getFphone())) {
                        DialogHelper.showTip(self, "电话不能为空！");
                        phoneInput.requestFocus();
                        return;
                    }

                    // Only a lower bound on length is enforced here, so a 9-character entry such
                    // as "123456789" is rejected while longer input passes.
                    if (tkbGuest.getFphone().length() < 11) {
                        DialogHelper.showTip(self, "请输入11位手机号！");
                        phoneInput.requestFocus();
                        return;
                    }

                    // A non-empty email must pass isEmail. A blank email instead requires a chosen
                    // intention with both id and name, so the intention is mandatory only when no
                    // email is given.
                    if (!TextUtils.isEmpty(tkbGuest.getFemail())) {
                        if (!isEmail(tkbGuest.getFemail())) {
                            DialogHelper.showTip(self, "邮箱格式不正确！");
                            emailInput.requestFocus();
                            return;
                        }
                    } else {
                        if (TextUtils.isEmpty(tkbGuest.fintention.fintentionId)
                                || TextUtils.isEmpty(tkbGuest.fintention.fintentionName)) {
                            DialogHelper.showTip(self, "需求不能为空！");
                            return;
                        }
                    }
                    // Validation has passed; all later handling, including the result and
                    // finishing the screen, happens in the save task's success handler.
                    saveGuest(tkbGuest);

                }
            });
        }
        // The button reads "保存" in both add and edit mode.
        addBtn.setText("保存");
        nameInput = (TextView) findViewById(R.id.inputName);
        phoneInput = (TextView) findViewById(R.id.inputPhone);
        emailInput = (TextView) findViewById(R.id.inputEmail);
        originInput = (TextView) findViewById(R.id.inputOrigin);
        // Every chooser row opens its activity with that activity's own code, and onActivityResult
        // later tells the results apart by the result code.
        findViewById(R.id.origin).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                Intent intent = new Intent(self, ChooseGuestOrginActivity.class);
                startActivityForResult(intent, ChooseGuestOrginActivity.code);
            }
        });
        attendInput = (TextView) findViewById(R.id.inputAttend);
        findViewById(R.id.attend).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                Intent intent = new Intent(self, ChooseAttendActivity.class);
                startActivityForResult(intent, ChooseAttendActivity.code);
            }
        });
        areaInput = (TextView) findViewById(R.id.inputArea);
        findViewById(R.id.area).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                Intent intent = new Intent(self, ChooseAreaActivity.class);
                startActivityForResult(intent, ChooseAreaActivity.code);
            }
        });
        priceInput = (TextView) findViewById(R.id.inputPrice);
        findViewById(R.id.price).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);

                // The price picker is gated on fdemand, but the unit it offers comes from
                // priceType. priceType is set only by the intention (request) picker or by the
                // loaded edit data.
                if (tkbGuest.fdemand == null) {
                    DialogHelper.showTip(self, "请先选择客户需求！");
                    return;
                }

                Intent intent = new Intent(self, ChoosePriceActivity.class);
                // When priceType is sale or unlitmit no extra is added.
                if (priceType == PriceType.rent) {
                    intent.putExtra("isRent", true);
                }
                startActivityForResult(intent, ChoosePriceActivity.code);
            }
        });
        fangXingInput = (TextView) findViewById(R.id.inputFangXing);
        findViewById(R.id.fang_xing).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                Intent intent = new Intent(self, ChooseFangXingActivity.class);
                startActivityForResult(intent, ChooseFangXingActivity.code);
            }
        });
        proprotionInput = (TextView) findViewById(R.id.inputProprotion);
        findViewById(R.id.proprotion).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                Intent intent = new Intent(self, ChooseProprotionActivity.class);
                startActivityForResult(intent, ChooseProprotionActivity.code);
            }
        });

        requestInput = (TextView) findViewById(R.id.inputRequest);
        findViewById(R.id.request).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                Intent intent = new Intent(self, ChooseRequestActivity.class);
                startActivityForResult(intent, ChooseRequestActivity.code);
            }
        });

        // Edit mode: the record is fetched by guestId, the form is filled from it, and only then
        // is the save listener attached.
        if (getIntent().getBooleanExtra("isEdit", false)) {
            ((TextView) findViewById(R.id.title)).setText("客户编辑");
            addBtn.setText("保存");

            final String guestId = getIntent().getStringExtra("guestId");
            new SinglerNetTask() {

                @Override
                public String onBuilderUrl(Context context) {
                    // The request URL carries the id of the customer being edited.
                    return getXPTAPP().urlRes.getCustomerInfo(guestId);
                }

                @Override
                public ResultParser getResultFormatParser() {
                    return new QFJSONResultParser(this) {

                        @Override
                        public Type getDefineType() {
                            // The TypeToken gives the parser the exact class to map the JSON into.
                            return new TypeToken<PKTCustomerInfoResult>() {
                            }.getType();
                        }

                        @Override
                        protected ResultStatusHandler getResultStutusHandler() {
                            return new ResultStatusHandler(context) {
                                @Override
                                public void onResultSuccessedInOtherThread() {
                                    super.onResultSuccessedInOtherThread();
                                    // Runs on a worker thread and replaces the whole form object
                                    // with the loaded customer; view updates are posted to the UI
                                    // thread below.
                                    tkbGuest = ((PKTCustomerInfoResult) handledResult).getData();

                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {


                                            // Same validation as the add-mode listener, attached
                                            // only now that tkbGuest holds the loaded record with
                                            // its id.
                                            addBtn.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    fixRepeatSubmit(v);
                                                    tkbGuest.setFname(nameInput.getText().toString());
                                                    tkbGuest.setFphone(phoneInput.getText().toString());
                                                    tkbGuest.setFemail(emailInput.getText().toString());
                                                    if (TextUtils.isEmpty(tkbGuest.getFname())) {
                                                        DialogHelper.showTip(self, "姓名不能为空！");
                                                        nameInput.requestFocus();
                                                        return;
                                                    }
                                                    if (TextUtils.isEmpty(tkbGuest.getFphone())) {
                                                        DialogHelper.showTip(self, "电话不能为空！");
                                                        phoneInput.requestFocus();
                                                        return;
                                                    }
                                                    if (!TextUtils.isEmpty(tkbGuest.getFemail())) {
                                                        if (!isEmail(tkbGuest.getFemail())) {
                                                            emailInput.requestFocus();
                                                            DialogHelper.showTip(self, "邮箱格式不正确！");
                                                            return;
                                                        }

                                                    } else {
                                                        if (TextUtils.isEmpty(tkbGuest.fintention.fintentionId)
                                                                || TextUtils.isEmpty(tkbGuest.fintention.fintentionName)) {
                                                            DialogHelper.showTip(self, "需求不能为空！");
                                                            return;
                                                        }
                                                    }


                                                    saveGuest(tkbGuest);

                                                }
                                            });
                                            nameInput.setText(tkbGuest.getFname());
                                            phoneInput.setText(tkbGuest.getFphone());
                                            emailInput.setText(tkbGuest.getFemail());

                                            // The nested objects are created when absent so that
                                            // the getters below and the field reads in saveGuest
                                            // and the price gate do not hit null.
                                            if (tkbGuest.fdatasource == null) {
                                                tkbGuest.fdatasource = new PKTCustomerPagerResult.PKTPrivateGuest.Fdatasource();
                                            }
                                            if (tkbGuest.fdemand == null) {
                                                tkbGuest.fdemand = new PKTCustomerPagerResult.PKTPrivateGuest.FDemand();
                                            }
                                            if (tkbGuest.fintention == null) {
                                                tkbGuest.fintention = new PKTCustomerPagerResult.PKTPrivateGuest.Fintention();
                                            }
                                            if (tkbGuest.froomtype == null) {
                                                tkbGuest.froomtype = new PKTCustomerPagerResult.PKTPrivateGuest.Froomtype();
                                            }


                                            originInput.setText(TextHelper.replaceNullTOTarget(tkbGuest.getFdatasource().fdatasourceName, "不限", ""));

                                            attendInput.setText(TextHelper.replaceNullTOTarget(tkbGuest.getFdemand().fdemandName, "不限", ""));

                                            requestInput.setText(TextHelper.replaceNullTOTarget(tkbGuest.getFintention().fintentionName, "", ""));
                                            // Area text: parent "A" with area "B" shows "A-B";
                                            // only a parent shows "A"; only an area shows "B";
                                            // neither shows "不限".
                                            if (TextUtils.isEmpty(tkbGuest.getfParentName()) && TextUtils.isEmpty(tkbGuest.getFareaName())) {
                                                areaInput.setText("不限");
                                            } else {
                                                if (!TextUtils.isEmpty(tkbGuest.getfParentName())) {
                                                    areaInput.setText(tkbGuest.getfParentName());
                                                    if (!TextUtils.isEmpty(tkbGuest.getFareaName())) {
                                                        areaInput.setText(areaInput.getText().toString() + "-" + tkbGuest.getFareaName());
                                                    }

                                                } else if (!TextUtils.isEmpty(tkbGuest.getFareaName())) {
                                                    areaInput.setText(tkbGuest.getFareaName());
                                                }
                                            }

                                            // Uses the same intention-to-price-type mapping as the
                                            // request chooser in onActivityResult: "DEMAND_BUY" or
                                            // "SALE" gives sale, "DEMAND_RENT" or "RENT" gives
                                            // rent, anything else stays unlitmit.
                                            priceType = PriceType.unlitmit;
                                            if ("DEMAND_BUY".equals(tkbGuest.getFintention().fintentionId) || "SALE".equals(tkbGuest.getFintention().fintentionId)) {
                                                priceType = PriceType.sale;
                                            } else if ("DEMAND_RENT".equals(tkbGuest.getFintention().fintentionId) || "RENT".equals(tkbGuest.getFintention().fintentionId)) {
                                                priceType = PriceType.rent;
                                            }

                                            // a lower bound of 0 or none, without the lowest upper bound, shows as unlimited
                                            if (priceType == PriceType.rent) {
                                                // Rent examples: from null, to "500" gives
                                                // "500元以下/月"; from "10000" gives "10000元以上/月"; from
                                                // "2000", to "3000" gives "2000-3000元/月"; from "0",
                                                // to "3000" gives "不限".
                                                if (("0".equals(tkbGuest.getFpricefrom()) || tkbGuest.getFpricefrom() == null) && !"500".equals(tkbGuest.getFpriceto())) {
                                                    priceInput.setText("不限");
                                                } else {
                                                    if ("500".equals(tkbGuest.getFpriceto())) {
                                                        priceInput.setText(tkbGuest.getFpriceto() + "元以下/月");
                                                    } else if ("10000".equals(tkbGuest.getFpricefrom())) {
                                                        priceInput.setText(tkbGuest.getFpricefrom() + "元以上/月");
                                                    } else if (TextHelper.isEmpty(tkbGuest.getFpricefrom())) {
                                                        priceInput.setText(tkbGuest.getFpriceto() + "元/月");
                                                    } else if (TextHelper.isEmpty(tkbGuest.getFpriceto())) {
                                                        priceInput.setText(tkbGuest.getFpricefrom() + "元/月");
                                                    } else {
                                                        priceInput.setText(tkbGuest.getFpricefrom() + "-" + tkbGuest.getFpriceto() + "元/月");
                                                    }
                                                }
                                            } else if (priceType == PriceType.sale) {
                                                // Sale uses the same shape with 50 and 500 as the
                                                // edge bounds, in 万: to "50" gives "50万以下", from
                                                // "500" gives "500万以上", and from "100", to "200"
                                                // gives "100-200万".
                                                if (("0".equals(tkbGuest.getFpricefrom()) || tkbGuest.getFpricefrom() == null) && !"50".equals(tkbGuest.getFpriceto())) {
                                                    priceInput.setText("不限");
                                                } else {
                                                    if ("50".equals(tkbGuest.getFpriceto())) {
                                                        priceInput.setText(tkbGuest.getFpriceto() + "万以下");
                                                    } else if ("500".equals(tkbGuest.getFpricefrom())) {
                                                        priceInput.setText(tkbGuest.getFpricefrom() + "万以上");
                                                    } else if (TextHelper.isEmpty(tkbGuest.getFpricefrom())) {
                                                        priceInput.setText(tkbGuest.getFpriceto() + "万");
                                                    } else if (TextHelper.isEmpty(tkbGuest.getFpriceto())) {
                                                        priceInput.setText(tkbGuest.getFpricefrom() + "万");
                                                    } else {
                                                        priceInput.setText(tkbGuest.getFpricefrom() + "-" + tkbGuest.getFpriceto() + "万");
                                                    }
                                                }
                                            } else {
                                                priceInput.setText("不限");
                                            }


                                            fangXingInput.setText(TextHelper.replaceNullTOTarget(tkbGuest.getFroomtype().froomtypeName, "不限", ""));
                                            // Acreage follows the same bounds as sale price.
                                            // Example: from "80", to "100" gives "80-100平米". From
                                            // "" and to "90" skips the first branch, because "" is
                                            // neither "0" nor null, and shows "90平米".
                                            if (("0".equals(tkbGuest.getFacreagefrom()) || tkbGuest.getFacreagefrom() == null) && !"50".equals(tkbGuest.getFacreageto())) {
                                                proprotionInput.setText("不限");
                                            } else {

                                                if ("50".equals(tkbGuest.getFacreageto())) {
                                                    proprotionInput.setText(tkbGuest.getFacreageto() + "平米以下");
                                                } else if ("500".equals(tkbGuest.getFacreagefrom())) {
                                                    proprotionInput.setText(tkbGuest.getFacreagefrom() + "平米以上");
                                                } else {
                                                    if (!TextHelper.isEmpty(tkbGuest.getFacreagefrom())) {
                                                        proprotionInput.setText(tkbGuest.getFacreagefrom());
                                                    }
                                                    if (!TextHelper.isEmpty(tkbGuest.getFacreageto())) {
                                                        if (!TextHelper.isEmpty(tkbGuest.getFacreagefrom())) {
                                                            proprotionInput.setText(proprotionInput.getText() + "-" + tkbGuest.getFacreageto());
                                                        } else {
                                                            proprotionInput.setText(tkbGuest.getFacreageto());
                                                        }
                                                    }

                                                    // The unit is appended last, after the from and to
                                                    // parts have been assembled in the view's text.
                                                    proprotionInput.setText(proprotionInput.getText() + "平米");
                                                }
                                            }
                                        }
                                    });
                                }
                            };
                        }

                        @Override
                        public void onJSONResultErrorInOtherThread() {
                            super.onJSONResultErrorInOtherThread();
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                }
                            });
                        }
                    };

                }
            }.execute(self, true);
        }
    }

    public static boolean isEmail(String strEmail) {

        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";

        Pattern p = Pattern.compile(strPattern);

        Matcher m = p.matcher(strEmail);

        return m.matches();

    }

    /**
     * Sends the guest as a POST request. The URL is built from a copy in which empty fields are
     * replaced by "不限", and on success the screen finishes with the result code.
     */
    private void saveGuest(final PKTPrivateGuest tkbGuestinput) {

        new SinglerNetTask() {
            @Override
            public String onBuilderUrl(Context context) {

                // This local copy shadows the activity field inside onBuilderUrl. Its nested
                // fdemand, fdatasource, fintention and froomtype are the same objects the form
                // holds, so the "不限" defaults written into their ids also show up in the
                // activity's tkbGuest. Top-level string fields are only reassigned on the copy.
                PKTPrivateGuest tkbGuest = new PKTPrivateGuest();

                tkbGuest.id = tkbGuestinput.id;
                tkbGuest.fname = tkbGuestinput.fname;
                tkbGuest.fphone = tkbGuestinput.fphone;
                tkbGuest.femail = tkbGuestinput.femail;
                tkbGuest.fdemand = tkbGuestinput.fdemand;

                tkbGuest.fdatasource = tkbGuestinput.fdatasource;
                tkbGuest.fintention = tkbGuestinput.fintention;
                tkbGuest.fpricefrom = tkbGuestinput.fpricefrom;
                tkbGuest.fpriceto = tkbGuestinput.fpriceto;
                tkbGuest.facreagefrom = tkbGuestinput.facreagefrom;
                tkbGuest.facreageto = tkbGuestinput.facreageto;
                tkbGuest.froomtype = tkbGuestinput.froomtype;
                tkbGuest.fParentId = tkbGuestinput.fParentId;
                tkbGuest.fareaId = tkbGuestinput.fareaId;

                // empty fields are sent as "不限"
                if (TextUtils.isEmpty(tkbGuest.fdemand.fdemandId)) {
                    tkbGuest.fdemand.fdemandId = "不限";
                }

                if (TextUtils.isEmpty(tkbGuest.fdatasource.fdatasourceId)) {
                    tkbGuest.fdatasource.fdatasourceId = "不限";
                }

                if (TextUtils.isEmpty(tkbGuest.fintention.fintentionId)) {
                    tkbGuest.fintention.fintentionId = "不限";
                }
                if (TextUtils.isEmpty(tkbGuest.femail)) {
                    tkbGuest.femail = "不限";
                }
                if (TextUtils.isEmpty(tkbGuest.fpricefrom)) {
                    tkbGuest.fpricefrom = "不限";
                }
                if (TextUtils.isEmpty(tkbGuest.fpriceto)) {
                    tkbGuest.fpriceto = "不限";
                }
                if (TextUtils.isEmpty(tkbGuest.facreagefrom)) {
                    tkbGuest.facreagefrom = "不限";
                }
                if (TextUtils.isEmpty(tkbGuest.facreageto)) {
                    tkbGuest.facreageto = "不限";
                }

                if (TextUtils.isEmpty(tkbGuest.fParentId)) {
                    tkbGuest.fParentId = "不限";
                }

                if (TextUtils.isEmpty(tkbGuest.fareaId)) {
                    tkbGuest.fareaId = "不限";
                }

                // The fourteen values, including froomtypeId, which gets no default here, are
                // passed in a fixed order to savePrivateCustomer, which returns the request URL.
                return getXPTAPP().urlRes.savePrivateCustomer(tkbGuest.id, tkbGuest.fname, tkbGuest.fdemand.fdemandId, tkbGuest.fintention.fintentionId, tkbGuest.fdatasource.fdatasourceId, tkbGuest.fphone, tkbGuest.femail, tkbGuest.froomtype.froomtypeId, tkbGuest.fpricefrom, tkbGuest.fpriceto, tkbGuest.facreagefrom, tkbGuest.facreageto, tkbGuest.fParentId, tkbGuest.fareaId);
            }

            @Override
            public boolean isPost() {
                return true;
            }

            @Override
            public TaskEnginer getTaskEnginer() {
                return new TaskEnginer() {
                    @Override
                    public void runOnOtherThread(android.content.Context context) {
                        super.runOnOtherThread(context);
                        // After the base work, onRun is invoked with the same context on the
                        // worker thread.
                        onRun(context);
                    };

                    @Override
                    public com.valtavan.net.MyAsyncTask getMyAsyncTask(Runnable run) {
                        MyAsyncTask myAsyncTask = super.getMyAsyncTask(run);
                        // Sets the tip text for the asynchronous save task.
                        myAsyncTask.setTip("保存中请勿重复操作");
                        return myAsyncTask;
                    }
                };
            };

            @Override
            public ResultParser getResultFormatParser() {
                return new QFJSONResultParser(this) {

                    @Override
                    public Type getDefineType() {
                        // The TypeToken keeps the generic argument String of QFJSONResult, which a
                        // plain class literal would lose to erasure.
                        return new TypeToken<QFJSONResult<String>>() {
                        }.getType();
                    }

                    @Override
                    protected ResultStatusHandler getResultStutusHandler() {
                        return new ResultStatusHandler(context) {
                            @Override
                            public void onResultSuccessedInOtherThread() {
                                super.onResultSuccessedInOtherThread();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reads the activity field, not the local copy from
                                        // onBuilderUrl. A non-null id means an edit and shows the
                                        // update message, while a new customer also logs the
                                        // "um_add_sike" analytics event through MobclickAgent.
                                        if (tkbGuest.id != null) {
                                            DialogHelper.showTip(self, "更新成功!");
                                        } else {
                                            DialogHelper.showTip(self, "保存成功!");
                                            MobclickAgent.onEvent(self,"um_add_sike");
                                        }


                                        // Same result code as the back button, set just before the
                                        // screen closes.
                                        setResult(code);
                                        finish();
                                    }
                                });

                            }
                        };
                    }

                    @Override
                    public boolean isJSONResultSuccess() {
                        return super.isJSONResultSuccess();

                    }

                    @Override
                    public void onJSONResultErrorInOtherThread() {
                        super.onJSONResultErrorInOtherThread();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String str = tkbGuest.id;
                            }
                        });
                    }
                };
            };
        }.execute(self, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        System.out.println("SikeAddActivity.onActivityResult()");
        // Dispatches on the result code each chooser returns, not on the request code, and reads
        // the selection from the "result" extra, or from "area" and "childArea" for the area
        // chooser.
        if (resultcode == ChooseAttendActivity.code) {
            PKTKEYValue result = (PKTKEYValue) data.getSerializableExtra("result");
            attendInput.setText(result.name);
            // A fresh FDemand replaces the old one. A non-null fdemand is what the price row
            // checks before it opens its chooser.
            FDemand fDemand = new FDemand();
            fDemand.fdemandId = result.value;
            fDemand.fdemandName = result.name;
            tkbGuest.fdemand = fDemand;
        } else if (resultcode == ChooseFangXingActivity.code) {
            PKTKEYValue result = (PKTKEYValue) data.getSerializableExtra("result");
            fangXingInput.setText(result.name);
            Froomtype froomtype = new Froomtype();
            froomtype.froomtypeId = result.value;
            froomtype.froomtypeName = result.name;
            tkbGuest.froomtype = froomtype;
        } else if (resultcode == ChooseProprotionActivity.code) {
            TKBKEYValueFromTO result = (TKBKEYValueFromTO) data.getSerializableExtra("result");
            proprotionInput.setText(result.name);
            // Acreage bounds are stored exactly as the chooser returns them; only the display name
            // goes into the view.
            tkbGuest.facreagefrom = result.from;
            tkbGuest.facreageto = result.to;
        } else if (resultcode == ChooseAreaActivity.code) {
            Area area = (Area) data.getSerializableExtra("area");
            Area childArea = (Area) data.getSerializableExtra("childArea");
            // childArea is optional; without it only the parent area is shown and stored.
            if (childArea != null) {
                areaInput.setText(area.areaName + "-" + childArea.areaName);
            } else {
                areaInput.setText(area.areaName);
            }
            tkbGuest.fParentId = area.areaId;
            tkbGuest.fParentName = area.areaName;
            if (childArea != null) {
                tkbGuest.fareaId = childArea.areaId;
                tkbGuest.fareaName = childArea.areaName;
            } else {
                // Clearing the sub-area stops a previously chosen district from being saved under
                // a newly chosen parent.
                tkbGuest.fareaId = null;
                tkbGuest.fareaName = null;
            }

        } else if (resultcode == ChooseGuestOrginActivity.code) {
            PKTKEYValue result = (PKTKEYValue) data.getSerializableExtra("result");
            Fdatasource fdatasource = new Fdatasource();
            fdatasource.fdatasourceId = result.value;
            fdatasource.fdatasourceName = result.name;
            tkbGuest.fdatasource = fdatasource;
            originInput.setText(result.name);
        } else if (resultcode == ChoosePriceActivity.code) {
            TKBKEYValueFromTO result = (TKBKEYValueFromTO) data.getSerializableExtra("result");
            priceInput.setText(result.name);
            // The bounds are stored as returned, in whatever unit the chooser used for the current
            // priceType.
            tkbGuest.fpricefrom = result.from;
            tkbGuest.fpriceto = result.to;
        } else if (resultcode == ChooseRequestActivity.code) {
            PKTKEYValue result = (PKTKEYValue) data.getSerializableExtra("result");
            requestInput.setText(result.name);
            Fintention fintention = new Fintention();
            fintention.fintentionName = result.name;
            fintention.fintentionId = result.value;
            tkbGuest.fintention = fintention;

            // Switching between buy/sale and rent clears any stored price and resets its text to
            // "不限", because the units differ. Example: with priceType sale, picking "DEMAND_RENT"
            // clears the price and sets rent, while picking "RENT" again afterwards keeps it.
            if ("DEMAND_BUY".equals(tkbGuest.fintention.fintentionId) || "SALE".equals(tkbGuest.fintention.fintentionId)) {
                if (priceType != PriceType.sale) {
                    priceInput.setText("不限");
                    tkbGuest.fpricefrom = null;
                    tkbGuest.fpriceto = null;
                    priceType = PriceType.sale;
                }
            } else if ("DEMAND_RENT".equals(tkbGuest.fintention.fintentionId) || "RENT".equals(tkbGuest.fintention.fintentionId)) {
                if (priceType != PriceType.rent) {
                    priceInput.setText("不限");
                    tkbGuest.fpricefrom = null;
                    tkbGuest.fpriceto = null;
                    priceType = PriceType.rent;
                }
            } else {
                // Any other intention always clears the price, even if priceType was already
                // unlitmit.
                priceType = PriceType.unlitmit;
                priceInput.setText("不限");
                tkbGuest.fpricefrom = null;
                tkbGuest.fpriceto = null;
            }

        } else if (resultcode == IMPORT_CONTACTS_INFO) {
            Contacts bean = (Contacts) data.getSerializableExtra("contacts");
            nameInput.setText(bean.getName());
            phoneInput.setText(bean.getPhoneNumber());
        } else if (resultcode == IMPORT_RECORDS_INFO) {
            CallRecords bean = (CallRecords) data.getSerializableExtra("callRecords");
            nameInput.setText(bean.getContactsName());
            phoneInput.setText(bean.getPhoneNumber());
        }
    }


    /**
     * Chooses the unit the price chooser and the loaded-price text work in: rent per month in 元,
     * sale in 万, or no price unit.
     */
    enum PriceType {
        unlitmit, rent, sale
    }

    @Override
    public void onClick(View v) {
        // Only the import button is routed through this listener; the other rows use their own
        // anonymous listeners.
        switch (v.getId()) {
            case R.id.btn_import_book:

                Intent intent = new Intent(self, AddressBookImportActivity.class);
                startActivityForResult(intent, IMPORT_CONTACTS_INFO);
                break;
        }
    }
}
