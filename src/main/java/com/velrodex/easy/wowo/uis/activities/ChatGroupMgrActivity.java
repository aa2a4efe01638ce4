/*
 * Runs the settings screen for one group chat: a preview row of members, the group name, the
 * user's own nickname in the group, do-not-disturb and pin switches, chat history, clearing
 * messages, inviting members and leaving the group. initViews reads the group from the intent and
 * restores the pin switch from local TipEntity rows on a worker thread. It then wires both
 * switches and starts initdata, which fills the preview, sets the do-not-disturb switch and caches
 * every member as JSON before the invite button works. Each PGService call updates local records
 * on success and posts EventBus events so other screens refresh. Results from the name, nickname
 * and member-selection screens return through onActivityResult.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.GroupFriendEntivity;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.entities.TipEntity;
import com.velrodex.easy.wowo.entities.UpdateGroupEntivity;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.adapters.GroupMemberAdpter;
import com.velrodex.easy.wowo.utils.MyDialog;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.panpf.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own listener for preview-row taps, both switches and the clear-history dialog, so
 * all user input is routed through the callbacks below.
 */
public class ChatGroupMgrActivity extends BaseSwipeBackActivity implements GroupMemberAdpter.GroupMemberListClickListener, CompoundButton.OnCheckedChangeListener, MyDialog.DialogItemClickListener {
    private final static String TAG = ChatGroupMgrActivity.class.getSimpleName();

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.group_member)
    RecyclerView groupMember;
    @BindView(R.id.txt_look_users)
    TextView txt_look_users;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.group_nick)
    TextView groupNick;
    @BindView(R.id.create_name)
    TextView createName;
    @BindView(R.id.activity_chat_group_mgr)
    LinearLayout activityChatGroupMgr;
    @BindView(R.id.group_ewm)
    ImageView groupEwm;
    @BindView(R.id.is_not_disturb)
    SwitchButton isNotDisturb;
    @BindView(R.id.is_top_chat)
    SwitchButton isTopChat;
    @BindView(R.id.linear_group_name)
    LinearLayout linearGroupName;
    @BindView(R.id.linear_group_nick)
    LinearLayout linearGroupNick;
    @BindView(R.id.find_all_chat_message)
    LinearLayout findAllChatMessage;
    @BindView(R.id.clear_chat_message)
    LinearLayout clearChatMessage;
    @BindView(R.id.exit_group)
    Button exitGroup;
    /**
     * Arrives as the serializable extra "groupSeri"; initViews then overwrites its id with the
     * "groupid" extra, so mImGroupEntivity.getId() and groupid hold the same value afterwards.
     */
    private ImGroupEntivity mImGroupEntivity;

    private PGService mPGservice;
    private GroupMemberAdpter mGroupMemberAdpter;
    /**
     * Preview list of at most four members. The adapter first receives it empty, initdata clears
     * and refills it on a worker thread, and doAddGroupFriend appends to it.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    /**
     * Mirrors the do-not-disturb switch: 0 when checked (do not disturb), 1 when unchecked
     * (receive notifications). Set by that switch only and sent by setIgnore.
     */
    private int receiveTip = 0;
    /**
     * Taken from the "groupid" extra, defaulting to 0 when the extra is absent.
     */
    private long groupid;
    /**
     * Request code for the member picker; its result carries the chosen ids in "uids".
     */
    private final int YAOQING_JOIN_RESULT = 101;
    /**
     * Request codes that tell onActivityResult whether the returned text is a new group name or a
     * new nickname.
     */
    private static final int REQUEST_GROUP_NAME = 1000;
    private static final int REQUEST_GROUP_NICK = 1001;
    /**
     * One-shot flag. initdata clears it just before checking the do-not-disturb switch in code,
     * and onCheckedChanged consumes that single change and resets it to true instead of calling
     * setIgnore.
     */
    private boolean isChangeTr = true;
    private UserEntivity userEntivity;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_group_mgr;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.chat_data);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Subscribes getEventBean; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mPGservice = PGService.getInstance();
        // The extra is required, because the next line dereferences the result.
        mImGroupEntivity = (ImGroupEntivity) getIntent().getSerializableExtra("groupSeri");
        createrId = mImGroupEntivity.getCreaterId();
        // Compares the creator id as text, so a creator id of 57 matches a myuserid of "57". The
        // resulting flag is passed on to GroupUsersActivity.
        if((""+createrId).equals(App.getInstance().myuserid)){
            iscreater=true;
        }
        Log.i(TAG, "initViews: createid==" + createrId);
        userEntivity = ToolsUtils.getUser();
        groupid = getIntent().getLongExtra("groupid", 0l);
        mImGroupEntivity.setId(groupid);
        // The database lookup runs off the main thread, and any switch change it causes is posted
        // back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?",
                        userEntivity.getId() + "", groupid + "", "2");

                for (int i = 0; i < tipEntities.size(); i++) {
                    TipEntity tipEntity = tipEntities.get(i);
                    // Rechecks each returned row against the same three conditions as the query.
                    // Dest type 2 marks a group, matching the "2" that setTop and cancleTop store.
                    if (tipEntity.getDestId().equals(mImGroupEntivity.getId() + "")
                            && tipEntity.getUserId().equals(userEntivity.getId() + "")
                            && tipEntity.getDestType() == 2) {
                        ChatGroupMgrActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The listener is detached while the stored pinned state is
                                // applied, so restoring it does not send a new pin request.
                                isTopChat.setOnCheckedChangeListener(null);
                                isTopChat.setChecked(true);
                                isTopChat.setOnCheckedChangeListener(ChatGroupMgrActivity.this);
                            }
                        });
                    }
                }
            }
        }).start();
        // The adapter must exist before initdata's UI callback runs, because setGroupUser
        // refreshes mGroupMemberAdpter.
        initGroupMember();
        // Listeners are attached before the background work below posts its setChecked calls. A
        // pinned state restored at the tip-entity check is set with the listener detached, so it
        // sends no setTop.
        isNotDisturb.setOnCheckedChangeListener(this);
        isTopChat.setOnCheckedChangeListener(this);
        initdata();
        // Runs a synchronous query on the main thread and shows the nickname only when a row for
        // the current user in this group exists.
        setnicknametext();
    }

    /**
     * The group's creator id. setGroupUser compares it with each member's user id to find the
     * creator's name.
     */
    private Long createrId;
    private boolean iscreater;
    /**
     * Does all database work on one worker thread. It first loads up to four members for the
     * preview and posts the UI update, then loads every member and stores them as JSON in
     * preferences. Only after that commit is the invite button enabled.
     */
    private void initdata() {
        if (mImGroupEntivity != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Clears the preview list first, so reloading it does not duplicate entries.
                    mFriendEntivities.clear();
                    // The "0,4" limit means offset 0 and count 4, so at most four rows return; the
                    // i < 4 check below keeps the same cap.
                    List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class,
                            "belong_group_id=?", new String[]{mImGroupEntivity.getId() + ""}, "", "", "0,4");
                    if (null != groupFriendEntivities && groupFriendEntivities.size() > 0) {
                        for (int i = 0; i < groupFriendEntivities.size(); i++) {
                            if (i < 4) {
                                Log.i(TAG, "run: 本地群成员：" + groupFriendEntivities.get(i).getId());
                                mFriendEntivities.add(groupFriendEntivities.get(i).getImFriend());
                            }
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setGroupUser(mFriendEntivities);
                            groupName.setText(mImGroupEntivity.getName());

                            // A missing or blank receive-tip value is treated as 1, which means
                            // notifications are on.
                            if (mImGroupEntivity.getReceiveTip() == null || mImGroupEntivity.getReceiveTip().equals("") || mImGroupEntivity.getReceiveTip().equals("null")) {
                                mImGroupEntivity.setReceiveTip(1);
                            }

                            // For 0, isChangeTr is cleared before setChecked(true), so the change
                            // event it triggers is swallowed instead of sending setIgnore back to
                            // the server. Any value other than 0 or 1 leaves the switch as it is.
                            switch (mImGroupEntivity.getReceiveTip()) {
                                case 0:
                                    isChangeTr = false;
                                    isNotDisturb.setChecked(true);
                                    break;
                                case 1:
                                    isNotDisturb.setChecked(false);
                                    break;
                            }
                        }
                    });

                    // This query has no limit, so it returns the full member list, unlike the
                    // preview query above.
                    List<GroupFriendEntivity> allFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class,
                            "belong_group_id=?", mImGroupEntivity.getId() + "");
                    if (null != allFriendEntivities && allFriendEntivities.size() > 0) {
                        for (int j = 0; j < allFriendEntivities.size(); j++) {
                            allGroupMembers.add(allFriendEntivities.get(j).getImFriend());
                        }
                    }
                    List<ImFriendEntivity> dataList = new ArrayList<>();
                    int size = allGroupMembers.size();
                    for (int i = 0; i < size; i++) {
                        ImFriendEntivity entivity = allGroupMembers.get(i);
                        Long id = entivity.getId();
                        // Copies each member's id into currentid before serialisation, so the
                        // cached JSON carries the id in that field as well.
                        entivity.setCurrentid(id);
                        dataList.add(entivity);
                    }
                    // The list is stored in the "User" preferences under the key "data". commit
                    // writes synchronously, so iscommmit becomes true only after the write has
                    // finished.
                    String json = new Gson().toJson(dataList);
                    SharedPreferences sp = getSharedPreferences("User", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("data", json);
                    edit.commit();
                    iscommmit = true;
                }
            }).start();
        }
    }
    /**
     * Set by the initdata worker and read on the main thread by the invite button. Until it is
     * true, tapping add does nothing.
     */
    private boolean iscommmit;
    /**
     * Handles string events on the main thread. When an event contains the removal prefix, the
     * text after the first underscore is taken as a member id. For example, a suffix of "42"
     * removes the member whose id is 42 from the adapter's list, and the adapter is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBean(String event){
        if(event.contains("踢人出群_")){
            String memberId = event.split("_")[1];
            List<ImFriendEntivity> imFriendEntivities = mGroupMemberAdpter.getmFriendEntivities();
            for (int i = 0; i <imFriendEntivities.size() ; i++) {
                if((""+imFriendEntivities.get(i).getId()).equals(memberId)){
                    imFriendEntivities.remove(i);
                    mGroupMemberAdpter.refresh(imFriendEntivities);
                }
            }
        }
    }

    /**
     * Looks up the current user's membership row for this group and shows its name as the group
     * nickname.
     */
    private void setnicknametext() {
        List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.
                find(GroupFriendEntivity.class, "uid = ? and belong_group_id=?", App.getInstance().myuserid, groupid + "");
        if (groupFriendEntivities.size() > 0) {
            String name = groupFriendEntivities.get(0).getName();
            groupNick.setText(name);
        }
    }

    /**
     * Gives a switch the button colour when it is checked and the off colour when it is not.
     */
    private void setbackcolor(com.kyleduo.switchbutton.SwitchButton switchButton) {
        if (switchButton.isChecked()) {
            switchButton.setBackColorRes(R.color.button_color);
        } else {
            switchButton.setBackColorRes(R.color.off_color);
        }
    }

    /**
     * Reads this group's members on a worker thread and goes through them looking for the current
     * user's row.
     */
    private void getGroupMember() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<GroupFriendEntivity> groupUsers = ToolsUtils.getGroupUsers(groupid);
                for (int i = 0; i < groupUsers.size(); i++) {
                    if (("" + groupUsers.get(i).getUid()).equals(App.getInstance().myuserid)) {
                        groupUsers.get(i).getName();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the register call at the start of
        // initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    private void initGroupMember() {
        // Lays the member preview out as a single horizontal row.
        groupMember.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mGroupMemberAdpter = new GroupMemberAdpter(this, 1);
        mGroupMemberAdpter.setItemClickListener(this);
        groupMember.setAdapter(mGroupMemberAdpter);
        mGroupMemberAdpter.refresh(mFriendEntivities);
    }

    /**
     * 确认退出群组
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出群组？");
        builder.setTitle(getResources().getString(R.string.hint));
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                quitGroup(mImGroupEntivity == null ? "32" : mImGroupEntivity.getId() + "");
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Ids listed here that have no case below, such as group_name, produce no action when tapped.
     */
    @OnClick({R.id.pre_v_back, R.id.add, R.id.find_all_chat_message,
            R.id.clear_chat_message, R.id.exit_group, R.id.txt_look_users,
            R.id.group_ewm, R.id.group_name, R.id.linear_group_nick, R.id.linear_group_name})
    @Override
    public void onClick(View view) {
        // Reads the group's id before the switch, so every click depends on mImGroupEntivity
        // having been set.
        final Long groupID = mImGroupEntivity.getId();
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.add:

                // Opens the member picker only after initdata has cached the member JSON.
                if(iscommmit) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    startActivityForResult(SelecteGroupFriendActivity.class, YAOQING_JOIN_RESULT, bundle);
                }
                break;
            case R.id.txt_look_users:
                Intent intentUsers = new Intent(ChatGroupMgrActivity.this, GroupUsersActivity.class);
                intentUsers.putExtra("type", 1);
                intentUsers.putExtra("groupId", "" + mImGroupEntivity.getId());
                intentUsers.putExtra("iscreater",iscreater);
                startActivity(intentUsers);
                break;
            case R.id.linear_group_name:
                // Only the creator may rename the group; the creator id is trimmed and compared as
                // text with the current user's id, and anyone else only sees a toast.
                String createrId = mImGroupEntivity.getCreaterId().toString().trim();
                String myUserId = App.getInstance().myuserid;
                if (createrId.equals(myUserId)) {
                    Intent intent = new Intent(ChatGroupMgrActivity.this, AlterNickSign.class);
                    intent.putExtra("title", getString(R.string.alter_group_name));
                    intent.putExtra("hint", getString(R.string.please_input_group_name));
                    // Both edit screens receive REQUEST_GROUP_NICK as "state". Here the request
                    // code REQUEST_GROUP_NAME is what sends the result to the rename branch.
                    intent.putExtra("state", REQUEST_GROUP_NICK);
                    startActivityForResult(intent, REQUEST_GROUP_NAME);
                } else {
                    showToast(getString(R.string.zhiyouqunzhu));
                }
                break;
            case R.id.group_ewm:
                Intent intentQR = new Intent(this, QRcode.class);
                intentQR.putExtra("type", 1);
                // The QR payload is the group id written as decimal text.
                intentQR.putExtra("qrString", "" + groupID);
                startActivity(intentQR);
                break;
            case R.id.linear_group_nick:
                Intent intentNick = new Intent(ChatGroupMgrActivity.this, AlterNickSign.class);
                intentNick.putExtra("title", getString(R.string.alter_group_nick));
                intentNick.putExtra("hint", getString(R.string.please_input_group_nick));
                intentNick.putExtra("state", REQUEST_GROUP_NICK);
                startActivityForResult(intentNick, REQUEST_GROUP_NICK);
                break;
            case R.id.find_all_chat_message:
                Intent intentHistory = new Intent(this, ChatHistoryActivity.class);
                intentHistory.putExtra("uid", "" + groupID);
                // An empty start id is passed, and isGroup 2 uses the same group marker as the
                // dest and from types elsewhere in this class.
                intentHistory.putExtra("startMsgId", "");
                intentHistory.putExtra("isGroup", 2);
                startActivity(intentHistory);
                break;
            case R.id.clear_chat_message:

                // confirm matches the returned text against this same literal, so the two strings
                // must stay identical.
                MyDialog.ShowDialog(this, null, new String[]{"您确定清空聊天数据"}, this);
                break;
            case R.id.exit_group:
                dialog();
                break;

        }

    }

    @Override
    public void onGroupMemberListClick(View view, int position) {
        Intent intent = new Intent(ChatGroupMgrActivity.this, GroupUsersActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("groupId", "" + mImGroupEntivity.getId());
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && buttonView.getId() == R.id.is_not_disturb) {
            receiveTip = 0;
        } else if (buttonView.getId() == R.id.is_not_disturb) {
            receiveTip = 1;
        }
        switch (buttonView.getId()) {
            case R.id.is_not_disturb:
                // A change made by initdata is consumed here once; every later user toggle reaches
                // setIgnore.
                if (isChangeTr) {
                    setIgnore(groupid + "");
                } else {
                    isChangeTr = true;
                }
                break;
            case R.id.is_top_chat:
                if (isTopChat.isChecked()) {
                    setTop(mImGroupEntivity.getId() + "");
                } else {
                    cancleTop(mImGroupEntivity.getId());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. For RESULT_OK, data is assumed to be non-null.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case YAOQING_JOIN_RESULT:
                    String uids = data.getStringExtra("uids");
                    Log.i(TAG, "onActivityResult: uids=" + uids);
                    // The picked ids are forwarded unchanged to the server and then to
                    // doAddGroupFriend.
                    addGroupMember(groupid + "", uids);
                    break;
                case REQUEST_GROUP_NAME:
                    String nameStr = data.getStringExtra("resultStr");

                    // The text is set before updateGroup because updateGroup reads the new name
                    // back from the TextView.
                    groupName.setText(nameStr);
                    updateGroup();
                    break;
                case REQUEST_GROUP_NICK:
                    String nickStr = data.getStringExtra("resultStr");
                    groupNick.setText(nickStr);
                    // updateGroupMemberMark likewise reads the nickname from groupNick, so the
                    // text must be set first.
                    updateGroupMemberMark();
                    break;
            }
        }
    }

    /**
     * Skipped entirely when there is no network. The TextView then keeps the new text even though
     * nothing is sent.
     */
    private void updateGroupMemberMark() {
        if (ToolsUtils.currentNetState(this)) {
            final String groupNickStr = groupNick.getText().toString();
            final Long groupId = mImGroupEntivity.getId();
            final Long userId = Long.valueOf(App.getInstance().myuserid);
            mPGservice.updateGroupMemberMark(groupId + "", userId + "", groupNickStr).subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    showToast(ex.getDisplayMessage());
                }

                @Override
                public void onNext(ValidateEntivity validateEntivity) {
                    // On success, posts an ImMessage carrying the new nickname, with this group as
                    // sender (from type 2) and the current user as destination, so subscribers can
                    // apply the change.
                    ImMessage message = new ImMessage();
                    message.setContent(groupNickStr);
                    message.setFromType(2);
                    message.setFromid(groupId);
                    message.setMessageType(27);
                    message.setDestid(userId);
                    EventBus.getDefault().post(message);
                    showToast(validateEntivity.getInfo());

                    // Saves the nickname as the local group's mark name and posts the updated
                    // group.
                    ImGroupEntivity byId = ImGroupEntivity.findById(ImGroupEntivity.class, groupid);
                    if (null != byId) {
                        byId.setMarkName(groupNickStr);
                        byId.save();
                        EventBus.getDefault().post(byId);
                    }

                    // Renames the current user's membership row, which is the row setnicknametext
                    // reads.
                    List<GroupFriendEntivity> groupUsers = ToolsUtils.getGroupUsers(groupId);
                    if (null != groupUsers && groupUsers.size() > 0) {
                        for (int i = 0; i < groupUsers.size(); i++) {
                            if (("" + groupUsers.get(i).getUid()).equals(App.getInstance().myuserid)) {
                                Log.i("info", "修改后保存");
                                groupUsers.get(i).setName(groupNickStr);
                                groupUsers.get(i).save();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the new name with the group id and current user id. On success it renames the local
     * group row, and it posts an UpdateGroupEntivity with code 2001 whether or not that row
     * exists.
     */
    private void updateGroup() {
        if (ToolsUtils.currentNetState(this)) {
            final String groupNameStr = groupName.getText().toString();
            final Long groupId = mImGroupEntivity.getId();
            mPGservice.updateGroup(groupNameStr, groupId + "", userEntivity.getId() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    showToast(ex.getDisplayMessage());
                }

                @Override
                public void onNext(ValidateEntivity validateEntivity) {
                    ImGroupEntivity imGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, groupId);
                    if (null != imGroupEntivity) {
                        imGroupEntivity.setName(groupNameStr);
                        imGroupEntivity.save();
                        showToast(validateEntivity.getInfo());
                        // The "1101" event and the toast are sent only when the local group row
                        // was found.
                        EventBus.getDefault().post("1101");
                    }
                    UpdateGroupEntivity entivity = new UpdateGroupEntivity();
                    entivity.setCode(2001);
                    entivity.setName(groupNameStr);
                    entivity.setId(groupId + "");
                    EventBus.getDefault().post(entivity);
                }
            });
        }
    }

    /**
     * 设置消息免打扰
     */
    public void setIgnore(final String groupId) {
        // Sends the group id, dest type "2", the current receiveTip and the user's id. For
        // example, checking the switch sets receiveTip to 0, so "0" is sent, 0 is saved on the
        // local group, and the do-not-disturb string event is posted.
        mPGservice.setIgonre(groupId, "2", String.valueOf(receiveTip), App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("info", "ex==" + ex.getDisplayMessage() + ex.getCode());
                        final ToastUtils toastUtils = new ToastUtils();
                        toastUtils.showSingleToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity data) {
                        showToast(data.getInfo());
                        ImGroupEntivity imGroupEntivity =
                                ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));
                        if (null != imGroupEntivity) {
                            imGroupEntivity.setReceiveTip(receiveTip);
                            imGroupEntivity.save();
                        } else {
                            Log.i(TAG, "onNext: null=");
                        }
                        if (receiveTip == 1) {
                            EventBus.getDefault().post("通知");
                        } else {
                            EventBus.getDefault().post("免打扰");
                        }
                    }
                }

        );

    }

    /**
     * 取消置顶
     *
     * @param groupId
     */
    private void cancleTop(final Long groupId) {
        // Unpins on the server. On success it deletes the local tip rows that initViews uses to
        // restore the switch, sets istop to 0 on the matching conversation rows and posts 1003.
        final UserEntivity userEntivity = ToolsUtils.getUser();
        mPGservice.cancleTop(groupId + "", "2", String.valueOf(userEntivity.getId())).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?",
                        userEntivity.getId() + "", groupId + "", "2");
                for (int i = 0; i < tipEntities.size(); i++) {
                    TipEntity tipEntity = tipEntities.get(i);
                    tipEntity.delete();
                }

                // Conversation rows are matched by the current user as fromid, the group as destid
                // and the uniqueness value "__".
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?",
                        userEntivity.getId() + "", groupId + "", "__");
                for (int i = 0; i < messageEntivities.size(); i++) {
                    MessageEntivity messageEntivity = messageEntivities.get(i);
                    messageEntivity.setIstop(0);
                    messageEntivity.save();
                }
                EventBus.getDefault().post(1003);
                showToast(validateEntivity.getInfo());


            }
        });
    }

    /**
     * 置顶
     */
    public void setTop(String groupId) {
        // Pins on the server. On success it sets istop to 1 on the conversation rows and makes
        // sure a tip row exists, creating one only when none is found, so repeated pins do not
        // duplicate it. 1003 is posted in both cases.
        final UserEntivity userEntivity = ToolsUtils.getUser();
        mPGservice.setTop(groupId, "2", App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity data) {
                showToast(data.getInfo());

                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?",
                        userEntivity.getId() + "", groupId + "", "__");
                for (int i = 0; i < messageEntivities.size(); i++) {
                    MessageEntivity messageEntivity = messageEntivities.get(i);
                    messageEntivity.setIstop(1);
                    messageEntivity.save();
                }

                List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?",
                        userEntivity.getId() + "", groupId + "", "2");
                if (tipEntities.size() > 0) {
                    EventBus.getDefault().post(1003);
                } else {
                    TipEntity tipEntity = new TipEntity();
                    tipEntity.setDestId(groupId + "");
                    tipEntity.setUserId(userEntivity.getId() + "");
                    tipEntity.setDestType(2);
                    tipEntity.save();
                    EventBus.getDefault().post(1003);
                }
            }
        });
    }

    /**
     * Full member list, filled only by initdata and serialised to preferences there.
     */
    private List<ImFriendEntivity> allGroupMembers = new ArrayList<>();

    /**
     * Builds the preview: fewer than four members are shown as given, and otherwise only indexes 0
     * to 3 are kept. Every entry is still checked for the creator, so with six members a creator
     * at index 5 is named even though not shown. An empty list refreshes the adapter empty and
     * leaves createName unchanged.
     */
    private void setGroupUser(List<ImFriendEntivity> info) {
        List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
        for (int i = 0; i < info.size(); i++) {
            if (info.size() < 4) {
                mFriendEntivities = info;
            } else {
                if (i < 4) {
                    mFriendEntivities.add(info.get(i));
                }
            }
            Log.i(TAG, "setGroupUser: "+info.get(i).getUserId()+"\n"+createrId);
            if(createrId.equals(info.get(i).getUserId())){
                Log.i(TAG, "setGroupUser: "+info.get(i).getName());
                createName.setText(info.get(i).getName());
            }
        }
        mGroupMemberAdpter.refresh(mFriendEntivities);
    }

    /**
     * 添加群成员接口
     */
    private void addGroupMember(final String groupId, final String uids) {
        Log.e(TAG, "addGroupMember: ----" + groupId + "-----" + uids);
        // The progress indicator shown here is hidden in doAddGroupFriend on success or in
        // onResultError on failure.
        showProgress(null);
        mPGservice.addGroupMember(groupId, uids, App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {


            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                doAddGroupFriend(uids, groupId);
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }

    /**
     * 邀请好友解析解析获取到的成员数据
     *
     * @param uid 已加载到数据库中的friend
     */
    private void doAddGroupFriend(String uid, String groupid) {
        // Long.valueOf requires uid to be one numeric id, and the friend must already be stored
        // locally, since entivity is dereferenced on the next line.
        ImFriendEntivity entivity = ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(uid));
        GroupFriendEntivity groupEntivity = entivity.getGroupFriendEntivity();
        groupEntivity.setUid(entivity.getId());
        groupEntivity.setBelongGroupId(Long.valueOf(groupid));
        groupEntivity.save();

        hideProgress();
        showToast(getResources().getString(R.string.invite_send_success));
        // The new member is appended to the preview list, and setGroupUser trims the display back
        // to four.
        mFriendEntivities.add(groupEntivity.getImFriend());
        setGroupUser(mFriendEntivities);
        EventBus.getDefault().post(groupEntivity);

    }

    /**
     * 退群接口
     */
    private void quitGroup(final String groupId) {
        // On success it navigates to MainActivity at once and does the local cleanup on a worker
        // thread. That cleanup deletes this group from the user's groups, the first matching
        // conversation row and every message with this group's uniqueness key, then posts "1101"
        // and 1010.
        mPGservice.quitGroup(groupId, userEntivity.getId() + "")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                List<ImGroupEntivity> groupEntivities =
                                        ImGroupEntivity.find(ImGroupEntivity.class, "currentid=?", userEntivity.getId() + "");

                                for (int i = 0; i < groupEntivities.size(); i++) {
                                    ImGroupEntivity groupEntivity = groupEntivities.get(i);
                                    // Compares as text because groupId arrives as a string.
                                    if (("" + groupEntivity.getId()).equals(groupId)) {
                                        groupEntivities.get(i).delete();
                                        break;
                                    }
                                }
                                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?",
                                        userEntivity.getId() + "", groupId, "__");
                                if(messageEntivities.size()>0){
                                    MessageEntivity.delete(messageEntivities.get(0));
                                }
                                // Messages are keyed as myuserid + "__" + groupId, so user 57 in
                                // group 900 gives "57__900".
                                String uniqueness = App.getInstance().myuserid + "__" + groupId;
                                List<ImMessage> pagelists = ImMessage.find(ImMessage.class, "uniqueness=?", uniqueness);
                                if(pagelists.size()>0){
                                    for (int i = 0; i < pagelists.size(); i++) {
                                        pagelists.get(i).delete();
                                    }
                                }
                                EventBus.getDefault().post("1101");
                                EventBus.getDefault().post(1010);
                            }
                        }).start();
                        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing
                        // MainActivity. The navigation does not wait for the worker's deletions.
                        Intent intent = new Intent(ChatGroupMgrActivity.this,MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        showToast(validateEntivity.getInfo());
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // A failed quit leaves the screen open and shows the server's message.
                        showToast(ex.getDisplayMessage());
                        // A failed quit keeps the screen open and shows the error message in a
                        // toast.
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }

    @Override
    public void confirm(String result) {
        if (result.equals("您确定清空聊天数据")) {
            showProgress(getString(R.string.deleting));
            new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //删除消息列表消息
                            ImMessage.deleteAll(ImMessage.class,
                                    "uniqueness=?",
                                    App.getInstance().myuserid + "__" + mImGroupEntivity.getId());
                            MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and destid=? and from_type=?",
                                    "" + App.getInstance().myuserid, groupid + "", "2");
                            try {
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            hideProgress();
                            EventBus.getDefault().post("1104");
                        }
                    }
            ).start();
        }
    }
}
