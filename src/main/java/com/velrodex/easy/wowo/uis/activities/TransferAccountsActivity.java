/*
 * Shows the payee from the friendInfo extra, validates the typed amount and submits a transfer
 * with the current user id, destid, amount, note and hashed pay password. The reply comes back
 * asynchronously: an error shows the server's message and keeps the screen open, while success
 * returns the created transfer to the caller and closes. A progress indicator covers the request
 * and is hidden on both outcomes.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.TransfreCreateEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.utils.CashierInputFilter;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.data.safe.MD5;

/**
 * 转账给好友（extras friendInfo、destid）。服务器从余额扣款并通知对方（18）；成功后以 resultCode 10 返回
 * "transfreCreate"（TransfreCreateEntivity）。
 */
public class TransferAccountsActivity extends BaseSwipeBackActivity {
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.liuyan)
    EditText liuyan;
    @BindView(R.id.pay_password)
    EditText payPassword;
    @BindView(R.id.transfer)
    Button transfer;
    /**
     * Read once in initViews; 0 when the extra is missing, and sent as text in the request.
     */
    private long destid;

    @Override
    public int getContentViewId() {
        return R.layout.activity_transfer_accounts;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.transfer_accounts);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        destid = getIntent().getLongExtra("destid", 0);
        ImFriendEntivity friend = (ImFriendEntivity) getIntent().getSerializableExtra("friendInfo");
        // Without friendInfo the name and head keep their layout defaults, yet the transfer can
        // still be sent to destid.
        if (friend != null) {
            name.setText(ToolsUtils.getNick(friend));
            GlideUtils.loadHeadCircularImage(this, friend.getHeadUrl(), head);
        }
        // The tap handler below still checks the value itself before sending.
        money.setFilters(new InputFilter[]{new CashierInputFilter()});
    }

    @OnClick(R.id.transfer)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Other views get only the base class handling above.
        if (view.getId() != R.id.transfer) {
            return;
        }
        String amount = money.getText().toString().trim();
        // Empty text or a value of zero or less stops here: "0.00" parses to 0 and is rejected,
        // "12.5" goes on. The typed string, not the parsed double, is what gets sent.
        if (amount.isEmpty() || Double.parseDouble(amount) <= 0) {
            showToast(getString(R.string.please_input_money));
            return;
        }
        showProgress(null);
        // The pay password is trimmed and hashed with MD5.MD532 before sending, and the note is
        // trimmed too.
        PGService.getInstance().sendTransfer(App.getInstance().myuserid, "" + destid, amount, liuyan.getText().toString().trim(),
                MD5.MD532(payPassword.getText().toString().trim())).subscribe(new AbsAPICallback<TransfreCreateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                // The display message is shown as it arrives.
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(TransfreCreateEntivity transfreCreate) {
                hideProgress();
                Intent intent = new Intent();
                intent.putExtra("transfreCreate", transfreCreate);
                // Result code 10 with the transfreCreate extra is what the caller gets back on
                // success.
                setResult(10, intent);
                finish();
            }
        });
    }
}
