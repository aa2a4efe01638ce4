/*
 * Takes a new pay password twice, hashes it and sends the hash with the current user id and the
 * nativeAuth intent extra; on success it saves the same hash on the locally stored user and
 * closes. initViews must run before any tap, since it sets up the service and the auth value that
 * setPayPwd uses. Validation stops at the first failed check and shows a toast, and only a fully
 * valid entry reaches the request.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;

import org.json.JSONObject;

/**
 * 设置支付密码（身份验证之后）：验证码是 IdentityProvingActivity 传来的 nativeAuth。
 */
public class SetPayPasswordActivity extends BaseSwipeBackActivity {
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.again_password)
    EditText againPassword;
    @BindView(R.id.sure)
    Button sure;
    private PGService mPGservice;
    /**
     * Read once in initViews; getStringExtra gives null when the extra is absent, and that value
     * is sent as is.
     */
    private String nativeAuth;

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.set_pay_psd);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        nativeAuth = getIntent().getStringExtra("nativeAuth");
    }

    @OnClick({R.id.sure})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.sure) {
            String pwd = password.getText().toString().trim();
            String againPwd = againPassword.getText().toString().trim();
            // Checks run in order: the length is counted on trimmed text, so " 123456 " passes and
            // "12345" fails; then an empty confirmation, then a mismatch between the two entries.
            if (pwd.length() != 6) {
                showToast("支付密码必须6位数字");
            } else if ("".equals(againPwd)) {
                ToolsUtils.showToast(this, "请确认支付密码");
            } else if (!pwd.equals(againPwd)) {
                ToolsUtils.showToast(this, "两次密码不一致，请重新确认");
            } else
                setPayPwd(pwd);
        }
    }

    private void setPayPwd(String pwd) {
        showProgress(null);
        // Hashed once and held final so the success callback stores exactly the value the server
        // was sent.
        final String payPsd = MD5.MD532(pwd);
        mPGservice.setPayPwd(payPsd, App.getInstance().myuserid, nativeAuth).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                try {
                    // The error text is read as JSON and data.info is shown; any parse failure or
                    // missing key falls through to the generic failure toast.
                    JSONObject jsonObject = new JSONObject(ex.getDisplayMessage());
                    showToast("" + jsonObject.getJSONObject("data").getString("info"));
                } catch (Exception e) {
                    ToolsUtils.showToast(SetPayPasswordActivity.this, "设置失败");
                }
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                hideProgress();
                showToast(getResources().getString(R.string.set_success));
                // The local user is only updated after the server accepts the request, so a failed
                // call leaves the saved pay info unchanged.
                UserEntivity user = ToolsUtils.getUser();
                user.setPayInfo(payPsd);
                user.save();
                finish();
            }
        });
    }
}
