package com.velrodex.easy.wowo.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dmcbig.mediapicker.PickerActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.GroupFriendEntivity;
import com.velrodex.easy.wowo.entities.HttpMsgBean;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.entities.MsgEntity;
import com.velrodex.easy.wowo.entities.RedPacketEntivity;
import com.velrodex.easy.wowo.entities.TransferEntivity;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.entities.VoiceEntivity;
import com.velrodex.easy.wowo.entities.model.LocationEntivity;
import com.velrodex.easy.wowo.uis.adapters.ChatListViewAdapter;
import com.velrodex.easy.wowo.uis.widgets.sidebar.CharacterParserUtil;
import com.velrodex.easy.wowo.uis.widgets.sidebar.CountrySortModel;
import com.velrodex.easy.wowo.uis.widgets.sidebar.GetCountryNameSort;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ToolsUtils {
    private static final String PREFS = "login";
    private static final String CHANNEL_MESSAGE = "message";
    /** Anything but letters and digits (CJK included). */
    private static final Pattern SPECIAL_CHAR = Pattern.compile("[^\\p{L}\\p{N}]");

    /**
     * The logged-in user (the one saved by saveUser), or null when nobody has logged in yet.
     */
    public static UserEntivity getUser() {
        List<UserEntivity> users = UserEntivity.listAll(UserEntivity.class);
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * Stores user as the logged-in user, with the number and password it logged in with. Only
     * one user is kept.
     */
    public static void saveUser(UserEntivity user, String mobilePrefix, String mobile, String password) {
        user.setMobilePrefix(mobilePrefix);
        user.setMobile(mobile);
        user.setPassword(password);
        UserEntivity.deleteAll(UserEntivity.class);
        user.save();
    }

    /**
     * mode 1 saves isLogin and returns it; mode 2 returns the saved state (false when none).
     */
    public static boolean saveLoginstate(Context context, boolean isLogin, int mode) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (mode == 1) {
            preferences.edit().putBoolean("islogin", isLogin).apply();
            return isLogin;
        }
        return preferences.getBoolean("islogin", false);
    }

    /**
     * mode 1 saves the IM login parts as first + "___" + second and returns that; mode 2 returns
     * the saved text ("" when none), which App.initSocket takes split on "___".
     */
    public static String savesocketstr(Context context, String first, String second, int mode) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (mode == 1) {
            String socketstr = first + "___" + second;
            preferences.edit().putString("socketstr", socketstr).apply();
            return socketstr;
        }
        return preferences.getString("socketstr", "");
    }

    /**
     * An 11-digit mainland mobile number: 1, then 3-9, then nine digits, spaces between them
     * allowed (as the phone's contacts keep it, "139 1111 0008").
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.replace(" ", "").matches("1[3-9]\\d{9}");
    }

    /**
     * True when a network is connected.
     */
    public static boolean currentNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the image picker for up to selectLimit images (cropped when isCrop, with a camera
     * entry when isShowCamera). The picked images come back to onActivityResult with resultCode
     * ImagePicker.RESULT_CODE_ITEMS (1004) and the list under "extra_result_items".
     */
    public static void chosePics(Activity activity, int requestCode, int selectLimit, boolean isCrop, boolean isShowCamera) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(selectLimit > 1);
        imagePicker.setSelectLimit(selectLimit);
        imagePicker.setCrop(isCrop);
        imagePicker.setShowCamera(isShowCamera);
        activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), requestCode);
    }

    /**
     * Opens the media picker for up to selectLimit images and videos. They come back to
     * onActivityResult with resultCode 19901026 and a Media list under "select_result". isCrop and
     * isShowCamera are as in chosePics; this picker offers neither.
     */
    public static void chosePics2(Activity activity, int requestCode, int selectLimit, boolean isCrop, boolean isShowCamera) {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra(PickerActivity.MAX_SELECT_COUNT, selectLimit);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * cropImageUri for a file, handed to the crop screen through the app's FileProvider.
     */
    public static void cropImageUri(Activity activity, File file, int outputX, int outputY, int requestCode, float aspect) {
        cropImageUri(activity, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file),
                outputX, outputY, requestCode, aspect);
    }

    /**
     * Opens the system crop screen on the image at uri, width : height = aspect : 1, scaled to
     * outputX x outputY. The crop is written back over the same image, and RESULT_OK comes with
     * requestCode.
     */
    public static void cropImageUri(Activity activity, Uri uri, int outputX, int outputY, int requestCode, float aspect) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", (int) (aspect * 100));
        intent.putExtra("aspectY", 100);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Lets editText take letters and digits only, at most maxLength of them.
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText, int maxLength) {
        InputFilter noSpecialChar = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return SPECIAL_CHAR.matcher(source.subSequence(start, end)).find() ? "" : null;
            }
        };
        editText.setFilters(new InputFilter[]{noSpecialChar, new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * The stored friend (or group member) with this user id, or null.
     */
    public static ImFriendEntivity getFriendById(String id) {
        return ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(id));
    }

    /**
     * The name to show for a user: the remark, else the nickname, else the name ("" for null).
     */
    public static String getNick(ImFriendEntivity friend) {
        if (friend == null) {
            return "";
        }
        if (!TextUtils.isEmpty(friend.getRemark())) {
            return friend.getRemark();
        }
        if (!TextUtils.isEmpty(friend.getNickName())) {
            return friend.getNickName();
        }
        return friend.getName();
    }

    /**
     * Shows a received message in the status bar, titled with the sender's name; tapping it opens
     * the app. Its id is the sender (chats) or the group, or 0 for system notices, which the
     * chat and request screens cancel. Nothing is shown while that chat is open, or when the user
     * turned new-message notices off.
     */
    public static void notification(ImMessage imMessage, String content) {
        UserEntivity user = getUser();
        if (user != null && "0".equals(user.getNewNotification())) {
            return;
        }
        int id = 0;
        if (imMessage.getFromType() == 1) {
            if (imMessage.getDestid() == App.destid) {
                return;
            }
            id = imMessage.getDestid().intValue();
        } else if (imMessage.getFromType() == 2) {
            id = imMessage.getFromid().intValue();
        }
        App app = App.getInstance();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_MESSAGE, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_MESSAGE)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(imMessage.getFromname())
                .setContentText(content)
                .setAutoCancel(true);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(app, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }

    /**
     * Called when the user taps "confirm" in showDialog.
     */
    public interface DialogpositiveCLicklistener {
        void onclick();
    }

    /**
     * The choices showdialoglist offers for a tapped link: copy it, dial it, or open it.
     */
    public interface OnDialogClickLisenler {
        void copy(String text);

        void call(String text);

        void fangwen(String text);
    }

    private static long lastClickTime;

    /**
     * A message the current user is sending, not yet saved, with sendState 0 (sending) and the
     * user's nickname as fromname. Content equal to "null" becomes "null ", as on the way in.
     */
    public static ImMessage getTbub(int version, int devType, int geoId, int type, String msgId, long fromid,
                                    int fromType, long destid, String content, int messageType, long sendTime,
                                    long receiveTime, int status, String filePath, String uniqueness,
                                    float userVoiceTime, String imageIconUrl) {
        ImMessage imMessage = new ImMessage();
        imMessage.setVersion(version);
        imMessage.setDevType(devType);
        imMessage.setGeoId(geoId);
        imMessage.setType(type);
        imMessage.setMsgId(msgId);
        imMessage.setFromid(fromid);
        imMessage.setFromType(fromType);
        imMessage.setDestid(destid);
        imMessage.setContent("null".equals(content) ? "null " : content);
        imMessage.setMessageType(messageType);
        imMessage.setSendTime(sendTime);
        imMessage.setReceiveTime(receiveTime);
        imMessage.setStatus(status);
        imMessage.setFilePath(filePath);
        imMessage.setUniqueness(uniqueness);
        imMessage.setUserVoiceTime(userVoiceTime);
        imMessage.setImageIconUrl(imageIconUrl);
        UserEntivity user = getUser();
        imMessage.setFromname(user == null ? "" : user.getNickName());
        imMessage.setSendState(0);
        return imMessage;
    }

    /**
     * A message of the server's history (getMsgHistory) as the chat list shows it: read like a
     * message arriving on the socket (IMMessageToJson.jsonToImMessage, ids swapped), with the
     * display type of the current user's own messages when fromId is the user, else that of
     * incoming ones. Plain text (2) of the user's own is shown as text code 34, as
     * ServiceDataAnalyse stores it. Codes the one-to-one list has no row for (read receipts 33,
     * timed-out red packets 24, unknown codes) get type 24, which the chat leaves
     * out and is not stored. The message is answered as the phone keeps it: the stored record with
     * that msgId when there is one (a received file keeps its own path and state), else this
     * record, stored.
     */
    public static ImMessage httpToMsg(HttpMsgBean bean) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("msgId", bean.getMsgId());
        json.put("fromId", bean.getFromId());
        json.put("destId", bean.getDestId());
        json.put("fromType", bean.getFromType());
        json.put("messageType", bean.getMessageType());
        json.put("content", bean.getContent());
        json.put("sendTime", bean.getSendTime());
        json.put("receiveTime", bean.getReceiveTime());
        json.put("status", bean.getStatus());
        json.put("imageIconUrl", bean.getImageIconUrl());
        json.put("fromName", bean.getFromName());
        ImMessage imMessage = IMMessageToJson.jsonToImMessage(json.toString());
        boolean own = String.valueOf(bean.getFromId()).equals(App.getInstance().myuserid);
        int messageType = imMessage.getMessageType();
        int type = 24;
        switch (messageType) {
            case 2:
                if (own) {
                    MsgEntity msgEntity = new MsgEntity();
                    msgEntity.setMsgString(imMessage.getContent());
                    imMessage.setContent(new Gson().toJson(msgEntity));
                    imMessage.setMessageType(34);
                    type = ChatListViewAdapter.TO_USER_EMOJI_TEXT;
                } else {
                    type = ChatListViewAdapter.FROM_USER_MSG;
                }
                break;
            case 34: {
                MsgEntity msgEntity = new Gson().fromJson(imMessage.getContent(), MsgEntity.class);
                boolean codes = msgEntity != null && !TextUtils.isEmpty(msgEntity.getMsgCodes());
                type = own ? (codes ? ChatListViewAdapter.TO_USER_EMOJI : ChatListViewAdapter.TO_USER_EMOJI_TEXT)
                        : (codes ? ChatListViewAdapter.FROM_USER_EMOJI : ChatListViewAdapter.FROM_USER_EMOJI_TEXT);
                break;
            }
            case 16: {
                type = own ? ChatListViewAdapter.TO_USER_VOICE : ChatListViewAdapter.FROM_USER_VOICE;
                VoiceEntivity voiceEntivity = new Gson().fromJson(imMessage.getContent(), VoiceEntivity.class);
                if (voiceEntivity != null) {
                    imMessage.setUserVoiceUrl(voiceEntivity.getUrl());
                    imMessage.setUserVoiceTime(voiceEntivity.getTime());
                }
                break;
            }
            case 3: type = own ? ChatListViewAdapter.TO_USER_IMG : ChatListViewAdapter.FROM_USER_IMG; break;
            case 4: type = own ? ChatListViewAdapter.TO_USER_FILE : ChatListViewAdapter.FROM_USER_FILE; break;
            case 17: type = own ? ChatListViewAdapter.TO_USER_REDPACKET : ChatListViewAdapter.FROM_USER_REDPACKET; break;
            case 18: type = own ? ChatListViewAdapter.TO_USER_TRANSFER : ChatListViewAdapter.FROM_USER_TRANSFER; break;
            case 19: type = ChatListViewAdapter.SHOW_PROMP_RED; break;
            case 20: type = own ? ChatListViewAdapter.TO_USER_TRANSFER_OTHER_GET : ChatListViewAdapter.FROM_USER_TRANSFER_OTHER_GET; break;
            case 21: type = ChatListViewAdapter.SHOW_TRANSFER_BACK; break;
            case 22: type = ChatListViewAdapter.SHOW_REDPACKET_BACK; break;
            case 29: type = own ? ChatListViewAdapter.TO_USER_LOCATION : ChatListViewAdapter.FROM_USER_LOCATION; break;
            case 30: type = own ? ChatListViewAdapter.TO_USER_VEDIO : ChatListViewAdapter.FROM_USER_VEDIO; break;
            case 32: type = own ? ChatListViewAdapter.TO_WITHDRAW_MSG : ChatListViewAdapter.FROM_WITHDRAW_MSG; break;
            case 40: type = own ? ChatListViewAdapter.TO_USER_AA : ChatListViewAdapter.FROM_USER_AA; break;
            case 42: type = own ? ChatListViewAdapter.TO_USER_CALLVOICE : ChatListViewAdapter.FROM_USER_CALLVOICE; break;
            case 43: type = ChatListViewAdapter.FROM_USER_CALLVOICE; break;
            case 44: type = own ? ChatListViewAdapter.TO_USER_CALLVIDEO : ChatListViewAdapter.FROM_USER_CALLVIDEO; break;
            case 45: type = ChatListViewAdapter.FROM_USER_CALLVIDEO_AS; break;
            case 46: type = own ? ChatListViewAdapter.TO_USER_READDELETE : ChatListViewAdapter.FROM_USER_READDELETE; break;
            case 53: type = ChatListViewAdapter.FROM_USER_ISBLACK; break;
            case 54: type = ChatListViewAdapter.FROM_USER_ISDELETE; break;
            case 55: type = own ? ChatListViewAdapter.TO_USER_BQ : ChatListViewAdapter.FROM_USER_BQ; break;
            case 56: type = own ? ChatListViewAdapter.TO_USER_SHAIZI : ChatListViewAdapter.FROM_USER_SHAIZI; break;
        }
        List<ImMessage> stored = ImMessage.find(ImMessage.class, "msg_id=?", imMessage.getMsgId());
        if (stored.size() > 0) {
            return stored.get(0);
        }
        imMessage.setType(type);
        if (type != 24) {
            imMessage.save();
        }
        return imMessage;
    }

    /**
     * The content of a transfer message ({"transId","msg","amount"}), or null when it is no JSON.
     */
    public static TransferEntivity getTransfer(String content) {
        try {
            return new Gson().fromJson(content, TransferEntivity.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The transfer id in a transfer message's content ("" when it has none).
     */
    public static String getTransferInfo(String content) {
        TransferEntivity transfer = getTransfer(content);
        return transfer == null || transfer.getTransId() == null ? "" : transfer.getTransId();
    }

    /**
     * The red packet id in a red packet message's content ({"redPacketId","msg"}; "" when none).
     */
    public static String getRedPacketInfo(String content) {
        try {
            RedPacketEntivity redPacket = new Gson().fromJson(content, RedPacketEntivity.class);
            return redPacket == null || redPacket.getRedPacketId() == null ? "" : redPacket.getRedPacketId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The content of a voice message: {"url","time"} (time in seconds).
     */
    public static String voiceEntivityToStr(String url, float time) {
        VoiceEntivity voiceEntivity = new VoiceEntivity();
        voiceEntivity.setUrl(url);
        voiceEntivity.setTime(time);
        return new Gson().toJson(voiceEntivity);
    }

    /**
     * The content of a location message: {"addr","lat","lut","url"} (url: the map picture).
     */
    public static String locationEntivityToStr(String url, String addr, double lat, double lut) {
        LocationEntivity locationEntivity = new LocationEntivity();
        locationEntivity.setUrl(url);
        locationEntivity.setAddr(addr);
        locationEntivity.setLat(lat);
        locationEntivity.setLut(lut);
        return new Gson().toJson(locationEntivity);
    }

    /**
     * The content of an AA collection message (type 40): {"msg","nums","money","amt"} (amt: each share).
     */
    public static String aaToStr(String nums, String money, String discrible, String amt) {
        JsonObject aa = new JsonObject();
        aa.addProperty("msg", discrible);
        aa.addProperty("nums", nums);
        aa.addProperty("money", money);
        aa.addProperty("amt", amt);
        return aa.toString();
    }

    /**
     * A friend or group member list entry for the letter-indexed lists: the shown name, sorted by
     * its initials.
     */
    public static CountrySortModel changeFriendEntvity(ImFriendEntivity friend, CharacterParserUtil parser, GetCountryNameSort sort) {
        String key = parser.getInitials(getNick(friend));
        return new CountrySortModel(friend.getId(), getNick(friend), friend.getNickName(), friend.getHeadUrl(),
                sort.getSortLetterBySortKey(key), key);
    }

    /**
     * The current user's friends (blacklisted ones left out).
     */
    public static List<ImFriendEntivity> getWFriendsInfo() {
        return ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", "" + App.getInstance().myuserid, "0");
    }

    /**
     * The stored friend of the current user with this id, or null when they are no friend.
     */
    public static ImFriendEntivity getMyFriendForId(long id) {
        ImFriendEntivity friend = ImFriendEntivity.findById(ImFriendEntivity.class, id);
        if (friend == null || friend.getCurrentid() == null
                || !String.valueOf(friend.getCurrentid()).equals(App.getInstance().myuserid)) {
            return null;
        }
        return friend;
    }

    public static boolean isMyFriendForId(long id) {
        return getMyFriendForId(id) != null;
    }

    /**
     * The stored members of a group.
     */
    public static List<GroupFriendEntivity> getGroupUsers(long groupId) {
        return GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=?", "" + groupId);
    }

    /**
     * The stored members of a group as users (id and userId are the member's user id).
     */
    public static List<ImFriendEntivity> getAllGroupUsers(String groupId) {
        List<ImFriendEntivity> users = new ArrayList<>();
        for (GroupFriendEntivity member : GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=?", groupId)) {
            users.add(member.getImFriend());
        }
        return users;
    }

    /**
     * Replaces the stored members of a group with the server's list (user id, shown name, head).
     */
    public static void saveGroupUserS(List<ImFriendEntivity> members, long groupId) {
        GroupFriendEntivity.deleteAll(GroupFriendEntivity.class, "belong_group_id=?", "" + groupId);
        if (members == null) {
            return;
        }
        for (ImFriendEntivity member : members) {
            GroupFriendEntivity groupFriend = new GroupFriendEntivity();
            groupFriend.setBelongGroupId(groupId);
            groupFriend.setUid(member.getId());
            groupFriend.setName(getNick(member));
            groupFriend.setHeadUrl(member.getHeadUrl());
            groupFriend.save();
        }
    }

    /**
     * Stores a group the current user is now in and gives it a conversation row.
     */
    public static void creatGroup(ImGroupEntivity group) {
        group.setCurrentid(Long.parseLong(App.getInstance().myuserid));
        group.setReceiveTip(1);
        group.save();
        creatgroupmsg(group.getName(), group.getHeadUrl(), group.getId(), 2);
        EventBus.getDefault().post("1101");
    }

    /**
     * Adds the conversation row of a group (fromid = me, destid = the group, uniqueness "__")
     * unless it has one.
     */
    public static void creatgroupmsg(String name, String headUrl, long groupId, int fromType) {
        String me = App.getInstance().myuserid;
        if (MessageEntivity.count(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?",
                new String[]{me, "" + groupId, "__"}) > 0) {
            return;
        }
        MessageEntivity messageEntivity = new MessageEntivity();
        messageEntivity.setFromid(Long.parseLong(me));
        messageEntivity.setDestid(groupId);
        messageEntivity.setFromType(fromType);
        messageEntivity.setFromtype(2);
        messageEntivity.setType(8);
        messageEntivity.setContent("");
        messageEntivity.setGroupname(name);
        messageEntivity.setNick(name);
        messageEntivity.setImgUrl(headUrl);
        messageEntivity.setTime(System.currentTimeMillis());
        messageEntivity.setUniqueness("__");
        messageEntivity.setMessageNum(0L);
        messageEntivity.save();
    }

    /**
     * The current user has left or was removed from a group: its row, members, conversation and
     * messages are removed here, and "1101" refreshes the lists.
     */
    public static void backGroup(String groupId, String myuserid) {
        ImGroupEntivity group = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));
        if (group != null) {
            group.delete();
        }
        GroupFriendEntivity.deleteAll(GroupFriendEntivity.class, "belong_group_id=?", groupId);
        MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", myuserid, groupId, "__");
        ImMessage.deleteAll(ImMessage.class, "uniqueness=?", myuserid + "__" + groupId);
        EventBus.getDefault().post("1101");
    }

    /**
     * A dialog with message, a confirm button (positive) that calls listener, and a cancel button
     * (negative) unless negative is empty. title may be null.
     */
    public static void showDialog(Context context, String message, String negative, String positive, String title,
                                  final DialogpositiveCLicklistener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (title != null) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, null);
        }
        builder.setPositiveButton(positive, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onclick();
                }
            }
        });
        builder.show();
    }

    /**
     * The choices for a tapped link (URLSpan text): copy and dial for "tel:" numbers, copy for
     * "mailto:", copy and open for web addresses. The text is handed on without its "tel:".
     */
    public static void showdialoglist(Context context, String text, final OnDialogClickLisenler listener) {
        final String value;
        final String[] items;
        if (text.startsWith("tel:")) {
            value = text.substring(4);
            items = new String[]{"复制", "呼叫"};
        } else if (text.startsWith("mailto:")) {
            value = text.substring(7);
            items = new String[]{"复制"};
        } else {
            value = text;
            items = new String[]{"复制", "访问"};
        }
        new AlertDialog.Builder(context).setTitle(value).setItems(items, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                if (which == 0) {
                    listener.copy(value);
                } else if ("呼叫".equals(items[which])) {
                    listener.call(value);
                } else {
                    listener.fangwen(value);
                }
            }
        }).show();
    }

    /**
     * Hides the soft keyboard of view, or of the activity's focused view when view is null.
     */
    public static void closeKeyboard(Activity activity, View view) {
        View target = view != null ? view : activity.getCurrentFocus();
        if (target == null) {
            target = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    /**
     * True when called again within a second of the last call (rejects taps sent too fast).
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 1000;
        lastClickTime = now;
        return fast;
    }

    /**
     * True when path names a file on this device (a downloaded file; an http address is none).
     */
    public static boolean isExsite(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * An intent that opens the file at path with an app for its type, or null when there is no
     * such file.
     */
    public static Intent openFile(String path) {
        if (!isExsite(path)) {
            return null;
        }
        File file = new File(path);
        App app = App.getInstance();
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file),
                mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * The file path of a picked file's uri (file:// or content://), or null.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        return FileSaveUtil.getPath(context, uri);
    }

    /**
     * The current user's id as the web pages and the contacts import take it.
     */
    public static String getPhpUid() {
        return App.getInstance().myuserid;
    }

    /**
     * Saves each entry of map as a text setting (read back with getSf).
     */
    public static void saveSf(Context context, Map<String, String> map) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /**
     * A text setting saved by saveSf or savesb ("" when none).
     */
    public static String getSf(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void savesb(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Whether the moments page has new activity to show.
     */
    public static boolean getCirclenums(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("circlenums", false);
    }

    public static void saveCirclenums(Context context, boolean hasNews) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("circlenums", hasNews).apply();
    }

    /**
     * Distance in metres between two points given as longitude, latitude (degrees).
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * 6378137.0;
    }

    /**
     * A length of time as hours, minutes and seconds, e.g. 75 gives "1分15秒".
     */
    public static String getTimeString(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        StringBuilder text = new StringBuilder();
        if (hours > 0) {
            text.append(hours).append("小时");
        }
        if (hours > 0 || minutes > 0) {
            text.append(minutes).append("分");
        }
        return text.append(seconds % 60).append("秒").toString();
    }

    /**
     * Translation target language by device language (country added for Chinese), in the codes
     * of the trans_result service.
     */
    public static Map<String, String> getMyFanYiMap() {
        Map<String, String> map = new HashMap<>();
        map.put("zhCN", "zh");
        map.put("zhTW", "cht");
        map.put("zhHK", "cht");
        map.put("en", "en");
        map.put("ja", "jp");
        map.put("ko", "kor");
        map.put("fr", "fra");
        map.put("es", "spa");
        map.put("de", "de");
        map.put("ru", "ru");
        map.put("it", "it");
        map.put("pt", "pt");
        map.put("th", "th");
        map.put("ar", "ara");
        map.put("vi", "vie");
        return map;
    }

    /**
     * Turns the red packet's open button round and round while it opens.
     */
    public static void startAnimal(ImageView imageView) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotationY", 0f, 360f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    /**
     * Turns the screen on (an incoming call) and lets it show over the lock screen.
     */
    @SuppressWarnings("deprecation")
    public static void wakeUpAndUnlock(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "wowo:call");
        wakeLock.acquire(10000);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardManager.newKeyguardLock("wowo").disableKeyguard();
    }
}
