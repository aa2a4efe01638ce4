/*
 * Shows the other party's name and avatar and sends one money request, choosing between a payment
 * and a collection request by which intent extra is present. initViews() parses that extra, sets
 * destId and the two mode flags, and adjusts the form; onClick() then checks the amount and calls
 * PGService, picking the call by collect and the event by request. Both network callbacks hide the
 * progress indicator before showing their message, and on success the screen finishes.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.GetmoneyEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.PayTransferEntivity;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.utils.CashierInputFilter;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.data.safe.MD5;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 付款。三种来源：
 * "money"：扫了别人的收款码（"c_" + GetmoneyEntivity），输入金额和支付密码付给对方；
 * "paymoney"：扫了别人的付款码（"d_" + PayTransferEntivity），输入金额向对方发起收款（对方收到 41）；
 * "topay"：收到收款请求（ImMessage 41，内容 {amount, receiptId, receiptName, receiptHeadUrl}），输入支付密码付款，
 * 付款后发出 "付款成功"，关闭自己的付款码页面。
 */
public class PayActivity extends BaseSwipeBackActivity {
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.pay_password)
    EditText payPassword;
    @BindView(R.id.pay)
    Button pay;
    /** The other side's user id. */
    private String destId;
    /**
     * True only when opened with "paymoney"; routes onClick to askPay and hides the password
     * field, since that call sends no password.
     */
    private boolean collect;
    /**
     * True only when opened with "topay"; after a successful payMoney it triggers the EventBus
     * post, which the other modes never make.
     */
    private boolean request;

    @Override
    public int getContentViewId() {
        return R.layout.activity_pay;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.pay);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        money.setFilters(new InputFilter[]{new CashierInputFilter()});
        String headUrl;
        String code = getIntent().getStringExtra("money");
        String paymoney = getIntent().getStringExtra("paymoney");
        ImMessage topay = (ImMessage) getIntent().getSerializableExtra("topay");
        try {
            // Extras are checked in a fixed order: topay wins over paymoney, and the "money" extra
            // is used only when neither is present.
            if (topay != null) {
                JSONObject content = new JSONObject(topay.getContent());
                request = true;
                // getString throws if receiptId or amount is missing, which lands in the catch
                // below, while the optString fields fall back to an empty string.
                destId = content.getString("receiptId");
                name.setText(content.optString("receiptName"));
                headUrl = content.optString("receiptHeadUrl");
                money.setText(content.getString("amount"));
                // The requested amount is locked so the payer can only confirm the sum that was
                // asked for.
                money.setEnabled(false);
            } else if (paymoney != null) {
                PayTransferEntivity payer = new Gson().fromJson(paymoney, PayTransferEntivity.class);
                collect = true;
                destId = payer.getPaymentId();
                name.setText(payer.getPaymentName());
                headUrl = payer.getPaymentHeadUrl();
                payPassword.setVisibility(View.GONE);
                pay.setText(R.string.collect_money);
            } else {
                // If no extra was given, code is null; Gson returns null for null input, the
                // getter call then fails, and the same catch handles it.
                GetmoneyEntivity receiver = new Gson().fromJson(code, GetmoneyEntivity.class);
                destId = receiver.getReceiptId();
                name.setText(receiver.getReceiptName());
                headUrl = receiver.getReceiptHeadUrl();
            }
        } catch (Exception e) {
            showToast(getString(R.string.pay_code_unknown));
            finish();
            // Returning here also keeps headUrl, assigned only on the success paths, from being
            // read while unassigned.
            return;
        }
        GlideUtils.loadHeadCircularImage(this, headUrl, head);
    }

    @OnClick(R.id.pay)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() != R.id.pay) {
            return;
        }
        String amount = money.getText().toString().trim();
        // Example: "0.00" parses to 0 and is rejected, while "12.50" passes and is sent as that
        // same trimmed text, not as the parsed number.
        if (amount.isEmpty() || Double.parseDouble(amount) <= 0) {
            showToast(getString(R.string.please_input_money));
            return;
        }
        // From here exactly one request is issued, and each of its callbacks calls hideProgress().
        showProgress(null);
        if (collect) {
            PGService.getInstance().askPay(App.getInstance().myuserid, destId, amount).subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    hideProgress();
                    showToast(ex.getDisplayMessage());
                }

                @Override
                public void onNext(ValidateEntivity validateEntivity) {
                    hideProgress();
                    showToast(getString(R.string.collect_money_sent));
                    finish();
                }
            });
            // Without this return a collection request would fall through into payMoney as well.
            return;
        }
        // The pay password leaves the device only as the MD5 hash of the trimmed input.
        PGService.getInstance().payMoney(App.getInstance().myuserid, destId, amount, MD5.MD532(payPassword.getText().toString().trim()))
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        hideProgress();
                        showToast("付款成功");
                        if (request) {
                            // A plain String event; any subscriber registered for String events
                            // receives it.
                            EventBus.getDefault().post("付款成功");
                        }
                        finish();
                    }
                });
    }
}
