/*
 * Shows the user's upgrade status and a web page about upgrading, all driven by intent extras.
 * onCreate copies the extras into fields before calling initViews. initViews writes those fields
 * into the text views, configures the TimeLine with the levels, current level and progress, and
 * loads url into the WebView with a progress bar. The hideUpgrade extra hides the upgrade section.
 */
package com.valtavan.panketong;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.custom.timeline.TimeLine;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;

import java.util.ArrayList;

public class UpgradeNotesActivity extends PKTBaseActivity {

    private TimeLine timeline;
    private WebView wv_setmeal_detail;
    private ProgressBar pb_webview;
    private MyLogger mylogger = MyLogger.getLogger();
    private float progress = 0;
    private int curlevel = 0;
    private String nextSetMealName = "";
    private String url;
    private String packagesName;
    private TextView tv_packages_val;
    private TextView tvIntegral, tvUpgradeDay, tvUpgradeIntegral, tvNextPackages;
    private int curIntegral;
    private int integral;
    private int day;
    private ArrayList<String> levels;
    private View layUpgreade;
    private boolean hideUpgrade;

    @Override
    public boolean isCanScroll() {
        return false;
    }

    @Override
    public String getTopTitle() {
        return "如何升级";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_notes);
        // Missing numeric extras default to 0 and hideUpgrade defaults to false. Missing string
        // extras and levels are null.
        hideUpgrade = getIntent().getBooleanExtra("hideUpgrade", false);
        progress = getIntent().getFloatExtra("progress", 0);
        integral = getIntent().getIntExtra("integral", 0);
        curIntegral = getIntent().getIntExtra("curIntegral", 0);
        day = getIntent().getIntExtra("day", 0);
        curlevel = getIntent().getIntExtra("curlevel", 0);
        nextSetMealName = getIntent().getStringExtra("nextSetMealName");
        levels = getIntent().getStringArrayListExtra("levels");
        packagesName = getIntent().getStringExtra("packagesName");
        url = getIntent().getStringExtra("url");
        initViews();

    }

    private void initViews() {
        layUpgreade = findViewById(R.id.layUpgreade);
        if (hideUpgrade) {
            layUpgreade.setVisibility(View.GONE);
        } else {
            layUpgreade.setVisibility(View.VISIBLE);
        }
        timeline = (TimeLine) findViewById(R.id.timeline);
        wv_setmeal_detail = (WebView) findViewById(R.id.wv_setmeal_detail);
        pb_webview = (ProgressBar) findViewById(R.id.pb_webview);
        tv_packages_val = (TextView) findViewById(R.id.tv_packages_val);
        tvIntegral = (TextView) findViewById(R.id.tvIntegral);
        tvUpgradeDay = (TextView) findViewById(R.id.tvUpgradeDay);
        tvUpgradeIntegral = (TextView) findViewById(R.id.tvUpgradeIntegral);
        tvNextPackages = (TextView) findViewById(R.id.tvNextPackages);
        tv_packages_val.setText(packagesName);
        // Concatenating with an empty string turns the ints into text; passing an int directly to
        // setText would be read as a string resource id.
        tvIntegral.setText(curIntegral + "");
        tvUpgradeDay.setText(day + "");
        tvUpgradeIntegral.setText(integral + "");
        tvNextPackages.setText(nextSetMealName);
        timeline.setLevels(levels);
        timeline.setCurlevel(curlevel);
        timeline.setProgress(progress);
        // Drives the progress bar from the page load and hides it once progress reaches 100.
        // Nothing shows the bar again afterwards, so later loads in this WebView display no bar.
        wv_setmeal_detail.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                pb_webview.setProgress(progress);
                if (progress == 100) {
                    pb_webview.setVisibility(View.GONE);
                }
            }
        });
        wv_setmeal_detail.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(self, description, Toast.LENGTH_SHORT).show();
            }

        });
        // Loaded last so both clients are in place before the first progress or error callback.
        wv_setmeal_detail.loadUrl(url);

    }

}
