/*
 * Shows a web page in a WebView under a title bar, with a loading indicator and a top-right menu
 * whose only entry shares a fixed text. init configures the WebView, loads the mall_host resource
 * followed by a fixed path, and installs a client. That client keeps http and https links inside
 * the view and ignores every other scheme. The Back key walks back through the WebView history
 * before it closes the activity.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.view.GraidentTextView;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.ScreenUtil;

public class ShangChenActivity extends BaseActivity {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.isloading)
    GraidentTextView tvLoading;
    @BindView(R.id.edittext)
    EditText edittext;
    /**
     * Incremented after every finished page; only its zero check in onResume affects behaviour.
     */
    private int finishedPages = 0;
    /**
     * Created in initMenu right after the click listener is set. A click can only arrive after
     * init returns, so the field is never null when it is used.
     */
    private PopupWindow popupWindow;


    @Override
    public int getContentViewId() {
        return R.layout.layout_shangcheng_fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initMenu();
        preTvTitle.setText("娱乐推送");
        right.setImageResource(R.mipmap.more_max);
        right.setVisibility(View.VISIBLE);
        // 允许使用js
        WebSettings webSettings = webview.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Pages are loaded from the network instead of the HTTP cache. DOM storage is enabled, and
        // file access is turned off.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        // 设置允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
// 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");


        // The page address is the mall_host string resource with the chat H5 path appended.
        webview.loadUrl(getString(R.string.mall_host) + "/wmsMobile/chat/getH5Url");
        webview.setWebViewClient(new WebViewClient() {

            //            指定该网页由WebView访问
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never navigates on its own. http
                // and https links are loaded again with loadUrl, while other schemes, or a null
                // scheme, are silently dropped.
                String scheme = Uri.parse(url).getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (finishedPages == 0) {
                }


            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (finishedPages == 0) {
                }
                // Runs after every finished page, not just the first, so the indicator is stopped
                // and hidden each time.
                tvLoading.stop();
                tvLoading.setVisibility(View.GONE);
                finishedPages++;
            }
        });

    }

    @OnClick(R.id.pre_v_back)
    public void onViewClicked() {
        finish();
    }

    public void initMenu() {
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
                // The 140 dp wide menu drops below the right icon, shifted 100 dp left and 12 dp
                // down.
                popupWindow.showAsDropDown(right, -ScreenUtil.dp2px(100), ScreenUtil.dp2px(12));

            }
        });
        View popupView = getLayoutInflater().inflate(R.layout.main_pup_layout, null);
        // The popup is focusable and touchable outside, with a transparent background, so a tap
        // outside it or the Back key closes it.
        popupWindow = new PopupWindow(popupView, ScreenUtil.dp2px(140), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        TextView tv_add = (TextView) popupView.findViewById(R.id.tb_addcontact);
        TextView tv_share = (TextView) popupView.findViewById(R.id.tb_share);
        TextView tv_creat = (TextView) popupView.findViewById(R.id.tb_creatgroup);
        TextView tv_group = (TextView) popupView.findViewById(R.id.tb_group);
        TextView tv_saoyisao = (TextView) popupView.findViewById(R.id.tb_saoyisao);
        // The shared menu layout is reused here, with every entry but share hidden.
        tv_add.setVisibility(View.GONE);
        tv_creat.setVisibility(View.GONE);
        tv_group.setVisibility(View.GONE);
        tv_saoyisao.setVisibility(View.GONE);
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Sends a plain-text share intent through the system chooser titled "分享".
                Intent textIntent = new Intent(Intent.ACTION_SEND);
                //                设置分享文本内容的类型
                textIntent.setType("text/plain");
                //                添加分享内容
                textIntent.putExtra(Intent.EXTRA_TEXT, "http://share.example");
                startActivity(Intent.createChooser(textIntent, "分享"));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView's onResume and onPause follow the activity, so page processing stops while
        // the activity is in the background.
        webview.onResume();
        // Only until the first page has finished, which is what hides it.
        if (finishedPages == 0) {
            tvLoading.setVisibility(View.VISIBLE);
            tvLoading.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy, and is not used after this point.
        webview.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is WebView history; otherwise the default
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {  //表示按返回键 时的操作
            webview.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }
}
