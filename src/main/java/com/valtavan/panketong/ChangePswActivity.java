/*
 * New-password screen: the submit button checks that both fields are filled and hold the same
 * text, and finishes the activity when they do. Each failed check shows a toast and moves focus to
 * the field to correct, in this order: new password empty, confirmation empty, mismatch.
 */
package com.valtavan.panketong;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;

/**
 * 修改密码
 */
public class ChangePswActivity extends PKTBaseActivity implements View.OnClickListener {

    private TextView title;
    private View btnBack;
    private Button btn_right;
    private EditText et_new_psw;
    private EditText et_confirm_psw;
    private MyLogger mylogger = MyLogger.getLogger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        initViews();
        initListeners();

    }

    private void initViews() {
        title = (TextView) findViewById(R.id.title);
        title.setText("修改密码");
        btnBack = findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        // The title bar's right button serves as submit.
        btn_right.setText("提交");

        et_confirm_psw = (EditText) findViewById(R.id.et_confirm_psw);
        et_new_psw = (EditText) findViewById(R.id.et_new_psw);
    }

    private void initListeners() {
        btnBack.setOnClickListener(this);
        btn_right.setOnClickListener(this);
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
                String new_psw = et_new_psw.getText().toString();
                String confirm_psw = et_confirm_psw.getText().toString();
                // Checks are nested, so only the first failing one is reported; for example, with
                // both fields empty only "请输入新密码" appears.
                if(!"".equals(new_psw)&&new_psw!=null){
                    if(!"".equals(confirm_psw)&& confirm_psw != null){
                        // Exact, case-sensitive String.equals comparison: "abc" and "ABC" count as
                        // different. On a match the activity only closes; the password is passed
                        // nowhere in this handler.
                        if(new_psw.equals(confirm_psw)){
                            finish();
                        }else{
                            Toast.makeText(this,"两次输入密码不一致", Toast.LENGTH_SHORT).show();
                            // On a mismatch, focus returns to the first field, not the
                            // confirmation field.
                            et_new_psw.requestFocus();
                        }
                    }else{
                        Toast.makeText(this,"请确认密码", Toast.LENGTH_SHORT).show();
                        et_confirm_psw.requestFocus();
                    }
                }else{
                    Toast.makeText(this,"请输入新密码", Toast.LENGTH_SHORT).show();
                    et_new_psw.requestFocus();
                }
                break;

        }
    }
}
