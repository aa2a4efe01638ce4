/*
 * Shows the top-up page in a web view, loading the URL passed in the payUrl intent extra.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.velrodex.easy.wowo.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 境外充值网页（extra payUrl）。
 */
public class RechargeWebViewActivity extends BaseSwipeBackActivity {
    @BindView(R.id.recharge_web_view)
    WebView webview;

    @Override
    public int getContentViewId() {
        return R.layout.activity_recharge_web_view;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.recharge);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // JavaScript is switched on before the page loads, so scripts on the first page can run.
        webview.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows load inside this web view instead of
        // being handed to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("payUrl"));
    }
}
