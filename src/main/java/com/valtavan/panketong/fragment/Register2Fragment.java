/*
 * Runs the second registration step. It collects a name, a city, a company, an optional area and a
 * branch into the RegisterBean passed in from the first step, plus an invite code where the city
 * offers one, then posts the bean to the registration endpoint. On creation it loads the
 * selectable cities. When no located city is known yet, it first starts a Baidu location client so
 * the located city can be preselected if it appears in that list. City, company, branch and area
 * are picked in separate chooser activities whose results arrive through onActivityResult, which
 * also clears every field that depends on the one just changed. Two flags record whether the user
 * picked the "custom" company or branch entry; they change which rows are shown and which fields
 * the register button requires.
 */
package com.valtavan.panketong.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.ModelWrapper;
import com.valtavan.bean.RegisterBean;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.bean.jsonresult.AreaResult;
import com.valtavan.bean.jsonresult.BranchsListResult;
import com.valtavan.bean.jsonresult.CompanyListResult;
import com.valtavan.bean.jsonresult.LoginInfo;
import com.valtavan.constant.Constant;
import com.valtavan.constant.Urls;
import com.valtavan.helper.GsonRequest;
import com.valtavan.interfaces.MyLocationListener;
import com.valtavan.panketong.ChooseArea4RegisterActivity;
import com.valtavan.panketong.ChooseBranchsActivity;
import com.valtavan.panketong.ChooseCityActivity;
import com.valtavan.panketong.ChooseCompanyActivity;
import com.valtavan.panketong.R;
import com.valtavan.util.BeanUtil;
import com.valtavan.util.LoginUtil;
import com.valtavan.util.MyLogger;
import com.valtavan.util.SharedPreferencesUtils;
import com.valtavan.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 注册页面第二页
 */
public class Register2Fragment extends RegisterBaseFragment implements View.OnClickListener {
    private final static long serialVersionUID = 5997534922281334329L;
    private MyLogger mylogger = MyLogger.getLogger();
    private Button btn_register;
    /** 姓名 */
    private EditText etUserName;
    /** 店铺名称 */
    private EditText etShopName;
    /** 邀请码 */
    private EditText etInviteCode;
    /** 城市输入框 */
    private TextView inputCity;
    /** 公司输入框 */
    private TextView inputCompany;
    /** 区域输入框 */
    private TextView inputArea;
    /** 门店输入框 */
    private TextView inputShop;
    /** 隐私条约文本view */
    private TextView tv_agree;
    /** 城市区域 */
    private View cityLay, companyLay, areaLay, shopLay, shopLay2;
    /** 区域3个字下面的线 */
    private View areaDividerLine;
    /** 门店3个字下面的线 */
    private View shopDividerLine;
    /** 邀请码输入框外面包裹的view */
    private View inviteCodeView;
    
    /** 是否同意协议 */
    private CheckBox ckb_agree;
    /** 注册所需要的参数 */
    private RegisterBean registerBean;
    /** 布局view */
    private View layoutView;
    /***百度地图定位客户端*/
    private LocationClient mLocationClient;
    /**
     * Kept in a field so the same instance can be unregistered from inside its own callbacks and
     * again in onDestroy.
     */
    private MyLocationListener bdLocationListener;
    /***是否手动输入了公司(用户是否选择了'其他') */
    private boolean manualInputCompany = false;
    /***是否手动输入了店铺(用户是否选择了'其他') */
    private boolean manualInputBranchy = false;

    @Override
    public String getTopTitle() {
        return "注册2/2";
    }

