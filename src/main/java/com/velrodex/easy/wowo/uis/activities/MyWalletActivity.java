/*
 * Shows the current user's wallet. onResume asks PGService for the balance each time the screen
 * becomes visible, so coming back from recharge shows the new amount. The buttons open the
 * recharge choice, the QR code screen in its receive or pay mode, or NewPasswordActivity for the
 * real-name check. Both QR modes build their entity from ToolsUtils.getUser(), which is read fresh
 * on each tap.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.GetmoneyEntivity;
import com.velrodex.easy.wowo.entities.PayTransferEntivity;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 我的钱包：余额（每次回到此页重新获取），充值，收款码（QRcode -1，"c_"）、付款码（QRcode -11，"d_"）和实名认证。
 */
public class MyWalletActivity extends BaseSwipeBackActivity {
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.recharge)
    Button recharge;
    @BindView(R.id.receipt_code)
    Button receiptCode;
    @BindView(R.id.payment_code)
    Button paymentCode;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.my_wallet);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is keyed by App's myuserid, which the login callback fills; the answer's
        // info text is shown as it comes.
        PGService.getInstance().getBalance(App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                balance.setText(validateEntivity.getInfo());
            }
        });
    }

    @OnClick({R.id.recharge, R.id.receipt_code, R.id.payment_code, R.id.real_name})
    @Override
    public void onClick(View view) {
        // The base handler runs first for every tap, then the switch handles the wallet buttons;
        // other ids fall through untouched.
        super.onClick(view);
        // Read on each tap, so the codes carry the current id, nickname and head image.
        UserEntivity user = ToolsUtils.getUser();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.recharge:
                startActivity(SelectRechargeTypeActivity.class);
                break;
            case R.id.receipt_code:
                GetmoneyEntivity getmoney = new GetmoneyEntivity();
                // Ids are sent as strings, e.g. id 42 becomes "42".
                getmoney.setReceiptId("" + user.getId());
                getmoney.setReceiptName(ToolsUtils.getNick(user));
                getmoney.setReceiptHeadUrl(user.getHeadUrl());
                // The int "type" and the entity key go together: -1 with "getmoney" here, and -11
                // with "paymoney" below.
                bundle.putInt("type", -1);
                bundle.putSerializable("getmoney", getmoney);
                startActivity(QRcode.class, bundle);
                break;
            case R.id.payment_code:
                PayTransferEntivity paymoney = new PayTransferEntivity();
                paymoney.setPaymentId("" + user.getId());
                paymoney.setPaymentName(ToolsUtils.getNick(user));
                paymoney.setPaymentHeadUrl(user.getHeadUrl());
                bundle.putInt("type", -11);
                bundle.putSerializable("paymoney", paymoney);
                startActivity(QRcode.class, bundle);
                break;
            case R.id.real_name:
                // Here "type" is a String holding the localized title, not an int as it is for
                // QRcode.
                bundle.putString("type", getString(R.string.real_name_approve));
                startActivity(NewPasswordActivity.class, bundle);
                break;
        }
    }
}
