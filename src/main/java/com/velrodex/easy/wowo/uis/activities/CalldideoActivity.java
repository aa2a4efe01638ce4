package com.velrodex.easy.wowo.uis.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.utils.IMMessageToJson;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.socket.client.Socket;

/**
 * Base of the call screens (outgoing voice and video, incoming). The media stream is a device this
 * app can't have, so a call is its signalling over the IM socket: messageType 42 (voice) or 44
 * (video) with content "1" to ring or answer and "0" to cancel or refuse; a connected call ends
 * with 43 (voice) or 45 (video), content "2". While a screen is open App.iscallvoiceing or
 * App.iscallvideoing is set, so ServiceDataAnalyse hands the other side's signals to it.
 */
public abstract class CalldideoActivity extends BaseActivity {
    private static final String TAG = "CalldideoActivity";
    /** Result of the outgoing video call screen: cancelled before the other side answered. */
    public static final int CALL_VIDEO_CANCLE = 23310;
    /** Result of the outgoing video call screen: hung up a connected call. */
    public static final int CALL_VIDEO_CANCLE_THE = 23311;

    protected String userid;
    protected String destid;
    protected boolean connected;
    protected TextView callState;
    protected Button callAccept;

    /** Broadcast by ServiceDataAnalyse for video signals during a call ("2": the caller hung up). */
    private final BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ImMessage imMessage = (ImMessage) intent.getSerializableExtra("immessage");
            if (isFromPeer(imMessage) && "2".equals(imMessage.getContent())) {
                onPeerEnded();
            }
        }
    };

    /** True for a video call, false for a voice call. */
    protected abstract boolean isVideo();

    /** The hang-up button or back was pressed. */
    protected abstract void hangUp();

    @Override
    public int getContentViewId() {
        return R.layout.activity_call;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        userid = getIntent().getStringExtra("userid");
        destid = getIntent().getStringExtra("destid");
        String name = getIntent().getStringExtra("name");
        if (name == null) {
            ImFriendEntivity friend = ToolsUtils.getFriendById(destid);
            name = friend == null ? destid : ToolsUtils.getNick(friend);
        }
        ((TextView) findViewById(R.id.call_name)).setText(name);
        GlideUtils.loadHeadCircularImage(this, getIntent().getStringExtra("headurl"), (ImageView) findViewById(R.id.call_head));
        callState = (TextView) findViewById(R.id.call_state);
        callAccept = (Button) findViewById(R.id.call_accept);
        callAccept.setOnClickListener(this);
        findViewById(R.id.call_hangup).setOnClickListener(this);
        App.rtcdestid = destid;
        if (isVideo()) {
            App.iscallvideoing = true;
        } else {
            App.iscallvoiceing = true;
        }
        EventBus.getDefault().register(this);
        registerReceiver(callReceiver, new IntentFilter("easy.message"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.call_hangup) {
            hangUp();
        }
    }

    @Override
    public void onBackPressed() {
        hangUp();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(callReceiver);
        if (isVideo()) {
            App.iscallvideoing = false;
        } else {
            App.iscallvoiceing = false;
        }
        App.rtcdestid = null;
        super.onDestroy();
    }

    /** The other side's call signals, posted by ServiceDataAnalyse. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallMessage(ImMessage imMessage) {
        if (!isFromPeer(imMessage)) {
            return;
        }
        int messageType = imMessage.getMessageType();
        if (messageType == (isVideo() ? 44 : 42)) {
            if ("1".equals(imMessage.getContent())) {
                connected = true;
                callState.setText(R.string.call_talking);
            } else if ("0".equals(imMessage.getContent())) {
                showToast(getString(R.string.call_peer_cancelled));
                setResult(RESULT_OK);
                finish();
            }
        } else if (messageType == (isVideo() ? 45 : 43)) {
            onPeerEnded();
        }
    }

    private boolean isFromPeer(ImMessage imMessage) {
        // Incoming messages carry the sender in destid (IMMessageToJson swaps the ids).
        return imMessage != null && imMessage.getFromType() != null && imMessage.getFromType() == 1
                && String.valueOf(imMessage.getDestid()).equals(destid);
    }

    private void onPeerEnded() {
        showToast(getString(R.string.call_ended));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Sends a call signal to the other side the way ChatlistActivity sends its messages: an
     * ImMessage from ToolsUtils.getTbub, as IMMessageToJson JSON on the socket's "chat" event.
     */
    protected void sendSignal(int messageType, String content) {
        Socket socket = App.getInstance().getSocket();
        if (socket == null) {
            Log.i(TAG, "sendSignal: no socket");
            return;
        }
        int type = messageType == 44 ? 100 : messageType == 45 ? 102 : 104;
        long now = System.currentTimeMillis();
        UserEntivity user = ToolsUtils.getUser();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, type, 1 + "-" + destid + "-" + userid + "-" + now,
                Long.parseLong(userid), 1, Long.parseLong(destid), content, messageType, now, now, 0, "",
                userid + "_" + destid, 0, user == null ? "" : user.getHeadUrl());
        socket.emit("chat", IMMessageToJson.changeJSONObject(imMessage));
    }
}
