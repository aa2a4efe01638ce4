package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets the remark of friend "destid" (extra "remark" is the text shown so far). The remark is kept
 * with the stored friend; the friend is posted on EventBus (FriendDetailActivity shows it) and
 * "1001" refreshes the friend list.
 */
public class AlterRemarkActivity extends BaseSwipeBackActivity {

    @BindView(R.id.remark_edit)
    EditText remarkEdit;
    @BindView(R.id.sure)
    Button sure;

    @Override
    public int getContentViewId() {
        return R.layout.activity_alter_remark;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.set_remark);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        remarkEdit.setText(getIntent().getStringExtra("remark"));
        remarkEdit.setSelection(remarkEdit.getText().length());
    }

    @OnClick(R.id.sure)
    public void onViewClicked(View view) {
        ImFriendEntivity friend = ToolsUtils.getMyFriendForId(Long.parseLong(getIntent().getStringExtra("destid")));
        if (friend != null) {
            friend.setRemark(remarkEdit.getText().toString().trim());
            friend.save();
            EventBus.getDefault().post(friend);
            EventBus.getDefault().post("1001");
        }
        scrollToFinishActivity();
    }
}
