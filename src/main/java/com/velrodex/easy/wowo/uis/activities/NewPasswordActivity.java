/*
 * A single Android screen that runs several account flows, chosen by the "type" intent extra:
 * real-name verification, password change, password recovery and payment password setup.
 * getTitleText stores the type, and initViews relabels and reconfigures the four shared input
 * fields to suit it. A text watcher enables the confirm button only while every field has text.
 * The code button validates the phone number, requests an SMS code, then runs a 60-second
 * countdown through the Handler and handleMessage. The confirm button runs doCommit, which
 * validates input and hands off to one PGService call; on success that call updates the locally
 * stored user and finishes the screen.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.UpdateProfileEntivity;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.utils.JudgeIDCard;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.StringUtils;
import com.yuyh.library.utils.data.safe.MD5;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.新密码填写
 * 2.支付密码设置
 */

public class NewPasswordActivity extends BaseSwipeBackActivity implements Handler.Callback, TextWatcher {
    @BindView(R.id.pre_v_back)
    ImageView backView;
    @BindView(R.id.country_code)
    TextView countryCode;
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.again_password)
    EditText againPassword;
    @BindView(R.id.auth_code)
    EditText authCode;
    @BindView(R.id.sure)
    Button sure;
    @BindView(R.id.get_sign)
    TextView getSign;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.pre_tv_title)
    TextView preTitle;
    @BindView(R.id.login_logo)
    ImageView loginLogo;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.activity_new_password)
    LinearLayout activityNewPassword;
    /**
     * Title string that selects the flow. initViews and doCommit compare it against resource
     * strings, so a value matching none of them leaves the defaults and makes confirm do nothing
     * past the phone checks.
     */
    String type;
    /**
     * Message code for one countdown tick, posted by getValidateNum and re-posted by
     * handleMessage.
     */
    public static final int TIME_SUB = 1002;
    /**
     * Request code for the country picker, matched in onActivityResult.
     */
    public static final int REQUEST_COUNTRY = 1000;
    private static final String TAG = NewPasswordActivity.class.getSimpleName();
    /**
     * Dialing prefix, replaced by the picker. updateAuth and findPwd prepend it to the number;
     * getValidateNum and forgetPwd send the bare number.
     */
    private String mobileCode = "+86";
    /**
     * Seconds left on the resend countdown; handleMessage puts it back to 60 when it reaches zero,
     * so every new countdown starts from 60.
     */
    private int timeNum = 60;
    /**
     * Created with this activity as its callback, so posted TIME_SUB messages arrive in
     * handleMessage.
     */
    private Handler handler = new Handler(this);
    private String authInfo, countryStr;
    private PGService mPGservice;
    /**
     * Stored user read once when the activity is built; initViews uses its auth status. The
     * success callbacks read a fresh copy through ToolsUtils.getUser instead.
     */
    private UserEntivity userEntivity = ToolsUtils.getUser();
    /**
     * Taken from the "tag" extra, with -1 when the extra is absent.
     */
    private int tag = -1;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case TIME_SUB:
                timeNum--;
                if (timeNum > 0) {
                    getSign.setText(timeNum + "s");
                    handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                } else {
                    getSign.setText(R.string.get_auth_code);
                    getSign.setTextColor(getResources().getColor(R.color.colorAccent));
                    timeNum = 60;
                    getSign.setEnabled(true);
                }
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks, so a countdown still running cannot touch views after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private static class MyHandler extends Handler {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_password;
    }

    @Override
    protected String getTitleText() {
        // Reads the extras here because initViews relies on type. A missing type becomes the
        // find-password title and is stored, so doCommit then follows the recovery branch.
        type = getIntent().getStringExtra("type");
        tag = getIntent().getIntExtra("tag", -1);
        return type != null ? type : (type = getResources().getString(R.string.find_psd));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        countryStr = getResources().getString(R.string.chain);
        if (type != null) {

            // Real-name mode reuses the two password fields for name and ID number as plain text.
            // Auth status 1, 2 or 3 shows the stored mobile, name and ID read-only, hides the code
            // field and puts the status on the button. Any other status leaves the form editable.
            if (getResources().getString(R.string.real_name_approve).equals(type)) {
                password.setHint(R.string.name);
                againPassword.setHint(R.string.id_card);
                password.setInputType(InputType.TYPE_CLASS_TEXT);
                againPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                if (userEntivity.getIsAuth() == 1) {//审核中
                    authCode.setVisibility(View.GONE);
                    getSign.setVisibility(View.GONE);
                    phoneNumber.setText(userEntivity.getMobile());
                    phoneNumber.setFocusable(false);
                    password.setText(userEntivity.getRealName());
                    password.setFocusable(false);
                    againPassword.setText(userEntivity.getIdNo());
                    againPassword.setFocusable(false);
                    sure.setText("审核中");
                } else if (userEntivity.getIsAuth() == 2) {//审核通过
                    authCode.setVisibility(View.GONE);
                    getSign.setVisibility(View.GONE);
                    phoneNumber.setText(userEntivity.getMobile());
                    phoneNumber.setFocusable(false);
                    password.setText(userEntivity.getRealName());
                    password.setFocusable(false);
                    againPassword.setText(userEntivity.getIdNo());
                    againPassword.setFocusable(false);
                    sure.setText("审核通过");
                } else if (userEntivity.getIsAuth() == 3) {//审核不通过
                    authCode.setVisibility(View.GONE);
                    getSign.setVisibility(View.GONE);
                    phoneNumber.setText(userEntivity.getMobile());
                    phoneNumber.setFocusable(false);
                    password.setText(userEntivity.getRealName());
                    password.setFocusable(false);
                    againPassword.setText(userEntivity.getIdNo());
                    againPassword.setFocusable(false);
                    sure.setText("审核未通过");
                }
            } else if (getResources().getString(R.string.alter_psd).equals(type)) {
                password.setHint(R.string.new_psd);
                againPassword.setHint(R.string.affirm_new_psd);
            } else if (getResources().getString(R.string.set_pay_psd).equals(type)) {
                titleBar.setVisibility(View.VISIBLE);
                preTitle.setText(getResources().getString(R.string.set_pay_psd));
                loginLogo.setVisibility(View.INVISIBLE);
                password.setHint(R.string.please_imput_six_psd);
                againPassword.setHint(R.string.affirm_pay_psd);
                password.setInputType(InputType.TYPE_CLASS_NUMBER);//设置密码输入框只能输入数字
                againPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
                //设置密码输入框最长输入6位数字
                password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                againPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                againPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if (getResources().getString(R.string.find_psd).equals(type)) {
                Log.i("info", "找回密码请求");
            }
        } else {
            password.setHint(R.string.psd);
            againPassword.setHint(R.string.affirm_psd);
        }
        // The button starts disabled and afterTextChanged enables it. In the read-only real-name
        // states the hidden code field stays empty, so the button never becomes enabled there.
        mPGservice = PGService.getInstance();
        phoneNumber.addTextChangedListener(this);
        password.addTextChangedListener(this);
        againPassword.addTextChangedListener(this);
        authCode.addTextChangedListener(this);
        sure.setEnabled(false);
        sure.setAlpha(0.5f);
        // A "change" extra of 121 replaces the title-bar text; the flow is still chosen only by
        // type.
        if (getIntent().getIntExtra("change", 0) == 121) {//修改支付密码
            preTitle.setText("更换支付密码");
        }
    }

    @Override
    @OnClick({R.id.get_sign, R.id.sure, R.id.pre_v_back, R.id.country})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            // 发送验证
            case R.id.get_sign:
                checkMobile();
                break;
            case R.id.sure:
                doCommit();
                break;
            case R.id.country:
                startActivityForResult(CountrySelectActivity.class, REQUEST_COUNTRY);
                break;
        }
    }

    /**
     * Checks run in order: empty, then length (a 10-digit entry fails with the 11-digit message),
     * then the ToolsUtils.isMobile pattern. Only a number that passes all three disables the
     * button and requests a code, which blocks repeat requests until an error or the countdown
     * ends.
     */
    private void checkMobile() {
        String phonenumber = phoneNumber.getText().toString().trim();
        if (phonenumber != null && StringUtils.isEmpty(phonenumber)) {
            Log.i("info", "phone==" + phonenumber);
            showToast("手机号码不能为空");
        } else if (phonenumber.length() != 11) {
            showToast("请输入11位数正确的手机号");
        } else {
            boolean isMobileNO = ToolsUtils.isMobile(phonenumber);
            if (false == isMobileNO) {
                showToast(getResources().getString(R.string.error_phone));
            } else if (phonenumber.length() > 0) {
                getSign.setEnabled(false);
                Log.i("info", "===" + mobileCode + "===" + phonenumber);
                getValidateNum(phonenumber);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUNTRY:
                    countryStr = data.getStringExtra("country");
                    country.setText(countryStr);
                    mobileCode = data.getStringExtra("mobileCode");
                    countryCode.setText(mobileCode);
                    break;
            }
        }
    }

    /**
     * Repeats the phone checks from checkMobile, then validates by flow. Real-name submits only
     * while the auth status is 0 and needs a code of at least six characters. Password change
     * needs a code, a new password of six or more characters and a matching confirmation. Recovery
     * needs a code, a non-empty first field and a second field of at least six characters. Payment
     * needs exactly six digits and a matching confirmation, but does not check the code field
     * itself.
     */
    private void doCommit() {
        String pwd = password.getText().toString().trim();
        String againPwd = againPassword.getText().toString().trim();
        String authStr = authCode.getText().toString().trim();
        String phonenumber = phoneNumber.getText().toString().trim();
        if (phonenumber != null && StringUtils.isEmpty(phonenumber)) {
            Log.i("info", "phone==" + phonenumber);
            showToast("手机号码不能为空");
        } else if (phonenumber.length() != 11) {
            showToast("请输入11位数正确的手机号");
        } else {
            boolean isMobileNO = ToolsUtils.isMobile(phonenumber);
            if (false == isMobileNO) {
                showToast(getResources().getString(R.string.error_phone));
            } else {
                if (getResources().getString(R.string.real_name_approve).equals(type)) {
                    if (userEntivity.getIsAuth() == 0) {//点击提交后
                        if (authStr.equals("")) {
                            showToast(getResources().getString(R.string.please_import_auth_code));
                        } else if (authStr.length() < 6) {
                            showToast("验证码不少于六位");
                        } else
                            updateAuth();
                    }
                } else if (getResources().getString(R.string.alter_psd).equals(type)) {
                    if (authStr.equals("")) {
                        showToast(getResources().getString(R.string.please_import_auth_code));
                    } else if (pwd.length() < 6) {
                        showToast(getResources().getString(R.string.password_least_six));
                    } else if (pwd.equals(againPwd)) {
                        // Only reached in the password-change branch, so the type test here always
                        // picks findPwd.
                        if (getResources().getString(R.string.alter_psd).equals(type) |
                                getResources().getString(R.string.find_psd).equals(type)) {
                            Log.i("info", "执行找回密码请求");
                            findPwd();
                        }
                    } else {
                        showToast(getResources().getString(R.string.password_unify));
                    }
                } else if (getResources().getString(R.string.find_psd).equals(type)) {
                    if (authStr.equals("")) {
                        showToast(getResources().getString(R.string.please_import_auth_code));
                    } else if (TextUtils.isEmpty(pwd)) {
                        showToast("请输入用户名");
                    } else if (againPwd.length() < 6) {
                        showToast("密码不能少于6位");
                    } else
                        forgetPwd();
                } else if (getResources().getString(R.string.set_pay_psd).equals(type)) {
                    if (pwd.length() != 6) {
                        showToast("支付密码必须6位数字");
                    } else if (againPwd == null | "".equals(againPwd)) {
                        ToolsUtils.showToast(this, "请确认支付密码");
                    } else if (!pwd.equals(againPwd)) {
                        ToolsUtils.showToast(this, "两次密码不一致，请重新确认");
                    } else
                        setPayPwd();
                }
            }
        }
    }

    /**
     * Sends the bare number, the code and both field values unhashed. No network check or progress
     * indicator is used here, unlike updateAuth.
     */
    private void forgetPwd() {
        String pwd = password.getText().toString().trim();
        String againPwd = againPassword.getText().toString().trim();
        String authStr = authCode.getText().toString().trim();
        String phonenumber = phoneNumber.getText().toString().trim();
        mPGservice.forgetPsw(phonenumber, authStr, pwd, againPwd).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {

                Log.i(TAG, "onResultError: ex" + ex.getDisplayMessage());
                // The error text may itself be JSON. If so, its "data" string is shown; otherwise
                // the raw text is shown.
                JSONObject obj = null;
                try {
                    obj = new JSONObject(ex.getDisplayMessage());
                    showToast(obj.getString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(ex.getDisplayMessage());
                }
            }

            @Override
            public void onNext(String s) {
                showToast(s);
                UserEntivity users = ToolsUtils.getUser();
                // Clears the saved password, if a stored user exists, so the old one is not reused
                // after the reset.
                if (users != null) {// nobody has logged in on this device yet
                    users.setPassword("");
                    users.save();
                }
                finish();
            }
        });
    }

    private void updateAuth() {
        // Without a network connection nothing happens and no message is shown.
        if (ToolsUtils.currentNetState(this)) {
            showProgress(null);
            final String name = password.getText().toString().trim();
            final String idCard = againPassword.getText().toString().trim();
            String auth = authCode.getText().toString().trim();
            String mobile = phoneNumber.getText().toString().trim();
            try {
                // JudgeIDCard returns an empty string for a valid ID and an error message
                // otherwise; that message is shown and the submission stops. A ParseException is
                // only logged, and the request is still sent.
                String s = JudgeIDCard.IDCardValidate(idCard);
                if (!"".equals(s)) {
                    hideProgress();
                    showToast(s);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String userId = App.getInstance().myuserid;
            // Sends the prefixed mobile number along with the user id from App.
            mPGservice.updateAuth(name, auth, userId, idCard, mobileCode + mobile).subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    showToast(getString(R.string.real_name_affirm_defeat));
                    hideProgress();
                }

                @Override
                public void onNext(ValidateEntivity validateEntivity) {
                    hideProgress();
                    showToast(getString(R.string.data_already_commit_please_wait_approve));
                    UserEntivity users = ToolsUtils.getUser();
                    // Marks the local user as status 1 and stores the submitted name and ID, so
                    // reopening this screen shows the read-only "under review" layout. The stored
                    // user is used without a null check.
                    users.setIsAuth(1);
                    users.setIdNo(idCard);
                    users.setRealName(name);
                    users.save();
                    finish();
                }
            });
        }
    }

    private void setPayPwd() {
        showProgress(null);
        String pwd = password.getText().toString().trim();
        final String validateNum = authCode.getText().toString().trim();
        // The PIN is hashed with MD5.MD532 before sending, and the same hash is saved locally as
        // payInfo, so plain digits are neither sent nor stored.
        final String payPsd = MD5.MD532(pwd);
        Log.i("info", "authcode entered");
        mPGservice.setPayPwd(payPsd, App.getInstance().myuserid, validateNum).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                Log.i("info", "ex" + ex.getDisplayMessage() + ex.getCode());
                hideProgress();
                // The expected error body nests its message at data.info; any parse or lookup
                // failure falls back to a generic failure toast.
                try {
                    String displayMessage = ex.getDisplayMessage();
                    JSONObject jsonObject = new JSONObject(displayMessage);
                    JSONObject object = jsonObject.getJSONObject("data");
                    String info = object.getString("info");
                    showToast("" + info);
                } catch (Exception e) {
                    ToolsUtils.showToast(NewPasswordActivity.this, "修改失败");
                }
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                hideProgress();
                showToast(getResources().getString(R.string.set_success));
                UserEntivity users = ToolsUtils.getUser();
                users.setPayInfo(payPsd);
                users.save();
                finish();
            }
        });
    }

    /**
     * 找回密码
     */
    public void findPwd() {
        // Called from doCommit for the password-change flow. It does nothing when there is no
        // network connection.
        if (ToolsUtils.currentNetState(this)) {
            final String psdStr = password.getText().toString().trim();
            final String authStr = authCode.getText().toString().trim();
            final String mobileStr = phoneNumber.getText().toString().trim();
            authInfo = authStr;// the typed code; the server checks it (findPwd's validateNum)
            if (authStr.equals(authInfo)) {
                // Sends the prefixed number, the new password and the typed code for the server to
                // check.
                mPGservice.findPwd(mobileCode + mobileStr, psdStr, authInfo).subscribe(new AbsAPICallback<UpdateProfileEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // type is non-null here because doCommit matched it before calling, so the
                        // failure message depends only on which flow is running.
                        if (type.equals(getResources().getString(R.string.find_psd))) {
                            showToast("密码找回失败，请重试");
                        } else {
                            showToast(getResources().getString(R.string.psd_alter_defeat_please_try_again));
                        }
                    }

                    @Override
                    public void onNext(UpdateProfileEntivity validateEntivity) {
                        // Saves the mobile and new password through ToolsUtils, keeping the prefix
                        // from the snapshot taken at startup. It then reloads the user and clears
                        // the password in both branches; the branches differ only in the message
                        // shown.
                        ToolsUtils.saveUser(userEntivity, userEntivity.getMobilePrefix(), mobileStr, psdStr);
                        if (type.equals(getResources().getString(R.string.find_psd))) {
                            showToast("成功找回密码");
                            UserEntivity users = ToolsUtils.getUser();
                            users.setPassword("");
                            users.save();
                        } else {
                            showToast(getString(R.string.alter_success));
                            UserEntivity users = ToolsUtils.getUser();
                            users.setPassword("");
                            users.save();
                        }
                        finish();
                    }
                });
            } else
                showToast(getResources().getString(R.string.auth_code_error));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses raw, untrimmed text, so a field of only spaces counts as filled. doCommit trims
        // later and rejects such input.
        if ("".equals(phoneNumber.getText().toString()) |
                "".equals(authCode.getText().toString()) |
                "".equals(password.getText().toString()) |
                "".equals(againPassword.getText().toString())) {
            sure.setEnabled(false);
            sure.setAlpha(0.5f);
        } else {
            sure.setEnabled(true);
            sure.setAlpha(1.0f);
        }
    }

    /**
     * Requests the SMS code with the bare number, without the dialing prefix.
     */
    private void getValidateNum(String phoneNumber) {
        mPGservice.getValidateNums(phoneNumber).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                // Re-enables the button that checkMobile disabled. An error code of -1 gets the
                // invalid-phone message; every other error gets the network message.
                getSign.setEnabled(true);
                if (ex.getCode() == -1) {
                    showToast(getResources().getString(R.string.phoneiserror));
                } else
                    showToast(getResources().getString(R.string.net_visit_exception));
            }

            @Override
            public void onNext(String s) {
                Log.i(TAG, "onNext: ==" + s);
                // Starts the countdown: shows "60s" (the count is always 60 here), greys the label
                // and posts the first tick a second later.
                getSign.setText(timeNum + "s");
                getSign.setTextColor(getResources().getColor(R.color.middle_gray_2));
                handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
            }
        });
    }
}
