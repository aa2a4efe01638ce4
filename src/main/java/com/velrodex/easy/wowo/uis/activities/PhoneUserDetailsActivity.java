/*
 * Shows the name and number passed in the intent and, on tap, hands an invitation SMS draft to a
 * messaging app.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * A phone contact ("name", "number") and an invitation to the app by SMS.
 */
public class PhoneUserDetailsActivity extends BaseSwipeBackActivity {

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.sure)
    Button sure;

    @Override
    public int getContentViewId() {
        return R.layout.activity_phone_user_details;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.detail_data);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        name.setText(getIntent().getStringExtra("name"));
        number.setText(getIntent().getStringExtra("number"));
    }

    @OnClick(R.id.sure)
    public void onViewClicked(View view) {
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number, so
        // "12345" gives "smsto:12345"; a missing extra gives "smsto:null" by string concatenation.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + getIntent().getStringExtra("number")));
        // sms_body pre-fills the message with the invitation text; the user still sends it.
        intent.putExtra("sms_body", getString(R.string.invite_sms));
        startActivity(intent);
    }
}
