/*
 * Password-recovery screen with a phone field, a code field and two buttons. The get-code button
 * checks that a phone number was entered and shows a toast saying the code was sent. The submit
 * button checks that a code was entered, then opens ChangePswActivity and closes this screen.
 * Empty input shows a prompt and moves focus to the empty field.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;

/**
 * 找回密码
 */
public class BackPswActivity extends PKTBaseActivity implements View.OnClickListener {

    private TextView title;
    private View btnBack;
    private Button btn_right;
    private Button btn_getdynamic;
    private EditText et_dynamic_code;
    private EditText et_phone;
    private MyLogger mylogger = MyLogger.getLogger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_psw);
        initViews();
        initListeners();

    }

    private void initViews() {
        title = (TextView) findViewById(R.id.title);
        title.setText("找回密码");
        btnBack = findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        // The title bar's right button is reused as the submit action.
        btn_right.setText("提交");

        btn_getdynamic = (Button) findViewById(R.id.btn_getdynamic);
        et_dynamic_code = (EditText) findViewById(R.id.et_dynamic_code);
        et_phone = (EditText) findViewById(R.id.et_phone);
    }

    private void initListeners() {
        btnBack.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_getdynamic.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_right:
                String dynamicCode = et_dynamic_code.getText().toString();
                // Only emptiness is checked; any non-empty code leads on to ChangePswActivity.
                // That screen is started before this one finishes, so going back from it skips
                // this screen.
                if(!"".equals(dynamicCode)&&dynamicCode!=null){
                    Intent intent = new Intent(this,ChangePswActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(this,"请输入动态码", Toast.LENGTH_SHORT).show();
                    et_dynamic_code.requestFocus();
                }
                break;
            case R.id.btn_getdynamic:
                String phone = et_phone.getText().toString();
                // A non-empty phone number only triggers the toast; the handler does nothing
                // beyond it.
                if(!"".equals(phone)&& phone != null ){
                    Toast.makeText(this,"动态码已发送，请留意短信查收。", Toast.LENGTH_SHORT).show();

                }else{
                    Toast.makeText(this,"请输入手机号", Toast.LENGTH_SHORT).show();
                    et_phone.requestFocus();
                }
                break;
        }

    }
}
