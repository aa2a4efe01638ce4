/*
 * Shows a group's avatar, name and up to six members, and lets the user either open the group chat
 * or apply to join. initViews reads the group, its id and a type code from the intent and starts
 * the member query. When the type is 11 it also fetches the group from the server and saves it
 * locally. Both responses can set isMember, which onClick reads to pick between opening
 * ChatGroupActivity and sending a join request. mImGroupEntivity is the group that every button
 * acts on, and the type-11 fetch can replace it.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.AddFriendEntity;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.SearchUserEntity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.adapters.GroupMemberAdpter;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own member-adapter click listener, so a tap on a member in the strip comes
 * back to onGroupMemberListClick with a position into mFriendEntivities.
 */
public class GroupDetailsActivity extends BaseSwipeBackActivity implements GroupMemberAdpter.GroupMemberListClickListener {
    private static final String TAG = GroupDetailsActivity.class.getSimpleName();
    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    @BindView(R.id.group_member)
    RecyclerView groupMember;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.apply_add)
    Button apply_add;
    @BindView(R.id.per_more)
    LinearLayout per_more;


    private PGService mPGservice;
    /**
     * Holds only the members shown in the strip. It is replaced on each member response, and with
     * fewer than six members it is the very list the server returned.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private GroupMemberAdpter mGroupMemberAdpter;

    /**
     * Null when the intent has no "groupSeri" extra; then the header stays blank and no member
     * query runs.
     */
    ImGroupEntivity mImGroupEntivity;
    private long groupid;
    private int type;

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_details;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.group_details);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        // Members scroll sideways in a single row, with a one-pixel divider between them.
        groupMember.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mGroupMemberAdpter = new GroupMemberAdpter(this);
        mGroupMemberAdpter.setItemClickListener(this);
        groupMember.setAdapter(mGroupMemberAdpter);

        groupMember.addItemDecoration(new DividerItemDecorationUtils(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.black_divider)));
        mImGroupEntivity = (ImGroupEntivity) getIntent().getSerializableExtra("groupSeri");
        groupid = getIntent().getLongExtra("groupid", 0);
        type = getIntent().getIntExtra("type", 0);

        if (mImGroupEntivity != null) {
            // The intent's "groupid" overrides the serialized id before the member query below
            // uses it, so a missing extra leaves the id at 0.
            mImGroupEntivity.setId(groupid);
        }
        if (type == 11) {
            // The group to fetch and store comes from the separate "id" extra, not from "groupid".
            doAddGroupToNative("" + getIntent().getLongExtra("id", 0));
        }


        if (mImGroupEntivity != null) {
            getGroupMember("" + mImGroupEntivity.getId());
            GlideUtils.loadCircleImage(getApplicationContext(), mImGroupEntivity.getHeadUrl(), image);
            name.setText(mImGroupEntivity.getName());
        }
    }

    @Override
    public void onGroupMemberListClick(View view, int position) {
        Bundle bundle = new Bundle();
        // The position indexes mFriendEntivities, which is the same list handed to the adapter in
        // the last refresh.
        bundle.putLong("id", mFriendEntivities.get(position).getId());
        bundle.putInt("type", 0);
        startActivity(FriendDetailActivity.class, bundle);
    }


    /**
     * Decides both the label and the action of the apply/chat button. It is set true by a member
     * response that lists the current user or by a successful type-11 fetch, and nothing here sets
     * it back to false.
     */
    private boolean isMember = false;

    /**
     * 查询群成员
     *
     * @param groupId
     */
    private void getGroupMember(String groupId) {
        showProgress(null);
        mPGservice.getGroupMember(groupId, App.getInstance().myuserid).subscribe(new AbsAPICallback<SearchUserEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
            }

            @Override
            public void onNext(SearchUserEntity searchUserEntity) {
                // A fresh list, so the copy loop below appends to an empty list instead of to the
                // previous response.
                mFriendEntivities = new ArrayList<>();
                List<ImFriendEntivity> info = searchUserEntity.getInfo();

                if (info != null) {
                    String userId = App.getInstance().myuserid;
                    int size = info.size();
                    for (int i = 0; i < size; i++) {
                        // Membership is a string comparison of each member id with myuserid; for
                        // example, a member id of 42 matches a myuserid of "42".
                        if (info.get(i).getId().toString().equals(userId)) {
                            isMember = true;
                        }
                    }
                    //最多显示 6 个成员
                    if (size < 6) {
                        // With 4 members the returned list itself is kept; with 9 members the
                        // first 6 are copied into the new list.
                        mFriendEntivities = info;
                    } else {
                        for (int i = 0; i < size && i < 6; i++) {
                            mFriendEntivities.add(info.get(i));
                        }
                    }
                }
                // The refresh runs even when info is null, which leaves the strip empty.
                mGroupMemberAdpter.refresh(mFriendEntivities);
                if (isMember) {
                    apply_add.setText(getString(R.string.send_message));
                } else {
                    apply_add.setText(getString(R.string.group_details_apply_add));
                }
                hideProgress();

            }
        });
    }


    /**
     * 这里是申请加群
     *
     * @param groupId
     */
    private void requestFriend(String groupId) {
        showProgress(null);
        // Sends the join request with "2" as the first argument, the group id and the current
        // user's id.
        mPGservice.requestFriend("2", groupId, App.getInstance().myuserid).subscribe(new AbsAPICallback<AddFriendEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast("加群请求失败");
                Log.e("-----", "--001ex.getDisplayMessage()--" + " 不知道是不是这里错了？" + ex.getDisplayMessage());
            }

            @Override
            public void onNext(AddFriendEntity addFriendEntity) {
                hideProgress();
                // Dimming and disabling the button after success keeps the same request from being
                // sent again.
                apply_add.setAlpha(0.5f);
                apply_add.setEnabled(false);
                apply_add.setText("申请中");
                showToast("加群申请已提交");
                Log.e(TAG, "onNext: --------" + addFriendEntity.getInfo());
            }
        });
    }

    /**
     * type 11群未加入显示加入，直接请求,将群名片增加到本地
     */
    private void doAddGroupToNative(String groupId) {
        final String userId = App.getInstance().myuserid;
        // No progress dialog is shown for this fetch; a failure only shows a network toast.
        mPGservice.getGroupById(groupId, userId).subscribe(new AbsAPICallback<ImGroupEntivity>() {
            @Override
            protected void onResultError(ApiException e) {
                showToast(getString(R.string.net_visit_exception));
            }

            @Override
            public void onNext(ImGroupEntivity group) {
                // Long.valueOf needs myuserid to be a numeric string, otherwise it throws. The
                // group is tagged with the current user before saving, and the buttons then use
                // it as the screen's group. "1101" is then posted for
                // bus subscribers, and the button switches to chat without waiting for the member
                // list.
                group.setCurrentid(Long.valueOf(userId));
                group.save();
                mImGroupEntivity = group;
                EventBus.getDefault().post("1101");
                apply_add.setText(getString(R.string.send_message));
                isMember = true;
            }
        });
    }


    @Override
    @OnClick({R.id.pre_v_back, R.id.apply_add, R.id.per_more})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.per_more:
                if (mImGroupEntivity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("groupId", mImGroupEntivity.getId() + "");
                    startActivity(GroupUsersActivity.class, bundle);
                }
                break;
            case R.id.apply_add:
                // A member opens the group chat with the group and its id; anyone else sends a
                // join request, but only when a group is known.
                if (isMember) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("groupSeri", mImGroupEntivity);
                    bundle1.putLong("groupid", mImGroupEntivity.getId());
                    startActivity(ChatGroupActivity.class, bundle1);
                } else {
                    if (mImGroupEntivity != null) {
                        requestFriend(mImGroupEntivity.getId() + "");
                    }
                }
        }
    }
}
