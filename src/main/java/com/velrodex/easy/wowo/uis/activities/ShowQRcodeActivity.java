/*
 * Turns the self_code_url intent extra into a QR bitmap once when the screen starts and shows it
 * in qrCode.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.zxing.encode.EncodingHandler;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 微信扫码充值：把 extra self_code_url 显示成二维码。
 */
public class ShowQRcodeActivity extends BaseSwipeBackActivity {
    @BindView(R.id.qr_code)
    ImageView qrCode;

    @Override
    public int getContentViewId() {
        return R.layout.activity_show_qrcode;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.weixin_qr_recharge);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Any exception while building the code is caught: the user gets a toast and the image
        // view keeps what the layout gave it.
        try {
            qrCode.setImageBitmap(EncodingHandler.create2Code(getIntent().getStringExtra("self_code_url"), 520));
        } catch (Exception e) {
            showToast(getString(R.string.weixin_qr_getqr_no));
        }
    }
}
