/*
 * First step of registration: takes a phone number, password and SMS code, can request that code,
 * and asks the server to check the phone before handing over to the second step. onCreateView
 * inflates the layout and wires the two buttons, and onClick reads all three inputs and dispatches
 * by button. The code button starts a countdown and posts the phone to the send-code endpoint. The
 * next button checks the form, stores it in registerBean and calls checkPhoneTask. When that check
 * succeeds, the bean goes to the "register2" fragment through the callbacks from
 * RegisterBaseFragment.
 */
package com.valtavan.panketong.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.RegisterBean;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.constant.Urls;
import com.valtavan.helper.GsonRequest;
import com.valtavan.helper.QFBaseVolleryRequset;
import com.valtavan.panketong.R;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.AuthCodeTimer;
import com.valtavan.util.MyLogger;
import com.valtavan.util.RegexUtil;
import com.valtavan.util.ToastHelper;
import com.valtavan.util.Utils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class Register1Fragment extends RegisterBaseFragment implements View.OnClickListener{

	private static final long serialVersionUID = -8679572215051570629L;
	private View layoutView;
	private Button btnNext;
	private EditText etTelephone;
	private EditText etPsw;
	private EditText etAuthCode;
	private RegisterBean registerBean;
	private MyLogger mylogger = MyLogger.getLogger();

    private Button authCodeBtn;
    private AuthCodeTimer authCodeTimer;

    @Override
    public String getTopTitle()
    {
        return "注册1/2";
    }

    @Override
    protected View getTopView()
    {
        // Relies on layoutView, which onCreateView sets before the base onResume calls this
        // method.
        return layoutView.findViewById(R.id.rlay_top);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // One bean per fragment instance carries the form on to the next step.
        registerBean = new RegisterBean();
        // Creates a new fragment on configuration changes so the activity, context, queue and
        // timer belong to the current screen.
        setRetainInstance(false);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mylogger.w("onCreateView执行");
  		layoutView=inflater.inflate(R.layout.fragment_register1,null);
  		initViews();
		return layoutView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	private void initViews() {
		btnNext=(Button) layoutView.findViewById(R.id.btnNext);
		etTelephone=(EditText) layoutView.findViewById(R.id.etTelephone);
		etPsw=(EditText) layoutView.findViewById(R.id.etPsw);
        etAuthCode = (EditText) layoutView.findViewById(R.id.etAuthCode);
		btnNext.setOnClickListener(this);
        authCodeBtn = (Button) layoutView.findViewById(R.id.btn_auth_code);
        authCodeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The inputs are read before the switch and are not trimmed, so leading or trailing spaces
		// count in the checks below.
		String phone=etTelephone.getText().toString();
		String psw=etPsw.getText().toString();
        String authCode=etAuthCode.getText().toString();
		switch (v.getId()) {
            case R.id.btn_auth_code:
                requestAuthCode();
                break;
			case R.id.btnNext:
				if (TextUtils.isEmpty(phone)) {
					ToastHelper.ToastSht("请输入手机号", mContext);
					etTelephone.requestFocus();
				} else if(!Utils.checkRegex("^(1{1}[0-9]{10})$",phone)){
					ToastHelper.ToastSht("请输入11位的手机号", mContext);
					etTelephone.requestFocus();
				}
                else if (TextUtils.isEmpty(psw)) {
					ToastHelper.ToastSht("请输入密码", mContext);
					etPsw.requestFocus();
				} else if
                    (!Utils.checkRegex("^([\\w\\W]){6,16}$",psw)) {
					ToastHelper.ToastSht(R.string.pwd_empty_alarm, mContext);
					etPsw.requestFocus();
				} else if (TextUtils.isEmpty(authCode)) {
                    ToastHelper.ToastSht("请输入验证码", mContext);
                    etAuthCode.requestFocus();
                } else if (phone.equals(psw)) {
					ToastHelper.ToastSht("密码不能与手机号一致", mContext);
					etPsw.requestFocus();
				} else {
                    registerBean.setPhone(phone);
                    registerBean.setPassword(psw);
                    registerBean.setAuthCode(authCode);
                    // The bean is filled before the server check, so the success callback can pass
                    // it on unchanged.
                    checkPhoneTask(phone,authCode);
				}

				break;

			default:
				break;
		}
	}
	//请求验证码
    private void requestAuthCode() {
        // Here the phone is trimmed and checked with RegexUtil, not with the pattern the next
        // button uses.
        String phone = etTelephone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastHelper.ToastSht("请输入手机号", mContext);
            return;
        }else if(!RegexUtil.validatePhoneNumber(phone)){
            ToastHelper.ToastSht("请输入正确的手机号!", mContext);
            return;
        }

        // The timer gets a 60000 ms total, a 1000 ms tick and the code button. It is started
        // before the request is sent.
        authCodeTimer = new AuthCodeTimer(60000L,1000L,authCodeBtn);
        authCodeTimer.start();
        doGetAuthCode(phone);
    }
    private void doGetAuthCode(final String phone) {
        QFBaseVolleryRequset<String> request = new QFBaseVolleryRequset<String>((PKTBaseActivity)getActivity(),R.string.loading,"http://broker-api.example/app/broker/security/sendValidateCode") {

            @Override
            public void onNormalResult(ReturnResult<String> data) {
                ToastHelper.ToastSht("获取验证码成功", getActivity().getApplicationContext());
            }

            @Override
            public Type getParseType() {
                return new TypeToken<ReturnResult<String>>(){}.getType();
            }

            @Override
            protected void onError(VolleyError error) {
                super.onError(error);

            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                return params;
            }
        };
        request.execute();
    }

	/**
	 * 检测电话API
	 * @param phone 检测电话号
	 */
    private void checkPhoneTask(final String phone, final String validateCode){
        // The dialog opened here is closed in both the response listener and the error listener.
        baseActivity.showRequestDialog("正在检测帐号...");
        GsonRequest<ReturnResult> request = new GsonRequest<ReturnResult>(
                mContext, Request.Method.POST, Urls.isRegistered_reg_url,
                new Response.Listener<ReturnResult>() {

                    @Override
                    public void onResponse(ReturnResult result) {
						baseActivity.canceRequestDialog();

                        // Only a successful result moves on to the second step; otherwise the
                        // result shows its own prompt.
                        if (result.isSucceed()) {
                            callbacks.dealWithFragmentByTag("register2", registerBean);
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
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> mParams = new HashMap<String, String>();
                mParams.put("phone", phone);
                // Besides the phone and the code, the request always sends "verification" with the
                // value "true".
                mParams.put("verification", "true");
				mParams.put("validateCode",validateCode);
                // Only the parameter names are logged, not their values.
                mylogger.d("请求参数：："+mParams.keySet());
                return mParams;
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<ReturnResult>() {
                }.getType();
            }
        };
        // A 30 second timeout with zero retries means a slow server produces one error callback
        // instead of repeated posts.
        request.setRetryPolicy(new DefaultRetryPolicy(30*1000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // 发出请求
        mQueue.add(request);
    }

}
