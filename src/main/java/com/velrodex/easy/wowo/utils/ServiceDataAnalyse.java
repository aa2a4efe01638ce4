/*
 * Turns an incoming push payload into an ImMessage and acts on it by message type: it saves or
 * deletes rows, posts to the EventBus, sends in-app broadcasts or starts activities. A few types
 * are posted at once. The rest must pass a duplicate check against stored msg_id and uniqueness
 * keys, then a blacklist check through isBlack. Messages addressed to the current user, other than
 * types 8, 17, 19 and 25, go through a first switch that sets a display type and key, saves the
 * row and builds the conversation entry with mode 1. Everything else goes through a second switch
 * with its own handling per type, mostly using mode 2, and shared App state such as the current
 * user id, socket, call flags, start time and last message type is read and written directly.
 */
package com.velrodex.easy.wowo.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.AiteEntivity;
import com.velrodex.easy.wowo.entities.CircleNums;
import com.velrodex.easy.wowo.entities.EventEntity;
import com.velrodex.easy.wowo.entities.FileMsgEntivity;
import com.velrodex.easy.wowo.entities.GroupFriendEntivity;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.entities.MsgEntity;
import com.velrodex.easy.wowo.entities.ReadedEntity;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.entities.VoiceEntivity;
import com.velrodex.easy.wowo.entities.model.WithdrawEntity;
import com.velrodex.easy.wowo.uis.activities.AScallActivity;
import com.velrodex.easy.wowo.uis.activities.LoginActivity;
import com.velrodex.easy.wowo.uis.activities.PayActivity;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; onMessage is its one public method and runs on whatever thread calls
 * it. Besides ImMessage, MessageEntivity, EventEntity and CircleNums objects, it posts bare
 * strings and integers that subscribers match by value.
 */
public class ServiceDataAnalyse {
    private static String TAG = ServiceDataAnalyse.class.getSimpleName();
    /**
     * Application instance taken once when the class is initialized and used as the Context for
     * startActivity and broadcasts. Because it is not an Activity, each startActivity here adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a non-Activity
     * context.
     */
    private static App mApp = App.getInstance();

