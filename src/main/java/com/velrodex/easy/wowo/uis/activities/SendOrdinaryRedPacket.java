/*
 * Sends a red packet to one friend. A tap on send passes the amount, note and pay password fields,
 * with destType "1", to sendRedPacket. That method validates the input, posts the request through
 * PGService with the password run through MD5.MD532, and on success returns the details with
 * result code 10 and finishes. Because sendRedPacket takes its fields and destination as
 * parameters, another screen can call it with its own count field and destType.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.utils.CashierInputFilter;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;

/**
 * 发普通红包给好友 destid（long）。服务器从余额扣款并把红包（17）发给对方；成功后以 resultCode 10 返回
 * destid（String）、money、liuyan、redPacketId。
 */
public class SendOrdinaryRedPacket extends BaseSwipeBackActivity {
    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.liuyan)
    EditText liuyan;
    @BindView(R.id.pay_password)
    EditText payPassword;
    @BindView(R.id.send)
    Button send;
    /**
     * Read from the long extra "destid" in initViews; it is 0 when the extra is missing.
     */
    private long destid;

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_ordinary_red_packet;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.send_red_packet);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        destid = getIntent().getLongExtra("destid", 0);
        money.setFilters(new InputFilter[]{new CashierInputFilter()});
    }

    @OnClick(R.id.send)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.send) {
            // count is passed as null, so exactly one packet is requested.
            sendRedPacket(money, null, liuyan, payPassword, destid, "1");
        }
    }

    /**
     * Sends the red packet; count null means one. Shared with SendRedPackageGroupActivity, which
     * sends destType 2 to a group.
     */
    void sendRedPacket(EditText money, EditText count, EditText liuyan, EditText payPassword, final long destid, String destType) {
        final String amount = money.getText().toString().trim();
        // An empty note is replaced with red_packet_default_note, and that same text is both sent
        // and returned in the result.
        final String note = liuyan.getText().toString().trim().isEmpty() ? getString(R.string.red_packet_default_note) : liuyan.getText().toString().trim();
        // With a count field, its trimmed text is sent as it is; the check below only tests that
        // it is not empty.
        String nums = count == null ? "1" : count.getText().toString().trim();
        // Emptiness is checked before parseDouble runs. Values such as "0" or "0.00" are rejected
        // as <= 0.
        if (amount.isEmpty() || Double.parseDouble(amount) <= 0 || nums.isEmpty()) {
            showToast(getString(R.string.please_input_money));
            return;
        }
        showProgress(null);
        // destid goes out as a string built by concatenation, so 1024 becomes "1024".
        PGService.getInstance().sendRedPacket(App.getInstance().myuserid, "" + destid, destType, amount, nums, note,
                MD5.MD532(payPassword.getText().toString().trim())).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // On error the activity only hides the progress and shows the message; it does not
                // finish, so the user can try again.
                hideProgress();
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                hideProgress();
                Intent intent = new Intent();
                intent.putExtra("destid", "" + destid);
                intent.putExtra("money", amount);
                intent.putExtra("liuyan", note);
                // redPacketId is whatever getInfo returns in the server's response.
                intent.putExtra("redPacketId", validateEntivity.getInfo());
                // The result code is 10, not RESULT_OK, so callers must check for 10 to read these
                // extras.
                setResult(10, intent);
                finish();
            }
        });
    }
}
