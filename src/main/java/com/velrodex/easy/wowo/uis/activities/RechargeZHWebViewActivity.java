/*
 * Shows a bank payment page in a WebView for the amount given in the "money" extra, with the URL
 * built from help_page_host, the user's PHP uid and that amount. initViews configures the WebView,
 * clears cookies and starts the load in LoadUrl, then attaches a WebViewClient that watches
 * navigation. One fixed URL closes the screen, and other URLs are first offered to CMBKeyboardFunc
 * before default handling.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cmb.pb.util.CMBKeyboardFunc;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class RechargeZHWebViewActivity extends BaseSwipeBackActivity {

    @BindView(R.id.recharge_web_view)
    WebView webview;
    private WebSettings webSettings;

    private String payUrl = "";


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
        String money = getIntent().getStringExtra("money");
        // The amount is appended as given; a missing extra puts the text null into the URL.
        payUrl = getString(R.string.help_page_host) + "/user/cmbcpay?uid=" + ToolsUtils.getPhpUid() + "&money=" + money;
        webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The WebView keeps neither form entries nor passwords typed into the payment page.
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);

        webSettings.setSupportZoom(false);

        LoadUrl();

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 页面请求返回钱包
                if ("http://yidongyunxinwallet/".equals(url)) {
                    // Returning true stops the WebView from loading this fixed URL, and the
                    // activity closes instead.
                    showToast("退出到钱包！！！");
                    scrollToFinishActivity();
                    return true;
                } else {
                    // A new CMBKeyboardFunc is made for each navigation; when it handles the URL,
                    // returning true keeps the WebView from loading it.
                    CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(RechargeZHWebViewActivity.this);
                    if (kbFunc.HandleUrlCall(webview, url)) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

        });
    }

    private void LoadUrl() {
        try {
            // Clears all cookies before each load so the page starts without an earlier session;
            // any exception here is ignored and the page still loads.
            CookieSyncManager.createInstance(this.getApplicationContext());

            CookieManager.getInstance().removeAllCookie();

            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
        webview.loadUrl(payUrl);

    }
}