    /**
     * The payload is jpushmessage when that is non-null, otherwise args[0].toString(). With a null
     * jpushmessage and no args, args[0] throws ArrayIndexOutOfBoundsException, and a null args[0]
     * throws NullPointerException.
     */
    public static void onMessage(String jpushmessage, Object... args) {
        String message;
            if (jpushmessage!=null){
                message = jpushmessage;
            }else{
                message = args[0].toString();
            }
        Log.i(TAG, "onMessage: " + message);

        // When jsonToImMessage returns null, nothing is posted or saved and the method ends after
        // the first log line.
        ImMessage back = IMMessageToJson.jsonToImMessage(message);
        if (back != null) {
            Log.i(TAG, "onMessage: 转换后" + back.toString());
            // These first three branches run before the duplicate and blacklist checks, so type 9
            // from type 3 sent to the current user, type 10, and type 14 from type 3 are posted
            // without being deduplicated or saved here. Ids are compared as text: a destid of 42L
            // becomes "42" and must equal myuserid exactly, and a null destid becomes "null".
            if (back.getMessageType() == 9 && back.getFromType() == 3 && ("" + back.getDestid()).equals(App.getInstance().myuserid)) {
                // The event carries the sender id as text with the marker "1"; the type 26
                // branches below use markers "3" and "4" with an empty id instead.
                EventEntity eventEntity = new EventEntity("" + back.getFromid(), "1");
                EventBus.getDefault().post(eventEntity);
            } else if (back.getMessageType() == 10) {
                EventBus.getDefault().post(back);
            } else if (back.getMessageType() == 14 && back.getFromType() == 3) {
                EventBus.getDefault().post(back);
            } else {
                // 防止重复接收同一条消息
                List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "msg_id=? and (uniqueness=? or uniqueness=?)", back.getMsgId(), back.getFromid() + "_" + back.getDestid(), back.getDestid() + "_" + back.getFromid());
                // Duplicates are looked up under both key forms: one-to-one "fromid_destid" (or
                // "destid_fromid", as the first switch below stores the user's own messages), and
                // for groups the stored "me__group" (fromid is the group). For example, user 9 in
                // group 7 gives "9__7". A stored row under either key with the same msg_id means
                // the push was repeated, and handling ends with only a log line.
                List<ImMessage> im = ImMessage.find(ImMessage.class, "msg_id=? and uniqueness=?", back.getMsgId(), App.getInstance().myuserid + "__" + back.getFromid());
                // Both lookups run before any branch can save back, so the current message never
                // matches itself. It is the saves made further down that let a second delivery of
                // the same msg_id match one of these queries and stop here.
                if (imMessages.size() > 0) {
                    //如果存在，就说明消息重复推送了
                    Log.i("info", "消息重复了");
                } else if (im.size() > 0) {
                    Log.i("info", "消息重复了");
                } else {
                    // 过滤黑名单
                    boolean isBlack = isBlack(back);
                    // Blacklist filtering only happens once the duplicate checks pass. A blocked
                    // message is dropped with no log and no save, so a later copy of it passes the
                    // duplicate check again and is filtered again.
                    if (!isBlack) {
                        // Type 26 addressed to the current user stops here. When sender and
                        // receiver are both the current user, the content goes out as EventEntity
                        // marker "3". When someone else sends it to the current user, it goes out
                        // as marker "4". A type 26 with another destid falls through to the second
                        // switch.
                        if (back.getFromid().equals(back.getDestid()) && ("" + back.getFromid()).equals(App.getInstance().myuserid) && back.getMessageType() == 26) {
                            EventEntity eventEntity = new EventEntity("", "3");
                            eventEntity.setGroupcontent(back.getContent());
                            EventBus.getDefault().post(eventEntity);
                        } else if (("" + back.getDestid()).equals(App.getInstance().myuserid) && !("" + back.getFromid()).equals(App.getInstance().myuserid) && back.getMessageType() == 26) {
                            EventEntity eventEntity = new EventEntity("", "4");
                            eventEntity.setGroupcontent(back.getContent());
                            EventBus.getDefault().post(eventEntity);
                        } else {
                            Integer messageType = back.getMessageType();
                            // Messages addressed to the current user take the first switch unless
                            // their type is 8, 17, 19 or 25. Everything else takes the second
                            // switch, including messages whose destid is some other id. For
                            // example, with myuserid "12", a type 3 from 30 to 12 is stored with
                            // display type 3 by the first switch, while a type 3 whose destid is
                            // 77 gets display type 2 in the second.
                            if (back.getMessageType() != 8 && messageType != 25
                                    && messageType != 17
                                    && messageType != 19
                                    && ("" + back.getDestid()).equals(App.getInstance().myuserid)) {
                                Log.i("info", "接收小心消息 id= " + back.getFromid() + "destid==" + back.getDestid());
                                // Any messageType the switch does not list keeps this -1 as its
                                // display type through the default case. Cases 32 and 42 to 45
                                // leave the parsed type unchanged instead.
                                int msgtype = -1;
                                switch (messageType) {
                                    // Plain text is wrapped into MsgEntity JSON and the message is
                                    // relabelled as type 34 with display type 21. Display type 21
                                    // is what case 34 gives text without msgCodes, so the saved
                                    // row and the conversation entry read it like a 34 message.
                                    case 2: {
                                        msgtype = 21;
                                        MsgEntity msgEntity = new MsgEntity();
                                        msgEntity.setMsgString(back.getContent());
                                        back.setContent(new Gson().toJson(msgEntity));
                                        back.setMessageType(34);
                                        back.setType(msgtype);
                                    }
                                    break;
                                    case 3: {
                                        //如果是图片
                                        msgtype = 3;
                                        back.setType(msgtype);
                                    }
                                    break;
                                    case 4: {
                                        msgtype = 25;
                                        back.setType(msgtype);
                                    }
                                    break;
                                    // Ends the session: it posts the integer 15, marks the logout
                                    // as manual, clears the saved login state, drops the socket
                                    // and opens the login screen with a toast extra. It returns at
                                    // once, so this message is neither saved nor posted as an
                                    // ImMessage.
                                    case 15://系统消息，踢人下线
                                    {
                                        EventBus.getDefault().post(15);
                                        App.isManualLogout = true;
                                        Intent intent = new Intent(mApp, LoginActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("toast", "您的账号在另一台安卓设备登录");
                                        ToolsUtils.saveLoginstate(mApp, false, 1);
                                        // setFlags replaces the flag added above with NEW_TASK
                                        // plus CLEAR_TASK, so the login screen starts in a fresh
                                        // task and the existing activity stack is cleared.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        // The socket is disconnected and closed before App.socket
                                        // is set to null, so nothing is left open once the
                                        // reference is gone.
                                        if (App.getInstance().getSocket() != null) {
                                            App.getInstance().getSocket().disconnect();
                                            App.getInstance().getSocket().close();
                                            App.socket = null;
                                        }
                                        mApp.startActivity(intent);
                                        return;
                                    }
                                    // Types 16, 29 and 30 only get a display type here (5, 15 and
                                    // 27). On this path the voice payload of a type 16 is not
                                    // parsed, unlike in the second switch.
                                    case 16:
                                        msgtype = 5;
                                        back.setType(msgtype);
                                        break;
                                    case 17:
                                        msgtype = 7;
                                        back.setType(msgtype);
                                        break;
                                    case 19:
                                        msgtype = 7;
                                        back.setType(msgtype);
                                        break;
                                    case 29:
                                        msgtype = 15;
                                        back.setType(msgtype);
                                        break;
                                    case 30:
                                        msgtype = 27;
                                        back.setType(msgtype);
                                        break;
                                    // These types keep whatever type field came with the payload,
                                    // yet they still reach the save, conversation update and post
                                    // below.
                                    case 32:
                                    case 42:
                                    case 43:
                                    case 44:
                                    case 45:
                                        break;
                                    // Content is parsed as MsgEntity: a non-empty msgCodes gives
                                    // display type 19, otherwise 21. The break inside the try
                                    // leaves the switch normally. On any parse exception,
                                    // including a null result that makes getMsgCodes throw, the
                                    // method returns before saving, so nothing is stored or
                                    // posted.
                                    case 34: {
                                        String content = back.getContent();
                                        try {
                                            MsgEntity receirvemsg = new Gson().fromJson(content, MsgEntity.class);
                                            if (receirvemsg.getMsgCodes() != null && !"".equals(receirvemsg.getMsgCodes())) {
                                                msgtype = 19;
                                            } else {
                                                msgtype = 21;
                                            }
                                            back.setType(msgtype);
                                            break;
                                        } catch (Exception e) {
                                            Log.i("info", "解析失败");
                                            return;
                                        }
                                    }
                                    default:
                                        back.setType(msgtype);
                                        break;
                                }

                                // Each message that leaves the first switch normally is marked as
                                // received (send state 1) and unread.
                                back.setSendState(1);//接收成功
                                back.setRead(false);
                                // The key puts the receiver first: from type 1 gives
                                // "destid_fromid" and from type 2 gives "destid__fromid", so
                                // receiver 12 and sender 30 give "12_30" or "12__30". Any other
                                // from type keeps the uniqueness parsed from the payload. These
                                // are the forms the duplicate lookups above search for.
                                if (back.getFromType() == 1) {
                                    back.setUniqueness(back.getDestid() + "_" + back.getFromid());
                                } else if (back.getFromType() == 2) {
                                    back.setUniqueness(back.getDestid() + "__" + back.getFromid());
                                }
                                // The save comes before the conversation update and the post, so
                                // the row already exists when subscribers react and when a
                                // repeated push is checked. ImMessageToMessageEntivity is called
                                // with mode 1 on this path and mode 2 in the second switch; its
                                // return value is not used here.
                                back.save();//保存单条消息
                                IMMessageToJson.ImMessageToMessageEntivity(back, 1);//为了IM界面显示效果存下两个数据，一个是会话，一个是消息
                                EventBus.getDefault().post(back);
                            } else {
                                // Content is read once before the switch and used by cases 4, 16
                                // and 34. Later setContent calls in those cases do not change this
                                // local copy.
                                String content = back.getContent();
                                // Most display cases follow one order: set a display type, post
                                // the ImMessage, build and post the conversation entry with mode
                                // 2, then save, so subscribers get the message before its row
                                // exists. Several cases vary that order, and some only post or
                                // only log.
                                switch (messageType) {
                                    // Cases 1, 12, 14, 23 and 27 only post the parsed message,
                                    // with no display type and no save.
                                    case 1:
                                        EventBus.getDefault().post(back);
                                        break;
                                    // On this path text gets display type 0 and stays a type 2
                                    // message, whereas the first switch rewrites it into a type
                                    // 34.
                                    case 2: {
                                        back.setType(0);
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);//为了IM界面显示效果存下两个数据，一个是会话，一个是消息
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                    }
                                    break;
                                    // Images get display type 2 here, where the first switch gives
                                    // them 3.
                                    case 3: {
                                        back.setType(2);
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                    }
                                    break;
                                    // The file payload is read as FileMsgEntivity and written back
                                    // as the content with its finished flag cleared. There is no
                                    // try, so malformed content throws out of onMessage, and
                                    // content that Gson reads as null makes setFilished throw the
                                    // same way.
                                    case 4: {
                                        //如果是文件
                                        back.setType(26);//接收到文件消息
                                        FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
                                        fileMsgEntivity.setFilished(false);//初始化接受为false
                                        back.setContent(new Gson().toJson(fileMsgEntivity));
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                    }
                                    break;
                                    // Removes the friend whose id is destid, then the conversation
                                    // rows with this fromid, this destid and uniqueness "_". The
                                    // first match is deleted on its own so that 1003 can be
                                    // posted, and deleteAll then removes any remaining copies.
                                    // "1101" is posted only when the friend row existed, while
                                    // "1105" is posted every time. The message itself is not
                                    // saved.
                                    case 7: {
                                        //在imfriend表中删除
                                        ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, back.getDestid());
                                        if (imFriendEntivity != null) {
                                            imFriendEntivity.delete();

                                            EventBus.getDefault().post("1101");
                                        }
                                        //删除在消息表中
                                        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness =?", "" + back.getFromid(), "" + back.getDestid(), "_");
                                        if (messageEntivities.size() > 0) {
                                            messageEntivities.get(0).delete();
                                            EventBus.getDefault().post(1003);
                                        }
                                        MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", "" + back.getFromid(), "" + back.getDestid(), "_");
                                        EventBus.getDefault().post("1105");
                                    }
                                    break;
                                    // Type 8 is excluded from the first switch, so it is handled
                                    // here even when it is addressed to the current user.
                                    case 8: {
                                        back.setType(30);
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                    }
                                    break;
                                    case 9: {
                                        if (("" + back.getDestid()).equals(App.getInstance().myuserid)) {
                                            App.getInstance().mfixedThreadPool.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //删除本地的群
                                                    List<ImGroupEntivity> groupEntivities = ImGroupEntivity.find(ImGroupEntivity.class, "currentid=?", App.getInstance().myuserid);
                                                    for (int i = 0; i < groupEntivities.size(); i++) {
                                                        ImGroupEntivity groupEntivity = groupEntivities.get(i);
                                                        if (("" + groupEntivity.getId()).equals("" + back.getFromid())) {
                                                            groupEntivities.get(i).delete();
                                                            break;
                                                        }
                                                    }
                                                    //删除会话表中的记录
                                                    List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", App.getInstance().myuserid, "" + back.getFromid(), "__");
                                                    if (messageEntivities.size() > 0) {
                                                        MessageEntivity.delete(messageEntivities.get(0));
                                                    }
                                                    //删除消息表中的记录
                                                    List<ImMessage> pagelists = ImMessage.find(ImMessage.class, "uniqueness=?", App.getInstance().myuserid + "__" + back.getFromid());
                                                    if (pagelists.size() > 0) {
                                                        for (int i = 0; i < pagelists.size(); i++) {
                                                            pagelists.get(i).delete();
                                                        }
                                                    }
                                                    EventBus.getDefault().post("1101");
                                                    EventBus.getDefault().post(1010);
                                                }
                                            });
                                            break;
                                        }
                                        // Removes the membership row for destid in group fromid.
                                        // It then saves the notice under "<current user
                                        // id>__<group id>": user 12 in group 7 gives "12__7", the
                                        // same key the duplicate check looks up. Unlike most
                                        // cases, it is saved before it is posted.
                                        GroupFriendEntivity.deleteAll(GroupFriendEntivity.class, "belong_group_id=? and uid=?", "" + back.getFromid(), "" + back.getDestid());
                                        back.setType(31);//显示数据
                                        UserEntivity userEntivity = ToolsUtils.getUser();
                                        back.setUniqueness(userEntivity.getId() + "__" + back.getFromid());
                                        back.save();
                                        EventBus.getDefault().post(back);
                                    }
                                    break;
                                    case 10://被邀请人进入圈子/聊天组成功
                                    {
                                        if (("" + back.getDestid()).equals(App.getInstance().myuserid)) {
                                            Long desid = back.getDestid();
                                            Long fromid = back.getFromid();
                                            back.setFromid(desid);
                                            back.setDestid(fromid);
                                        }
                                        Log.i("info", "MESSAGE_TYPR_INVITE_GROUP====" + back.toString());
                                        back.setFromType(2);
                                        back.setVersion(0);
                                        back.setType(39);//邀请群显示
                                        back.setContent("您被邀请加入群");
                                        back.save();
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                    }
                                    break;
                                    // Cases 11, 13, 51 and 57 only build the conversation entry
                                    // and post it; the message itself is neither saved nor posted.
                                    case 11: {
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                    }
                                    break;
                                    case 12:
                                        EventBus.getDefault().post(back);
                                        break;
                                    case 13: {
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                    }
                                    break;
                                    case 14:
                                        EventBus.getDefault().post(back);
                                        break;
                                    // A type 15 whose destid is not the current user only posts
                                    // the integer 1006. The logout in the first switch runs only
                                    // when the current user is the destid.
                                    case 15:
                                        EventBus.getDefault().post(1006);
                                        break;
                                    // Voice content is parsed into VoiceEntivity for its url and
                                    // duration, with display type 4. If parsing throws, the
                                    // message falls back to plain text (type 0) with the raw
                                    // content. A parse that returns null also ends in the catch,
                                    // through the getUrl call.
                                    case 16: {
                                        Log.i("info", "Service++语音消息");
                                        Log.i("info", "json==" + content);
                                        try {
                                            back.setType(4);
                                            VoiceEntivity voiceEntivity = new Gson().fromJson(content, VoiceEntivity.class);
                                            back.setUserVoiceUrl(voiceEntivity.getUrl());
                                            back.setUserVoiceTime(voiceEntivity.getTime());
                                        } catch (Exception e) {
                                            back.setType(0);
                                            back.setContent(content);
                                        }
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                    }
                                    break;
                                    // Type 17 is excluded from the first switch and handled here.
                                    // It gets display type 7 when the current user is the destid
                                    // and 6 otherwise, and its receive time is set from the local
                                    // clock. It is saved before it is posted.
                                    case 17: {
                                        if (("" + back.getDestid()).equals(App.getInstance().myuserid)) {
                                            back.setType(7);
                                        } else {
                                            back.setType(6);
                                        }
                                        back.setReceiveTime(System.currentTimeMillis());
                                        back.save();
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                    }
                                    break;
                                    // Cases 18, 20, 21, 22 and 24 stamp receiveTime with this
                                    // device's clock. Each then follows the post, conversation
                                    // entry, save order with its own display type (10, 11, 13, 14
                                    // and 32).
                                    case 18: {
                                        back.setType(10);
                                        back.setReceiveTime(System.currentTimeMillis());
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                    }
                                    break;
                                    case 19: {
                                        if (("" + back.getDestid()).equals(App.getInstance().myuserid)) {
                                            back.setType(7);
                                        } else {
                                            back.setType(6);
                                        }
                                        back.setType(8);
                                        back.setReceiveTime(System.currentTimeMillis());
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                    }
                                    break;
                                    case 20: {
                                        back.setType(11);
                                        back.setReceiveTime(System.currentTimeMillis());
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                    }
                                    break;
                                    case 21: {
                                        back.setType(13);
                                        back.setReceiveTime(System.currentTimeMillis());
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                    }
                                    break;
                                    case 22: {
                                        back.setType(14);
                                        back.setReceiveTime(System.currentTimeMillis());
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                    }
                                    break;
                                    case 23:
                                        EventBus.getDefault().post(back);
                                        break;
                                    case 24: {
                                        back.setType(32);
                                        back.setReceiveTime(System.currentTimeMillis());
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                    }
                                    break;
                                    // Type 25 is excluded from the first switch, so it is logged
                                    // and posted here and not saved.
                                    case 25: {
                                        Log.i(TAG, "onMessage: MESSAGE_TYPR_GROUP_CHANGE" + back.toString());
                                        EventBus.getDefault().post(back);
                                    }
                                    break;
                                    // Only type 26 messages whose destid is not the current user
                                    // get here, because the two EventEntity branches above take
                                    // the rest. They are logged and go no further.
                                    case 26: {
                                        Log.i("info", "fromid===" + back.getFromid());
                                    }
                                    break;
                                    case 27:
                                        EventBus.getDefault().post(back);
                                        break;
                                    case 29: {
                                        back.setType(16);
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                    }
                                    break;
                                    case 30: {
                                        back.setType(28);
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                    }
                                    break;
                                    // The content names a msg_id to withdraw, and every stored
                                    // ImMessage with that msg_id is deleted before this notice
                                    // itself is saved with display type 18 and posted. A null
                                    // parse skips the delete. Content that is not valid JSON makes
                                    // Gson throw out of onMessage, since there is no try.
                                    case 32: {
                                        back.setType(18);
                                        WithdrawEntity withdraw = new Gson().fromJson(back.getContent(), WithdrawEntity.class);
                                        if (withdraw != null) {
                                            ImMessage.deleteAll(ImMessage.class, "msg_id=?", withdraw.getMsgid());
                                        }
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                        EventBus.getDefault().post(back);
                                    }
                                    break;
                                    // The first object of the JSON array content gives the "id"
                                    // stored in a ReadedEntity, together with the uniqueness that
                                    // came with the payload, since this path does not set it. An
                                    // empty array stores nothing. Malformed JSON or a missing "id"
                                    // is printed and skipped. The message is posted in every case
                                    // but not saved.
                                    case 33: {
                                        back.setType(23);
                                        ReadedEntity readedEntity = new ReadedEntity();
                                        try {
                                            JSONArray jsonArray = new JSONArray(back.getContent());
                                            if (jsonArray.length() > 0) {
                                                JSONObject jsobj = jsonArray.getJSONObject(0);
                                                String msgid = jsobj.getString("id");
                                                readedEntity.setMsgid(msgid);
                                                readedEntity.setUniqueness(back.getUniqueness());
                                                readedEntity.save();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        EventBus.getDefault().post(back);
                                    }
                                    break;
                                    // A non-empty msgCodes gives display type 20, otherwise 22.
                                    // For type 22, only the first id in the mention list is
                                    // compared with the current user. With myuserid "12", the list
                                    // [12, 30] stores an AiteEntivity keyed by msg id and fromid
                                    // and posts "isaiting", but [30, 12] does not.
                                    case 34: {
                                        Log.i("info", "====" + back.toString());
                                        try {
                                            MsgEntity receirvemsg = new Gson().fromJson(content, MsgEntity.class);
                                            if (receirvemsg.getMsgCodes() != null && !"".equals(receirvemsg.getMsgCodes())) {
                                                back.setType(20);
                                            } else {
                                                back.setType(22);
                                            }
                                            MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                            // 群里@了自己时记录下来
                                            if (back.getType() == 22 && receirvemsg.getAiteId() != null
                                                    && receirvemsg.getAiteId().size() > 0) {
                                                Long aiteId = receirvemsg.getAiteId().get(0);
                                                if (("" + aiteId).equals(App.getInstance().myuserid)) {
                                                    AiteEntivity aiteEntivity = new AiteEntivity();
                                                    aiteEntivity.setMsgId(back.getMsgId());
                                                    aiteEntivity.setDestId(back.getFromid());
                                                    Log.i(TAG, "onMessage存的@id: " + messageEntivity.getDestid());
                                                    aiteEntivity.save();
                                                    EventBus.getDefault().post("isaiting");
                                                }
                                            }
                                            // The conversation entry is null-checked before
                                            // posting. The message goes to the chat once it and
                                            // its mention are stored. Any exception in this case
                                            // is logged and skips the save and that post.
                                            if (messageEntivity != null) {
                                                EventBus.getDefault().post(messageEntivity);
                                            }
                                            back.save();
                                            EventBus.getDefault().post(back);
                                        } catch (Exception e) {
                                            Log.i(TAG, "onMessage: 消息解析异常", e);
                                        }
                                    }
                                    break;
                                    // These three types are turned into a CircleNums built from
                                    // the message, which is posted; the message itself is not
                                    // saved or posted.
                                    case 36:
                                    case 37:
                                    case 38: {
                                        CircleNums circleNums = IMMessageToJson.ImMessageToCircleNum(back);
                                        EventBus.getDefault().post(circleNums);
                                    }
                                    break;
                                    case 39: {
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                    }
                                    break;
                                    case 40: {
                                        back.setType(34);
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                    }
                                    break;
                                    // Opens the payment screen with the whole message as the
                                    // "topay" extra, started in a new task from the application
                                    // context. Nothing is saved.
                                    case 41: {
                                        //进入支付页面
                                        Intent intent = new Intent(mApp, PayActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("topay", back);
                                        mApp.startActivity(intent);
                                    }
                                    break;
                                    // A call request arriving within 3000 ms of App.starttime is
                                    // skipped unless App.messageType is 42. With starttime 10000
                                    // and the clock at 12500 the gap is 2500, so the request is
                                    // skipped; at 13500 the gap is 3500 and handling goes on. Past
                                    // that check, the message is saved with display type 105 and
                                    // the peer id is kept in App.rtcdestid.
                                    case 42: {
                                        //开启视频通话
                                        Log.i("info", "imessage==aaaaa=806==" + back.toString());
                                        long sinceStart = (System.currentTimeMillis() - App.starttime);
                                        Log.i("info", "时间差===" + sinceStart);
                                        if (sinceStart <= 3000L && App.messageType != 42) {
                                            break;
                                        }
                                        back.setType(105);
                                        back.save();
                                        App.rtcdestid = "" + back.getDestid();//保存对面的id来做聊天窗口显示
                                        // With no call in progress, content "1" opens
                                        // AScallActivity with type "2" and the sender's name and
                                        // icon, and any other content does nothing more. During a
                                        // call, content "0" or "1" is posted instead. The single |
                                        // evaluates both equals calls but gives the same result as
                                        // ||.
                                        if (!App.iscallvideoing && !App.iscallvoiceing) {
                                            if (back.getContent().equals("1")) {
                                                Intent intent = new Intent(mApp, AScallActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("userid", App.getInstance().myuserid);
                                                intent.putExtra("destid", "" + back.getDestid());//对方ID
                                                intent.putExtra("type", "2");
                                                intent.putExtra("name", back.getFromname());
                                                intent.putExtra("headurl", back.getImageIconUrl());
                                                App.rtcdestid = "" + back.getDestid();
                                                mApp.startActivity(intent);
                                            }
                                            break;
                                        }
                                        if (back.getContent().equals("0") | back.getContent().equals("1")) {
                                            EventBus.getDefault().post(back);
                                        }
                                    }
                                    break;
                                    // Saved with display type 105 and posted, with no timing or
                                    // call-state check.
                                    case 43: {
                                        Log.i("info", "imessage==aaaaa=838==" + back.toString());
                                        back.setType(105);
                                        back.save();
                                        Intent intent = new Intent("easy.message");
                                        intent.putExtra("immessage", back);
                                        EventBus.getDefault().post(back);
                                    }
                                    break;
                                    // Follows the same 3000 ms rule as case 42, keyed on
                                    // App.messageType 44, and uses display type 101 with activity
                                    // type "1". Unlike 42, it also posts a conversation entry and
                                    // wakes the screen before opening the activity. During a call
                                    // it broadcasts the message on "easy.message", limited to this
                                    // app's package, before the EventBus post.
                                    case 44: {
                                        //开启语音通话
                                        Log.i("info", "imessage==aaaaa=745==" + back.toString());
                                        if (System.currentTimeMillis() - App.starttime <= 3000L && App.messageType != 44) {
                                            break;
                                        }
                                        back.setType(101);
                                        back.save();
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        App.rtcdestid = "" + back.getDestid();//保存对面的id来做聊天窗口显示
                                        if (!App.iscallvideoing && !App.iscallvoiceing) {
                                            if (back.getContent().equals("1")) {
                                                //亮屏
                                                ToolsUtils.wakeUpAndUnlock(App.getInstance().getApplicationContext());
                                                Intent intent = new Intent(mApp, AScallActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("userid", App.getInstance().myuserid);
                                                intent.putExtra("destid", "" + back.getDestid());//对方ID
                                                intent.putExtra("type", "1");
                                                intent.putExtra("name", back.getFromname());
                                                intent.putExtra("headurl", back.getImageIconUrl());
                                                App.rtcdestid = "" + back.getDestid();
                                                mApp.startActivity(intent);
                                            }
                                            break;
                                        }
                                        Intent intent2 = new Intent("easy.message");
                                        intent2.setPackage(App.getInstance().getPackageName());
                                        intent2.putExtra("immessage", back);
                                        App.getInstance().sendBroadcast(intent2);
                                        if (back.getContent().equals("0") | back.getContent().equals("1")) {
                                            EventBus.getDefault().post(back);
                                        }
                                    }
                                    break;
                                    // Saved with display type 103 and posted, with no timing or
                                    // call-state check.
                                    case 45: {
                                        //取消通话
                                        Log.i("info", "imessage==aaaaa=778==" + back.toString());
                                        back.setType(103);
                                        back.save();
                                        Intent intent = new Intent("easy.message");
                                        intent.putExtra("immessage", back);
                                        EventBus.getDefault().post(back);
                                    }
                                    break;
                                    // After the usual handling with display type 36, it also posts
                                    // 1003, the same integer case 7 posts when it removes a
                                    // conversation row.
                                    case 46: {
                                        back.setType(36);
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                    case 48: {
                                        Log.i("info", "onMessage: ===48");
                                    }
                                    break;
                                    case 49: {
                                        Log.i("info", "onMessage: ===49");
                                    }
                                    break;
                                    // Only broadcasts the message as "immessage" on
                                    // "easy.message", limited to this app's package. There is no
                                    // save and no EventBus post.
                                    case 50: {
                                        Intent intent = new Intent("easy.message");
                                        intent.setPackage(App.getInstance().getPackageName());
                                        intent.putExtra("immessage", back);//把对象放进去
                                        App.getInstance().sendBroadcast(intent);
                                    }
                                    break;
                                    case 51: {
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                    }
                                    break;
                                    // Cases 53 and 54 check the conversation entry for null before
                                    // posting it. They then post the message and save it, with
                                    // display type 37 or 38.
                                    case 53: {
                                        Log.i(TAG, "onMessage: 被拉黑" + back.toString());
                                        back.setType(37);//显示数据
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        if (messageEntivity != null) {
                                            EventBus.getDefault().post(messageEntivity);
                                        }
                                        EventBus.getDefault().post(back);
                                        back.save();
                                    }
                                    break;
                                    case 54: {
                                        Log.i(TAG, "onMessage: 被删除" + back.toString());
                                        back.setType(38);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        if (messageEntivity != null) {
                                            EventBus.getDefault().post(messageEntivity);
                                        }
                                        EventBus.getDefault().post(back);
                                        back.save();
                                    }
                                    break;
                                    case 55: {
                                        back.setType(41);
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                    }
                                    break;
                                    case 56: {
                                        back.setType(43);
                                        EventBus.getDefault().post(back);
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                        back.save();
                                    }
                                    break;
                                    case 57: {
                                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(messageEntivity);
                                    }
                                    break;
                                    // The conversation entry is built but not posted; the integer
                                    // 1003 is posted in its place.
                                    case 58: {
                                        IMMessageToJson.ImMessageToMessageEntivity(back, 2);
                                        EventBus.getDefault().post(1003);
                                    }
                                    break;
                                    // Types with no case here, such as 5, 6 or 28, are dropped
                                    // without a save or a post.
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the class name of the top activity in the most recent task, using the deprecated
     * getRunningTasks(1) whose warning the annotation suppresses. An empty task list makes get(0)
     * throw.
     */
    @SuppressWarnings("deprecation")
    private static String getRunningActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
    }

    /**
     * This returns true only when a friend row has currentid equal to fromid (the receiver, as the
     * ids are swapped on the way in) and is_black "1", and that row's id equals destid (the
     * sender). For example, fromid 7 and destid 9 need a row with currentid 7, is_black 1 and id 9.
     * No rows gives false.
     */
    private static boolean isBlack(ImMessage back) {
        boolean isblack = false;
        List<ImFriendEntivity> imFriendEntivities = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", back.getFromid() + "", "1");
        for (int i = 0; i < imFriendEntivities.size(); i++) {
            ImFriendEntivity imFriendEntivity = imFriendEntivities.get(i);
            // Ids are compared as strings, so 9L and "9" match. The break stops at the first
            // matching row, so later rows cannot reset the flag to false.
            if (("" + imFriendEntivity.getId()).equals("" + back.getDestid())) {
                isblack = true;
                break;
            } else {
                isblack = false;
            }
        }

        return isblack;
    }
}
