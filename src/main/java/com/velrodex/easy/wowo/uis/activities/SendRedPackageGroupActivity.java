/*
 * Reuses SendOrdinaryRedPacket's screen with a group layout that adds a share-count field, and
 * sends through the parent's sendRedPacket with the group id taken from the intent.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.velrodex.easy.wowo.R;

/**
 * 发群红包：总金额平分成 count 份，发给群 destid（long）的成员（17）。返回同 SendOrdinaryRedPacket。
 */
public class SendRedPackageGroupActivity extends SendOrdinaryRedPacket {
    @BindView(R.id.count)
    EditText count;

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_red_package_group;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.send) {
            // destid falls back to 0 when the extra is missing; count and the literal "2" go where
            // the parent's call takes them.
            sendRedPacket(money, count, liuyan, payPassword, getIntent().getLongExtra("destid", 0), "2");
        } else {
            // Every other view gets the parent's click handling.
            super.onClick(view);
        }
    }
}
