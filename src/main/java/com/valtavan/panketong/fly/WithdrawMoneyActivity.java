/*
 * Collects a withdrawal amount and bank account details, checks them against the account balance
 * fetched on start, and posts them to the withdraw endpoint. onCreate binds the views and prefills
 * the holder name, the city and the last used card details from a per-user cache, then asks
 * GetBalanceHelper for the balance. The withdraw button gets its click listener only once that
 * balance arrives. Bank and city come back from picker activities through onActivityResult, while
 * card number, branch and amount are read from the inputs at submit time. All of these land in the
 * shared withDrawModel, which genParams reads when the request is built; a successful withdrawal
 * rewrites the cache, sends a broadcast and closes the screen.
 */
package com.valtavan.panketong.fly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.ModelWrapper;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.bean.jsonresult.AgentInfo2;
import com.valtavan.constant.Urls;
import com.valtavan.helper.QFBaseVolleryRequset;
import com.valtavan.panketong.R;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.base.QFApplication;
import com.valtavan.panketong.task.GetBalanceHelper;
import com.valtavan.util.LoginUtil;
import com.valtavan.util.SystemUtil;
import com.valtavan.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 提现
 */
public class WithdrawMoneyActivity extends PKTBaseActivity implements View.OnClickListener{
    private TextView balanceText;
    private EditText moneyEdit;
    private TextView personNameEdit;
    private EditText cardNoEdit;
    private TextView bankText;
    private TextView openCityText;
    private EditText openBranchEdit;
    /**
     * Balance from the server as a whole number; it stays null until requestBalance succeeds,
     * which is why the withdraw button is wired only in that callback.
     */
    private Integer moneyBlance;

