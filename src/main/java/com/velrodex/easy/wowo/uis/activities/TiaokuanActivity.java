/*
 * Loads the page named by the url intent extra into the layout's WebView when the screen starts,
 * and destroys that WebView when the screen is destroyed.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrodex.easy.wowo.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * Terms and help pages: shows the web page of the "url" extra.
 */
public class TiaokuanActivity extends BaseSwipeBackActivity {
    private WebView webview;

    @Override
    public int getContentViewId() {
        return R.layout.activity_tiaokuan;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.tiaokuan_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        webview = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView's resources once the activity is gone; nothing may use webview after
        // this.
        webview.destroy();
    }
}
