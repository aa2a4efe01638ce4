/*
 * Decides at start whether to skip the login form, then either validates the phone and password
 * and sends them to PGService, or starts a WeChat authorization whose code later arrives on the
 * EventBus. Both routes end in the shared LoginCallback, which saves the user through ToolsUtils,
 * fills the static App fields, stores the socket parts and the login state, and opens
 * MainActivity. Registering is a round trip whose result fills the phone field. The activity
 * registers with EventBus only on the form path and unregisters in onDestroy.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.MyEvent;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher. A user who stayed logged in goes straight on to MainActivity; anyone else logs in
 * with phone and password, or with WeChat (WXEntryActivity posts the authorization code as
 * MyEvent 1). A "toast" extra (a forced logout) is shown on arrival.
 */
public class LoginActivity extends BaseActivity {
    /** Request code of RegisterActivity, which answers resultCode 2 with the new "number". */
    private static final int REGISTER = 1;
    @BindView(R.id.login_phone)
    EditText loginPhone;
    @BindView(R.id.login_psd)
    EditText loginPsd;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.login);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A true answer skips the form; the early return leaves EventBus unregistered and no toast
        // shown.
        if (ToolsUtils.saveLoginstate(this, false, 2)) {
            startActivity(MainActivity.class, null, true);
            return;
        }
        EventBus.getDefault().register(this);
        String toast = getIntent().getStringExtra("toast");
        if (toast != null) {
            showToast(toast);
        }
    }

    @Override
    @OnClick({R.id.login_btn, R.id.login_register, R.id.login_forget, R.id.login_wx})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.login_register:
                startActivityForResult(RegisterActivity.class, REGISTER);
                break;
            case R.id.login_forget:
                startActivity(NewPasswordActivity.class);
                break;
            case R.id.login_wx:
                // The answer comes back through WXEntryActivity as MyEvent(1, code).
                if (!App.getInstance().wxapi.isWXAppInstalled()) {
                    showToast(getResources().getString(R.string.wx_not_installed));
                    break;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wowo_login";
                App.getInstance().wxapi.sendReq(req);
                break;
        }
    }

    private void login() {
        // Only the phone is trimmed; the password is kept exactly as typed, so a password of only
        // spaces passes the empty check.
        final String phone = loginPhone.getText().toString().trim();
        final String password = loginPsd.getText().toString();
        // Checks run phone first, then password, and the progress dialog appears only once both
        // pass.
        if (!ToolsUtils.isMobile(phone)) {
            showToast(getResources().getString(R.string.please_import_correct_phone));
            return;
        }
        if (password.isEmpty()) {
            showToast(getResources().getString(R.string.please_import_psd));
            return;
        }
        showProgress(getResources().getString(R.string.logining));
        // The typed phone and password go into the callback so they are saved with the user.
        PGService.getInstance().loginUser(phone, password).subscribe(new LoginCallback(phone, password, false));
    }

    /**
     * WeChat's authorization code, exchanged with the server for the same answer as a login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxAuth(MyEvent event) {
        // Other MyEvent codes posted on the bus are left to other subscribers.
        if (event.getCode() != 1) {
            return;
        }
        showProgress(getResources().getString(R.string.logining));
        // The data becomes a string by concatenation, so a null code is sent as "null". Passing a
        // null phone makes the callback take the mobile from the answer, and true marks a WeChat
        // login.
        PGService.getInstance().wxlogin("" + event.getData()).subscribe(new LoginCallback(null, "", true));
    }

    /**
     * Keeps the user, the token and the IM login parts of a login answer, marks the app logged in
     * and opens the main window.
     */
    private class LoginCallback extends AbsAPICallback<JsonObject> {
        /**
         * Null for WeChat logins; onNext then uses the user's own mobile instead.
         */
        private final String phone;
        private final String password;
        /**
         * Saved under "wxlogin" as "1" for WeChat, or "" for a phone login.
         */
        private final boolean wx;

        LoginCallback(String phone, String password, boolean wx) {
            this.phone = phone;
            this.password = password;
            this.wx = wx;
        }

        @Override
        public void onNext(JsonObject answer) {
            hideProgress();
            UserEntivity user = new Gson().fromJson(answer, UserEntivity.class);
            // The user is saved with the typed phone (or the answer's mobile for WeChat) and the
            // password, which is "" for WeChat.
            ToolsUtils.saveUser(user, user.getMobilePrefix(), phone != null ? phone : user.getMobile(), password);
            App.userEntivity = user;
            App.getInstance().myuserid = "" + user.getId();
            // The answer must carry "token" and "socket" strings; Gson's get returns null for a
            // missing key and the chained call then throws.
            App.token = answer.get("token").getAsString();
            App.isManualLogout = false;
            // Two parts joined by "___" are expected: "a___b" splits into "a" and "b", stored in
            // that order. Fewer than two parts make socket[1] throw, and any parts past the second
            // are ignored.
            String[] socket = answer.get("socket").getAsString().split("___");
            ToolsUtils.savesocketstr(LoginActivity.this, socket[0], socket[1], 1);
            // Marks the login as kept, through the same helper that initViews consults on start.
            ToolsUtils.saveLoginstate(LoginActivity.this, true, 1);
            ToolsUtils.savesb(LoginActivity.this, "wxlogin", wx ? "1" : "");
            startActivity(MainActivity.class, null, true);
        }

        @Override
        protected void onResultError(ApiException ex) {
            // Progress is hidden on failure too, so the form can be used again.
            hideProgress();
            showToast(ex.getDisplayMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RegisterActivity's resultCode 2 with data fills the phone field; a cancel leaves it
        // as it was.
        if (requestCode == REGISTER && resultCode == 2 && data != null) {
            loginPhone.setText(data.getStringExtra("number"));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops onWxAuth from being called once the screen is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
