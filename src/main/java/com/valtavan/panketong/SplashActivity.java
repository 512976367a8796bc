/*
 * Shows the splash layout for two seconds, then routes to the guide, main or login screen
 * depending on stored preferences. If the app version differs from the stored versionName, the
 * user goes to GuideActivity first, with the auto-login outcome passed along. Otherwise a
 * successful auto-login opens MainActivity and anything else opens LoginActivity. Every route
 * finishes this activity so it leaves the back stack.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.valtavan.net.PKTNetHelper;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;
import com.valtavan.util.SharedPreferencesUtils;
import com.tencent.utils.Util;

public class SplashActivity extends PKTBaseActivity {

    private MyLogger mylogger = MyLogger.getLogger();
    private Handler handler;

    boolean isAutoLogin = false;
    private String curVersionName;
    private String versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MyLogger.setDebug(false);
        curVersionName = Util.getAppVersion(self);
        // Version stored when the guide was last shown; shouldJumpToGuide compares it against
        // curVersionName.
        versionName = (String) SharedPreferencesUtils.getParam(self, "versionName", "");
        final String usrnameStr = (String) SharedPreferencesUtils.getParam(self, "username", "");
        final String pswStr = (String) SharedPreferencesUtils.getParam(self, "password", "");
        isAutoLogin = (Boolean) SharedPreferencesUtils.getParam(self, "autoLogin", false);
        mylogger.i("是否自动登录 >" + isAutoLogin);
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Auto-login is tried only when the flag is on and both stored credentials are
                // non-empty. Its result is computed before the guide check so that GuideActivity
                // can receive it.
                if (isAutoLogin && !TextUtils.isEmpty(usrnameStr) && !TextUtils.isEmpty(pswStr)) {
                    // 自动登录
                    boolean loginsuccess = PKTNetHelper.tryloginWithoutUI(self,false);
                    mylogger.i("自动登录是否成功 >" + loginsuccess);
                    if (shouldJumpToGuide()) {
                        jumpToGuide(loginsuccess);
                    } else {
                        if (loginsuccess) {
                            jumpToMain();
                        } else {
                            jumpToLogin();
                        }
                    }
                } else {// 没有设置自动登录
                    if (shouldJumpToGuide()) {
                        jumpToGuide(false);
                    } else {
                        jumpToLogin();
                    }
                }
            }
        }, 2000);
    }

    /**
     * 是否应该跳到首页引导页
     */
    private boolean shouldJumpToGuide() {
        boolean flag = false;
        mylogger.d("curVersionName  ==  " + curVersionName + ",versionName == " + versionName);
        if (!curVersionName.equals(versionName)) {
            flag = true;
        }
        return flag;
    }

    private void jumpToGuide(boolean loginsuccess) {
        // Saving the current version first means the guide appears once per version change: after
        // an update, only the first launch shows it.
        SharedPreferencesUtils.setParam(self, "versionName", curVersionName, false);
        Intent intent = new Intent(self, GuideActivity.class);
        intent.putExtra("loginsuccess", loginsuccess);
        startActivity(intent);
        finish();
    }


    private void jumpToLogin() {
        Intent intent = new Intent(self, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void jumpToMain() {
        Intent intent = new Intent(self, MainActivity.class);
        // Tells MainActivity it was opened straight after a login.
        intent.putExtra("loginFrom", true);
        startActivity(intent);
        finish();
    }

}
