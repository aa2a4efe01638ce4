/*
 * Shows one AA payment request and lets the payer settle it. initViews parses the message content
 * as JSON, fills in the amount and note, and decides whether the pay controls appear. onClick
 * sends the amount to the message's destid with an MD5 of the trimmed password. Only on success
 * does it post a PayString carrying the message id and close. The message and amount fields are
 * set in initViews and read again in onClick.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.PayString;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * AA 收款详情。extra "data" 是 AA 消息（内容 {msg, nums, money, amt}），"tag" 1 是自己发起的（只查看），
 * 2 是别人发起的：未付时输入支付密码付 amt 给发起人（消息的 destid），付后发出 PayString 标记已付。
 */
public class AAActivity extends BaseSwipeBackActivity {
    @BindView(R.id.amt)
    TextView amt;
    @BindView(R.id.discrible)
    TextView discrible;
    @BindView(R.id.pay_password)
    EditText payPassword;
    @BindView(R.id.pay)
    Button pay;
    /**
     * Set in initViews; onClick reads its destid and msgId.
     */
    private ImMessage message;
    /**
     * The raw "amt" string, sent to payMoney unchanged.
     */
    private String amount;

    @Override
    public int getContentViewId() {
        return R.layout.activity_aa;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.aa_collection);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        message = (ImMessage) getIntent().getSerializableExtra("data");
        JSONObject content;
        try {
            content = new JSONObject(message.getContent());
        } catch (Exception e) {
            // Unparseable content falls back to an empty object, so optString yields "" for amt
            // and msg. The empty amount then keeps the pay controls hidden.
            content = new JSONObject();
        }
        amount = content.optString("amt");
        amt.setText(amount);
        discrible.setText(content.optString("msg"));
        // With tag 2, an unpaid message and amt "10", the controls show. A missing tag defaults to
        // 1, which hides them.
        boolean canPay = getIntent().getIntExtra("tag", 1) == 2 && !message.isPayed() && !amount.isEmpty();
        payPassword.setVisibility(canPay ? View.VISIBLE : View.GONE);
        pay.setVisibility(canPay ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.pay)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // super.onClick handles the base class's views; only the pay button continues.
        if (view.getId() != R.id.pay) {
            return;
        }
        showProgress(null);
        // The password is trimmed and hashed with MD5.MD532 before it is sent.
        PGService.getInstance().payMoney(App.getInstance().myuserid, "" + message.getDestid(), amount,
                MD5.MD532(payPassword.getText().toString().trim())).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                // On failure the screen stays open with the password kept, so the user can retry.
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                hideProgress();
                showToast("付款成功");
                PayString payString = new PayString();
                payString.setMsgid(message.getMsgId());
                // Subscribers match the PayString's msgid to mark that message paid.
                EventBus.getDefault().post(payString);
                finish();
            }
        });
    }
}
