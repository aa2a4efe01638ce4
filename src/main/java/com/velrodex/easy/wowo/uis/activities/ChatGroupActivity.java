/*
 * Runs one group conversation. getTitleText resolves the group from the store or the intent and
 * starts fetching the group and its members. loadRecords pages stored messages into tblist, the
 * list the adapter draws. Each send builds an ImMessage with message(), appends it to tblist and
 * hands it to socketSend, which saves it, uploads any file, then emits it on the pool thread.
 * Incoming messages, recalls, renames, payments and leave events arrive as EventBus posts on the
 * main thread and are filtered by group id. A TextWatcher links typed "@" to the member picker and
 * fills aiteIds for the next text message.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmsdk.sdk.BQMMMessageHelper;
import com.ixdetec.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.liaoinstan.springview.widget.SpringView;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.AiteEntivity;
import com.velrodex.easy.wowo.entities.EventEntity;
import com.velrodex.easy.wowo.entities.FileMsgEntivity;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.ImageEntity;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.entities.MsgEntity;
import com.velrodex.easy.wowo.entities.PathEntivity;
import com.velrodex.easy.wowo.entities.PayString;
import com.velrodex.easy.wowo.entities.RedPacketHistoryEntivity;
import com.velrodex.easy.wowo.entities.SearchUserEntity;
import com.velrodex.easy.wowo.entities.UpdateGroupEntivity;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.entities.VedioEntity;
import com.velrodex.easy.wowo.entities.model.WithdrawEntity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.adapters.ChatGroupRecyclerAdapter;
import com.velrodex.easy.wowo.uis.dialogs.MyAlertDialogManages;
import com.velrodex.easy.wowo.utils.HttpAssist;
import com.velrodex.easy.wowo.utils.IMMessageToJson;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import io.socket.client.Ack;
import io.socket.client.Socket;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The group chat. Extras: "groupid" (long, required), "groupSeri" (the ImGroupEntivity, optional:
 * else the stored or the server's group), "newgroup" (22 when just created), "msg" (an ImMessage to
 * forward into the group). Messages go out as ChatlistActivity's do: saved with the key
 * me + "__" + group, put on the conversation list, files uploaded, then emitted as "chat" on the
 * socket (fromType 2) until the server acknowledges them.
 */
