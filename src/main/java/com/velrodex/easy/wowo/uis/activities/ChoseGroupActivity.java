/*
 * Lists the current user's groups from the local store. When one is tapped, it opens the group
 * chat with that group, its id and the forwarded "msg" extra, posts "关闭" on the EventBus and
 * finishes. The list is filled once in initViews, and the tap handler indexes that same list.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.uis.adapters.GroupAdpter;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Picks one of my groups to forward a message to (extra "msg", an ImMessage): the group chat opens
 * and sends it, and the friend picker that opened this screen closes ("关闭").
 */
public class ChoseGroupActivity extends BaseSwipeBackActivity implements GroupAdpter.GroupListClickListener {
    /**
     * The list handed to the adapter; onGroupListClick reads it by position, so the two must stay
     * in step.
     */
    private List<ImGroupEntivity> groups;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chose_group;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.chose_group);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        RecyclerView groupList = (RecyclerView) findViewById(R.id.chose_group_list);
        groupList.setLayoutManager(new LinearLayoutManager(this));
        groupList.addItemDecoration(new DividerItemDecorationUtils(this, 0, 1, getResources().getColor(R.color.black_divider)));
        GroupAdpter adapter = new GroupAdpter(this);
        adapter.setItemClickListener(this);
        groupList.setAdapter(adapter);
        // Keeps only rows whose currentid column equals the logged-in user's id, so groups stored
        // under another account on this device are left out.
        groups = ImGroupEntivity.find(ImGroupEntivity.class, "currentid=?", App.getInstance().myuserid);
        adapter.refresh(groups);
    }

    @Override
    public void onGroupListClick(View view, int position) {
        ImGroupEntivity group = groups.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupSeri", group);
        bundle.putLong("groupid", group.getId());
        // Passed on as it is, or as null when this screen was opened without a msg extra.
        bundle.putSerializable("msg", getIntent().getSerializableExtra("msg"));
        startActivity(ChatGroupActivity.class, bundle);
        // Posted after the chat is started and before finish, so every subscriber to this string
        // closes while the chat screen opens.
        EventBus.getDefault().post("关闭");
        finish();
    }
}
