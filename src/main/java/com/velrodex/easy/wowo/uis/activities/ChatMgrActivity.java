/*
 * Shows the chat settings screen for one friend, whose id arrives as the "destid" Intent extra. It
 * keeps two switches, pin to top and do not disturb, in step with the server through PGService and
 * with local database rows. initViews reads the starting switch states from stored TipEntity rows
 * and the cached ImFriendEntivity, then installs the toggle listeners. Each toggle changes its
 * flag and image first and then sends a request, and the callbacks update local rows and post
 * EventBus events. Other views open chat history, the friend's details or group creation, and the
 * clear-history dialog deletes this chat's stored messages on a background thread.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.entities.TipEntity;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.utils.MyDialog;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements MyDialog.DialogItemClickListener so the clear-history dialog reports the chosen item
 * back to confirm.
 */
public class ChatMgrActivity extends BaseSwipeBackActivity implements MyDialog.DialogItemClickListener {

    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    @BindView(R.id.head_image)
    ImageView head_image;
    @BindView(R.id.create_group)
    ImageView create_group;
    @BindView(R.id.is_not_disturb)
    ImageView isNotDisturb;
    @BindView(R.id.is_top_chat)
    ImageView isTopChat;
    private PGService mPGservice;

    @BindView(R.id.clear_chat_message)
    LinearLayout clearChatMessage;
    /**
     * Friend id from the "destid" Intent extra, or 0 when the extra is missing; it is the key for
     * local lookups and the target of every request.
     */
    private Long destid;
    /**
     * Value sent to the server for do not disturb: 0 while muted, 1 otherwise. The toggle sets it
     * right before setIgnore reads it.
     */
    private int receiveTip = 0;
    @BindView(R.id.find_all_chat_message)
    LinearLayout find_all_chat_message;
    /**
     * Cached friend row for destid. When no local row exists it is null, and then neither the head
     * image nor the stored receive-tip is applied.
     */
    ImFriendEntivity mFriendEntivity;
    /**
     * Stays true, so every do-not-disturb click sends its request, also the first one after a
     * stored receive-tip of 0.
     */
    private boolean isChangeTr = true;
    private UserEntivity userEntivity;
    /**
     * isTop and isNoDisturb follow what the two switch images show: anniu1 for on, anniu0 for off.
     */
    private boolean isTop = false;
    private boolean isNoDisturb = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_mgr;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.chat_info);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        destid = getIntent().getLongExtra("destid", 00);

        mFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
        userEntivity = ToolsUtils.getUser();
        // A stored TipEntity for this user, this friend and dest type 1 is what marks the chat as
        // pinned, so any matching row turns the pin image on.
        List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", userEntivity.getId() + "", destid + "", "1");
        for (int i = 0; i < tipEntities.size(); i++) {
            TipEntity tipEntity = tipEntities.get(i);
            if (tipEntity.getDestId().equals(destid + "") && tipEntity.getUserId().equals(userEntivity.getId() + "") && tipEntity.getDestType() == 1) {
                isTopChat.setImageResource(R.mipmap.anniu1);
                isTop = true;
            }
        }

        // Flips the flag and the image, then derives receiveTip from the new state and sends it;
        // for example, turning mute on gives receiveTip 0.
        isNotDisturb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNoDisturb) {
                    isNoDisturb = false;
                    isNotDisturb.setImageResource(R.mipmap.anniu0);
                } else {
                    isNoDisturb = true;
                    isNotDisturb.setImageResource(R.mipmap.anniu1);
                }
                if (isNoDisturb) {
                    receiveTip = 0;
                } else {
                    receiveTip = 1;
                }
                if (isChangeTr) {
                    // Without a cached friend row, the request goes out with destid, the friend id.
                    setIgnore(mFriendEntivity == null ? destid + "" : mFriendEntivity.getId() + "");
                } else {
                    isChangeTr = true;
                }
            }
        });
        isTopChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image and isTop flip at once, before the server answers. A failed request
                // shows a toast and flips them back.
                if (isTop) {
                    isTop = false;
                    cancleTop(destid + "");
                    isTopChat.setImageResource(R.mipmap.anniu0);
                } else {
                    isTop = true;
                    setTop(destid + "");
                    isTopChat.setImageResource(R.mipmap.anniu1);
                }
            }
        });
        // The stored receive-tip is applied only when a friend row exists; otherwise isNoDisturb
        // stays false.
        if (mFriendEntivity != null) {
            GlideUtils.loadHeadCircularImage(getApplicationContext(), mFriendEntivity.getHeadUrl(), head_image);
            // An empty or null receive-tip counts as "1", meaning not muted. A value of 0 turns
            // the mute image on and sets isNoDisturb, and a numeric value other than 0 or 1
            // matches no case and changes nothing.
            switch (Integer.parseInt("".equals(mFriendEntivity.getReceiveTip()) ? "1" : null == mFriendEntivity.getReceiveTip() ? "1" : mFriendEntivity.getReceiveTip())) {
                case 0:
                    isNotDisturb.setImageResource(R.mipmap.anniu1);
                    isNoDisturb = true;
                    break;
                case 1:
                    isNotDisturb.setImageResource(R.mipmap.anniu0);
                    break;
            }
        }
    }

    private void setbackcolor(SwitchButton switchButton) {
        if (switchButton.isChecked()) {
            switchButton.setBackColorRes(R.color.nomal_color);
        } else {
            switchButton.setBackColorRes(R.color.off_color);
        }
    }


    /**
     * Sends the do-not-disturb setting for this chat with type "1", the current receiveTip and the
     * logged-in user id. On success it copies receiveTip, read when the response arrives, into the
     * cached friend row. On failure only a toast is shown and the switch image stays as the user
     * left it.
     */
    public void setIgnore(String groupId) {
        mPGservice.setIgonre(groupId, "1", String.valueOf(receiveTip), App.getInstance().myuserid)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity data) {
                        new ToastUtils().showSingleToast(data.getInfo());
                        ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                        if (imFriendEntivity != null) {
                            imFriendEntivity.setReceiveTip(receiveTip + "");
                            imFriendEntivity.save();
                        }
                    }
                });
    }

    /**
     * Asks the server to pin the chat. On success it marks this user's matching MessageEntivity
     * rows with uniqueness "_" as pinned and adds a TipEntity only when none exists, so repeated
     * pins leave a single row. Event 1010 is posted in both branches.
     */
    public void setTop(final String destId) {
        final UserEntivity userEntivity = ToolsUtils.getUser();

        mPGservice.setTop(destId, "1", userEntivity.getId() + "")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                        isTop = false;
                        isTopChat.setImageResource(R.mipmap.anniu0);
                    }

                    @Override
                    public void onNext(ValidateEntivity data) {
                        new ToastUtils().showSingleToast(data.getInfo());
                        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", userEntivity.getId() + "", destId, "_");
                        for (int i = 0; i < messageEntivities.size(); i++) {
                            MessageEntivity messageEntivity = messageEntivities.get(i);
                            messageEntivity.setIstop(1);
                            messageEntivity.save();
                        }
                        List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", userEntivity.getId() + "", destId, "1");
                        if (tipEntities.size() > 0) {
                            EventBus.getDefault().post(1010);
                            return;
                        } else {
                            TipEntity tipEntity = new TipEntity();
                            tipEntity.setDestId(destId);
                            tipEntity.setUserId(userEntivity.getId() + "");
                            tipEntity.setDestType(1);
                            tipEntity.save();
                            EventBus.getDefault().post(1010);
                        }

                    }
                });

    }

    /**
     * Reverse of setTop. On success it deletes every matching TipEntity, clears the pin flag on
     * the matching MessageEntivity rows, posts event 1010 and shows the server message; on failure
     * the switch goes back to on.
     */
    private void cancleTop(final String destId) {
        final UserEntivity userEntivity = ToolsUtils.getUser();

        mPGservice.cancleTop(destId, "1", userEntivity.getId() + "")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        isTop = true;
                        isTopChat.setImageResource(R.mipmap.anniu1);
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", userEntivity.getId() + "", destId, "1");
                        for (int i = 0; i < tipEntities.size(); i++) {
                            tipEntities.get(i).delete();
                        }
                        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", userEntivity.getId() + "", destId, "_");
                        for (int i = 0; i < messageEntivities.size(); i++) {
                            MessageEntivity messageEntivity = messageEntivities.get(i);
                            messageEntivity.setIstop(0);
                            messageEntivity.save();
                        }
                        EventBus.getDefault().post(1010);
                        showToast(validateEntivity.getInfo());
                    }
                });
    }

    @Override
    @OnClick({R.id.pre_v_back, R.id.find_all_chat_message, R.id.clear_chat_message, R.id.head_image, R.id.create_group})
    public void onClick(View view) {
        // Only the ids listed in @OnClick reach this method through the view binding; the two
        // switches use the listeners set in initViews.
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.find_all_chat_message://查找记录
                // Opens the history search for this chat with an empty startMsgId, so no
                // particular message is the starting point.
                Intent intent = new Intent(this, ChatHistoryActivity.class);
                intent.putExtra("uid", destid + "");
                intent.putExtra("startMsgId", "");
                intent.putExtra("isGroup", 1);
                startActivity(intent);
                break;
            case R.id.clear_chat_message://清空记录
                // The dialog's single item is the same string that confirm compares against, so
                // the two must stay identical.
                MyDialog.ShowDialog(this, null, new String[]{"您确定清空聊天数据"}, this);
                break;
            case R.id.head_image://点击头像
                Bundle bundle = new Bundle();
                bundle.putLong("id", Long.parseLong(destid + ""));
                bundle.putInt("type", 0);
                startActivity(FriendDetailActivity.class, bundle);
                break;
            case R.id.create_group://跳转群聊界面
                Bundle bundleg = new Bundle();
                bundleg.putInt("goGroup", 1);
                bundleg.putString("destid",destid+"");
                // Request code 1008 lets onActivityResult recognise the return from group
                // creation.
                startActivityForResult(SelecteGroupFriendActivity.class,1008,bundleg);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When group creation answers with result 1008, this screen passes the same result on to
        // its own caller and closes, so both screens leave together.
        switch (requestCode){
            case 1008:
                if(resultCode== 1008){
                    setResult(1008);
                    scrollToFinishActivity();
                }
                break;
        }
    }

    /**
     * 监听dialog返回
     */
    @Override
    public void confirm(String result) {
        // Only the clear-history item triggers any work, and the deletes run off the UI thread.
        if (result.equals("您确定清空聊天数据")) {
            showProgress(getString(R.string.deletting));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stored message rows are keyed by my user id, "_" and destid; for example,
                    // user 7 and friend 42 give "7_42".
                    ImMessage.deleteAll(ImMessage.class, "uniqueness=?", App.getInstance().myuserid + "" + "_" + String.valueOf(destid));
                    // Also removes this chat's list entries whose fromid is my id, whose destid is
                    // this friend and whose from_type is "1".
                    MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and destid=? and from_type=?", App.getInstance().myuserid + "", destid + "" + "", "1");
                    try {
                        // Keeps the progress dialog up for at least 1.5 seconds after the deletes,
                        // then hides it and posts "1103".
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    EventBus.getDefault().post("1103");
                }
            }).start();
        }
    }


}
