/*
 * Loads the package-detail page given by the "setMealUrl" extra into a WebView. It first removes
 * all WebView cookies, then appends the app session id as the appsessionid query parameter. If the
 * URL or the session id is empty, it shows an error toast and loads nothing. A progress bar tracks
 * loading, and the back button finishes the activity.
 */
package com.valtavan.panketong;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.bean.CommonAPP;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.base.QFApplication;

public class SetMealDetailActivity extends PKTBaseActivity implements
		View.OnClickListener {

	private TextView tv_title;
	private View btnBack;
	private WebView wv_setmeal_detail;
	private ProgressBar pb_webview;

	@Override
	public boolean isCanScroll() {

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_setmeal_detail);
		initviews();
		setData();
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		// Cookies are cleared before loading, so the page gets the session only from the appended
		// query parameter.
		clearWebViewCache();
		String setMealUrl = getIntent().getStringExtra("setMealUrl");
		QFApplication qfApp = (QFApplication) MyApplication.getInstance()
				.getApplicationContext();
		CommonAPP xptapp = qfApp.getXptapp();
		String appsessionid = xptapp.getAppsessionid();
		if (!TextUtils.isEmpty(setMealUrl) && !TextUtils.isEmpty(appsessionid)) {
			// Example: a URL "path/x" with session "abc" becomes "path/x?appsessionid=abc".
			setMealUrl = setMealUrl + "?appsessionid=" + appsessionid;
			wv_setmeal_detail.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progress) {
					pb_webview.setProgress(progress);
					// The bar is hidden only once progress reaches 100, so a load that stops early
					// leaves it visible.
					if (progress == 100) {
						pb_webview.setVisibility(View.GONE);
					}
				}
			});
			wv_setmeal_detail.setWebViewClient(new WebViewClient() {
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					Toast.makeText(self, "Oh no! " + description,
							Toast.LENGTH_SHORT).show();
				}
			});
			wv_setmeal_detail.loadUrl(setMealUrl);
		} else {
			Toast.makeText(self, "链接地址错误", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 清除Cookie
	 */
	public void clearWebViewCache() {
		// createInstance must be called before CookieManager is used on older Android versions.
		CookieSyncManager.createInstance(self);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}

	private void initviews() {
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("端口版本");
		tv_title.setVisibility(View.VISIBLE);
		btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		pb_webview = (ProgressBar) findViewById(R.id.pb_webview);
		wv_setmeal_detail = (WebView) findViewById(R.id.wv_setmeal_detail);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;

		default:
			break;
		}

	}
}
