/*
 * Shows one transfer and, for the receiver, accepts it. initViews stores the transferId extra,
 * sets the receive button's visibility from type, and loads the amount and note. onClick sends
 * acceptTransfer for the same transferId. On success it returns resultCode 10 with the updated
 * transfer under "TransferViewEntivity" and finishes.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.TransferViewEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 转账详情（extra transferId）。type 1：收到的转账，可确认收款，收款后以 resultCode 10 返回
 * "TransferViewEntivity"（对方收到 20）；type 0：只查看。
 */
public class AffirmReceiveTransferActivity extends BaseSwipeBackActivity {
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.liuyan)
    TextView liuyan;
    @BindView(R.id.receive)
    Button receive;
    /**
     * Read once in initViews and reused by onClick, so both requests refer to the same transfer.
     */
    private String transferId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_affirm_receive_transfer;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.transfer_accounts);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        transferId = getIntent().getStringExtra("transferId");
        // A missing type defaults to 0, which hides the button and leaves the screen read-only.
        receive.setVisibility(getIntent().getIntExtra("type", 0) == 1 ? View.VISIBLE : View.GONE);
        // On error only a toast appears. The fields keep their layout text, and the receive button
        // stays as set above.
        PGService.getInstance().getTransfer(transferId, App.getInstance().myuserid).subscribe(new AbsAPICallback<TransferViewEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(TransferViewEntivity transfer) {
                amount.setText(transfer.getAmount());
                liuyan.setText(transfer.getMsg());
            }
        });
    }

    @OnClick(R.id.receive)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // super.onClick handles the base class's views; only the receive button continues.
        if (view.getId() != R.id.receive) {
            return;
        }
        showProgress(null);
        PGService.getInstance().acceptTransfer(transferId, App.getInstance().myuserid).subscribe(new AbsAPICallback<TransferViewEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                // On failure the screen stays open and no result is set, so the button can be
                // tapped again.
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(TransferViewEntivity transfer) {
                hideProgress();
                Intent intent = new Intent();
                intent.putExtra("TransferViewEntivity", transfer);
                // The caller sees code 10 only after a successful accept. Backing out leaves the
                // default result.
                setResult(10, intent);
                finish();
            }
        });
    }
}