public class ChatGroupActivity extends ChatGroupBaseActivity {
    private static final String TAG = "ChatGroupActivity";
    /**
     * onActivityResult handles this request only when the result code is 10.
     */
    private static final int RESULT_RED_PACKET_SEND = 101;
    /**
     * Accepted back in onActivityResult only with result code 112211; the returned message is
     * forwarded into the group.
     */
    private static final int REQUEST_COLLECTION = 13;
    /**
     * Started from onTextChanged for a typed "@"; the picker's answer counts only with result code
     * 1212.
     */
    private static final int REQUEST_AITE = 12;

    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.group_chat_list)
    RecyclerView groupChatList;
    @BindView(R.id.aite_tip)
    TextView aiteTip;
    @BindView(R.id.group_spring_view)
    SpringView springView;

    /**
     * Built over tblist, so any change to tblist needs notifyDataSetChanged, through refresh or
     * directly, before it shows.
     */
    private ChatGroupRecyclerAdapter adapter;
    /**
     * Set in getTitleText; message() takes my head URL from it.
     */
    private UserEntivity userEntivity;
    private final Gson gson = new Gson();
    /**
     * Null whenever no recording is running: startRecording leaves it null on failure and
     * stopRecording releases it and sets it back to null.
     */
    private MediaRecorder mediaRecorder;
    private File audioFile;
    /**
     * Wall-clock milliseconds when recording started; stopRecording turns the difference into
     * seconds.
     */
    private long recordStart;
    /**
     * Kept so that the open call's success handler can dismiss the dialog it belongs to.
     */
    private Dialog redDialog;
    PopupMenu popupMenu;
    /** The members mentioned (@) in the text being typed, and where the name of the one being picked goes. */
    private final List<Long> aiteIds = new ArrayList<>();
    /**
     * Index just after the typed "@", where onActivityResult inserts the picked name.
     */
    private int aitePosition;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_group;
    }

    /**
     * Runs before initViews and again from onNewIntent, so the group is read from the intent here.
     */
    @Override
    protected String getTitleText() {
        // fromid is my user id as a string (message() parses it back); destid is the group id, 0
        // when the extra is missing.
        fromid = App.getInstance().myuserid;
        destid = getIntent().getLongExtra("groupid", 0);
        userEntivity = ToolsUtils.getUser();
        ImGroupEntivity group = (ImGroupEntivity) getIntent().getSerializableExtra("groupSeri");
        // The stored group wins over the one passed in the intent; the intent copy is used only
        // when the store has none.
        ImGroupEntivity stored = ImGroupEntivity.findById(ImGroupEntivity.class, destid);
        mGroupEntivity = stored != null ? stored : group;
        if (mGroupEntivity == null) {
            mGroupEntivity = new ImGroupEntivity();
        }
        // Ensures the id is set even on the empty entity made when neither source had a group.
        mGroupEntivity.setId(destid);
        // Only a group unknown to this device is fetched, and loadGroup checks the store again
        // before saving it.
        if (stored == null) {
            loadGroup();
        }
        // Members are refreshed from the server each time the group is resolved.
        loadMembers();
        // On the first call the title view may not be bound yet, so the name is only returned for
        // the base; later calls set it directly.
        if (preTvTitle != null) {
            preTvTitle.setText(mGroupEntivity.getName());
        }
        return mGroupEntivity.getName();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A plain vertical list; loadRecords and refresh scroll it to keep the newest row or the
        // previous rows in view.
        groupChatList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatGroupRecyclerAdapter(this, tblist, new ChatGroupRecyclerAdapter.onLongClickMsgListenler() {
            @Override
            public void longClick(View v, int position, int type) {
                if (type == 35 || type == 36) {
                    // a burn-after-reading picture shows full screen while pressed
                    ImMessage burning = tblist.get(position);
                    // Shows the local picture while its file still exists, else the content, which
                    // upload replaced with the server address.
                    startActivity(new Intent(ChatGroupActivity.this, ReadDeleteActivity.class).putExtra("img",
                            burning.getFilePath() != null && new File(burning.getFilePath()).exists() ? burning.getFilePath() : burning.getContent()));
                } else {
                    initMenu(v, tblist.get(position), type);
                }
            }
        });
        // Lifting the finger off a burn-after-reading picture removes the row from tblist and from
        // the store.
        adapter.setOnTouchUplistener(new ChatGroupRecyclerAdapter.OnTouchUplistener() {
            @Override
            public void onTouchup(int position) {
                tblist.remove(position).delete();
                adapter.notifyDataSetChanged();
                showToast(getString(R.string.picisdelete));
            }
        });
        adapter.setOnclickDownloadListenler(new ChatGroupRecyclerAdapter.OnclickDownloadListenler() {
            @Override
            public void clickDown(int position, int fromtype) {
                openFile(tblist.get(position), fromtype);
            }
        });
        adapter.setRedPacketListener(new ChatGroupRecyclerAdapter.RedPacketOnClick() {
            @Override
            public void redOnClick(String content, int position) {
                openRedPacket(ToolsUtils.getRedPacketInfo(content));
            }
        });
        adapter.setSendErrorListener(new ChatGroupRecyclerAdapter.SendErrorListener() {
            @Override
            public void onClick(int position) {
                // State 0 shows the row as sending again; socketSend reruns the whole path, and
                // upload skips parts already uploaded because their content is marked or already
                // holds an address.
                ImMessage failed = tblist.get(position);
                failed.setSendState(0);
                refresh();
                socketSend(failed);
            }
        });
        adapter.setImageClickBack(new ChatGroupRecyclerAdapter.IItemHeadImageClickBack() {
            @Override
            public void headImageClick(View view, long friendID) {
                Bundle bundle = new Bundle();
                bundle.putLong("id", friendID);
                // Type 0 is passed with the tapped member's id to the detail screen.
                bundle.putInt("type", 0);
                startActivity(FriendDetailActivity.class, bundle);
            }
        });
        adapter.setOnHeadLongclicklistener(new ChatGroupRecyclerAdapter.OnHeadLongclicklistener() {
            @Override
            public void onheadLongclick(int position) {
                // The row's destid goes into the mention ids and "@name " is appended; the
                // appended text has more than one character, so onTextChanged does not open the
                // picker for it.
                ImMessage member = tblist.get(position);
                aiteIds.add(member.getDestid());
                mEditTextContent.append("@" + member.getFromname() + " ");
            }
        });
        adapter.setOnReadAiteListenler(new ChatGroupRecyclerAdapter.onReadAiteListenler() {
            @Override
            public void isRead(ImMessage mChatMessage) {
                // Marks the mention shown and deletes its AiteEntivity rows, so the count in
                // showAiteTip drops.
                mChatMessage.setRead(true);
                mChatMessage.save();
                AiteEntivity.deleteAll(AiteEntivity.class, "msg_id=?", mChatMessage.getMsgId());
            }
        });
        groupChatList.setAdapter(adapter);
        // A pull down calls the base's downLoad; loadRecords ends the pull with
        // onFinishFreshAndLoad, and pulling up does nothing.
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                downLoad();
            }

            @Override
            public void onLoadmore() {
            }
        });
    }

    @Override
    protected void init() {
        // The base init runs first; this screen is then the box's TextWatcher, so afterTextChanged
        // swaps the send and more buttons.
        super.init();
        mEditTextContent.addTextChangedListener(this);
        btAudio.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press starts recording; lift sends when long enough, while a cancelled gesture
                // passes false and drops the recording.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecording();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecording(event.getAction() == MotionEvent.ACTION_UP);
                }
                // Consuming every event is what lets the UP or CANCEL for this button reach the
                // listener.
                return true;
            }
        });
        // The forwarded message is removed from the intent before sending, so running init again
        // with the same intent does not send it twice.
        ImMessage forward = (ImMessage) getIntent().getSerializableExtra("msg");
        if (forward != null) {
            getIntent().removeExtra("msg");
            sendForward(forward);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // App.destid names this group while the screen is in front and is reset to -1 in onStop;
        // unread counts are cleared on both edges.
        App.destid = destid;
        clearUnread();
        initBQmm();
        showAiteTip();
    }

    /** "有人@我" shows while a message of this group that mentions me has not been shown. */
    private void showAiteTip() {
        // Counts stored mention rows whose dest_id is this group.
        long mentions = AiteEntivity.count(AiteEntivity.class, "dest_id=?", new String[]{"" + destid});
        aiteTip.setVisibility(mentions > 0 ? View.VISIBLE : View.GONE);
    }

    /** Connects the emoji SDK to this screen again each time it comes to the front (a chat closed over it disconnects it). */
    private void initBQmm() {
        BQMM bqmm = BQMM.getInstance();
        bqmm.setEditView(mEditTextContent);
        bqmm.setKeyboard(bqmmKeyboard);
        bqmm.setSendButton(sendBtn);
        // The edit box, keyboard and send button are attached before load, and the listener after
        // it.
        bqmm.load();
        bqmm.setBqmmSendMsgListener(new IBqmmSendMessageListener() {
            @Override
            public void onSendFace(Emoji face) {
                MsgEntity msgEntity = new MsgEntity();
                msgEntity.setMsgCodes(BQMMMessageHelper.getFaceMessageData(face).toString());
                msgEntity.setMsgString(BQMMMessageHelper.getFaceMessageString(face));
                msgEntity.setMsgType("facetype");
                // A chosen sticker goes out as MsgEntity JSON with type 19 and message type 34, as
                // typed text does but with msgCodes filled.
                sendMsg(gson.toJson(msgEntity), 19);
            }

            @Override
            public void onSendMixedMessage(List<Object> emojis, boolean isMixedMessage) {
                // A non-mixed send means plain text, which takes the normal sendMessage path with
                // its mentions.
                if (!isMixedMessage) {
                    sendMessage();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        App.destid = -1;
        clearUnread();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the emoji SDK when this screen goes away; onResume connects it again on a
        // screen that comes back.
        BQMM.getInstance().destroy();
        super.onDestroy();
    }

    @OnClick(R.id.right)
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        // The management screen gets both the current group object and its id.
        bundle.putSerializable("groupSeri", mGroupEntivity);
        bundle.putLong("groupid", destid);
        startActivity(ChatGroupMgrActivity.class, bundle);
    }

    // ---- loading ----

    /** Stores the server's group when this device has none (a group joined elsewhere). */
    private void loadGroup() {
        PGService.getInstance().getGroupById("" + destid, fromid).subscribe(new AbsAPICallback<ImGroupEntivity>() {
            @Override
            public void onNext(ImGroupEntivity group) {
                // The store is checked again on arrival, so a group saved meanwhile is not
                // replaced; only then is it saved, kept and its name shown.
                if (group != null && ImGroupEntivity.findById(ImGroupEntivity.class, destid) == null) {
                    group.setId(destid);
                    ToolsUtils.creatGroup(group);
                    mGroupEntivity = group;
                    preTvTitle.setText(group.getName());
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i(TAG, "loadGroup: " + ex.getDisplayMessage());
            }
        });
    }

    /** Keeps the stored members (names shown in the settings screen) in step with the server. */
    private void loadMembers() {
        // The id is captured so the answer is saved under the group that was asked for, even if
        // destid changes before it arrives.
        final long groupId = destid;
        PGService.getInstance().getGroupMember("" + groupId, fromid).subscribe(new AbsAPICallback<SearchUserEntity>() {
            @Override
            public void onNext(SearchUserEntity members) {
                if (members != null) {
                    // Saves the member list under this group id; onTextChanged later reads it back
                    // through getGroupUsers for the picker.
                    ToolsUtils.saveGroupUserS(members.getInfo(), groupId);
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i(TAG, "loadMembers: " + ex.getDisplayMessage());
            }
        });
    }

    /**
     * Puts page "page" of the stored messages before those shown, oldest first, on the UI thread (a pull loads them on
     * its own): the chat opens on its newest row, a pull keeps the rows shown before in view and then ends.
     */
    @Override
    protected void loadRecords() {
        // page counts down to -1, and once it is negative nothing more is read; with number 20 and
        // page 2 the limit is "40,20", rows 41 to 60 in send-time order, and the next call reads
        // "20,20".
        final List<ImMessage> records = page < 0 ? new ArrayList<ImMessage>() : ImMessage.find(ImMessage.class, "uniqueness=?",
                new String[]{fromid + "__" + destid}, null, "send_time asc", page * number + "," + number);
        page--;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Taken before the insert: an empty list means this is the opening load, not a
                // pull.
                boolean opening = tblist.isEmpty();
                tblist.addAll(0, records);
                for (ImMessage record : records) {
                    // Image rows (message type 3) add their content to the list the adapter uses
                    // to page through pictures.
                    if (record.getMessageType() != null && record.getMessageType() == 3) {
                        imageList.add(record.getContent());
                    }
                }
                adapter.setImageList(imageList);
                adapter.notifyDataSetChanged();
                if (opening) {
                    groupChatList.scrollToPosition(tblist.size() - 1);
                } else {
                    ((LinearLayoutManager) groupChatList.getLayoutManager()).scrollToPositionWithOffset(records.size(), 0);
                }
                springView.onFinishFreshAndLoad();
            }
        });
    }

    private void clearUnread() {
        // The conversation row of this group is the one with uniqueness "__"; only the first match
        // is used.
        List<MessageEntivity> rows = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", fromid, "" + destid, "__");
        // Only a non-zero count is reset and saved, so event 1003 goes out only when a count
        // actually changed.
        if (rows.size() > 0 && rows.get(0).getMessageNum() != 0) {
            rows.get(0).setMessageNum(0L);
            rows.get(0).save();
            EventBus.getDefault().post(1003);
        }
    }

    private void refresh() {
        // Callers include pool threads (socketSend, file download), so the list update is posted
        // to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                groupChatList.scrollToPosition(tblist.size() - 1);
            }
        });
    }

    // ---- incoming ----

    /**
     * Messages and member notices of this group (ServiceDataAnalyse has stored them and set their
     * display type); a recall removes the recalled message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(ImMessage imMessage) {
        Integer fromType = imMessage.getFromType();
        Integer messageType = imMessage.getMessageType();
        // A group message carries the group id as fromid; anything for another chat, or missing
        // its kinds, is ignored.
        if (imMessage.getFromid() == null || imMessage.getFromid() != destid || fromType == null || messageType == null) {
            return;
        }
        // Only rows whose destid is not my id pass, and message types 27 and 33 are not taken as
        // member messages here.
        boolean memberMessage = fromType == 2 && !("" + imMessage.getDestid()).equals(fromid) && messageType != 27 && messageType != 33;
        // Notices (fromType 3) pass only as types 8 and 9.
        boolean memberNotice = fromType == 3 && (messageType == 8 || messageType == 9);
        if (!memberMessage && !memberNotice) {
            return;
        }
        // For a recall the content names the msgId to remove; the first matching row leaves tblist
        // and the store, and the recall row itself is still appended below.
        if (messageType == 32) {
            WithdrawEntity withdraw = gson.fromJson(imMessage.getContent(), WithdrawEntity.class);
            for (int i = 0; i < tblist.size(); i++) {
                if (withdraw != null && tblist.get(i).getMsgId().equals(withdraw.getMsgid())) {
                    tblist.remove(i).delete();
                    break;
                }
            }
        } else if (messageType == 3) {
            // New pictures join the adapter's image list so they page with the rest.
            imageList.add(imMessage.getContent());
            adapter.setImageList(imageList);
        }
        tblist.add(imMessage);
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupRenamed(UpdateGroupEntivity update) {
        // The event's id is a string, so the group id is turned into text before comparing.
        if (("" + destid).equals(update.getId())) {
            mGroupEntivity.setName(update.getName());
            preTvTitle.setText(update.getName());
        }
    }

    /** My nickname in the group changed (ChatGroupMgrActivity posts the saved group). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupSaved(ImGroupEntivity group) {
        // A saved copy of this group replaces the one held, so later sends take its mark name.
        if (group.getId() != null && group.getId() == destid) {
            mGroupEntivity = group;
        }
    }

    /** An AA request of this chat was paid in AAActivity: its row reads paid, in the store too. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaystring(PayString payString) {
        // Every stored row with this msgId is marked paid, then the rows on screen, so both agree
        // after refresh.
        for (ImMessage stored : ImMessage.find(ImMessage.class, "msg_id=?", payString.getMsgid())) {
            stored.setPayed(true);
            stored.save();
        }
        for (ImMessage row : tblist) {
            if (payString.getMsgid().equals(row.getMsgId())) {
                row.setPayed(true);
            }
        }
        refresh();
    }

    /**
     * "1104": history cleared; 1010 or EventEntity "1" for this group: I left or was removed; "isaiting" or
     * aiteisread: a mention came or was shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if ("1104".equals(event)) {
            tblist.clear();
            imageList.clear();
            adapter.notifyDataSetChanged();
        } else if (Integer.valueOf(1010).equals(event) && ImGroupEntivity.findById(ImGroupEntivity.class, destid) == null) {
            finish();
        } else if (event instanceof EventEntity && "1".equals(((EventEntity) event).getType())
                && ("" + destid).equals(((EventEntity) event).getGroupId())) {
            finish();
        } else if ("isaiting".equals(event) || getString(R.string.aiteisread).equals(event)) {
            showAiteTip();
        }
    }

    // ---- sending ----

    /** A message of this chat from me: fromType 2, group key, my name and head, the group's name. */
    private ImMessage message(int type, String content, int messageType, String filepath, float voiceTime) {
        // The same time is passed twice, and the key fromid + "__" + destid is the uniqueness
        // loadRecords queries by.
        long now = System.currentTimeMillis();
        return getTbub(1, 1, 0, type, UUID.randomUUID().toString(), Long.parseLong(fromid), 2, destid, content, messageType,
                now, now, 0, filepath, fromid + "__" + destid, voiceTime, userEntivity.getHeadUrl(),
                mGroupEntivity.getMarkName(), mGroupEntivity.getHeadUrl(), mGroupEntivity.getName());
    }

    private void send(ImMessage imMessage) {
        // The row shows at once in its sending state; saving, upload and emit happen later on the
        // pool thread.
        tblist.add(imMessage);
        refresh();
        socketSend(imMessage);
    }

    /** Text typed in the box, as ChatlistActivity sends it: MsgEntity JSON, code 34. */
    @Override
    protected void sendMessage() {
        String content = mEditTextContent.getText().toString();
        // Text of spaces only is not sent and stays in the box.
        if (content.trim().length() == 0) {
            return;
        }
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.setMsgString(content);
        // The mention ids are copied into the message and then cleared, so they go with this text
        // only.
        if (!aiteIds.isEmpty()) {
            msgEntity.setAiteId(new ArrayList<>(aiteIds));
            aiteIds.clear();
        }
        sendMsg(gson.toJson(msgEntity), 21);
    }

    private void sendMsg(String msgjson, int type) {
        // Clears the box before the message is built; afterTextChanged then also clears any
        // mentions still held.
        mEditTextContent.setText("");
        send(message(type, msgjson, 34, null, 0));
    }

    @Override
    protected void sendImage(File file) {
        // The local path joins the image list now; the content keeps that path until upload swaps
        // in the address.
        imageList.add(file.getPath());
        send(message(3, file.getPath(), 3, file.getPath(), 0));
    }

    @Override
    protected void sendFile(String path) {
        File file = new File(path);
        FileMsgEntivity fileMsg = new FileMsgEntivity();
        fileMsg.setFileName(file.getName());
        // Bytes shown as megabytes with two decimals: 1,572,864 bytes gives 1572864 / 1024 / 1024
        // = 1.5, written "1.50MB".
        fileMsg.setFileSize(new DecimalFormat("0.00").format(file.length() / 1024f / 1024f) + "MB");
        send(message(25, gson.toJson(fileMsg), 4, path, 0));
    }

    @Override
    protected void sendReadDelete(File mCurrentPhotoFile) {
        // Burn-after-reading picture: type 35, message type 46, local path in both content and
        // filePath until upload.
        send(message(35, mCurrentPhotoFile.getPath(), 46, mCurrentPhotoFile.getPath(), 0));
    }

    @Override
    protected void sendVedio(VedioEntity vedioEntity) {
        // filePath keeps both local paths as JSON so openFile can play the local copy; content
        // keeps the entity that upload fills with addresses.
        String paths = gson.toJson(new PathEntivity(vedioEntity.getVedioPath(), vedioEntity.getVedioBitmappath()));
        send(message(27, gson.toJson(vedioEntity), 30, paths, 0));
    }

    @Override
    protected void sendVoice(float voiceLength, String voicePath) {
        // Content holds the raw path until upload turns it into voice JSON, which starts with "{"
        // and so is not uploaded twice.
        send(message(5, voicePath, 16, voicePath, voiceLength));
    }

    @Override
    protected void sendAAcollection(String nums, String money, String discrible, String amt) {
        // AA request: type 33, message type 40, content built by ToolsUtils from the four inputs.
        send(message(33, ToolsUtils.aaToStr(nums, money, discrible, amt), 40, null, 0));
    }

    @Override
    protected void sendshaizi() {
        // nextInt(6) + 1 gives a roll from 1 to 6; the row is marked read before sending.
        ImMessage dice = message(42, "" + (new Random().nextInt(6) + 1), 56, "", 0);
        dice.setRead(true);
        send(dice);
    }

    @Override
    protected void sendLocation(String pic, String addr, double lat, double lut) {
        send(message(15, ToolsUtils.locationEntivityToStr(pic, addr, lat, lut), 29, pic, 0));
    }

    /**
     * The menu of a long-pressed row, as ChatlistActivity.initMenu: copy for text, favourite, forward, and recall
     * for my own row of the last two minutes, else delete.
     */
    private void initMenu(View v, final ImMessage chosen, int type) {
        popupMenu = new PopupMenu(this, v);
        Menu menu = popupMenu.getMenu();
        getMenuInflater().inflate(R.menu.popup_menu_chat, menu);
        // Recall is offered only for these types within the minute limit; the minutes are whole by
        // integer division, so 179 s gives 2 and is allowed while 180 s gives 3.
        final boolean withdraw = Arrays.asList(1, 3, 5, 15, 19, 21, 25, 27, 40).contains(type)
                && (System.currentTimeMillis() - chosen.getSendTime()) / 1000 / 60 <= 2;
        // The same item carries either label, and its click branches on the same flag.
        menu.findItem(R.id.search_group).setTitle(withdraw ? "撤回" : getString(R.string.delete));
        // Copy is kept only for types 0 and 1.
        if (type != 0 && type != 1) {
            menu.removeItem(R.id.copy);
        }
        // The create_group item adds a favourite, so it is removed for types 40 and 41.
        if (type == 40 || type == 41) {
            menu.removeItem(R.id.create_group);
        }
        // The add_contacts item forwards, so it is removed for types 4 and 5.
        if (type == 4 || type == 5) {
            menu.removeItem(R.id.add_contacts);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.copy:
                        String text = chosen.getContent();
                        // Text rows hold MsgEntity JSON and the copy takes its msgString; when
                        // parsing fails the raw content is copied.
                        try {
                            text = gson.fromJson(text, MsgEntity.class).getMsgString();
                        } catch (Exception e) {
                            Log.i(TAG, "copy: plain text", e);
                        }
                        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(text);
                        showToast("已复制到粘贴板");
                        break;
                    case R.id.create_group:
                        collect(chosen);
                        break;
                    case R.id.add_contacts:
                        // Forwarding picks a chat with tag 11 and the chosen message.
                        startActivity(new Intent(ChatGroupActivity.this, SelecteLocalFriendActivity.class)
                                .putExtra("tag", 11).putExtra("msg", chosen));
                        break;
                    case R.id.search_group:
                        if (withdraw) {
                            // Recall goes by the store's row id, which withdrawMsg looks up.
                            withdrawMsg(chosen.getId());
                        } else {
                            tblist.remove(chosen);
                            chosen.delete();
                            refresh();
                        }
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /** Adds the message to my favourites with ChatlistActivity's kinds: 1 text, 2 image, 3 voice, 4 video. */
    private void collect(ImMessage chosen) {
        int messageType = chosen.getMessageType();
        // Text (2 or 34) becomes kind "1", image 3 "2", voice 16 "3", video 30 "4"; every other
        // type is refused with a toast.
        String kind = messageType == 2 || messageType == 34 ? "1" : messageType == 3 ? "2" : messageType == 16 ? "3" : messageType == 30 ? "4" : "";
        if (kind.isEmpty()) {
            showToast(getString(R.string.nottoshoucang));
            return;
        }
        PGService.getInstance().addcolaction(kind, chosen.getImageIconUrl(), chosen.getContent(), chosen.getFromname(),
                App.getInstance().myuserid, chosen.getDestid() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                try {
                    // The error body is read as JSON data.info; an already-favourited answer is
                    // shown with this app's own string, and any other info as it is.
                    String info = new JSONObject(ex.getDisplayMessage()).getJSONObject("data").getString("info");
                    showToast(info.contains(getString(R.string.reshoucang)) ? getString(R.string.shoucanged) : info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                showToast(validateEntivity.getInfo());
            }
        });
    }

    /** Recalls my message with this row id: it goes from the list and the store, a 32 follows. */
    @Override
    protected void withdrawMsg(long id) {
        // Nothing happens when the row is no longer stored.
        ImMessage recalled = ImMessage.findById(ImMessage.class, id);
        if (recalled == null) {
            return;
        }
        for (int i = 0; i < tblist.size(); i++) {
            // Rows are matched by msgId rather than by object, since the list row may be a
            // different instance.
            if (recalled.getMsgId().equals(tblist.get(i).getMsgId())) {
                tblist.remove(i);
                break;
            }
        }
        recalled.delete();
        WithdrawEntity withdraw = new WithdrawEntity();
        withdraw.setMsgid(recalled.getMsgId());
        // The recall goes out as type 17 with message type 32 and the recalled msgId, the form
        // onImMessageEvent removes by.
        send(message(17, gson.toJson(withdraw), 32, null, 0));
    }

    /** A message forwarded from another chat or from the favourites, with its own type. */
    private void sendForward(ImMessage forward) {
        String content = forward.getContent();
        int messageType = forward.getMessageType();
        int type;
        switch (messageType) {
            // Plain text (2) is wrapped into MsgEntity JSON and sent as message type 34, type 21.
            case 2:
                MsgEntity msg = new MsgEntity();
                msg.setMsgString(content);
                content = gson.toJson(msg);
                messageType = 34;
                type = 21;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 25;
                break;
            case 29:
                type = 15;
                break;
            case 30:
                type = 27;
                break;
            // A 34 keeps its content; filled msgCodes mark a sticker, sent as 19, else text as 21.
            case 34:
                MsgEntity entity = gson.fromJson(content, MsgEntity.class);
                type = entity.getMsgCodes() == null || "".equals(entity.getMsgCodes()) ? 21 : 19;
                break;
            case 55:
                type = 40;
                break;
            // Any other message type is not forwarded at all.
            default:
                return;
        }
        // The file path and voice length are carried over, so upload finds the file or sees the
        // content is already done.
        send(message(type, content, messageType, forward.getFilePath(), forward.getUserVoiceTime()));
    }

    /**
     * Saves the message, updates the conversation list, uploads its file, then emits it and waits
     * up to 3 s for the server's acknowledgement, ten times at most; after that it shows as failed.
     */
    private void socketSend(final ImMessage imMessage) {
        // Runs on the app's pool because the loop below sleeps and uploads block.
        App.getInstance().mfixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Saved first so the row is in the store in its current state; the conversation
                // list is updated with the same message.
                imMessage.save();
                EventBus.getDefault().post(IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1));
                try {
                    upload(imMessage);
                } catch (Exception e) {
                    Log.i(TAG, "socketSend: upload failed", e);
                    // A failed upload marks the row failed (2) and ends without emitting.
                    imMessage.setSendState(2);
                    imMessage.save();
                    refresh();
                    return;
                }
                // Up to ten rounds 3 s apart, about 30 s, ending early once the ack has set state
                // 1.
                for (int retry = 0; retry < 10 && imMessage.getSendState() != 1; retry++) {
                    Socket socket = App.socket;
                    if (socket == null || !socket.connected()) {
                        // With no connection, a string saved by ToolsUtils is read; only when
                        // there is no socket at all and it holds "___" are its two parts passed to
                        // initSocket, and the next round tries again.
                        String saved = ToolsUtils.savesocketstr(ChatGroupActivity.this, "", "", 2);
                        if (socket == null && saved != null && saved.contains("___")) {
                            App.getInstance().initSocket(saved.split("___")[0], saved.split("___")[1]);
                        }
                    } else {
                        // Each round without an ack emits again with the same msgId; the ack marks
                        // the row sent (1), saves it and refreshes.
                        socket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                            @Override
                            public void call(Object... args) {
                                imMessage.setSendState(1);
                                imMessage.save();
                                refresh();
                            }
                        });
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        // An interrupted sleep ends the loop without marking the row failed.
                        return;
                    }
                }
                // Rows still unacknowledged after the last round are saved as failed and show the
                // resend action.
                if (imMessage.getSendState() != 1) {
                    imMessage.setSendState(2);
                    imMessage.save();
                    refresh();
                }
            }
        });
    }

    /** Replaces a local image, voice, file or video path in the content with the uploaded address. */
    private void upload(ImMessage imMessage) throws IOException {
        String content = imMessage.getContent();
        // Pictures and burn pictures are uploaded only while the content is not already an
        // address, so a resend skips them.
        if ((imMessage.getType() == 3 || imMessage.getType() == 35) && !content.startsWith("http")) {
            String url = uploaded(imMessage.getFilePath(), imMessage.getMsgId(), false);
            imMessage.setContent(url);
            imMessage.setFileUrl(url);
        } else if (imMessage.getType() == 5 && !content.startsWith("{")) {
            String url = uploaded(imMessage.getFilePath(), imMessage.getMsgId(), false);
            // Voice content becomes JSON of address and length; content starting with "{" counts
            // as done.
            imMessage.setContent(ToolsUtils.voiceEntivityToStr(url, imMessage.getUserVoiceTime()));
            imMessage.setFileUrl(url);
        } else if (imMessage.getType() == 25) {
            FileMsgEntivity fileMsg = gson.fromJson(content, FileMsgEntivity.class);
            // The file's finished flag marks it uploaded, so a resend or a forwarded file is not
            // uploaded again.
            if (!fileMsg.isFilished()) {
                fileMsg.setFileUrl(uploaded(imMessage.getFilePath(), imMessage.getMsgId(), true));
                fileMsg.setFilished(true);
                imMessage.setContent(gson.toJson(fileMsg));
            }
        } else if (imMessage.getType() == 27) {
            VedioEntity vedio = gson.fromJson(content, VedioEntity.class);
            if (vedio.getVedioUrl() == null) {
                // A null video address means not yet uploaded; the thumbnail is uploaded before
                // the video.
                vedio.setGetVedioBitmapUrl(uploaded(vedio.getVedioBitmappath(), imMessage.getMsgId(), false));
                vedio.setVedioUrl(uploaded(vedio.getVedioPath(), imMessage.getMsgId(), false));
                imMessage.setContent(gson.toJson(vedio));
            }
        }
        // Saved with the new content, so the following emit sends the addresses, not the local
        // paths.
        imMessage.save();
    }

    private static String uploaded(String path, String msgId, boolean isFile) throws IOException {
        String answer = HttpAssist.uploadFile(new File(path), msgId, isFile);
        // A null answer becomes an IOException, which socketSend turns into the failed state.
        if (answer == null) {
            throw new IOException("upload of " + path + " failed");
        }
        // The first entry of data.info in the answer is the address that is used.
        return new Gson().fromJson(answer, ImageEntity.class).getData().getInfo().get(0);
    }

    // ---- taps on files, videos and red packets ----

    /** A file is opened (downloaded first when it came from a member); a video is played. */
    private void openFile(final ImMessage message, int fromtype) {
        // Video rows play the local file while it exists, else the uploaded address.
        if (fromtype == 27 || fromtype == 28) {
            VedioEntity vedio = gson.fromJson(message.getContent(), VedioEntity.class);
            PathEntivity paths = message.getFilePath() == null ? null : gson.fromJson(message.getFilePath(), PathEntivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("videoUrl", paths != null && paths.getVideoPath() != null && new File(paths.getVideoPath()).exists()
                    ? paths.getVideoPath() : vedio.getVedioUrl());
            startActivity(PlayActivity.class, bundle);
            return;
        }
        // A file already on disk opens through ToolsUtils; when no intent comes back nothing
        // opens.
        if (message.getFilePath() != null && new File(message.getFilePath()).exists()) {
            Intent intent = ToolsUtils.openFile(message.getFilePath());
            if (intent != null) {
                startActivity(intent);
            }
            return;
        }
        final FileMsgEntivity fileMsg = gson.fromJson(message.getContent(), FileMsgEntivity.class);
        App.getInstance().mfixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Download runs on the pool; a null path leaves the message unchanged.
                String path = HttpAssist.fileDown(fileMsg.getFileUrl(), 0, message.getMsgId());
                if (path == null) {
                    return;
                }
                // The saved path means the next tap opens the local file instead of downloading
                // again.
                fileMsg.setFilished(true);
                message.setFilePath(path);
                message.setContent(gson.toJson(fileMsg));
                message.save();
                refresh();
            }
        });
    }

    /** Opens a red packet that can still be had; otherwise shows who got what (or that it expired). */
    private void openRedPacket(final String redPacketId) {
        PGService.getInstance().getRedPacketHistory(redPacketId, fromid).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
            @Override
            public void onNext(RedPacketHistoryEntivity history) {
                // Status "1" offers the open dialog, "2" shows the details screen, and any other
                // status shows the expired toast.
                String status = history.getRedPacket().getStatus();
                if ("1".equals(status)) {
                    redDialog = MyAlertDialogManages.initShowRedPacket(ChatGroupActivity.this, history.getRedPacket().getHeadUrl(),
                            mGroupEntivity.getName(), history.getRedPacket().getRedPacketContent(),
                            history.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                                @Override
                                public void onOkImageClick(ImageView img) {
                                    PGService.getInstance().openRedPacket(redPacketId, fromid).subscribe(new AbsAPICallback<String>() {
                                        @Override
                                        public void onNext(String opened) {
                                            // After opening, the history is fetched again, so the
                                            // screen that follows depends on the new status.
                                            redDialog.dismiss();
                                            openRedPacket(redPacketId);
                                        }

                                        @Override
                                        protected void onResultError(ApiException ex) {
                                            showToast(ex.getDisplayMessage());
                                        }
                                    });
                                }
                            });
                } else if ("2".equals(status)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("redPacketId", history);
                    bundle.putInt("type", 0);
                    startActivity(RedPackageDetailsActivity.class, bundle);
                } else {
                    showToast(getString(R.string.red_package_already_overtime));
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }
        });
    }

    // ---- voice ----

    private void startRecording() {
        try {
            // Recordings go to a voice folder in the cache, each under a unique temp name.
            File dir = new File(getCacheDir(), "voice");
            dir.mkdirs();
            audioFile = File.createTempFile("recording", ".aac", dir);
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The start time is taken after start(), and stopRecording measures from it.
            recordStart = System.currentTimeMillis();
        } catch (Exception e) {
            Log.i(TAG, "startRecording: ", e);
            // Any failure leaves the recorder null, so the release that follows does nothing.
            mediaRecorder = null;
        }
    }

    /** Sends the recording when the finger lifts after at least a second; otherwise drops it. */
    private void stopRecording(boolean send) {
        if (mediaRecorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws when no valid audio was captured; such a take is treated
            // as not sent.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        // Elapsed milliseconds as seconds: 2350 ms gives 2.35.
        float seconds = (System.currentTimeMillis() - recordStart) / 1000f;
        // Only a lifted finger after at least one second sends; a cancelled gesture also reaches
        // the too-short toast.
        if (send && seconds >= 1) {
            sendVoice(seconds, audioFile.getAbsolutePath());
        } else {
            showToast(getString(R.string.group_record_too_short));
        }
    }

    // ---- results the base leaves to this screen ----

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The red packet screen returns its id and note; the row is built here as JSON with the
        // note quoted by JSONObject.quote, and a null note becomes "null".
        if (requestCode == RESULT_RED_PACKET_SEND && resultCode == 10) {
            // The red packet is made and handed out by the server; here it is shown and stored.
            ImMessage red = message(7, "{\"redPacketId\":\"" + data.getStringExtra("redPacketId") + "\",\"msg\":"
                    + JSONObject.quote(String.valueOf(data.getStringExtra("liuyan"))) + "}", 17, null, 0);
            // Marked sent and saved directly: this row is not emitted on the socket.
            red.setSendState(1);
            red.save();
            IMMessageToJson.ImMessageToMessageEntivity(red, 1);
            tblist.add(red);
            refresh();
        } else if (requestCode == REQUEST_COLLECTION && resultCode == 112211) {
            // The favourite chosen on the collection screen goes through the same conversion as a
            // forward.
            ImMessage collected = (ImMessage) data.getSerializableExtra("imessage");
            if (collected != null) {
                sendForward(collected);
            }
        } else if (requestCode == REQUEST_AITE && resultCode == 1212) {
            // The picked id joins the mentions (0 if the extra is missing), and the name goes in
            // just after the "@".
            aiteIds.add(data.getLongExtra("friendid", 0));
            mEditTextContent.getText().insert(aitePosition, data.getStringExtra("friendname") + " ");
        }
    }

    // ---- TextWatcher: the send button replaces the more button while there is text; a typed "@" picks a member, an emptied box drops the mentions ----

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // One new '@' character opens the picker; pasted or appended text has count above 1 and
        // does not. Typing '@' at index 5 sets aitePosition to 6.
        if (count == 1 && s.charAt(start) == '@') {
            aitePosition = start + 1;
            Bundle bundle = new Bundle();
            bundle.putString("tags", "@");
            // The stored members of this group are passed to the picker as a Serializable list.
            bundle.putSerializable("groups", (Serializable) ToolsUtils.getGroupUsers(destid));
            startActivityForResult(SelecteLocalFriendActivity.class, REQUEST_AITE, bundle);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An emptied box drops every held mention.
        if (s.length() == 0) {
            aiteIds.clear();
        }
        // Text other than spaces shows the send button and hides the more button; otherwise the
        // reverse.
        boolean text = s.toString().trim().length() > 0;
        sendBtn.setVisibility(text ? View.VISIBLE : View.GONE);
        mess_iv.setVisibility(text ? View.GONE : View.VISIBLE);
    }
}