    /**
     * Holds the values sent with the withdrawal; initData, the picker results and withdrawMoney
     * fill it piece by piece, and genParams reads it when the request is built.
     */
    private ModelWrapper.WithdrawModel withDrawModel = new ModelWrapper.WithdrawModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Views must be bound before the balance request, because its success callback writes into
        // balanceText.
        initViews();
        requestBalance();
    }

    @Override
    public boolean isCanScroll() {
        return false;
    }

    @Override
    public String getTopTitle() {
        return getString(R.string.withdraw);
    }

    private void initViews() {
        balanceText = (TextView) findViewById(R.id.tv_money_balance);
        openCityText = (TextView) findViewById(R.id.tv_bank_account_city);
        bankText = (TextView) findViewById(R.id.tv_bank_name);
        moneyEdit = (EditText) findViewById(R.id.et_money);

        personNameEdit = (TextView) findViewById(R.id.tv_card_person_name);
        cardNoEdit = (EditText) findViewById(R.id.et_card_no);
        openBranchEdit = (EditText) findViewById(R.id.et_bank_branch);

        initData();

        findViewById(R.id.ll_bank_account_city).setOnClickListener(this);
        findViewById(R.id.ll_bank_name).setOnClickListener(this);
    }

    private void initData() {
        // The card holder name comes from the logged-in agent and is shown in a TextView, so the
        // user never types it.
        String userName = LoginUtil.getAgentInfo().getName();
        personNameEdit.setText(userName);
        withDrawModel.name = userName;
        // The city from the agent profile is only a default; a cached city read below replaces it.
        AgentInfo2 info = getXPTAPP().getAgentInfo2();
        if(info != null && !TextUtils.isEmpty(info.getCity())) {
            openCityText.setText(info.getCity());
            withDrawModel.openCity = info.getCity();
        }
        // doWithdraw writes this list with four entries in the order card number, bank, city,
        // branch, so indexes 0 to 3 follow that layout.
        ArrayList<String> vList = MyApplication.getInstance().getTinyDb().getListString(getCacheKey());
        if(vList.size() > 0) {
            cardNoEdit.setText(vList.get(0));
            withDrawModel.cardNo = vList.get(0);
            bankText.setText(vList.get(1));
            withDrawModel.bank = vList.get(1);
            openCityText.setText(vList.get(2));
            withDrawModel.openCity = vList.get(2);
            openBranchEdit.setText(vList.get(3));
            withDrawModel.openBranch = vList.get(3);
        }
    }

    private void requestBalance() {
        new GetBalanceHelper(this, R.string.get_balance_ing, new GetBalanceHelper.GetBalanceListener() {
            @Override
            public void onSuccess(String money) {
                // Integer.valueOf needs the balance as a plain whole number such as "250".
                moneyBlance = Integer.valueOf(money);
                balanceText.setText(money);
                // Wiring the button here keeps withdrawMoney from running while moneyBlance is
                // still null.
                findViewById(R.id.btn_withdraw).setOnClickListener(WithdrawMoneyActivity.this);
            }

            @Override
            public void onFail() {

            }
        }).doRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_withdraw://点击提现
                withdrawMoney();
                break;

            //点击银行名称
            case R.id.ll_bank_name:
                SystemUtil.gotoActivityForResult(this, ChooseBankActivity.class, false, null,ChooseBankActivity.REQUEST_BANK);
                break;

            //点击银行账户所在城市
            case R.id.ll_bank_account_city:
                SystemUtil.gotoActivityForResult(this, ChooseProvinceCityActivity.class, false, null,ChooseProvinceCityActivity.REQUEST_PROVICE_CITY);
                break;
        }
    }

    /**
     * 提现
     */
    private void withdrawMoney() {
        String moneyStr = moneyEdit.getText().toString().trim();
        if(TextUtils.isEmpty(moneyStr)) {
            ToastHelper.ToastSht(R.string.tixian_money_hint, getApplicationContext());
        } else {
            int money;
            try {
                // Input that is not a whole int, such as "12.5" or a value too large for an int,
                // lands in the catch and shows the same hint as an empty field.
                money = Integer.parseInt(moneyStr);
            } catch (NumberFormatException e) {
                ToastHelper.ToastSht(R.string.tixian_money_hint, getApplicationContext());
                return;
            }
            if(money == 0) {
                ToastHelper.ToastSht("请输入大于0的提现金额", getApplicationContext());
            } else if(money > moneyBlance) {
                ToastHelper.ToastSht("提现金额必须小于当前余额", getApplicationContext());
            } else if(money%10 != 0) {
                ToastHelper.ToastSht("提现金额必须为10的整数倍", getApplicationContext());
            } else {
                // Account fields are checked only after the amount passes. Bank and city are read
                // from withDrawModel because the pickers set them there rather than in text
                // fields.
                String cardNo = cardNoEdit.getText().toString().trim();
                if(TextUtils.isEmpty(cardNo)) {
                    ToastHelper.ToastSht(R.string.card_no_hint, getApplicationContext());
                } else if(TextUtils.isEmpty(withDrawModel.bank)) {
                    ToastHelper.ToastSht(R.string.bank_name_hint, getApplicationContext());
                } else if(TextUtils.isEmpty(withDrawModel.openCity)) {
                    ToastHelper.ToastSht(R.string.bank_account_city_hint, getApplicationContext());
                } else {
                    String openBrahch = openBranchEdit.getText().toString().trim();
                    if(TextUtils.isEmpty(openBrahch)) {
                        ToastHelper.ToastSht(R.string.bank_branch_hint, getApplicationContext());
                    } else {
                        // Fields are copied into the model only when every check passes, so
                        // genParams never sees a half-checked form.
                        withDrawModel.money = money;
                        withDrawModel.cardNo = cardNo;
                        withDrawModel.openBranch= openBrahch;
                        doWithdraw();
                    }
                }
            }
        }
    }

    /**
     * Keyed by the logged-in person id, so each user on the device gets their own saved card
     * details.
     */
    private String getCacheKey() {
        return LoginUtil.getLoinPersonId()+"_withdraw_cache";
    }

    private void doWithdraw() {
        QFBaseVolleryRequset<ModelWrapper.PlainModel> request = new QFBaseVolleryRequset<ModelWrapper.PlainModel>(this,R.string.loading,Urls.GET_WITHDRAW) {

            @Override
            public void onNormalResult(ReturnResult<ModelWrapper.PlainModel> data) {
                ToastHelper.ToastSht("提现成功", WithdrawMoneyActivity.this.getApplicationContext());
                // Saving happens only on success, so the prefill in initData reflects the last
                // account that went through.
                MyApplication.getInstance().getTinyDb().putListString(getCacheKey(),
                        new ArrayList<String>(Arrays.asList(new String[]{withDrawModel.cardNo, withDrawModel.bank,withDrawModel.openCity,withDrawModel.openBranch})));
                // Other components can register for this action to refresh after a withdrawal.
                sendBroadcast(new Intent("com.valtavan.panketong.withdraw_sucess"));
                SystemUtil.goBack(WithdrawMoneyActivity.this);
            }

            @Override
            public Type getParseType() {
                return new TypeToken<ReturnResult<ModelWrapper.PlainModel>>(){}.getType();
            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The session id comes from the application object; the request sends it along
                // with every field of withDrawModel.
                params.put("appsessionid", ((QFApplication) MyApplication.getInstance().getApplicationContext()).getXptapp().getAppsessionid());
                params.put("money", String.valueOf(withDrawModel.money));
                params.put("name", withDrawModel.name);
                params.put("cardNo", withDrawModel.cardNo);
                params.put("bank", withDrawModel.bank);
                params.put("openCity", withDrawModel.openCity);
                params.put("openBranch", withDrawModel.openBranch);

                return params;
            }
        };
        request.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        // A cancelled picker leaves both the label and the model unchanged.
        if(resultcode== Activity.RESULT_OK){
            if(requestCode==ChooseProvinceCityActivity.REQUEST_PROVICE_CITY){
                // The city picker returns its choice under the "city" extra; the bank picker below
                // uses "bank".
                String openCity= (String) data.getSerializableExtra("city");
                openCityText.setText(openCity);
                withDrawModel.openCity = openCity;
            }
            if (requestCode == ChooseBankActivity.REQUEST_BANK) {
                String bank = (String) data.getSerializableExtra("bank");
                bankText.setText(bank);
                withDrawModel.bank = bank;
            }
        }

    }
}
