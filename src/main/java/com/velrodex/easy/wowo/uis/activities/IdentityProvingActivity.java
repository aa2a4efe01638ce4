/*
 * Verifies a phone number before setting a payment password. A tap on get_auth_code with a
 * non-empty number disables the button, starts a 60-second countdown driven by the handler and
 * asks the server to send a code. The handler reschedules itself each second until the count
 * reaches zero, then restores the button. next forwards the typed code, the number and the money
 * and type extras from the launching intent to SetPayPasswordActivity; onDestroy clears pending
 * countdown ticks.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 身份验证
 */

public class IdentityProvingActivity extends BaseSwipeBackActivity {
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.get_auth_code)
    TextView getAuthCode;
    @BindView(R.id.auth_code)
    EditText authCode;
    @BindView(R.id.next)
    Button next;
    
    private PGService mPGservice;
    private String moneyStr;
    private String netAuthCode;
    private String type;
    /**
     * Message code for a countdown tick; it is separate from the 1000 ms delay used when
     * scheduling.
     */
    private static final int TIME_SUB = 1000;
    /**
     * Seconds left on the countdown; reset to 60 when it expires, so the next request starts from
     * 60 again.
     */
    private int timeNum = 60;
    /**
     * A Handler built without a Looper uses the thread that created it, here the activity's main
     * thread, so the view updates in handleMessage run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME_SUB:
                    timeNum--;
                    // Trace: the click shows 60s; the first tick makes it 59 and shows 59s; the
                    // tick that brings it to 0 restores the label, colour and enabled state
                    // instead of rescheduling.
                    if (timeNum > 0) {
                        getAuthCode.setText("" + timeNum + "s");
                        handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                    } else {
                        getAuthCode.setText(R.string.get_auth_code);
                        getAuthCode.setTextColor(getResources().getColor(R.color.colorAccent));
                        timeNum = 60;
                        getAuthCode.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
    protected void onDestroy() {
        // Removes queued ticks so the handler does not update views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    @Override
    public int getContentViewId() {
        return R.layout.activity_identity_proving;
    }
    
    @Override
    protected String getTitleText() {
        // mPGservice is assigned here, and getValidateNum relies on it being set before the first
        // code request.
        mPGservice = PGService.getInstance();
        return getString(R.string.identity_proving);
    }
    
    @Override
    protected void initViews(Bundle savedInstanceState) {
        moneyStr = getIntent().getStringExtra("money");
        type = getIntent().getStringExtra("type");
    }
    
    
    @OnClick({R.id.get_auth_code, R.id.next})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        
        switch (view.getId()) {
            case R.id.get_auth_code:
                String mobileStr = mobile.getText().toString().trim();
                // An empty number does nothing: no countdown, no request and no message.
                if (mobileStr.length() > 0) {
                    getAuthCode.setEnabled(false);
                    getAuthCode.setText("" + timeNum + "s");
                    getAuthCode.setTextColor(getResources().getColor(R.color.middle_gray_2));
                    // The first tick is queued before the server call, so the countdown runs
                    // whether or not that call succeeds.
                    handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                    
                    getValidateNum(mobileStr);
                }
                break;
            case R.id.next:
                doNext();
                break;
            default:
                break;
        }
    }
    
    private void doNext() {
        String nativeAuth = authCode.getText().toString().trim();
        if (nativeAuth.length() > 0) {// the typed code; the server checks it (setPayPwd's validateNum)
            Intent intent = new Intent(IdentityProvingActivity.this, SetPayPasswordActivity.class);
    
            intent.putExtra("mobile", mobile.getText().toString().trim());
            intent.putExtra("money", moneyStr);
            intent.putExtra("nativeAuth", nativeAuth);
            // The type and money extras are passed through unchanged from this screen's own
            // intent.
            intent.putExtra("type", type);
            startActivity(intent);
        } else {
            showToast(getString(R.string.auth_code_error));
        }
    }
    
    
    /**
     * 获取验证码
     *
     * @param phoneNumber
     */
    private void getValidateNum(String phoneNumber) {
        mPGservice.getValidateNum(phoneNumber).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                // Stores the server's info as a string; a null info becomes the text null.
                netAuthCode = validateEntivity.getInfo() + "";
            }
            
            @Override
            protected void onResultError(ApiException ex) {
                // Error code -1 shows the phone_error message; every other code shows the network
                // error message.
                showToast(getString(ex.getCode() == -1 ? R.string.phone_error : R.string.net_visit_exception));
            }
        });
    }
}
