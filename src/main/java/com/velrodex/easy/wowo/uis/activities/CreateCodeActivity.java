/*
 * Reads the trimmed key and, by which of two buttons was tapped, draws either a QR code plus a bar
 * code or one QR code carrying the logo bitmap, all through EncodingHandler. Both buttons share
 * clickListener; an empty key stops with a toast, and any exception from encoding gives the
 * failure toast.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.zxing.encode.EncodingHandler;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;

/**
 * Makes a QR code and a bar code of the typed key, or a QR code with the app logo in its middle.
 */
public class CreateCodeActivity extends BaseSwipeBackActivity {
    @BindView(R.id.et_code_key)
    EditText etCodeKey;
    @BindView(R.id.btn_create_code)
    Button btnCreateCode;
    @BindView(R.id.iv_2_code)
    ImageView iv2Code;
    @BindView(R.id.iv_bar_code)
    ImageView ivBarCode;

    @Override
    public int getContentViewId() {
        return R.layout.activity_create_code;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.create_code);
    }

    @OnClick({R.id.btn_create_code, R.id.btn_create_code_and_img})
    public void clickListener(View view) {
        // Trimming means a key of only spaces counts as empty.
        String key = etCodeKey.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            showToast(getString(R.string.code_key_empty));
            return;
        }
        // 220 dp becomes the QR size in pixels; the bar code call also takes an 80 dp value.
        int size = ScreenUtil.dp2px(220);
        try {
            if (view.getId() == R.id.btn_create_code) {
                // Plain QR code without the logo.
                iv2Code.setImageBitmap(EncodingHandler.create2Code(key, size));
                ivBarCode.setImageBitmap(EncodingHandler.createBarCode(key, size, ScreenUtil.dp2px(80)));
            } else {
                // The logo is decoded from resources again on every tap of the logo button.
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                iv2Code.setImageBitmap(EncodingHandler.create2Code(key, logo, size));
            }
        } catch (Exception e) {
            // Code 128 takes ASCII only.
            showToast(getString(R.string.code_create_failed));
        }
    }
}