    /**
     * The title view lives in this fragment's own layout, so this only works after onCreateView
     * has assigned layoutView.
     */
    @Override
    protected View getTopView() {
        return layoutView.findViewById(R.id.toptitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The bean stored under "key" carries what the first step collected; regTask later
            // reads its phone and password. Every method below reads and writes this one object,
            // so it is the state shared across the whole flow.
            registerBean = (RegisterBean) getArguments().getSerializable("key");
        }

        mylogger.d("获取到的 registerBean == " + registerBean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mylogger.w("onCreateView执行");
        // initViews has to run before loadCityTask, because the city response may call
        // onSelectCity, which writes to inputCity, etInviteCode and inviteCodeView.
        layoutView = inflater.inflate(R.layout.fragment_register2, null);
        initViews();
        loadCityTask();
        return layoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 获取editText
        inviteCodeView = layoutView.findViewById(R.id.ll_invite_code);
        btn_register = (Button) layoutView.findViewById(R.id.btn_register);
        etUserName = (EditText) layoutView.findViewById(R.id.etUserName);
        etShopName = (EditText) layoutView.findViewById(R.id.etShopName);
        etInviteCode = (EditText) layoutView.findViewById(R.id.etInviteCode);
        inputCity = (TextView) layoutView.findViewById(R.id.inputCity);
        inputCompany = (TextView) layoutView.findViewById(R.id.inputCompany);
        inputArea = (TextView) layoutView.findViewById(R.id.inputArea);
        inputShop = (TextView) layoutView.findViewById(R.id.inputShop);
        tv_agree = (TextView) layoutView.findViewById(R.id.tv_agree);
        cityLay = layoutView.findViewById(R.id.cityLay);
        companyLay = layoutView.findViewById(R.id.companyLay);
        areaLay = layoutView.findViewById(R.id.areaLay);
        shopLay = layoutView.findViewById(R.id.shopLay);
        shopLay2 = layoutView.findViewById(R.id.shopLay2);
        areaDividerLine = layoutView.findViewById(R.id.areaDividerLine);
        shopDividerLine = layoutView.findViewById(R.id.shopDividerLine);

        ckb_agree = (CheckBox) layoutView.findViewById(R.id.ckb_agree);
        btn_register.setOnClickListener(this);
        cityLay.setOnClickListener(this);
        companyLay.setOnClickListener(this);
        areaLay.setOnClickListener(this);
        shopLay.setOnClickListener(this);
        // shopLay2 and inviteCodeView get no click listener; they are only shown or hidden by
        // onSelectCity and onActivityResult.
        tv_agree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The choosers are started with request codes 600, 601, ChooseArea4RegisterActivity.code
        // and 107, but onActivityResult tells their results apart only by the result code each
        // chooser returns.
        switch (v.getId()) {
        case R.id.companyLay:
            // 选择公司
            if (TextUtils.isEmpty(registerBean.city)) {
                ToastHelper.ToastSht("请先选择城市", mContext);
                return;
            }
            intent = new Intent(mContext, ChooseCompanyActivity.class);
            intent.putExtra("city", registerBean.city);
            startActivityForResult(intent, 600);
            break;
        case R.id.areaLay:
            // 选择区域
            if (TextUtils.isEmpty(registerBean.city)) {
                ToastHelper.ToastSht("请先选择城市", mContext);
                return;
            }
            intent = new Intent(mContext, ChooseArea4RegisterActivity.class);
            intent.putExtra("city", registerBean.city);
            startActivityForResult(intent, ChooseArea4RegisterActivity.code);

            break;
        case R.id.shopLay:
            // 选择门店
            if (TextUtils.isEmpty(registerBean.companyId)) {
                ToastHelper.ToastSht("请先选择公司", mContext);
                return;
            }
            intent = new Intent(mContext, ChooseBranchsActivity.class);
            intent.putExtra("companyId", registerBean.companyId);
            startActivityForResult(intent, 601);
            break;
        case R.id.btn_register:
            // 获取输入的姓名
            String username = etUserName.getText().toString();
            // 输入的店铺名称
            String shopName = etShopName.getText().toString();
            // 输入的邀请码
            String inviteCode = etInviteCode.getText().toString();
            // Checks run top to bottom and each failure breaks out of the switch, so only the
            // first problem is reported. Values already copied into the bean, such as the name,
            // stay set even when a later check fails.
            if (TextUtils.isEmpty(username)) {
                ToastHelper.ToastSht("请输入姓名", mContext);
                etUserName.requestFocus();
                break;
            } else {
                registerBean.setBrokerName(username);
            }
            if (TextUtils.isEmpty(registerBean.city)) {
                ToastHelper.ToastSht("请选择城市", mContext);
                break;
            }
            if (TextUtils.isEmpty(registerBean.company)) {
                ToastHelper.ToastSht("请选择公司", mContext);
                break;
            }
            // A custom company has no id to list branches from, so an area is required and the
            // typed shop name becomes the branch.
            if (manualInputCompany) {
                if (TextUtils.isEmpty(registerBean.areaId)) {
                    ToastHelper.ToastSht("请选择区域", mContext);
                    break;
                }
                if (TextUtils.isEmpty(shopName)) {
                    ToastHelper.ToastSht("请输入店铺", mContext);
                    etShopName.requestFocus();
                    break;
                } else {
                    registerBean.setBranch(shopName);
                }
            }
            // A custom branch already has its name in branch but no id, so the area is the only
            // extra field demanded here.
            if (manualInputBranchy && TextUtils.isEmpty(registerBean.areaId)) {
                ToastHelper.ToastSht("请选择区域", mContext);
                break;
            }
            // This catches the listed-company path where no branch has been chosen yet; on the
            // custom-company path branch was just filled from shopName.
            if (TextUtils.isEmpty(registerBean.branch)) {
                ToastHelper.ToastSht("请选择店铺", mContext);
                break;
            }
            // The code is copied even when it is empty or its row is hidden; onSelectCity resets
            // it to "" on every city change.
            registerBean.setInvitationCode(inviteCode);
            // The agreement box is checked last, so the other fields are validated and copied into
            // the bean before this message can appear.
            if (!ckb_agree.isChecked()) {
                ToastHelper.ToastSht("您需要同意示例平台协议才可以注册", mContext);
                break;
            }
            regTask(registerBean);
            break;
        case R.id.cityLay:
            // 选择城市
            intent = new Intent(mContext, ChooseCityActivity.class);
            startActivityForResult(intent, 107);
            break;
        case R.id.tv_agree:
            // 隐私条约
            intent = new Intent("android.intent.action.VIEW", Uri.parse("http://register.example/crm/register/agreement"));
            mContext.startActivity(intent);
            break;

        default:
            break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        // A new city invalidates company, area and branch, because those choices were made against
        // the previous city. onSelectCity additionally clears the invite code and decides whether
        // its row is shown.
        if (resultcode == ChooseCityActivity.code) {
            // 获取选择的城市
            ModelWrapper.SFFlyDescValue result = (ModelWrapper.SFFlyDescValue) data.getSerializableExtra("result");
            onSelectCity(result);
            inputCompany.setText("");
            registerBean.setCompany("");
            // 输入的区域清空
            inputArea.setText("");
            registerBean.setAreaId("");
            registerBean.setAreaName("");
            registerBean.setModuleId("");
            registerBean.setModuleName("");
            // 输入的门店
            inputShop.setText("");
            registerBean.setBranch("");
            registerBean.setBranchId("");

        } else if (resultcode == ChooseCompanyActivity.code) {
            // 选择了公司值返回
            CompanyListResult.CompanyBean.CompanyItem result = (CompanyListResult.CompanyBean.CompanyItem) data.getSerializableExtra("result");
            inputCompany.setText(result.name);
            registerBean.setCompany(result.name);
            // The "custom" id marks the user's own company entry. It shows the area row and
            // shopLay2, hides the branch chooser row, clears companyId and sets the flag that the
            // register checks use. Either way, area and branch are cleared below because they
            // belonged to the previous company.
            if ("custom".equals(result.id)) {
                // 公司手动输入
                areaLay.setVisibility(View.VISIBLE);
                areaDividerLine.setVisibility(View.VISIBLE);
                shopLay.setVisibility(View.GONE);
                shopLay2.setVisibility(View.VISIBLE);
                registerBean.setCompanyId("");
                manualInputCompany = true;
            } else {
                areaDividerLine.setVisibility(View.GONE);
                areaLay.setVisibility(View.GONE);
                shopLay.setVisibility(View.VISIBLE);
                shopLay2.setVisibility(View.GONE);
                registerBean.setCompanyId(result.id);
                manualInputCompany = false;
            }
            // 输入的区域清空
            inputArea.setText("");
            registerBean.setAreaId("");
            registerBean.setAreaName("");
            registerBean.setModuleId("");
            registerBean.setModuleName("");
            // 输入的门店
            inputShop.setText("");
            registerBean.setBranch("");
            registerBean.setBranchId("");
        } else if (resultcode == ChooseBranchsActivity.code) {
            BranchsListResult.BranchsBean.NormalItem result = (BranchsListResult.BranchsBean.NormalItem) data.getSerializableExtra("result");
            inputShop.setText(result.name);
            registerBean.setBranch(result.name);
            // A custom branch keeps the branch row visible so it can be re-chosen, shows the area
            // row and leaves branchId empty. A listed branch hides the area row and stores its id.
            if ("custom".equals(result.id)) {
                // 门店手动输入
                areaLay.setVisibility(View.VISIBLE);
                areaDividerLine.setVisibility(View.VISIBLE);
                shopLay.setVisibility(View.VISIBLE);
                shopLay2.setVisibility(View.GONE);
                registerBean.setBranchId("");
                manualInputBranchy = true;
            } else {
                areaDividerLine.setVisibility(View.GONE);
                areaLay.setVisibility(View.GONE);
                shopLay.setVisibility(View.VISIBLE);
                shopLay2.setVisibility(View.GONE);
                manualInputBranchy = false;
                registerBean.setBranchId(result.id);
            }
        } else if (resultcode == ChooseArea4RegisterActivity.code) {
            // 选择了区域
            AreaResult.Area currentArea = (AreaResult.Area) data.getSerializableExtra("area"); // 一级区域
            AreaResult.Area currentChildArea = (AreaResult.Area) data.getSerializableExtra("childArea"); // 二级区域
            // The parent and child names are joined with a hyphen; for a parent named A and a
            // child named B the row shows "A-B". The parent is stored as areaId/areaName and the
            // child as moduleId/moduleName.
            inputArea.setText(currentArea.name + "-" + currentChildArea.name);
            registerBean.setAreaId(currentArea.id);
            registerBean.setAreaName(currentArea.name);
            registerBean.setModuleId(currentChildArea.id);
            registerBean.setModuleName(currentChildArea.name);
        }
    }

    /**
     * 注册请求
     */
    private void regTask(final RegisterBean registerBean) {
        // The dialog opened here is closed in both the success and the error listener, so every
        // outcome of the request dismisses it.
        baseActivity.showRequestDialog("注册中...");
        GsonRequest<LoginInfo> request = new GsonRequest<LoginInfo>(mContext, Request.Method.POST, Urls.user_reg_url,
                new Response.Listener<LoginInfo>() {

                    @Override
                    public void onResponse(LoginInfo result) {
                        baseActivity.canceRequestDialog();
                        // On success, the bean's phone and password are saved under "username" and
                        // "password", the returned login state is applied, and then the host is
                        // asked to finish with the "RegisterSuccess" tag. Otherwise the server's
                        // prompt is shown through showPromptAndSkip.
                        if (result.isSucceed()) {
                            SharedPreferencesUtils.setParam(mContext, "username",
                                    registerBean.phone, false);
                            SharedPreferencesUtils.setParam(mContext, "password",
                                    registerBean.password, false);
                            LoginUtil.onLoginSuccess(result);
                            callbacks.dealWithFragmentByTag("finish_tag", "RegisterSuccess");
                        } else {
                            result.showPromptAndSkip(mContext);
                        }

                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error only closes the dialog. No message is shown and nothing
                        // is retried; the form keeps its values, so the button can be pressed
                        // again.
                        baseActivity.canceRequestDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Every bean property becomes a form field through BeanUtil.beanToMap. The log
                // line prints only the key set because the values include the password.
                Map<String, String> mParams = BeanUtil.beanToMap(registerBean);

                // 参数中含有密码，只记录参数名
                mylogger.d("请求参数：：" + (mParams == null ? null : mParams.keySet()));
                return mParams;
            }

            @Override
            public Type getDefineType() {

                return new TypeToken<LoginInfo>() {
                }.getType();
            }
        };
        // A 30-second timeout with zero retries means Volley never resends the registration POST
        // on its own; with no retries, the backoff multiplier has no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);

    }

    /**
     * <p>
     * Title: startLocation</>
     * <p>
     * Description: 开始定位 </>
     * @param cityList
     */
    private void startLocation(final List<ModelWrapper.SFFlyDescValue> cityList) {

        // 定位初始化
        mLocationClient = new LocationClient(getActivity().getApplicationContext()); // 声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        // With GPS off, positioning comes from the library's non-GPS sources.
        option.setOpenGps(false);
        option.setAddrType("all"); // 返回的定位结果包含地址信息
        option.setCoorType("gcj02"); // 返回的定位结果坐标系为gcj02
        option.disableCache(true); // 禁止启用缓存定位
        option.setPoiNumber(1); // 最多返回POI个数
        option.setPoiDistance(1000); // poi查询距离
        option.setPoiExtraInfo(false); // 是否需要POI的电话和地址等详细信息
        mLocationClient.setLocOption(option);
        bdLocationListener = new MyLocationListener(new MyLocationListener.OnLocationListener() {

            @Override
            public void onSucces(BDLocation location) {

                // The listener is removed on its first callback, so each start reports at most
                // once. Preselection then matches the city list against Constant.locateCity rather
                // than reading the location passed in here.
                mLocationClient.unRegisterLocationListener(bdLocationListener);
                initLocateCityText(cityList);

            }

            @Override
            public void onError() {

                // On failure nothing is preselected, and the city row stays empty until the user
                // picks a city.
                mLocationClient.unRegisterLocationListener(bdLocationListener);

            }
        });

        mLocationClient.registerLocationListener(bdLocationListener);
        // The client is left running after the callback; onDestroy is where it is stopped.
        mLocationClient.start();

    }

    /* *
     * 加载城市
     *
     */
    private void loadCityTask() {
        baseActivity.showRequestDialog("获取数据中...");
        GsonRequest<ReturnResult<List<ModelWrapper.SFFlyDescValue>>> request = new GsonRequest<ReturnResult<List<ModelWrapper.SFFlyDescValue>>>(
                mContext, Request.Method.POST, Urls.reg_city_url,
                new Response.Listener<ReturnResult<List<ModelWrapper.SFFlyDescValue>>>() {

                    @Override
                    public void onResponse(ReturnResult<List<ModelWrapper.SFFlyDescValue>> result) {
                        baseActivity.canceRequestDialog();
                        if (result.isSucceed()) {
                            // 返回的城市列表，判断用户当前城市是否是其中的
                            if (TextUtils.isEmpty(Constant.locateCity)) {
                                startLocation(result.getResult());
                            } else {
                                initLocateCityText(result.getResult());
                            }

                        } else {
                            result.showPromptAndSkip(mContext);
                        }
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        baseActivity.canceRequestDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returning a null map makes Volley send this POST with no form parameters.
                Map<String, String> map = null;
                return map;
            }

            @Override
            public Type getDefineType() {

                // The anonymous TypeToken subclass keeps the full generic type
                // ReturnResult<List<SFFlyDescValue>> at runtime, which GsonRequest needs for
                // parsing and a class literal could not carry.
                return new TypeToken<ReturnResult<List<ModelWrapper.SFFlyDescValue>>>() {
                }.getType();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);
    }

    /**
     * <p>
     * Title: initLocateCityText</>
     * <p>
     * Description: 初始化默认的城市 </>
     * @param result
     */
    private void initLocateCityText(List<ModelWrapper.SFFlyDescValue> result) {
        // Nothing is selected when there is no located city or when the list is null or empty; the
        // city row then stays blank.
        if (!TextUtils.isEmpty(Constant.locateCity) && result != null && result.size() != 0) {
            // 找到Constant.locateCity在result中的城市下标
            ModelWrapper.SFFlyDescValue descValue;
            for (Iterator<ModelWrapper.SFFlyDescValue> iterator = result.iterator(); iterator.hasNext();) {
                descValue = iterator.next();

                // Names must match exactly, and the first match wins. For example, if
                // Constant.locateCity equals the name of the third entry, only that entry reaches
                // onSelectCity. A located name spelled differently from every entry selects
                // nothing.
                if (TextUtils.equals(descValue.getName(), Constant.locateCity)) {
                    // 找到定位的城市
                    onSelectCity(descValue);

                    break;
                }

            }
        }
    }

    /**
     * <p>
     * Title: onSelectCity</>
     * <p>
     * Description: 选择城市后的回调 </>
     * @param descValue 当前选择的城市
     */
    private void onSelectCity(ModelWrapper.SFFlyDescValue descValue) {
        // This method serves both automatic preselection and manual choice. Only the manual path
        // in onActivityResult also clears company, area and branch afterwards.
        inputCity.setText(descValue.name);
        registerBean.setCity(descValue.name);
        // 上一次输入的邀请码清空
        etInviteCode.setText("");
        registerBean.setInvitationCode("");
        // The code is cleared before this check, so a code typed for the previous city is never
        // submitted. The city's sffly flag alone decides whether the invite code row is visible.
        if (descValue.sffly) {
            // 当前选择的城市有邀请码
            inviteCodeView.setVisibility(View.VISIBLE);
        } else {
            inviteCodeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client exists only if location was started, hence the null check. The listener is
        // unregistered again in case no callback ever arrived, and then the client is stopped.
        if (mLocationClient != null) {
            if (bdLocationListener != null) {
                mLocationClient.unRegisterLocationListener(bdLocationListener);
            }
            mLocationClient.stop();
        }

    }
}
