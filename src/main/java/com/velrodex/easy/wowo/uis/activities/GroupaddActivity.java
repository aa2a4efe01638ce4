/*
 * Shows a group the user is not yet in and lets them join it. initViews reads the group id and
 * name from the launching intent. getGroupMember then fetches the member list from the server,
 * keeps it in members and puts at most the first four into a horizontal preview list. Tapping sure
 * calls addGroupMember. On success, a background thread updates the newest matching local message
 * row, getGroupById stores the group locally and posts a refresh event, and the chat screen for
 * the group opens while this one closes.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.AddFriendEntity;
import com.velrodex.easy.wowo.entities.GroupFriendEntivity;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.entities.SearchUserEntity;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.adapters.GroupMemberAdpter;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupaddActivity extends BaseSwipeBackActivity implements GroupMemberAdpter.GroupMemberListClickListener {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.group_member)
    RecyclerView groupMember;
    @BindView(R.id.txt_look_users)
    TextView txtLookUsers;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.edittext)
    EditText edittext;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.sure)
    Button sure;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;

    /**
     * Full member list from the server; mFriendEntivities holds only the preview subset shown in
     * the horizontal list.
     */
    public List<ImFriendEntivity> members = new ArrayList<>();
    public List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    /**
     * Group id from the intent extra groupid; every server call and the chat screen launch use it,
     * so it must be set before any click.
     */
    private String groupid;
    private GroupMemberAdpter mGroupMemberAdpter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_groupadd;
    }

    @Override
    protected String getTitleText() {
        // Returns an empty title; the group name goes into the name view instead.
        return "";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        groupid = getIntent().getStringExtra("groupid");
        getIntent().getStringExtra("url");
        String groupname = getIntent().getStringExtra("name");

        name.setText(groupname);
        // The current user's id is sent as fromid; the member list arrives asynchronously and
        // builds the adapter when it does.
        getGroupMember(groupid, App.getInstance().myuserid);
    }

    private void initGroupMember() {
        groupMember.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mGroupMemberAdpter = new GroupMemberAdpter(this, 1);
        mGroupMemberAdpter.setItemClickListener(this);
        groupMember.setAdapter(mGroupMemberAdpter);
        // Holds at most four members, taken from the start of members.
        mGroupMemberAdpter.refresh(mFriendEntivities);
    }


    @OnClick({R.id.pre_v_back, R.id.txt_look_users, R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.txt_look_users:
                Intent intent = new Intent(GroupaddActivity.this, GroupUsersActivity.class);
                // This screen reads its own id from the extra groupid, but the next screen is sent
                // it under the key groupId.
                intent.putExtra("type", 5);
                intent.putExtra("groupId", groupid);
                intent.putExtra("iscreater", false);
                startActivity(intent);
                break;
            case R.id.sure:
                // The guard covers a tap made before the member fetch returns, or after an empty
                // result. The current user is passed as uids and the first member's user id,
                // turned into a string, as fromId.
                if (members.size() > 0) {
                    addGroupMember(groupid, App.getInstance().myuserid, members.get(0).getUserId() + "");
                }
                break;

        }
    }

    private void addGroupMember(final String groupId, String uids, String fromId) {
        PGService.getInstance().addGroupMember(groupId, uids, fromId)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        showToast("您已成功加入群聊");

                        // The local database query and save run on a new thread rather than inside
                        // the callback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Looks up local message rows with type 251 for this group,
                                // ordered newest first by time.
                                List<MessageEntivity> groupRows = MessageEntivity.find(MessageEntivity.class,
                                        "type=? and destid=?",
                                        new String[]{"251", groupId},
                                        null, "time desc", null);
                                // Only the newest row is changed: its type becomes 2 and istop 1,
                                // and then it is saved.
                                if (groupRows != null && groupRows.size() > 0) {
                                    Log.i("===", "run: " + groupRows.toString());
                                    groupRows.get(0).setType(2);
                                    groupRows.get(0).setIstop(1);
                                    groupRows.get(0).save();
                                }

                                // Uses the groupid field, which holds the same value as the
                                // groupId argument when called from the sure button.
                                getGroupById(groupid);


                                Bundle bundle = new Bundle();
                                // Long.parseLong throws if groupid is null or not numeric; a value
                                // of "1024" is stored as 1024L.
                                bundle.putLong("groupid", Long.parseLong(groupid));
                                startActivity(ChatGroupActivity.class, bundle, false);
                                finish();

                            }
                        }).start();

                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast("加入群聊失败");
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }

    private void getGroupById(String groupid) {
        String fromid = App.getInstance().myuserid;
        PGService.getInstance().getGroupById(groupid, fromid)
                .subscribe(new AbsAPICallback<ImGroupEntivity>() {
                    @Override
                    public void onNext(ImGroupEntivity groupEntivity) {
                        // Stamps the group with the current user's id, which must parse as a long,
                        // and sets receiveTip to 1 before saving it locally.
                        groupEntivity.setCurrentid(Long.valueOf(App.getInstance().myuserid));
                        groupEntivity.setReceiveTip(1);
                        groupEntivity.save();

                        // group list refresh event
                        EventBus.getDefault().post(1003);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }

    /**
     * Taps on members in the preview list do nothing on this screen.
     */
    @Override
    public void onGroupMemberListClick(View view, int position) {

    }

    private void getGroupMember(String groupId, String fromid) {
        PGService.getInstance().getGroupMember(groupId + "", fromid)
                .subscribe(new AbsAPICallback<SearchUserEntity>() {
                    @Override
                    public void onNext(SearchUserEntity searchUserEntity) {
                        Log.i("info", "查询到的群成员==" + searchUserEntity.getInfo());
                        // A null info becomes an empty list, so the loop below and the size check
                        // in the sure handler never see null.
                        members = searchUserEntity.getInfo() == null ? new ArrayList<ImFriendEntivity>() : searchUserEntity.getInfo();
                        // Copies positions 0 to 3 only: with 7 members, all 7 stay in members and
                        // 4 go to the preview. Entries are appended to whatever mFriendEntivities
                        // already holds.
                        for (int i = 0; i < members.size(); i++) {
                            if (i < 4) {
                                mFriendEntivities.add(members.get(i));
                            }

                        }
                        // The adapter is built only after data arrives, so groupMember has no
                        // adapter until this callback runs.
                        initGroupMember();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }


    private void doAddGroupFriend(String uid, String groupid) {
        // The uid string is parsed with Long.valueOf and used as the local friend record's primary
        // key.
        ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(uid));

        GroupFriendEntivity groupFriendEntivity = imFriendEntivity.getGroupFriendEntivity();
        groupFriendEntivity.setUid(imFriendEntivity.getId());
        groupFriendEntivity.setBelongGroupId(Long.valueOf(groupid));
        groupFriendEntivity.save();

        hideProgress();
        // After saving the group link locally, the entity is posted on the default EventBus so
        // subscribers for that type receive it.
        EventBus.getDefault().post(groupFriendEntivity);
    }

    private void requestFriend() {
        showProgress("正在提交请求");
        Log.i("", "requestFriend: " + groupid);
        // Sends a request of kind "2" for this group from the current user; on success the sure
        // button is disabled and relabelled so it cannot be sent again.
        PGService.getInstance().requestFriend("2", groupid + "",
                App.getInstance().myuserid)
                .subscribe(new AbsAPICallback<AddFriendEntity>() {
                    @Override
                    public void onNext(AddFriendEntity addFriendEntity) {
                        hideProgress();
                        showToast("群申请已提交");
                        sure.setEnabled(false);
                        sure.setText("申请已提交");
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast("群申请提交失败");
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

}
