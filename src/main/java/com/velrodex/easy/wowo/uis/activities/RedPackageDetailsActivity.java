/*
 * Shows one red packet taken from the Serializable "redPacketId" extra. The sender's head loads as
 * a circular image, the note fills red_content, and the packet's status string picks one of three
 * status texts.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.RedPacketHistoryEntivity;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

/**
 * 红包详情：发红包人的头像、留言和这个红包对我的状态（extra "redPacketId" 是 RedPacketHistoryEntivity）。
 */
public class RedPackageDetailsActivity extends BaseSwipeBackActivity {
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.red_content)
    TextView redContent;
    @BindView(R.id.red_status)
    TextView redStatus;

    @Override
    public int getContentViewId() {
        return R.layout.activity_red_package_details;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.red_packet_details);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The extra holds the whole history entity, not a number, so the cast needs the caller to
        // have put a RedPacketHistoryEntivity under this key.
        RedPacketHistoryEntivity history = (RedPacketHistoryEntivity) getIntent().getSerializableExtra("redPacketId");
        RedPacketHistoryEntivity.RedPacketBean redPacket = history.getRedPacket();
        GlideUtils.loadHeadCircularImage(this, redPacket.getHeadUrl(), head);
        redContent.setText(redPacket.getRedPacketContent());
        // Status is compared as a string: "2" shows opened, "1" shows not opened, and any other
        // value shows the packet as gone. Because "2".equals(null) is false, a null status also
        // reaches the last branch.
        if ("2".equals(redPacket.getStatus())) {
            redStatus.setText(R.string.red_packet_opened);
        } else if ("1".equals(redPacket.getStatus())) {
            redStatus.setText(R.string.red_packet_not_opened);
        } else {
            redStatus.setText(R.string.red_packet_gone);
        }
    }
}
