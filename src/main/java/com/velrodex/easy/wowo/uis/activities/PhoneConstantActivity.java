/*
 * Opens ContactActivity once READ_CONTACTS is granted, asking for the permission on tap when
 * needed and opening the list as soon as the user allows it.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * "Add phone contacts": asks for the contacts permission, then lists the contacts
 * (ContactActivity).
 */
public class PhoneConstantActivity extends BaseSwipeBackActivity {
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, so results for any
     * other request code are ignored here.
     */
    private static final int CONTACTS_REQUEST = 128;

    @BindView(R.id.sure)
    Button sure;

    @Override
    public int getContentViewId() {
        return R.layout.activity_phone_constant;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.add_mobile_linkman);
    }

    @OnClick(R.id.sure)
    public void onViewClicked(View view) {
        // Already granted: go straight to the list without a prompt.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            startActivity(ContactActivity.class);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CONTACTS_REQUEST) {
            // grantResults can be empty when the prompt is cancelled, so the length check comes
            // before reading the single entry for the one permission asked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(ContactActivity.class);
            } else {
                // Nothing is retried automatically; tapping the button again asks once more.
                showToast(getString(R.string.contacts_permission_denied));
            }
        }
    }
}
