/*
 * Reads an AA request's head count, total and note, checks them, and splits the total per person
 * with BigDecimal. It returns all four values as String extras with RESULT_OK to the activity that
 * started it. Nothing is sent over the network from here.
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
import com.velrodex.easy.wowo.utils.CashierInputFilter;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.math.BigDecimal;

/**
 * 发起 AA 收款：人数 nums、总金额 money、说明 discrible；每人 amt = money / nums（进到分）。以 RESULT_OK
 * 返回这四个 String extra，由聊天页发出 AA 消息（40）。
 */
public class SendAAActivity extends BaseSwipeBackActivity {
    @BindView(R.id.nums)
    EditText nums;
    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.discrible)
    EditText discrible;
    @BindView(R.id.send)
    Button send;

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_aa;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.aa_collection);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        money.setFilters(new InputFilter[]{new CashierInputFilter()});
    }

    @OnClick(R.id.send)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The super call runs for any tapped view; only send goes on to validate.
        if (view.getId() != R.id.send) {
            return;
        }
        String count = nums.getText().toString().trim();
        String total = money.getText().toString().trim();
        // The checks short-circuit from left to right, so an empty count never reaches parseInt
        // and an empty total never reaches parseDouble. A count of "0" is rejected here, so the
        // division below never divides by zero.
        if (count.isEmpty() || Integer.parseInt(count) < 1 || total.isEmpty() || Double.parseDouble(total) <= 0) {
            showToast(getString(R.string.aa_input_hint));
            return;
        }
        // Rounds up to two decimals. For example, total "10" over count "3" is 3.333…, which
        // becomes "3.34", so the shares can add up to more than the total (3 × 3.34 = 10.02).
        // toPlainString keeps the value out of exponent notation.
        String amt = new BigDecimal(total).divide(new BigDecimal(count), 2, BigDecimal.ROUND_UP).toPlainString();
        Intent intent = new Intent();
        // All four extras are strings, including nums and amt, so the receiver has to read them
        // with getStringExtra.
        intent.putExtra("nums", count);
        intent.putExtra("money", total);
        intent.putExtra("discrible", discrible.getText().toString().trim());
        intent.putExtra("amt", amt);
        setResult(RESULT_OK, intent);
        finish();
    }
}
