/*
 * Runs the one-to-one chat with the peer named by the destid extra, keeping the conversation in
 * msglists, which ChatListViewAdapter renders. History arrives from getmsghistory, and live
 * messages arrive as ImMessage EventBus events on the main thread. Each send method builds an
 * ImMessage with ToolsUtils.getTbub, appends it, and posts SEND_OK to SendMessageHandler to
 * refresh the list and jump to the end. It then calls socketSend, which on the App thread pool
 * saves the row, uploads local media and emits the message on App.socket until the server
 * acknowledges it. Picker, call and payment results come back through onActivityResult; onPause
 * keeps a draft and onStop clears the unread count.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.callmain.Maincallactivity;
import com.velrodex.easy.wowo.callmain.Maincallvoiceactivity;
import com.velrodex.easy.wowo.entities.AddFriendEntity;
import com.velrodex.easy.wowo.entities.DraftBean;
import com.velrodex.easy.wowo.entities.FileMsgEntivity;
import com.velrodex.easy.wowo.entities.HttpMsgBean;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.ImageEntity;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.entities.MsgEntity;
import com.velrodex.easy.wowo.entities.PathEntivity;
import com.velrodex.easy.wowo.entities.PayString;
import com.velrodex.easy.wowo.entities.ReadedEntity;
import com.velrodex.easy.wowo.entities.RedPacketHistoryEntivity;
import com.velrodex.easy.wowo.entities.ShowBean;
import com.velrodex.easy.wowo.entities.TransferViewEntivity;
import com.velrodex.easy.wowo.entities.TransfreCreateEntivity;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.entities.VedioEntity;
import com.velrodex.easy.wowo.entities.model.FileProEtivity;
import com.velrodex.easy.wowo.entities.model.LocationEntivity;
import com.velrodex.easy.wowo.entities.model.WithdrawEntity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.adapters.ChatListViewAdapter;
import com.velrodex.easy.wowo.uis.dialogs.MyAlertDialogManages;
import com.velrodex.easy.wowo.uis.widgets.AudioRecordButton;
import com.velrodex.easy.wowo.uis.widgets.ChatBottomViews2;
import com.velrodex.easy.wowo.uis.widgets.HeadIconSelectorView;
import com.velrodex.easy.wowo.uis.widgets.MediaManager;
import com.velrodex.easy.wowo.utils.AudioModeManager;
import com.velrodex.easy.wowo.utils.ContentUtils;
import com.velrodex.easy.wowo.utils.FileSaveUtil;
import com.velrodex.easy.wowo.utils.HttpAssist;
import com.velrodex.easy.wowo.utils.IMMessageToJson;
import com.velrodex.easy.wowo.utils.ImageCheckoutUtil;
import com.velrodex.easy.wowo.utils.KeyBoardUtils;
import com.velrodex.easy.wowo.utils.MIUIUtils;
import com.velrodex.easy.wowo.utils.PictureUtil;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.velrodex.easy.wowo.view.CopyEditText;
import com.dmcbig.mediapicker.entity.Media;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.gson.Gson;
import com.iceteck.silicompressorr.VideoCompress;
import com.liaoinstan.springview.widget.SpringView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmsdk.sdk.BQMMMessageHelper;
import com.ixdetec.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.ixdetec.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.ixdetec.bqmmsdk.widget.BQMMSendButton;
import com.sh.shvideolibrary.VideoInputActivity;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.Utils;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import mabeijianxi.camera.util.StringUtils;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 聊天界面
 */
public class ChatlistActivity extends BaseSwipeBackActivity implements View.OnLayoutChangeListener, TextWatcher, AudioRecordButton.AudioFinishRecorderListener {
    /**
     * Header back arrow; its click goes through onViewClicked, which closes the keyboard before
     * finishing.
     */
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    /**
     * Header action made visible in onResume; it opens ChatMgrActivity under request code 1008,
     * and a matching 1008 result closes this screen as well.
     */
    @BindView(R.id.right)
    ImageView right;
    /**
     * The message list. setlistview attaches the adapter and the scroll and touch listeners, and
     * SendMessageHandler moves its selection to the end after each change.
     */
    @BindView(R.id.pulltolist)
    ListView pulltolist;
    /**
     * Pull-down wrapper around the list. onRefresh pages in older server history, and
     * getmsghistory keeps it enabled only while full batches of 15 keep arriving.
     */
    @BindView(R.id.spring_view)
    SpringView springView;
    /**
     * Root view whose layout changes onLayoutChange watches, to notice the soft keyboard or a
     * bottom panel taking space.
     */
    @BindView(R.id.layout_tongbao_rl)
    RelativeLayout layoutTongbaoRl;
    /**
     * Unread-count button. init shows it when more than 15 messages are unread, and getmsghistory
     * lowers its count as batches arrive.
     */
    @BindView(R.id.bt_weidu)
    Button btWeidu;
    /**
     * Bottom panel of extra actions (camera, gallery, red packet, calls and so on); setbaseview
     * dispatches its icon clicks.
     */
    @BindView(R.id.other_lv)
    ChatBottomViews2 tbbv;
    /**
     * Swapped with messIv by afterTextChanged. initBQmm hands it to BQMM, whose send listener
     * produces the outgoing text or sticker message.
     */
    @BindView(R.id.send_btn)
    BQMMSendButton sendBtn;
    @BindView(R.id.voice_iv)
    ImageView voiceIv;
    /**
     * Text input. This activity is its watcher, SEND_OK and SEND_CLEAN clear it, and onPause
     * stores what is left in it as a draft.
     */
    @BindView(R.id.mess_et)
    CopyEditText messEt;
    @BindView(R.id.edittext)
    EditText edittext;
    @BindView(R.id.emoji)
    ImageView emoji;
    /**
     * Sticker keyboard that the emoji button toggles; it is hidden whenever the extra-action panel
     * or the plain keyboard takes over.
     */
    @BindView(R.id.chat_msg_input_box)
    BQMMKeyboard bqmmKeyboard;
    /**
     * Hold-to-talk button, visible only in voice mode; the touch listener set in init drives
     * recording through sendaudiotouch.
     */
    @BindView(R.id.bt_audio)
    Button btAudio;
    @BindView(R.id.bottom_container_ll)
    LinearLayout bottomContainerLl;
    /**
     * The more button: it toggles tbbv and is hidden while the input holds text that is not blank.
     */
    @BindView(R.id.mess_iv)
    ImageView messIv;
    @BindView(R.id.loading)
    ProgressBar loading;
    /**
     * Full-size preview for read-once pictures. A long press shows it, and the adapter's touch-up
     * callback hides it and removes the message.
     */
    @BindView(R.id.imgdelete)
    ImageView imgdelete;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.tongbao_utils)
    LinearLayout tongbaoUtils;


    /**
     * Request code handed to VideoInputActivity; its result carries the clip path in the
     * intent_extra_video_path extra.
     */
    private static final int REQUEST_CODE_FOR_RECORD_VIDEO = 5230;

    private static View childAt;
    private static LinearLayoutManager layoutManager;
    private static int tbsizes;
    private static View v;
    private static int visibPosition;

    private boolean thisistag;
    /**
     * Starts true and is only ever cleared, by onRequestPermissionsResult when storage write is
     * denied; while it is false the camera action shows a toast and returns.
     */
    private boolean CAN_WRITE_EXTERNAL_STORAGE = true;

    /**
     * Own profile from ToolsUtils.getUser, set in init(); every outgoing message carries its head
     * URL, so it must be set before any send.
     */
    private UserEntivity userEntivity;
    /**
     * Peer user id from the destid intent extra, 0 when absent; it also forms the conversation key
     * fromid_destid stored on every message.
     */
    private long destid = 0;
    /**
     * Database id of the long-pressed message; the menu's withdraw and delete actions look the row
     * up by it.
     */
    private long sendMsgId;
    /**
     * msgId string of the long-pressed message; withdraw payloads carry it so the receiving side
     * can remove the same message.
     */
    private String sendmsgId;


    /**
     * The adapter's backing list (the same instance is handed over in setlistview), ordered oldest
     * first: sends and live messages append, while history batches insert at index 0.
     */
    private List<ImMessage> msglists = new ArrayList<>();
    private List<File> imgpaths = new ArrayList<>();
    /**
     * Scratch page read from the local table by loadmsgdata and merged ahead of msglists.
     */
    private List<ImMessage> pagelist = new ArrayList<>();

    /**
     * Picture sources handed to the adapter with setImageList. getmsghistory and loadmsgdata
     * rebuild it, and picture sends and received pictures append to it.
     */
    public ArrayList<String> imageList = new ArrayList<>();

    /**
     * Network service, set in init(). getmsghistory calls it, which is why init() runs before the
     * first history request.
     */
    PGService mPgService;
    /**
     * Peer head URL taken from the ImFriendEntivity event and passed to the video and voice call
     * screens.
     */
    public String friendheadurl;
    private Uri imageUri;
    /**
     * Page index for loadmsgdata, computed by getPages so that the first read covers the newest
     * stored rows.
     */
    private int page = 1;
    /**
     * Page size shared by getPages and loadmsgdata.
     */
    private int number = 15;
    /**
     * -1 until the first "1111" refresh has run; before that, onLayoutChange leaves the scroll
     * position alone.
     */
    private int firstTag = -1;
    /**
     * Bottom-area mode: 0 for keyboard or nothing, 1 for the sticker keyboard, 2 for the
     * extra-action panel; each toggle sets it.
     */
    public int state = 0;

    private ChatListViewAdapter adapter;
    /**
     * Created in init before any send; every list refresh and each follow-up send on the main
     * thread passes through it.
     */
    private SendMessageHandler sendMessageHandler;
    /**
     * Size of the last server batch; after a pull-down refresh the "1111" handler scrolls to this
     * index so the view stays on the row that was on top.
     */
    private int freshsize;

    private BQMM bqmm;

    private AudioModeManager audioModeManger;

    /**
     * Flipped by the menu action on voice rows to switch between speaker and earpiece.
     */
    private boolean isspeakerphone;
    private boolean mIsRefreshing = false;
    /**
     * Position of the voice row that is playing, as reported by the adapter; -1 when none. The
     * "11102" event resets that row's icon.
     */
    private int playingItemvoice = -1;

    private String uuid = "";
    /**
     * Own user id as a string, from App.getInstance().myuserid. The getTbub calls parse it with
     * Long.parseLong, so it must hold digits.
     */
    private String fromid;
    /**
     * Message to forward, from the msg extra or a pick from the collection; senmsgtoFriend resends
     * it to this peer.
     */
    private ImMessage getimsg;

    private int lastVisibleItem = 0;
    private int lastVisibleItemPosition;

    public String friendname;
    /**
     * Unread count from the nums extra; each server batch loaded while the unread button is
     * visible is subtracted from it.
     */
    private long weidunums;
    /**
     * Permission flags updated by onRequestPermissionsResult; the panel actions check them before
     * starting recording, camera or location work.
     */
    private boolean audiopermiss = true;
    private boolean photopermiss = true;
    private boolean locationpermiss = true;
    /**
     * Created in init(); socketSend parses upload responses with it.
     */
    private Gson gson;
    /**
     * List height from the first layout after a resume; onLayoutChange treats a smaller height as
     * the list being squeezed by a keyboard or panel.
     */
    private int listheight;

    /**
     * Read on each resume; a quarter of it is the threshold used to detect the soft keyboard.
     */
    private int screenHeight;

    /**
     * Red packet id taken from the content of the tapped message.
     */
    private String redPackageId;
    List<String> bqdatas = new ArrayList<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * Asks for RECORD_AUDIO on API 23 and above, only when it is not already granted.
     * addPermission adds the missing name to the list and returns false, so the empty if body
     * exists only for that side effect. The answer arrives in onRequestPermissionsResult under
     * SDK_PERMISSION_REQUEST.
     */
    @TargetApi(23)
    private void getPmisAudio() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();

            if (addPermission(permissions, Manifest.permission.RECORD_AUDIO)) {
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Same pattern as getPmisAudio, for CAMERA.
     */
    @TargetApi(23)
    private void getPmisPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Same pattern as getPmisAudio, for ACCESS_FINE_LOCATION.
     */
    @TargetApi(23)
    private void getPmisAdrr() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            if (addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }


    /**
     * Draft rows for the key destid_fromid (the reverse of the message key), filled by loadDraft.
     * onPause overwrites the first one when it exists and otherwise saves a new row.
     */
    private List<DraftBean> draftBeens = new ArrayList<>();

    /**
     * Counts the stored messages of this conversation and turns the count into the index of the
     * last page of number rows, which loadmsgdata reads at offset page * number. With number 15,
     * 31 rows give 31 / 15 = 2, so the read starts at row 30. 30 rows also give 2, lowered to 1 so
     * that the read starts at row 15 instead of past the end. 0 to 14 rows give 0.
     */
    public long getPages(int number) {
        long count = ImMessage.count(ImMessage.class, "uniqueness=?", new String[]{fromid + "_" + destid});
        long page = count / number;
        if (page > 0 && (count % number == 0)) {
            page = page - 1;
        }
        return page;
    }

    /**
     * 发送纯文本消息
     */
    private void sendMessage() {
        // Reads the input untrimmed; empty text sends nothing. The message gets type 1 and message
        // type 2, a random UUID as msgId and no file path, and it is appended and drawn before
        // socketSend delivers it.
        String content = messEt.getText().toString();
        if (content == null || content.equals("")) {
            return;
        }
        setSocket();
        // SEND_CLEAN clears the input through the handler; SEND_OK clears it again when the list
        // refreshes.
        sendMessageHandler.sendEmptyMessage(SEND_CLEAN);
        ImMessage imMessage;
        String s = 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        imMessage = ToolsUtils.getTbub(1, 1, 0, 1, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, content, 2,
                System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);


    }

    /**
     * 发送本地图片
     *
     * @param filePath
     */
    private void sendImage(File filePath) {
        // Builds a picture message (type 3, message type 3) whose content and file path are both
        // the local path, with msgId 1-destid-fromid-millis, e.g. 1-42-7-<millis> for peer 42 and
        // user 7. socketSend later sees content without http and a path containing storage or
        // sdcard, uploads the file and swaps the content for the returned URL.
        long currentTime = System.currentTimeMillis();
        String s = 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3, s, Long.parseLong(fromid), 1, destid,
                filePath.getPath(), 3, currentTime,
                System.currentTimeMillis(), 0, filePath.getPath(), fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(imMessage);
        // The local path joins imageList at once, so the new bubble can be previewed before the
        // upload finishes.
        imageList.add(msglists.get(msglists.size() - 1).getFilePath());
        // Remembered in imgfilePath; the transfer and red packet messages built in
        // onActivityResult reuse it as their file path.
        this.imgfilePath = filePath.getPath();
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * 发送网络图片
     *
     * @param url
     */
    private void sendImage(String url) {
        // The content is already a URL, so socketSend's upload branch, which needs content without
        // http, leaves it alone and only emits it.
        long currentTime = System.currentTimeMillis();
        String s = 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3, s, Long.parseLong(fromid), 1, destid,
                url, 3,
                currentTime, System.currentTimeMillis(), 0, url,
                fromid + "_" + destid, 0,
                userEntivity.getHeadUrl());
        msglists.add(imMessage);
        imageList.add(msglists.get(msglists.size() - 1).getContent());
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * The file message in flight and its metadata, shared between sendFile's worker and the
     * COMMIT_FINISH branch of SendMessageHandler; each sendFile call replaces both.
     */
    private FileMsgEntivity fileMsgEntivity;
    private ImMessage fileimMessage;

    /**
     * msg.what codes understood by SendMessageHandler; the send and receive paths pick one to say
     * how the list should refresh.
     */
    public static final int VEDIO_FINISH = 0X00D4;
    public static final int RECERIVE_OK = 0X1111;
    public static final int COMMIT_FINISH = 0x00CA;
    public static final int SEND_OK = 0x1110;
    private static final int SEND_CLEAN = 0x00100;
    private static final int UP_ERROR = 0X1011;
    public static final int FILE_DOWNLOAD_OK = 0X00DE;
    public static final int REFRESH = 17;
    public static final int REFRESH_FANYI = 18;
    public static final String PULL_TO_REFRESH_DOWN = "0x01111111";

    /**
     * 发送文件
     *
     * @param filepath
     */
    private void sendFile(final String filepath) {
        // Shows the file at once as a type 25 / message type 4 bubble whose JSON content has no
        // URL yet. It then uploads on the App pool and sends over the socket only after
        // COMMIT_FINISH has written the URL into the content. The name is the text after the last
        // slash, so /sdcard/docs/a.pdf yields a.pdf.
        setSocket();
        fileMsgEntivity = new FileMsgEntivity();
        String[] split = filepath.split("/");
        String filename = split[split.length - 1];
        fileMsgEntivity.setFileName(filename);
        try {
            FileInputStream fis = new FileInputStream(new File(filepath));
            // available() gives the byte count of the freshly opened local file, which is
            // converted to megabytes with two decimals: 1,572,864 bytes become 1.50MB. If the file
            // cannot be opened, the size is left unset and the send goes on.
            int available = fis.available();
            fis.close();
            float i = available;
            float smb = i / 1024 / 1024;
            DecimalFormat df = new DecimalFormat("0.00");
            String format = df.format(smb);
            fileMsgEntivity.setFileSize(format + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String content = new Gson().toJson(fileMsgEntivity);
        //发送消息

        long currentTime = System.currentTimeMillis();
        fileimMessage = ToolsUtils.getTbub(1, 1, 0, 25, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid, content, 4, currentTime, System.currentTimeMillis(), 0, filepath, fromid + "_" + destid,
                0, userEntivity.getHeadUrl());
        msglists.add(fileimMessage);

        sendMessageHandler.sendEmptyMessage(SEND_OK);
        App.getInstance().mfixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                File mfile = new File(filepath);
                // Blocking upload on the pool thread, tagged with the message id.
                String fileurl = HttpAssist.uploadFile(mfile, fileimMessage.getMsgId(), true);


                // null, "0" or an empty body count as failure: the bubble is marked with send
                // state 2 (failed) and refreshed, but it stays in the list.
                if (fileurl == null || fileurl.equals("0") || fileurl.equals("")) {
                    //上传文件失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("文件发送失败！");
                        }
                    });

                    fileimMessage.setSendState(2);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);

                } else {
                    // A response containing the server-error text posts UP_ERROR, which shows a
                    // toast and drops the entry that is last in msglists when the handler runs.
                    if (fileurl.contains("服务器异常")) {
                        //非法文件，提交失败
                        sendMessageHandler.sendEmptyMessage(UP_ERROR);
                    } else {
                        // On success the first URL in the ImageEntity info list becomes the file
                        // URL and the file is marked finished; COMMIT_FINISH then re-serialises
                        // fileMsgEntivity into the content and sends it. A body that does not
                        // parse changes nothing here.
                        try {
                            ImageEntity imageEntity = new Gson().fromJson(fileurl, ImageEntity.class);
                            fileMsgEntivity.setFileUrl(imageEntity.getData().getInfo().get(0));
                            fileMsgEntivity.setFilished(true);
                            sendMessageHandler.sendEmptyMessage(COMMIT_FINISH);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });
    }

    /**
     * Length of the last voice message in seconds, recorded by socketSend's voice branch.
     */
    float seconds = 0;
    /**
     * Message picked by long press; every popup menu action reads it.
     */
    private ImMessage choseimMessage;

    /**
     * 发送语音消息
     *
     * @param seconds
     * @param filepath
     */
    private void sendVoice(float seconds, String filepath) {
        // Builds a voice message (type 5, message type 16) with the local recording as both
        // content and file path and the length in seconds as voice time. socketSend's type 5
        // branch uploads the file and replaces the content with ToolsUtils.voiceEntivityToStr(url,
        // seconds) before emitting.
        setSocket();
        long currentTime = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 5, 1 + "-" + destid + "-" + fromid + "-"
                        + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, filepath, 16, currentTime,
                System.currentTimeMillis(), 0, filepath, fromid + "_" + destid, seconds, userEntivity.getHeadUrl());
        Log.i(TAG, "sendVoice: 发送语音消息：" + imMessage.toString());
        msglists.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);

    }

    /**
     * Withdraws the long-pressed message. msgid is its database id, while the notice carries its
     * msgId string (sendmsgId) in a WithdrawEntity, sent as a type 17 / message type 32 message.
     * The worker deletes the stored row; the main thread then drops the matching bubble by msgId,
     * appends the notice and sends it. The receiving case 32 removes the same msgId from the same
     * sender.
     */
    private void withdrawMsg(final long msgid) {
        setSocket();
        final String s = 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        WithdrawEntity withdrawEntity = new WithdrawEntity();
        withdrawEntity.setMsgid(sendmsgId);
        String withdrawJson = new Gson().toJson(withdrawEntity);
        final ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 17, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, withdrawJson, 32,
                System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        App.getInstance().mfixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ImMessage imsgs = ImMessage.findById(ImMessage.class, msgid);
                imsgs.delete();
                // The list the adapter reads changes on the main thread only.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first bubble with that msgId is removed; the notice is appended
                        // whether or not one matched.
                        for (int i = 0; i < msglists.size(); i++) {
                            ImMessage imMessage1 = msglists.get(i);
                            if (imsgs.getMsgId().equals(imMessage1.getMsgId())) {
                                msglists.remove(i);
                                sendMessageHandler.sendEmptyMessage(SEND_OK);
                                Log.i("info", "撤回的是==" + imMessage1.toString());
                                break;
                            }
                        }
                        msglists.add(imMessage);
                        Log.i("info", "添加的是==" + imMessage.toString());
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        // socketSend rebuilds the content from sendmsgId in its type 17 branch, so
                        // sendmsgId must still name the withdrawn message when the send loop runs.
                        socketSend(imMessage, null, 0, 0);
                    }
                });
            }
        });

    }

    /**
     * Main-thread handler that applies list changes and follow-up sends. It holds the activity
     * through a WeakReference, so a message still queued after the activity has been collected
     * does nothing.
     */
    static class SendMessageHandler extends Handler {
        WeakReference<ChatlistActivity> mActivity;

        SendMessageHandler(ChatlistActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatlistActivity theActivity = mActivity.get();
            if (theActivity != null) {
                // The adapter count is also the index just past the last row, which is used to
                // jump to the end.
                int position = theActivity.adapter.getCount();
                switch (msg.what) {
                    case SEND_OK:
                        // SEND_OK clears the input, refreshes with the current imageList and
                        // always jumps to the end, since the user has just acted.
                        theActivity.messEt.setText("");
                        theActivity.adapter.isPicRefresh = true;
                        theActivity.adapter.setImageList(theActivity.imageList);
                        theActivity.adapter.notifyDataSetChanged();
                        if (position < 0) {
                            position = 0;
                        }
                        theActivity.pulltolist.setSelection(position);
                        break;
                    // Incoming changes jump to the end only while canScroll says the last row was
                    // visible, so someone reading older messages is not pulled down.
                    case RECERIVE_OK:
                        theActivity.adapter.isPicRefresh = true;
                        theActivity.adapter.notifyDataSetChanged();
                        if (theActivity.canScroll) {
                            theActivity.pulltolist.setSelection(position);
                        }
                        break;
                    case REFRESH:
                        theActivity.adapter.isPicRefresh = true;
                        theActivity.adapter.notifyDataSetChanged();
                        if (position >= 0) {
                        } else {
                            position = 0;
                        }
                        theActivity.pulltolist.setSelection(position);
                        break;
                    case REFRESH_FANYI:
                        theActivity.adapter.isPicRefresh = true;
                        theActivity.adapter.notifyDataSetChanged();
                        break;
                    // fileMsgEntivity now holds the uploaded URL; copying its JSON into the
                    // pending message is what gives the receiver a usable link.
                    case COMMIT_FINISH:
                        String s = new Gson().toJson(theActivity.fileMsgEntivity);
                        theActivity.fileimMessage.setContent(s);
                        theActivity.socketSend(theActivity.fileimMessage, null, 0, 0);
                        break;
                    case UP_ERROR:
                        theActivity.showToast("非正常文件,提交失败！");
                        theActivity.msglists.remove(theActivity.msglists.size() - 1);
                        theActivity.adapter.notifyDataSetChanged();
                        break;
                    // sendVedio's worker swapped the vedioMessage content for the uploaded URLs
                    // just before posting this.
                    case VEDIO_FINISH:
                        theActivity.socketSend(theActivity.vedioMessage, null, 0, 0);
                        break;
                    case FILE_DOWNLOAD_OK:
                        theActivity.adapter.isPicRefresh = true;
                        theActivity.adapter.notifyDataSetChanged();
                        break;
                    case SEND_CLEAN:
                        theActivity.messEt.setText("");
                        break;
                    case 1005:
                        Log.i("info", "pathname==" + msg.obj);
                        break;
                }
            }

        }
    }

    /**
     * Delivers one message without blocking the caller, by running the work on
     * App.getInstance().mfixedThreadPool. Every message except a read receipt (message type 33) is
     * first saved, which gives it the database id other code looks it up by, and posted on
     * EventBus as a MessageEntivity. Receipts go straight to the send loop.
     */
    public void socketSend(final ImMessage tbub, final String address, final double lat, final double lut) {
        App.getInstance().mfixedThreadPool.execute(new Runnable() {
            // Set by the ack callback and read by the loop; true ends the retries.
            boolean sendState = false;
            // Counts the send passes; the loop gives up when it reaches 9.
            int retryCount = 0;

            @Override
            public void run() {
                if (tbub.getMessageType() != 33) {
                    tbub.save();
                    ImMessage imMessage = ImMessage.findById(ImMessage.class, tbub.getId());
                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(tbub, 1);
                    EventBus.getDefault().post(messageEntivity);
                    socketSend(tbub);
                } else {
                    socketSend(tbub);
                }
            }

            // Retry loop: each pass prepares the content, emits it and sleeps 3 s. With no ack,
            // passes run with retryCount 0 to 8, so nine emits go out over about 27 seconds before
            // the tenth pass finds 9, marks state 2 (failed) and refreshes. imMessage is the tbub
            // handed in by run(), so both setter pairs change one object.
            @TargetApi(Build.VERSION_CODES.KITKAT)
            private void socketSend(final ImMessage imMessage) {
                while (!sendState && retryCount < 10) {
                    if (retryCount == 9) {
                        imMessage.setSendState(2);
                        if (imMessage.getMessageType() != 33) {
                        }
                        tbub.setSendState(2);
                        if (tbub.getMessageType() != 33) {
                            sendMessageHandler.sendEmptyMessage(SEND_OK);
                        }
                        break;
                    }
                    try {
                        // Pictures (message type 3) and read-once pictures (type 35) whose content
                        // is not yet a URL are uploaded when their path lies under storage or
                        // sdcard. The content then holds the URL, so later passes skip the upload.
                        boolean uploadimg = imMessage.getType() == 35;
                        boolean image = imMessage.getMessageType() == 3;
                        if ((uploadimg | image) && !imMessage.getContent().contains("http")) {
                            if (imMessage.getFilePath() != null) {
                                if (imMessage.getFilePath().contains("storage") | imMessage.getFilePath().contains("sdcard")) {
                                    String s1 = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                                    ImageEntity imageEntity = gson.fromJson(s1, ImageEntity.class);
                                    String path = imageEntity.getData().getInfo().get(0);
                                    imMessage.setContent(path);
                                    imMessage.setFileUrl(path);
                                    tbub.setContent(path);
                                    tbub.setFileUrl(path);
                                }
                            }
                        } else if (imMessage.getType() == 25) {
                            if (imMessage.getFilePath() != null) {
                                if (imMessage.getFilePath().contains("storage")) {
                                }
                            }
                        } else if (imMessage.getType() == 5) {
                            // Voice (type 5): the recording is uploaded and the content becomes
                            // ToolsUtils.voiceEntivityToStr(url, seconds); the length is also kept
                            // in seconds.
                            String s1 = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                            ImageEntity imageEntity = gson.fromJson(s1, ImageEntity.class);
                            String path = imageEntity.getData().getInfo().get(0);
                            String s = ToolsUtils.voiceEntivityToStr(path, imMessage.getUserVoiceTime());
                            imMessage.setContent(s);
                            imMessage.setFileUrl(path);
                            tbub.setContent(s);
                            tbub.setFileUrl(path);
                            seconds = imMessage.getUserVoiceTime();
                            voiceFilePath = imgfilePath;
                        } else if (imMessage.getType() == 17) {
                            WithdrawEntity withdrawEntity = new WithdrawEntity();
                            withdrawEntity.setMsgid(sendmsgId);
                            String s = new Gson().toJson(withdrawEntity);
                            imMessage.setContent(s);
                            tbub.setContent(s);
                        }

                    } catch (Exception e) {
                        // The upload failed: the message is shown as not sent, to be sent again.
                        imMessage.setSendState(2);
                        // A null or unparsable upload response also lands here, because the
                        // getData chain on a missing ImageEntity throws.
                        tbub.setSendState(2);
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        break;
                    }
                    // App.socket is read again on each pass, so a socket that setSocket rebuilt in
                    // the meantime is used on the next try.
                    mSocket = App.socket;
                    retryCount++;
                    // An emptied conversation, for example after the "1103" history clear, stops
                    // the loop with the message marked failed.
                    if (msglists.size() == 0) {
                        imMessage.setSendState(2);
                        if (imMessage.getMessageType() != 33) {
                        }
                        break;
                    }
                    if (mSocket != null) {
                        Log.i("info", "发送的图片路径：" + imMessage.getContent());
                        // Emits on the chat event. The ack's first argument is the server reply,
                        // parsed only for the log; the ack sets state 1 and, for everything but
                        // read receipts, refreshes the list.
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                            @Override
                            public void call(Object... args) {
                                String message = args[0].toString();
                                ImMessage answer = IMMessageToJson.jsonToImMessage(message);

                                Log.i("info", "发送的图片路径===" + imMessage.getContent() + "\n" + answer);
                                imMessage.setSendState(1);
                                tbub.setSendState(1);
                                if (imMessage.getMessageType() != 33) {
                                }
                                if (tbub.getMessageType() != 33) {
                                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                                }
                                sendState = true;
                            }
                        });
                    }
                    try {
                        // The 3 s pause gives the ack time to arrive. When it does, sendState
                        // stops the loop at its next check; otherwise the message is emitted
                        // again.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Cached App.socket, refreshed by setSocket and on each send pass; being static, it is shared
     * by every instance of this activity.
     */
    private static Socket mSocket;
    private long firsttimes;
    private long seceoundtimes;
    /**
     * Local path of the last picture sent; reused as the file path of transfer and red packet
     * messages.
     */
    String imgfilePath = "";
    String voiceFilePath = "";

    /**
     * Loads one batch of server history of the given size, continuing from lastMsgId (empty on the
     * first call). Each item is converted with ToolsUtils.httpToMsg and inserted at index 0, which
     * reverses the batch: [a, b, c] lands as c, b, a ahead of the existing rows. Type 24 items are
     * skipped. Type 0 then posts "1111" and type 1 posts "未读刷新"; errors are ignored.
     */
    private void getmsghistory(int sizes, final int type) {
        long ifsend = getIntent().getLongExtra("newnums", 0);
        Log.i(TAG, "getmsghistory: " + lastMsgId + "_" + App.getInstance().myuserid + "--" + destid);
        mPgService.getMsgHistory(sizes + "", destid + "", "1", App.getInstance().myuserid, lastMsgId)
                .subscribe(new AbsAPICallback<List<HttpMsgBean>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                    }

                    @Override
                    public void onNext(List<HttpMsgBean> validateEntivity) {
                        if (validateEntivity != null && validateEntivity.size() > 0) {
                            freshsize = validateEntivity.size();
                            // Fewer than 15 items means the server has no full page left, so
                            // pull-down is disabled; a full page keeps it on.
                            if (freshsize < 15) {
                                springView.setEnable(false);
                            } else {
                                springView.setEnable(true);
                            }
                            // imageList is rebuilt from this batch only, from the contents of
                            // message type 3.
                            if (imageList != null) {
                                imageList.clear();
                            }

                            // While the unread button shows, each batch counts against the unread
                            // total: 40 unread and a batch of 15 leave 25 in the label, and at 0
                            // or below the button hides.
                            if (btWeidu.getVisibility() == View.VISIBLE) {
                                weidunums = weidunums - freshsize;
                                Log.i(TAG, "onNext: " + weidunums);
                                if (weidunums <= 0) {
                                    btWeidu.setVisibility(View.GONE);
                                } else {
                                    btWeidu.setText(weidunums + "条未读消息");
                                }

                            }
                            // The id of the last item in the batch becomes the cursor for the next
                            // request.
                            lastMsgId = validateEntivity.get(freshsize - 1).getId();
                            //把从服务器获取的消息依次插入列表头部
                            for (int i = 0; i < freshsize; i++) {
                                Log.i(TAG, "onNext: " + validateEntivity.get(i).toString());
                                try {
                                    ImMessage imMessage = ToolsUtils.httpToMsg(validateEntivity.get(i));
                                    imMessage.setSendState(1);
                                    if (imMessage.getMessageType() == 3) {
                                        imageList.add(imMessage.getContent());
                                    }
                                    if (imMessage.getType() != 24) {
                                        msglists.add(0, imMessage);
                                    }

                                } catch (Exception e) {
                                    Log.i(TAG, "onNext: 消息转化异常");
                                    e.printStackTrace();
                                }
                            }
                            adapter.setImageList(imageList);
                            if (type == 0) {
                                EventBus.getDefault().post("1111");
                            } else {
                                EventBus.getDefault().post("未读刷新");
                            }
                        } else {
                            // An empty batch ends the pull-down spinner and disables further
                            // pulls.
                            springView.setEnable(false);
                            springView.onFinishFreshAndLoad();
                        }
                        Log.i(TAG, "onNext: " + msglists.toString());
                    }
                });
    }

    /**
     * History cursor: the id of the last item of the previous server batch, empty before the first
     * request.
     */
    private String lastMsgId = "";

    /**
     * Reads one page of this conversation from the local table on a new thread, ordered by
     * send_time ascending with the limit given as offset,count: page 2 gives "30,15", which skips
     * 30 rows and takes 15. The page goes ahead of the rows already in msglists, imageList is
     * rebuilt from the page, stored read receipts are applied, and "1111" is posted so the main
     * thread refreshes.
     */
    private void loadmsgdata() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                pagelist = ImMessage.find(ImMessage.class, "uniqueness=? ", new String[]{fromid + "_" + destid}, null,
                        "send_time asc", page * number + "," + number);
                if (pagelist.size() != 0) {
                    pagelist.addAll(msglists);
                    msglists.clear();
                    msglists.addAll(pagelist);
                    if (imageList != null) {
                        imageList.clear();
                    }
                    for (ImMessage message : pagelist) {
                        // Type 3 pictures prefer the local file path and fall back to the content
                        // URL; type 2 pictures use fileUrl.
                        if (message.getType() == 3) {
                            if (message.getFilePath() == null || StringUtils.isEmpty(message.getFilePath())) {
                                imageList.add(message.getContent());
                            } else {
                                imageList.add(message.getFilePath());
                            }
                        } else {
                            if (message.getType() == 2) {
                                imageList.add(message.getFileUrl());
                            }
                        }
                    }
                    adapter.setImageList(imageList);
                    //检索已读回执，与消息列表按msgid比对，匹配的消息标记为已读并删除该回执
                    List<ReadedEntity> readedEntities = ReadedEntity.find(ReadedEntity.class, "uniqueness = ?", fromid + "_" + destid);
                    if (readedEntities.size() > 0) {
                        for (int j = 0; j < readedEntities.size(); j++) {
                            for (int k = 0; k < msglists.size(); k++) {
                                if (readedEntities.get(j).getMsgid().equals(msglists.get(k).getMsgId())) {
                                    List<ImMessage> readimmessage = ImMessage.find(ImMessage.class, "msg_id =?", msglists.get(k).getMsgId());
                                    if (readimmessage.size() > 0) {
                                        readimmessage.get(0).setRead(true);
                                        readimmessage.get(0).save();
                                    }
                                    msglists.get(k).setRead(true);
                                    readedEntities.get(j).delete();
                                }
                            }
                        }
                    }
                    Log.i(TAG, "run: data==" + msglists.toString());
                    EventBus.getDefault().post("1111");
                } else {
                    // An empty first page means there is no local history, so pull-down is turned
                    // off.
                    if (page == 0) {
                        springView.setEnable(false);
                    }
                }
            }
        }).start();
    }

    /**
     * Receives a finished clip from EventBus on the main thread and sends it; a null event only
     * shows the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsendvedio(VedioEntity vedio) {
        if (vedio != null) {
            sendVedio(vedio);
        } else {
            showToast("小视频获取失败");
        }
    }

    private void sendVedio(VedioEntity vedio) {
        // Shows the clip at once as a type 27 / message type 30 bubble. Its content is the
        // VedioEntity JSON with local paths, and its file path is a PathEntivity JSON of the video
        // and thumbnail paths, which the TO_USER_VEDIO click uses to play the local copy. A pool
        // worker uploads the thumbnail and then the video under the message id, stores both URLs,
        // swaps the content and posts VEDIO_FINISH, which hands the message to socketSend.
        setSocket();
        final String vedioPath = vedio.getVedioPath();
        final String vedioBitmappath = vedio.getVedioBitmappath();
        final PathEntivity pathEntivity = new PathEntivity(vedioPath, vedioBitmappath);
        final String s = new Gson().toJson(pathEntivity, PathEntivity.class);
        final VedioEntity vedioEntity = vedio;
        String content = new Gson().toJson(vedio);
        long currentTime = System.currentTimeMillis();
        vedioMessage = ToolsUtils.getTbub(1, 1, 0, 27, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid, content, 30, currentTime, System.currentTimeMillis(), 0, s, fromid + "_" +
                        destid, 0, userEntivity.getHeadUrl());
        msglists.add(vedioMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);

        App.getInstance().mfixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                File vediobitmap = new File(vedioBitmappath);
                String vedioimgurl = HttpAssist.uploadFile(vediobitmap, vedioMessage.getMsgId(), false);
                File file = new File(vedioPath);
                String vediourl = HttpAssist.uploadFile(file, vedioMessage.getMsgId(), false);
                Log.i(TAG, "run: vedio==" + vediourl);
                // The first info entry of each upload response is taken as that file's URL.
                ImageEntity img1 = new Gson().fromJson(vedioimgurl, ImageEntity.class);
                ImageEntity img2 = new Gson().fromJson(vediourl, ImageEntity.class);
                vedioEntity.setVedioUrl(img2.getData().getInfo().get(0));
                vedioEntity.setGetVedioBitmapUrl(img1.getData().getInfo().get(0));
                String vediocontent = new Gson().toJson(vedioEntity);
                vedioMessage.setContent(vediocontent);
                sendMessageHandler.sendEmptyMessage(VEDIO_FINISH);
            }
        });

    }

    /**
     * Video message in flight, shared with the VEDIO_FINISH branch; each sendVedio call replaces
     * it.
     */
    private ImMessage vedioMessage;

    private void sendLocation(final String imgFile, String address, double lat, double lut) {
        // Location message: type 15, message type 29, content from
        // ToolsUtils.locationEntivityToStr, and the map snapshot as file path.
        setSocket();
        String s = ToolsUtils.locationEntivityToStr(imgFile, address, lat, lut);
        long currentTime = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 15, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid, s, 29, currentTime,
                System.currentTimeMillis(), 0, imgFile, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, address, lat, lut);
    }

    private void sendReadDelete(File imgfile) {
        // Read-once picture: type 35, message type 46. socketSend's type 35 check uploads it the
        // same way as a normal picture.
        setSocket();
        long currentTime = System.currentTimeMillis();
        String s = 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 35, s, Long.parseLong(fromid), 1, destid,
                imgfile.getPath(), 46, currentTime,
                System.currentTimeMillis(), 0, imgfile.getPath(), fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * Sends a read receipt for the given msgIds as a JSON array of objects with an id field, e.g.
     * ["a", "b"] becomes [{"id":"a"},{"id":"b"}]. It is message type 33, so it is not added to
     * msglists, not saved, and its ack does not refresh the list. An empty list sends nothing.
     */
    private void sendReads(List<String> readMsgs) {
        if (readMsgs.size() > 0) {
            JSONArray jsarray = new JSONArray();
            for (String readMsg : readMsgs) {
                JSONObject ob = new JSONObject();
                try {
                    ob.put("id", readMsg);
                    jsarray.put(ob);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String content = jsarray.toString();
            setSocket();
            ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 24, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, content, 33,
                    System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, " ");
            socketSend(imMessage, null, 0.0, 0.0);
        }
    }

    /**
     * Rebuilds the shared socket when App.socket is missing or disconnected: it posts "1108",
     * reads the saved connection string through ToolsUtils.savesocketstr and passes its two parts,
     * split on "___", to App.initSocket. A missing string is only logged. Any exception, such as a
     * string without "___", is caught and ignored, and the send carries on with whatever socket
     * socketSend finds.
     */
    private void setSocket() {
        mSocket = App.socket;
        try {
            if (mSocket == null || !mSocket.connected()) {
                EventBus.getDefault().post("1108");
                String savesocketstr = ToolsUtils.savesocketstr(this, "", "", 2);
                if (savesocketstr != null) {
                    String[] split = savesocketstr.split("___");
                    App.getInstance().initSocket(split[0], split[1]);
                } else {
                    Log.i(TAG, "setSocket: 空");
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 发送语音通话的信号
     *
     * @param content
     */
    private void sendCallVoice(String content) {
        // Call signal for a voice call: type 104, message type 42. Content "1" is sent when a call
        // starts, and "0" when onActivityResult receives result 23312.
        setSocket();
        long currentTime = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 104, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid, content, 42, currentTime, System.currentTimeMillis(), 0, "",
                fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * Uploads all picked files in one request on a new thread, then creates one picture message
     * per returned URL. Content and file path both hold that URL, so socketSend does not upload
     * again.
     */
    private void sendimgs(final List<File> files) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                ImageEntity upload = HttpAssist.upload(files);
                List<String> info = upload.getData().getInfo();
                for (int j = 0; j < info.size(); j++) {
                    setSocket();
                    long currentTime = System.currentTimeMillis();
                    ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                            Long.parseLong(fromid), 1, destid, info.get(j), 3, currentTime,
                            System.currentTimeMillis(), 0, info.get(j), fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                    msglists.add(imMessage);
                    imageList.add(msglists.get(msglists.size() - 1).getFilePath());
                    ChatlistActivity.this.imgfilePath = info.get(j);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                    socketSend(imMessage, null, 0, 0);
                }
            }
        }).start();
    }

    /**
     * 发送视频通话的信号
     *
     * @param content
     */
    private void sendCallVideo(String content) {
        // Call signal for a video call: type 100, message type 44. "1" is sent on start, "0" for
        // CALL_VIDEO_CANCLE and "2" for CALL_VIDEO_CANCLE_THE.
        setSocket();
        long currentTime = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 100, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid, content, 44, currentTime, System.currentTimeMillis(), 0, "",
                fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * 发送文本或表情消息
     *
     * @param msgjson
     * @param typecode
     */
    protected void sendMsg(String msgjson, int typecode) {
        // Sends a BQMM payload (message type 34) under the given type: initBQmm passes 19 for a
        // single sticker and 21 for mixed text. A null or empty payload sends nothing.
        if (msgjson == null || msgjson.equals("")) {
            return;
        }
        setSocket();
        sendMessageHandler.sendEmptyMessage(SEND_CLEAN);
        ImMessage imMessage;
        String s = 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        imMessage = ToolsUtils.getTbub(1, 1, 0, typecode, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, msgjson, 34,
                System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(imMessage);
        Log.i(TAG, "sendMsg: ==" + imMessage.toString());
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * Sets the title to ToolsUtils.getNick of the friend and keeps the head URL for the call
     * screens; onResume posts this event after loading the friend row. getFriendname receives the
     * same event type and sets the title as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void settitle(ImFriendEntivity imFriendEntivity) {
        preTvTitle.setText(ToolsUtils.getNick(imFriendEntivity));
        friendheadurl = imFriendEntivity.getHeadUrl();
    }

    /**
     * Forwards upload progress (sent size and total length) to the adapter for the bubble with
     * that message id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oncommitLenght(FileProEtivity lenth) {
        adapter.setProgressint(lenth.getCommitsize(), lenth.getLenth(), lenth.getMsgID());
    }

    /**
     * Marks the paid message both in its stored row and in every matching entry of msglists,
     * refreshing once per match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaystring(PayString code) {
        if (code != null) {
            String msgid = code.getMsgid();
            List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "msg_id=?", msgid);
            if (imMessages.size() > 0) {
                imMessages.get(0).setPayed(true);
                imMessages.get(0).save();
            }
            for (int i = 0; i < msglists.size(); i++) {
                if (msglists.get(i).getMsgId().equals(msgid)) {
                    msglists.get(i).setPayed(true);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Handles live one-to-one messages (fromType 1). A message from the peer to this user, other
     * than a read receipt, is appended; received pictures also join imageList, and received files
     * are marked finished. A message addressed to the peer is mapped by message type to a view
     * type: 2 to 0, 3 to 2, 4 to 26, 16 to 4, 29 to 16, 34 to 20 or 22, 55 to 41, 56 to 43. The
     * listed codes are appended unchanged, cases 32, 33, 53 and 54 also act on earlier rows, and
     * other message types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(final ImMessage imMessage) {
        if (imMessage.getFromType() == 1) {
            // myuserid is a string, so the numeric destid is compared with it as text.
            Log.i("info", "聊天界面接收到消息==" + imMessage.toString());
            //接收聊天信息
            if (("" + imMessage.getDestid()).equals(App.getInstance().myuserid) && imMessage.getFromid() == destid
                    && imMessage.getMessageType() != 33) {
                msglists.add(imMessage);
                if (imMessage.getMessageType() == 3) {
                    imageList.add(imMessage.getContent());
                }
                // A received file is marked finished so that its bubble shows it as complete.
                if (imMessage.getMessageType() == 4) {
                    FileMsgEntivity fileMsgEntivity = new Gson().fromJson(imMessage.getContent(), FileMsgEntivity.class);
                    fileMsgEntivity.setFilished(true);
                    String s = new Gson().toJson(fileMsgEntivity);
                    imMessage.setContent(s);
                }
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
            } else if (imMessage.getDestid() == destid) {
                switch (imMessage.getMessageType()) {
                    case 2:
                        imMessage.setType(0);
                        msglists.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    case 3:
                        imMessage.setType(2);
                        msglists.add(imMessage);
                        imageList.add(msglists.get(msglists.size() - 1).getFileUrl());
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    case 4: {
                        // A file not present locally is downloaded on the pool. The bubble shows
                        // at once through RECERIVE_OK and refreshes again on FILE_DOWNLOAD_OK; the
                        // worker stores the local path, deletes any row with the same id and saves
                        // the message again.
                        imMessage.setType(26);
                        final FileMsgEntivity fileMsgEntivity = new Gson().fromJson(imMessage.getContent(), FileMsgEntivity.class);
                        msglists.add(imMessage);
                        if (fileMsgEntivity != null) {
                            final String fileUrl = fileMsgEntivity.getFileUrl();
                            boolean exsite = ToolsUtils.isExsite(fileUrl);
                            if (!exsite) {
                                App.getInstance().mfixedThreadPool.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        String s = HttpAssist.fileDown(fileUrl, 1314, imMessage.getMsgId());
                                        fileMsgEntivity.setFilished(true);
                                        fileMsgEntivity.setFileUrl(s);
                                        String s1 = new Gson().toJson(fileMsgEntivity);
                                        imMessage.setFilePath(s);
                                        imMessage.setContent(s1);

                                        ImMessage byId = ImMessage.findById(ImMessage.class, imMessage.getId());
                                        if (byId != null) {
                                            byId.delete();
                                        }
                                        imMessage.save();
                                        sendMessageHandler.sendEmptyMessage(FILE_DOWNLOAD_OK);
                                    }
                                });
                            } else {
                                fileMsgEntivity.setFilished(true);
                                String s = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                                imMessage.setContent(s);
                            }
                        }
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    }
                    case 33: {
                        // Read receipt: only the first id in the array is applied, marking the
                        // matching bubble and its stored row read, and then the receipt's own row,
                        // if any, is deleted. An empty array changes nothing and does not refresh.
                        String notice = imMessage.getContent();

                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONArray(notice);
                            if (jsonArray.length() > 0) {
                                JSONObject jsobj = jsonArray.getJSONObject(0);
                                String msgid = jsobj.getString("id");
                                for (int m = 0; m < msglists.size(); m++) {
                                    ImMessage imsg = msglists.get(m);
                                    if (imsg.getMsgId().equals(msgid)) {

                                        List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "msg_id = ?", msgid);
                                        if (imMessages.size() > 0) {
                                            imMessages.get(0).setRead(true);
                                            imMessages.get(0).save();
                                        }

                                        imsg.setRead(true);
                                    }
                                }
                                List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "msg_id = ? ", imMessage.getMsgId());
                                if (imMessages.size() > 0) {
                                    imMessages.get(0).delete();
                                }
                                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 16:
                        imMessage.setType(4);
                        msglists.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    case 29: {
                        imMessage.setType(16);
                        msglists.add(imMessage);
                        // The location's image URL joins imageList so that it can be previewed
                        // like a picture.
                        String content = msglists.get(msglists.size() - 1).getContent();
                        LocationEntivity locationentivity = new Gson().fromJson(content, LocationEntivity.class);
                        imageList.add(locationentivity.getUrl());
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    }
                    case 32: {
                        // Withdraw notice: removes and deletes the first bubble with the withdrawn
                        // msgId sent by the same user, then appends the notice itself.
                        WithdrawEntity wd = new Gson().fromJson(imMessage.getContent(), WithdrawEntity.class);
                        for (int q = 0; q < msglists.size(); q++) {
                            ImMessage imMessage1 = msglists.get(q);
                            if (imMessage1.getMsgId().equals(wd.getMsgid())
                                    && String.valueOf(imMessage1.getFromid()).equals(String.valueOf(imMessage.getFromid()))) {
                                msglists.remove(q);
                                imMessage1.delete();
                                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                break;
                            }

                        }
                        msglists.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    }
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 30:
                    case 40:
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 46:
                        msglists.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    case 53:
                    case 54: {
                        // Marks the newest bubble with send state 3, in memory and, on the pool,
                        // in its stored row, then appends the incoming message.
                        final ImMessage imMessage1 = msglists.get(msglists.size() - 1);
                        Log.i(TAG, "onImMessageEvent: 被拉黑后1" + imMessage1.toString());
                        imMessage1.setSendState(3);
                        App.getInstance().mfixedThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                ImMessage byId = ImMessage.findById(ImMessage.class, imMessage1.getId());
                                if (byId != null) {
                                    byId.setSendState(3);
                                    long save = byId.save();
                                    Log.i(TAG, "run: 保存后" + save);
                                }
                            }
                        });
                        Log.i(TAG, "onImMessageEvent: 被拉黑后2" + imMessage1.toString());
                        msglists.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    }
                    case 34: {
                        // BQMM payloads: empty msgCodes means text (type 22), anything else a
                        // sticker (type 20).
                        MsgEntity receirvemsg = new Gson().fromJson(imMessage.getContent(), MsgEntity.class);
                        if (receirvemsg.getMsgCodes() == null || "".equals(receirvemsg.getMsgCodes())) {
                            imMessage.setType(22);
                        } else {
                            imMessage.setType(20);
                        }
                        msglists.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    }
                    case 55:
                        imMessage.setType(41);
                        msglists.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    case 56:
                        imMessage.setType(43);
                        imMessage.setRead(true);
                        msglists.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;

                }
            }
        }
    }

    /**
     * Sets the title to the plain name from the same ImFriendEntivity event that settitle handles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFriendname(ImFriendEntivity imFriendEntivity) {
        String name = imFriendEntivity.getName();
        preTvTitle.setText(name);
    }

    /**
     * Callers pass the last index, the size of the batch just loaded, or 0 for the top.
     */
    private void scoorltoend(int itemcount) {
        pulltolist.setSelection(itemcount);
    }

    private boolean isrefresh;

    /**
     * Handles string events on the main thread. "1111" refreshes and scrolls to the last row, or
     * after a pull-down to index freshsize, so with 15 older rows inserted the row that was first
     * stays in view; it also advances firstTag and ends the spinner. "1103" empties the
     * conversation, "1105" ends it, "拉黑_<id>" finishes when <id> is this peer (e.g. "拉黑_42" with
     * destid 42), and "未读刷新" scrolls to the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getrefreshData(String event) {
        if (event.equals("1111")) {
            Log.i("info", "刷新数据=====");
            adapter.notifyDataSetChanged();
            if (!isrefresh) {
                scoorltoend(msglists.size() - 1);
            } else {
                scoorltoend(freshsize);
            }
            Log.i("info", "page==" + page);
            firstTag++;
            springView.onFinishFreshAndLoad();
        } else if (event.equals("1105")) {
            Toast.makeText(this, R.string.yout_friendship_already_finish, Toast.LENGTH_SHORT).show();
            finish();
        } else if (event.equals("dismissprogress")) {
            hideProgress();
        } else if (event.equals("1103")) {
            pagelist.clear();
            msglists.clear();
            springView.setEnable(false);
            adapter.notifyDataSetChanged();
            showToast(getString(R.string.chat_history_clean_success));
        } else if (event.equals("1111")) {
            finish();
        } else if (event.equals("1113")) {
            App.destid = destid;
        } else if (event.equals("11101")) {
            // 此事件在聊天界面不做处理
        } else if (event.equals("11102")) {
            // Resets the icon of the voice row that was playing.
            if (playingItemvoice != -1) {
                setstopvoice(playingItemvoice);
            }
        } else if (event.contains("拉黑_")) {
            String s = event.split("_")[1];

            if (s.equals(destid + "")) {
                finish();
            }
        } else if (event.equals("未读刷新")) {
            adapter.notifyDataSetChanged();
            scoorltoend(0);
        }

    }

    /**
     * Looks up the view whose id equals the list position and gives it the idle voice image that
     * matches its view type, 5 or 4.
     */
    private void setstopvoice(int position) {
        View voicePlay = this.findViewById(position);
        int itemViewType = adapter.getItemViewType(position);
        if (itemViewType == 5) {
            voicePlay.setBackgroundResource(R.mipmap.adj);
        } else if (itemViewType == 4) {
            voicePlay.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks up front for the four runtime permissions that the panel actions check.
        getPersimmions();
    }

    /**
     * 录音动画
     */

    private ImageView mImageView;
    private TextView mTimeTv;
    private TextView mTitleTv;
    private Dialog audioDialog;
    /**
     * Request code shared by every permission request made here.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;

    /**
     * Maps a volume of 0 to 90 onto drawable levels 4000 to 10000: 0 gives 4000, 45 gives 4000 +
     * 270000 / 90 = 7000, and 90 gives 10000.
     */
    private void setLevel(int level) {
        if (mImageView != null) {
            mImageView.getDrawable().setLevel(4000 + 6000 * level / 90);
        }
    }

    /**
     * msg.what codes for ShowVolumeHandler.
     */
    private final int Volume_What_100 = 100;
    private final int Time_What_101 = 101;
    private final int CancelRecordWhat_102 = 102;

    /**
     * Start time of the recording dialog; the timer label counts from it.
     */
    private long mStartTime;

    /**
     * 显示录音对话框
     */
    private void showAudioDialog() {
        // Creates a new recording dialog each time, resets the timer start and shows it.
        // hintAudioDialog dismisses the most recent one, so it must only be called after this.
        audioDialog = new Dialog(this, R.style.recordbutton_alert_dialog);
        mStartTime = System.currentTimeMillis();
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_recordbutton_alert_dialog, null);
        mImageView = (ImageView) contentView.findViewById(R.id.zeffect_recordbutton_dialog_imageview);
        mTimeTv = (TextView) contentView.findViewById(R.id.zeffect_recordbutton_dialog_time_tv);
        mTitleTv = (TextView) contentView.findViewById(R.id.zeffect_recordbutton_dialog_title_tv);
        audioDialog.setContentView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        audioDialog.show();

    }

    /**
     * 隐藏录音对话框
     */
    private void hintAudioDialog() {
        audioDialog.dismiss();
    }

    /**
     * Ticks the recording timer: every 200 ms it posts Time_What_101 until exit() is called or the
     * recorder is gone. running is volatile so that this thread sees exit() called from the main
     * thread.
     */
    private class ObtainDecibelThread extends Thread {

        private volatile boolean running = true;

        public void exit() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mediaRecorder == null || !running) {
                    break;
                }
                mVolumeHandler.sendEmptyMessage(Time_What_101);
            }

        }
    }

    /**
     * Stops and releases media playback, unregisters from EventBus (registered in init), recycles
     * the bitmap if one was set, cancels the toast and tears down BQMM.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaManager.pause();
        MediaManager.release();
        EventBus.getDefault().unregister(this);
        if (bitmap != null) {
            bitmap.recycle();
        }
        cancelToast();
        bqmm.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this peer's chat as the open one until onStop sets -1.
        App.destid = destid;
        layoutTongbaoRl.addOnLayoutChangeListener(this);
        screenHeight = ContentUtils.getScreenHeight(this);
        ViewTreeObserver vto2 = pulltolist.getViewTreeObserver();
        // One-shot listener that removes itself, so listheight is the list height from the first
        // layout after this resume.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pulltolist.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                listheight = pulltolist.getHeight();
            }
        });
        // BQMM is rebound on each resume.
        initBQmm();
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.chatright);
        // Loads the friend row on the pool and posts it, so settitle and getFriendname update the
        // title on the main thread.
        App.getInstance().mfixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ImFriendEntivity idFriendsInfo = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                if (idFriendsInfo != null) {
                    EventBus.getDefault().post(idFriendsInfo);
                }
            }
        });
    }

    /**
     * Reuses this screen for another peer: clears the lists, reads the new destid, recomputes
     * page, builds a new adapter and rebinds the input controls.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        pagelist.clear();
        imageList.clear();
        msglists.clear();
        super.onNewIntent(intent);
        setIntent(intent);
        getTitleText();
        destid = getIntent().getLongExtra("destid", 0);
        Log.i(TAG, "onNewIntent: destid==" + destid);
        fromid = App.getInstance().myuserid;
        page = (int) getPages(number);
        setlistview();
        setbaseview();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chatlist;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * The order matters here. EventBus is registered first so events posted by later steps arrive;
     * destid and fromid are read before getPages uses them; the handler exists before any send;
     * setlistview creates the adapter that getmsghistory's callback uses; and init() sets
     * mPgService before getmsghistory requests the first 15 server messages.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        destid = getIntent().getLongExtra("destid", 0);
        Log.i(TAG, "init: destid==" + destid);
        fromid = App.getInstance().myuserid;
        page = (int) getPages(number);
        sendMessageHandler = new SendMessageHandler(this);
        setlistview();
        setbaseview();
        loadDraft();
        init();
        getmsghistory(15, 0);
    }

    /**
     * Reads the drafts for key destid_fromid on the pool. If any exist, the first one's text goes
     * back into the input on the main thread and the send button replaces the more button.
     */
    private void loadDraft() {
        App.getInstance().mfixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<DraftBean> datas = DraftBean.find(DraftBean.class, "uniqueness = ?", destid + "_" + fromid);
                if (datas.size() > 0) {
                    Log.i("info", "草稿的长度==" + datas.size());
                    draftBeens.addAll(datas);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messEt.setText(draftBeens.get(0).getDrafttxt());
                            messIv.setVisibility(View.GONE);
                            sendBtn.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    private void registerClipEvents() {
        final ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        manager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                //通过getPrimaryClip()可以获取到ClipData
                if (manager.hasPrimaryClip() && manager.getPrimaryClip().getItemCount() > 0) {
                    CharSequence addedText = manager.getPrimaryClip().getItemAt(0).getText();


                }
            }
        });
    }

    private AnimatorSet set;
    private int height;

    /**
     * Plays three animations together for time ms: X moves from 0 to trX, Y from 0 to height + 150
     * (150 while height is 0) and rotation from 0 to raZ. Each call replaces set.
     */
    public void shuxingSet(View view, int time, float trX, float raZ) {
        set = new AnimatorSet();
        ObjectAnimator taX = ObjectAnimator.ofFloat(view, "translationX", 0, trX);
        ObjectAnimator taY = ObjectAnimator.ofFloat(view, "translationY", 0, height + 150);
        ObjectAnimator ra = ObjectAnimator.ofFloat(view, "rotation", 0, raZ);
        set.setDuration(time);
        set.play(taY).with(taX).with(ra);
        set.start();
    }

    /**
     * Temp file of the current recording; sendaudiotouch sends it on release.
     */
    private File audioFile;
    /**
     * 录音类
     */
    private MediaRecorder mediaRecorder = new MediaRecorder();
    /**
     * Press-to-release duration in milliseconds.
     */
    private float times = 0;
    private long secondone = 0;
    private long secondtwo = 0;
    /**
     * True only after start() has succeeded, so the release path calls stop() only on a running
     * recorder.
     */
    private boolean isrecoding = false;

    /**
     * Starts a fresh recorder for each press: default microphone, a 3GP container with AMR-NB
     * audio, written to a new temp file in FileSaveUtil.voice_dir. If prepare or start throws
     * IOException, isrecoding stays false.
     */
    public void recorder_Media() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        File path = new File(FileSaveUtil.voice_dir);
        path.mkdirs();
        try {
            audioFile = File.createTempFile("recording", ".aac", path);
            mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            isrecoding = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        mPgService = PGService.getInstance();
        gson = new Gson();
        uuid = Utils.getUDID(this);
        fromid = App.getInstance().myuserid;
        // Clears the system notification posted under this peer's id, cast to int.
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel((int) destid);
        mSocket = App.socket;
        userEntivity = ToolsUtils.getUser();
        messEt.addTextChangedListener(this);
        getimsg = (ImMessage) getIntent().getSerializableExtra("msg");

        // The first history request fetches 15 messages, so only the remainder is advertised: 20
        // unread shows 5 on the button, and 15 or fewer hides it.
        weidunums = getIntent().getLongExtra("nums", 0);
        if (weidunums > 15) {
            long unread = weidunums - 15;
            btWeidu.setText(unread + "条未读消息");
            btWeidu.setVisibility(View.VISIBLE);
        } else {
            btWeidu.setVisibility(View.GONE);
        }

        // The mic button records only with RECORD_AUDIO granted; otherwise getpermiss asks and
        // later replays the event. The touch is consumed either way, since sendaudiotouch returns
        // either true or null.
        btAudio.setOnTouchListener(new View.OnTouchListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ContextCompat.checkSelfPermission(ChatlistActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    Boolean handled = sendaudiotouch(event);
                    if (handled != null) return handled;
                } else {
                    getpermiss(event);
                }
                return true;
            }
        });
        setbq();
        messEt.setiClipCallback(new CopyEditText.IClipCallback() {
            @Override
            public void onCut(Object obj) {
                Log.i(TAG, "onCut: ");
            }

            @Override
            public void onCopy(Object obj) {

                Log.i(TAG, "onCopy: ==");
            }

            @Override
            public void onPaste(Object obj) {
                Log.i(TAG, "onPaste: ");

                // Empties the clipboard after each paste into the input.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                cmb.setText("");
            }
        });
        // A screen opened with a message to forward sends it right away.
        if (getimsg != null) {
            senmsgtoFriend();
        }
        // Created last; only ObtainDecibelThread posts to it, and only after a press.
        mVolumeHandler = new ShowVolumeHandler();
    }

    /**
     * Hold-to-talk state machine. Down stops playback, starts recording and shows the dialog and
     * timer thread. Move: a y above the button's top edge (negative) switches the labels to
     * cancel. Up stops and releases the recorder, drops the clip if the finger ended above the
     * button, rejects anything under 1000 ms, and otherwise sends it with times / 1000f seconds,
     * e.g. 2350 ms gives 2.35. Returns true on the early exits and null otherwise.
     */
    @Nullable
    private Boolean sendaudiotouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://开始录制
                oldy = event.getY();
                Log.i(TAG, "onTouch: " + oldy);
                adapter.stopPlayVoice();
                EventBus.getDefault().post("1110");
                // 开始录制
                recorder_Media();
                secondone = System.currentTimeMillis();
                btAudio.setBackgroundResource(R.drawable.button_recording);
                btAudio.setText("松开 发送");
                showAudioDialog();
                mthread = new ObtainDecibelThread();
                mthread.start();
                Log.i(TAG, "onTouch: 开始录制");

                break;
            case MotionEvent.ACTION_UP://录制结束
                hintAudioDialog();
                if (mthread != null) {
                    mthread.exit();
                    mthread = null;
                }
                btAudio.setBackgroundResource(R.drawable.button_recordnormal);
                btAudio.setText(getResources().getString(R.string.normal));
                Log.i(TAG, "onTouch: 录制结束");
                try {
                    if (isrecoding) {
                        mediaRecorder.stop();
                        isrecoding = false;
                    }
                    mediaRecorder.release();
                    // Released above the button: the clip is cancelled and nothing is sent.
                    if (newy < 0) {
                        return true;
                    }
                    mediaRecorder = null;
                    secondtwo = System.currentTimeMillis();
                    times = secondtwo - secondone;
                    if (times < 1000) {
                        showToast("录音时间太短");
                        return true;
                    }
                    sendVoice(times / 1000f, audioFile.getAbsolutePath());
                } catch (Exception e) {
                    // stop() can throw when almost nothing was recorded; the recorder is then
                    // released and the too-short toast shown.
                    if (mediaRecorder != null) {
                        mediaRecorder.release();
                        mediaRecorder = null;
                    }
                    showToast("录音时间太短");
                }
                break;
            case MotionEvent.ACTION_MOVE://继续录制

                newy = event.getY();
                if (newy < 0) {
                    mTitleTv.setText("松开取消发送");
                    btAudio.setText("松开 取消");
                } else {
                    mTitleTv.setText("正在录制，松开发送");
                    btAudio.setText("松开 发送");
                }
                Log.i(TAG, "onTouch: " + oldy + "==" + newy);
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Shows the HiPermission request for the microphone; when the flow finishes, the original
     * touch event is handed to sendaudiotouch.
     */
    private void getpermiss(final MotionEvent event) {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风", R.drawable.voice_colaction));
        HiPermission.create(this)
                .permissions(permissionItems)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        showToast("您拒绝了麦克风权限");
                    }

                    @Override
                    public void onFinish() {
                        sendaudiotouch(event);
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        Log.i(TAG, "onDeny" + permission);
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        Log.i(TAG, "onGuarantee" + permission);
                    }
                });
    }

    /**
     * On the pool, resets the unread count of this conversation's list row (uniqueness "_", this
     * fromid and destid) and posts 1010; 1010 is posted even when no row matches.
     */
    private void clearMessage() {
        App.getInstance().mfixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", fromid,
                        destid + "", "_");
                if (messageEntivities.size() > 0) {
                    MessageEntivity messageEntivity = messageEntivities.get(0);
                    messageEntivity.setMessageNum(0);
                    MessageEntivity.save(messageEntivity);
                }
                EventBus.getDefault().post(1010);
            }
        });
    }

    /**
     * Keeps the input as a draft when its trimmed text is not empty, then updates the conversation
     * list row on the pool: with a draft it shows the draft text as type 250; without one, any
     * stored draft is deleted and the row shows the last message's content and message type. The
     * row changes only while msglists is not empty, and 1010 is posted after each update.
     */
    @Override
    protected void onPause() {
        if (messEt != null) {
            final String txDraft = messEt.getText().toString();
            String trim = txDraft.trim();
            if (trim != null && !com.yuyh.library.utils.StringUtils.isEmpty(trim)) {
                if (draftBeens.size() > 0) {
                    draftBeens.get(0).setDrafttxt(txDraft);
                    draftBeens.get(0).save();
                } else {
                    DraftBean draft = new DraftBean();
                    draft.setUniqueness(destid + "_" + fromid);
                    draft.setDrafttxt(txDraft);
                    Log.i("info", "保存的草稿==" + draft.toString());
                    draft.save();
                }
                App.getInstance().mfixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<DraftBean> datas = DraftBean.find(DraftBean.class, "uniqueness = ?", destid + "_" + fromid);
                        Log.i("info", "草稿的长度==" + destid + "_" + fromid + datas.size());
                        List<MessageEntivity> messageentitys = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and fromid =? and destid = ?", "_", App.getInstance().myuserid, destid + "");
                        if (messageentitys.size() > 0 && msglists.size() > 0) {
                            messageentitys.get(0).setContent(txDraft);
                            messageentitys.get(0).setType(250);
                            messageentitys.get(0).setMessageNum(0); // as clearMessage, whose save may come first
                            messageentitys.get(0).save();
                            EventBus.getDefault().post(1010);
                        }
                    }
                });
            } else {
                if (draftBeens.size() > 0) {
                    draftBeens.get(0).delete();
                }
                App.getInstance().mfixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<MessageEntivity> messageentitys = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and fromid =? and destid = ?", "_", App.getInstance().myuserid, destid + "");
                        if (messageentitys.size() > 0 && msglists.size() > 0) {
                            messageentitys.get(0).setContent(msglists.get(msglists.size() - 1).getContent());
                            messageentitys.get(0).setType(msglists.get(msglists.size() - 1).getMessageType());
                            messageentitys.get(0).setMessageNum(0);
                            messageentitys.get(0).save();
                            EventBus.getDefault().post(1010);
                        }
                    }
                });
            }
        }
        super.onPause();
    }

    /**
     * Posts "1110", resets the unread count and marks no chat as open with App.destid -1.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().post("1110");
        clearMessage();
        App.destid = -1;
        super.onStop();
    }

    /***
     * 转发一个消息
     */
    private void senmsgtoFriend() {
        // Resends getimsg to this peer under a new UUID, picking the outgoing type from its
        // message type. Plain text (2) is wrapped as a MsgEntity and sent as message type 34 with
        // type 21; 3 becomes 3, 29 becomes 15, 4 becomes 25, 30 becomes 27, 55 becomes 40, and 34
        // becomes 19 or 21 by msgCodes. Any other message type keeps type -1. The file path and
        // voice time are copied over.
        getimsg.setDestid(destid);
        String content = getimsg.getContent();
        int i = -1;
        Log.i(TAG, "senmsgtoFriend: get" + getimsg.toString());
        switch (getimsg.getMessageType()) {
            case 2:
                MsgEntity msg = new MsgEntity();
                msg.setMsgString(getimsg.getContent());
                content = new Gson().toJson(msg);
                getimsg.setMessageType(34);
                i = 21;
                Log.i(TAG, "senmsgtoFriend: " + getimsg.toString());
                break;
            case 3:
                i = 3;
                break;
            case 29:
                i = 15;
                break;
            case 4:
                i = 25;
                break;
            case 30:
                i = 27;
                break;
            case 34://点对点聊天文本消息
                MsgEntity receirvemsg = new Gson().fromJson(getimsg.getContent(), MsgEntity.class);
                if (receirvemsg.getMsgCodes() == null || "".equals(receirvemsg.getMsgCodes())) {
                    i = 21;
                } else {
                    i = 19;
                }
                break;
            case 55:
                i = 40;
                break;
        }
        setSocket();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, i, UUID.randomUUID().toString(),
                Long.parseLong(fromid), 1, destid, content, getimsg.getMessageType(),
                System.currentTimeMillis(), System.currentTimeMillis(), 0, getimsg.getFilePath(), fromid + "_" + destid,
                getimsg.getUserVoiceTime(), userEntivity.getHeadUrl());


        Log.i("info", "转发的消息==" + imMessage.toString());
        msglists.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * Wires the input area: the voice toggle, the more button, the input field and the
     * extra-action panel.
     */
    private void setbaseview() {
        tbbv.callvideo.setVisibility(View.VISIBLE);
        tbbv.callvoice.setVisibility(View.VISIBLE);
        tbbv.callvoice.setEnabled(true);
        tbbv.setEnabled(true);
        voiceIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Voice mode hides the input and both panels and shows the hold-to-talk button;
                // the next tap brings back the input with the keyboard and shows the send button
                // if text is waiting.
                if (!audiopermiss) {
                    showToast("请先允许本应用语音录制权限！");
                } else {
                    state = 0;
                    if (btAudio.getVisibility() == View.GONE) {
                        emoji.setImageResource(R.mipmap.emoji);
                        messIv.setImageResource(R.mipmap.tb_more);

                        messEt.setVisibility(View.GONE);
                        bqmmKeyboard.setVisibility(View.GONE);
                        tbbv.setVisibility(View.GONE);

                        btAudio.setVisibility(View.VISIBLE);
                        KeyBoardUtils.hideKeyBoard(ChatlistActivity.this, messEt);
                        voiceIv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                        sendBtn.setVisibility(View.GONE);
                        messIv.setVisibility(View.VISIBLE);
                    } else {
                        messEt.setVisibility(View.VISIBLE);
                        btAudio.setVisibility(View.GONE);
                        voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                        KeyBoardUtils.showKeyBoard(ChatlistActivity.this, messEt);
                        String string = messEt.getText().toString();
                        if (string.length() > 0) {
                            sendBtn.setVisibility(View.VISIBLE);
                            messIv.setVisibility(View.GONE);
                        }
                    }
                }


            }
        });

        messIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                bqmmKeyboard.setVisibility(View.GONE);

                if (tbbv.getVisibility() == View.GONE) {
                    state = 2;

                    messEt.setVisibility(View.VISIBLE);
                    messEt.setFocusable(true);
                    btAudio.setVisibility(View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    // The panel appears 80 ms after the call that hides the keyboard.
                    tbbv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tbbv.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                    messEt.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatlistActivity.this, messEt);
                    messIv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                } else {
                    state = 0;
                    tbbv.setVisibility(View.GONE);
                    KeyBoardUtils.showKeyBoard(ChatlistActivity.this, messEt);
                    messIv.setImageResource(R.mipmap.tb_more);
                }
            }
        });
        messEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state = 0;
                bqmmKeyboard.setVisibility(View.GONE);
                tbbv.setVisibility(View.GONE);
                emoji.setImageResource(R.mipmap.emoji);
                messIv.setImageResource(R.mipmap.tb_more);
                voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(messEt, 0);

            }
        });
        tbbv.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {
            @Override
            @SuppressLint("InlinedApi")
            public void onClick(int from) {
                switch (from) {
                    case ChatBottomViews2.FROM_CAMERA:

                        if (!photopermiss) {
                            getPersimmions();
                            showToast("请先允许本应用获取拍照、录像权限！");
                        } else {
                            if (!CAN_WRITE_EXTERNAL_STORAGE) {
                                Toast.makeText(ChatlistActivity.this, getResources().getString(R.string.premission_no_open_please_set_open_photo_permission), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // This local state is the storage state, not the field of the same
                            // name.
                            String state = Environment.getExternalStorageState();
                            if (Environment.MEDIA_MOUNTED.equals(state)) {
                                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // Camera output goes to <external storage>/<millis>.jpg; case 66
                                // of onActivityResult compresses and sends it.
                                String imageName = System.currentTimeMillis() + ".jpg";
                                String imagePath = Environment.getExternalStorageDirectory() + "/" + imageName;
                                imageUri = Uri.fromFile(new File(imagePath));
                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(captureIntent, 66);
                            } else {
                                showToast(getResources().getString(R.string.please_check_up_SD_card));
                            }
                        }


                        break;
                    case ChatBottomViews2.FROM_GALLERY:
                        // Picked media come back under request code 2, through the media picker,
                        // RESULT_OK or ImagePicker result branches.
                        ToolsUtils.chosePics2(ChatlistActivity.this, 2, 9, false, false);
                        break;
                    case ChatBottomViews2.FROM_REDPACKET:
                        Bundle bundler = new Bundle();
                        bundler.putLong("destid", destid);
                        startActivityForResult(SendOrdinaryRedPacket.class, RESULT_RED_PACKET_SEND, bundler);// 普通红包
                        break;
                    case ChatBottomViews2.FROM_TRANSFER:
                        ImFriendEntivity mImFriendEntivity = ToolsUtils.getFriendById(destid + "");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("friendInfo", mImFriendEntivity);
                        bundle.putLong("destid", destid);
                        startActivityForResult(TransferAccountsActivity.class, RESULT_TRANSFER_SEND, bundle);
                        break;
                    case ChatBottomViews2.FROM_LOCATION:
                        if (!locationpermiss) {
                            getPersimmions();
                            showToast("请先允许本应用获取定位权限！");
                        } else {
                            ImFriendEntivity mImFriendEntivity2 = ToolsUtils.getFriendById(destid + "");
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("friendInfo", mImFriendEntivity2);
                            bundle2.putLong("destid", destid);
                            startActivityForResult(LocationActivity.class, RESULT_LOCATION, bundle2);
                        }

                        break;

                    case ChatBottomViews2.FROM_FILE:
                        filepickerchose();
                        break;
                    case ChatBottomViews2.FROM_VIDEIO:
                        if (!photopermiss) {
                            getPersimmions();
                            showToast("请先允许本应用获取拍照、录像权限！");
                        } else {
                            if (!audiopermiss) {
                                getPersimmions();
                                showToast("请先允许本应用获取语音录制权限！");
                            } else {
                                // Recorded clips come back under REQUEST_CODE_FOR_RECORD_VIDEO.
                                VideoInputActivity.startActivityForResult(ChatlistActivity.this, REQUEST_CODE_FOR_RECORD_VIDEO, VideoInputActivity.Q480);
                            }
                        }
                        break;
                    case ChatBottomViews2.FROM_AA:
                        startActivityForResult(SendAAActivity.class, 9);
                        break;
                    case ChatBottomViews2.READ_DELETE:
                        ToolsUtils.chosePics(ChatlistActivity.this, 10, 1, false, true);
                        break;
                    case ChatBottomViews2.READ_CALLVIDEO:
                        if (!photopermiss) {
                            getPersimmions();
                            showToast("请先允许本应用获取拍照、录像权限！");
                        } else {
                            if (!audiopermiss) {
                                getPersimmions();
                                showToast("请先允许本应用获取语音录制权限！");
                            } else {
                                //视频通话
                                showProgress("正在启动视频通话");
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("type", "0");
                                bundle1.putString("headurl", friendheadurl);
                                bundle1.putString("userid", App.getInstance().myuserid);
                                bundle1.putString("destid", destid + "");
                                App.rtcdestid = destid + "";
                                // Starts the call screen with its result under 10010 and sends
                                // signal "1" to the peer; cancel results come back as the
                                // CALL_VIDEO_CANCLE codes.
                                startActivityForResult(Maincallactivity.class, 10010, bundle1);
                                sendCallVideo("1");
                            }
                        }
                        break;
                    case ChatBottomViews2.READ_CALLVOICE:
                        if (!audiopermiss) {
                            getPersimmions();
                            showToast("请先允许本应用获取语音录制权限！");
                        } else {
                            showProgress("正在启动语音通话");
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("type", "0");
                            bundle1.putString("headurl", friendheadurl);
                            bundle1.putString("userid", App.getInstance().myuserid);
                            bundle1.putString("destid", destid + "");
                            bundle1.putString("name", friendname);
                            App.rtcdestid = destid + "";
                            // Same as the video call, with the voice screen under 10020 and signal
                            // "1" through sendCallVoice.
                            startActivityForResult(Maincallvoiceactivity.class, 10020, bundle1);
                            sendCallVoice("1");
                        }
                        break;
                    case ChatBottomViews2.FROM_COLACTION:
                        Bundle bundle3 = new Bundle();
                        bundle3.putInt("tag", 1);
                        bundle3.putLong("destid", destid);
                        startActivityForResult(CollectionActivity.class, 13, bundle3);
                        break;
                    case ChatBottomViews2.FROM_SHAIZI:
                        Random rand = new Random();
                        // nextInt(6) + 1 gives a die face from 1 to 6.
                        int i = rand.nextInt(6) + 1;
                        sendshazi(i);
                        break;

                }

            }
        });
    }

    /**
     * Dice message: type 42, message type 56, with the face as text content. It is marked read
     * locally, and the receiving case 56 marks it read too. Taps that ToolsUtils.isFastDoubleClick
     * flags only get a toast.
     */
    private void sendshazi(int i) {
        if (ToolsUtils.isFastDoubleClick()) {
            showToast("您的发送频率过快");
        } else {
            setSocket();
            long currentTime = System.currentTimeMillis();
            ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 42, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                    Long.parseLong(fromid), 1, destid, "" + i, 56, currentTime,
                    System.currentTimeMillis(), 0, "", fromid + "_" + destid,
                    0, userEntivity.getHeadUrl());
            imMessage.setRead(true);
            msglists.add(imMessage);
            Log.i(TAG, "色子: " + imMessage.toString());
            sendMessageHandler.sendEmptyMessage(SEND_OK);
            socketSend(imMessage, null, 0, 0);
        }
    }

    /** An AA collection request to the friend (type 40), as the group chat sends it. */
    private void sendAA(String nums, String money, String discrible, String amt) {
        // Here 33 is the type. socketSend's 33 checks look at the message type, which is 40, so
        // this message is saved, posted and refreshed like any other.
        setSocket();
        long currentTime = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 33, 1 + "-" + destid + "-" + fromid + "-" + currentTime,
                Long.parseLong(fromid), 1, destid, ToolsUtils.aaToStr(nums, money, discrible, amt), 40, currentTime, currentTime, 0, "",
                fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * Sticker-by-id message: type 40, message type 55, with the id as content and file path; the
     * receiving case 55 shows it as type 41.
     */
    private void sendbqimg(String bqid) {
        setSocket();
        long currentTime = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 40, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid, "" + bqid, 55,
                currentTime,
                System.currentTimeMillis(), 0, bqid + "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        msglists.add(imMessage);
        Log.i(TAG, "sendbqimg: " + imMessage.toString());
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * Opens the system file picker under RESULT_SEND_FILE. On the two system values that MIUIUtils
     * reports here, ACTION_GET_CONTENT is wrapped in a chooser; elsewhere GET_CONTENT is used
     * below API 19 and OPEN_DOCUMENT from 19. Without mounted external storage only a toast is
     * shown.
     */
    private void chosefile() {
        if ((MIUIUtils.getSystem().equals("sys_miui") | MIUIUtils.getSystem().equals("sys_emui"))) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent fileintent = new Intent();
                fileintent.setAction(Intent.ACTION_GET_CONTENT);
                fileintent.addCategory(Intent.CATEGORY_OPENABLE);
                fileintent.setType("*/*");
                startActivityForResult(Intent.createChooser(fileintent, ""), RESULT_SEND_FILE);
            } else {
                showToast(getResources().getString(R.string.no_SD_card));
            }
        } else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent fileintent = new Intent();
                if (Build.VERSION.SDK_INT < 19) {
                    fileintent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    fileintent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    fileintent.addCategory(Intent.CATEGORY_OPENABLE);
                }
                fileintent.setType("*/*");
                startActivityForResult(fileintent, RESULT_SEND_FILE);
            } else {
                showToast(getResources().getString(R.string.no_SD_card));
            }
        }
    }

    /**
     * Single-file picker rooted at /mnt and limited to the listed extensions. The extension is the
     * text after the last dot, lowercased, so Photo.JPG gives jpg. Pictures are shrunk and
     * re-encoded as JPEG through PictureUtil and sent with sendImage; anything else goes to
     * sendFile.
     */
    private void filepickerchose() {
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File("/mnt");
        properties.error_dir = new File("/mnt");
        properties.offset = new File("/mnt");
        properties.extensions = new String[]{".txt", ".png", ".jpg", ".gif", ".jpeg", ".bmp", ".apk", ".mp3", ".mp4", ".pdf", ".db"};
        final FilePickerDialog filedialog = new FilePickerDialog(this, properties);
        filedialog.setTitle("选择文件");
        filedialog.setNegativeBtnName(getResources()
                .getString(R.string.cancel));
        filedialog.setPositiveBtnName(getResources().getString(R.string.ok));
        filedialog.show();
        filedialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                if (files != null) {
                    if (files.length > 0) {
                        Log.i("info", "选择的文件路径==" + files[0]);
                        try {
                            String substring = files[0].substring(files[0].lastIndexOf(".") + 1, files[0].length()).toLowerCase();
                            if (substring.equals("jpg") || substring.equals("gif") || substring.equals("png") || substring.equals("jpeg") || substring.equals("bmp")) {
                                Log.i("info", "进来了");
                                final Bitmap bitmap = PictureUtil.getSmallBitmap(files[0]);

                                Bitmap bitmap1 = PictureUtil.reviewPicRotate(bitmap, files[0]);
                                File mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap1, files[0]);

                                // Only a re-encoded file that exists is sent.
                                if (mCurrentPhotoFile.exists()) {
                                    ImageCheckoutUtil.getImageSize(bitmap1);
                                    sendImage(mCurrentPhotoFile);
                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            } else {
                                sendFile(files[0]);
                            }
                        } catch (Exception e) {
                            showToast("文件选择失败");
                        }
                    }
                }
            }
        });
    }


    /**
     * Shows the action list for tapped text: copy it to the clipboard, dial it as a tel: number,
     * or open it as a URI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getShowbean(ShowBean showBean) {
        ToolsUtils.showdialoglist(ChatlistActivity.this, showBean.getText(), new ToolsUtils.OnDialogClickLisenler() {
            @Override
            public void copy(String text) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(text);
                showToast("已复制到剪贴板");
            }

            @Override
            public void call(String text) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + text));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void fangwen(String text) {
                Uri uri = Uri.parse(text);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    private void setlistview() {
        // Builds the adapter over msglists itself, so changes to that list show after
        // notifyDataSetChanged, and registers every callback the rows raise.
        adapter = new ChatListViewAdapter(this);
        /**
         * 加好友
         */
        adapter.setOnaddfriendlistener(new ChatListViewAdapter.OnAddFriendListener() {
            @Override
            public void onclickadd() {
                ToolsUtils.showDialog(ChatlistActivity.this, "是否向对方发送验证请求", "再想想", "请求验证", null, new ToolsUtils.DialogpositiveCLicklistener() {

                    @Override
                    public void onclick() {
                        // Both the error path and the success path show the same request-sent
                        // toast.
                        mPgService.requestFriend("1", destid + "", App.getInstance().myuserid)
                                .subscribe(new AbsAPICallback<AddFriendEntity>() {
                                    @Override
                                    protected void onResultError(ApiException ex) {
                                        showToast("已发送验证请求");

                                    }

                                    @Override
                                    public void onNext(AddFriendEntity addFriendEntity) {
                                        showToast("已发送验证请求");
                                    }
                                });
                    }
                });

            }
        });
        adapter.setUserList(msglists);
        pulltolist.setAdapter(adapter);
        try {

            adapter.setOnitemLongClickListener(new ChatListViewAdapter.OnitemLongClickListener() {
                @Override
                public void onitemLongclick(final int position, final int type, View v) {
                    Log.i(TAG, "onitemLongclick: positon=" + position);
                    // A long press records the chosen message for the menu. Withdraw is allowed
                    // while the whole elapsed minutes are at most 2: 179 s gives 179 / 60 = 2 and
                    // is allowed, while 180 s gives 3 and is not.
                    choseimMessage = msglists.get(position);
                    Log.i("info", "====" + choseimMessage.toString());
                    sendmsgId = choseimMessage.getMsgId();
                    sendMsgId = choseimMessage.getId();
                    Long sendTime = choseimMessage.getSendTime();
                    long nowtime = System.currentTimeMillis();
                    boolean canwithdraw = ((nowtime - sendTime) / 1000 / 60) <= 2;
                    switch (type) {
                        // FROM_USER_* view types get the menu without withdraw; TO_USER_* get it
                        // with withdraw when the time allows.
                        case ChatListViewAdapter.FROM_USER_MSG:
                        case ChatListViewAdapter.FROM_USER_IMG:
                        case ChatListViewAdapter.FROM_USER_VOICE:
                        case ChatListViewAdapter.FROM_USER_LOCATION:
                        case ChatListViewAdapter.FROM_USER_EMOJI:
                        case ChatListViewAdapter.FROM_USER_EMOJI_TEXT:
                        case ChatListViewAdapter.FROM_USER_FILE:
                        case ChatListViewAdapter.FROM_USER_VEDIO:
                        case ChatListViewAdapter.FROM_USER_BQ:
                            initMenu(v, false, type);
                            break;
                        case ChatListViewAdapter.TO_USER_MSG:
                        case ChatListViewAdapter.TO_USER_IMG:
                        case ChatListViewAdapter.TO_USER_VOICE:
                        case ChatListViewAdapter.TO_USER_LOCATION:
                        case ChatListViewAdapter.TO_USER_EMOJI:
                        case ChatListViewAdapter.TO_USER_EMOJI_TEXT:
                        case ChatListViewAdapter.TO_USER_FILE:
                        case ChatListViewAdapter.TO_USER_VEDIO:
                        case ChatListViewAdapter.TO_USER_BQ:
                            initMenu(v, canwithdraw, type);
                            break;
                        case ChatListViewAdapter.TO_USER_READDELETE:
                        case ChatListViewAdapter.FROM_USER_READDELETE:
                            // Read-once pictures open full size in imgdelete from the local path,
                            // or from the file URL when there is none.
                            imageUrlSrc = "";
                            if (msglists.get(position).getFilePath() != null && !msglists.get(position).getFilePath().equals("")) {
                                imageUrlSrc = msglists.get(position).getFilePath();
                            } else {
                                if (msglists.get(position).getFileUrl() != null) {
                                    imageUrlSrc = msglists.get(position).getFileUrl();
                                }
                            }

                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 800);
                            imgdelete.setVisibility(View.VISIBLE);
                            Glide.with(ChatlistActivity.this).load(imageUrlSrc).into(imgdelete);
                            break;

                    }
                }
            });
        } catch (Exception e) {

        }

        adapter.setOnHeadUserOnclick(new ChatListViewAdapter.HeadUserOnClick() {

                                               @Override
                                               public void detailsOnClick(int position, int type) {
                                                   // Only type 0 opens the sender's detail page, with
                                                   // request code 1008.
                                                   if (type == 0) {
                                                       Bundle bundle = new Bundle();
                                                       bundle.putLong("id", msglists.get(position).getFromid());
                                                       bundle.putInt("type", 3);
                                                       startActivityForResult(FriendDetailActivity.class, 1008, bundle);
                                                       Log.e("AAAAAAAAAAAAA", "1111111111111111111111111");
                                                   }
                                               }

                                           }
        );
        adapter.setOnclickDownloadListenler(new ChatListViewAdapter.OnclickDownloadListenler()

                                            {
                                                @Override
                                                public void clickDown(final int postion, int type) {
                                                    switch (type) {
                                                        case ChatListViewAdapter.TO_USER_FILE:
                                                            // Opens the local file; a null intent from
                                                            // ToolsUtils.openFile means the file is gone.
                                                            Intent intent = ToolsUtils.openFile(msglists.get(postion).getFilePath());
                                                            if (intent != null) {
                                                                startActivity(intent);
                                                            } else {
                                                                showToast(getString(R.string.fileisdelete));
                                                            }
                                                            break;
                                                        case ChatListViewAdapter.FROM_USER_FILE:
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(ChatlistActivity.this);
                                                            builder.setTitle("下载提示");
                                                            builder.setMessage("点击确定开始下载该文件");
                                                            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                }
                                                            });
                                                            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // After confirmation, works from the stored row's
                                                                    // content. A file not on disk is fetched on the
                                                                    // pool, and its path and content are written to both
                                                                    // the list entry and the row; an existing file is
                                                                    // only marked finished.
                                                                    final ImMessage imMessage = ImMessage.findById(ImMessage.class, msglists.get(postion).getId());
                                                                    if (imMessage != null) {
                                                                        String content = imMessage.getContent();
                                                                        final FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
                                                                        final String fileUrl = fileMsgEntivity.getFileUrl();
                                                                        if (fileUrl != null) {
                                                                            if (!ToolsUtils.isExsite(fileUrl)) {
                                                                                App.getInstance().mfixedThreadPool.execute(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        String s = HttpAssist.fileDown(fileUrl, 0, imMessage.getMsgId());
                                                                                        fileMsgEntivity.setFilished(true);
                                                                                        fileMsgEntivity.setFileUrl(fileUrl);
                                                                                        String s1 = new Gson().toJson(fileMsgEntivity);
                                                                                        msglists.get(postion).setFilePath(s);
                                                                                        msglists.get(postion).setContent(s1);
                                                                                        imMessage.setFilePath(s);
                                                                                        imMessage.setContent(s1);
                                                                                        imMessage.save();

                                                                                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                                                                    }
                                                                                });
                                                                            } else {
                                                                                fileMsgEntivity.setFilished(true);
                                                                                String s = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                                                                                msglists.get(postion).setContent(s);
                                                                                imMessage.setContent(s);
                                                                                imMessage.save();
                                                                                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                                                            }

                                                                        }

                                                                    }
                                                                }
                                                            });
                                                            builder.create().show();

                                                            break;
                                                        case ChatListViewAdapter.TO_USER_VEDIO:
                                                            ImMessage immessage = msglists.get(postion);
                                                            String filePath = immessage.getFilePath();
                                                            PathEntivity pathEntivity = new Gson().fromJson(filePath, PathEntivity.class);
                                                            String filepath;
                                                            // A video whose path JSON names an existing file
                                                            // under storage plays locally; otherwise the
                                                            // uploaded URL from the content is played.
                                                            if (pathEntivity != null && pathEntivity.getVideoPath() != null && pathEntivity.getVideoPath().contains("storage")) {
                                                                if (new File(pathEntivity.getVideoPath()).exists()) {
                                                                    filepath = pathEntivity.getVideoPath();
                                                                } else {
                                                                    String contents = immessage.getContent();
                                                                    VedioEntity vedioEntity = new Gson().fromJson(contents, VedioEntity.class);
                                                                    filepath = vedioEntity.getVedioUrl();
                                                                }
                                                            } else {
                                                                String contents = immessage.getContent();
                                                                VedioEntity vedioEntity = new Gson().fromJson(contents, VedioEntity.class);
                                                                filepath = vedioEntity.getVedioUrl();
                                                            }
                                                            Bundle bunDle = new Bundle();
                                                            bunDle.putString("videoUrl", filepath);
                                                            startActivity(PlayActivity.class, bunDle);
                                                            break;
                                                        case ChatListViewAdapter.FROM_USER_VEDIO:

                                                            // When App.NET_STATE is 3, the user must confirm
                                                            // before the video streams.
                                                            if (App.NET_STATE == 3) {
                                                                AlertDialog.Builder builder1 = new AlertDialog.Builder(ChatlistActivity.this);
                                                                builder1.setMessage("WIFI已断开，是否使用流量观看视频?");
                                                                builder1.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                    }
                                                                });
                                                                builder1.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                        ImMessage imMessage = msglists.get(postion);
                                                                        String content = imMessage.getContent();
                                                                        final VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
                                                                        final String fileUrl = vedioEntity.getVedioUrl();
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putString("videoUrl", fileUrl);
                                                                        startActivity(PlayActivity.class, bundle);
                                                                    }
                                                                });

                                                                builder1.create().show();
                                                            } else {
                                                                String content = msglists.get(postion).getContent();
                                                                final VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
                                                                final String fileUrl = vedioEntity.getVedioUrl();
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("videoUrl", fileUrl);
                                                                startActivity(PlayActivity.class, bundle);
                                                            }

                                                            break;
                                                    }
                                                }
                                            });
        adapter.setmRedPacketOnClick(new ChatListViewAdapter.RedPacketOnClick()

                                     {
                                         @Override
                                         public void redOnClick(String content, int type) {
                                             Bundle bundle = new Bundle();
                                             // Type 0 opens the red packet flow when online, 1
                                             // shows its history page, 2 opens a transfer to
                                             // accept with the result under RESULT_TRANSFER_GET,
                                             // and 3 views a transfer.
                                             redPackageId = ToolsUtils.getRedPacketInfo(content);
                                             switch (type) {
                                                 case 0:
                                                     if (ToolsUtils.currentNetState(ChatlistActivity.this)) {
                                                         getRedPacketHistory(redPackageId);
                                                     }
                                                     break;
                                                 case 1:
                                                     showProgress("正在打开");
                                                     mPgService.getRedPacketHistory(redPackageId, App.getInstance().myuserid)
                                                             .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                                                                 @Override
                                                                 protected void onResultError(ApiException ex) {
                                                                     hideProgress();
                                                                     showToast("网络异常");
                                                                 }

                                                                 @Override
                                                                 public void onNext(RedPacketHistoryEntivity redPacketHistoryEntivity) {
                                                                     hideProgress();
                                                                     Bundle bundle = new Bundle();
                                                                     bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                                                                     bundle.putInt("type", 0);
                                                                     startActivity(RedPackageDetailsActivity.class, bundle);
                                                                 }
                                                             });
                                                     break;
                                                 case 2:
                                                     bundle.putString("transferId", ToolsUtils.getTransferInfo(content));
                                                     bundle.putInt("type", 1);
                                                     startActivityForResult(AffirmReceiveTransferActivity.class, RESULT_TRANSFER_GET, bundle);
                                                     break;
                                                 case 3:
                                                     bundle.putString("transferId", ToolsUtils.getTransferInfo(content));
                                                     bundle.putInt("type", 0);
                                                     startActivity(AffirmReceiveTransferActivity.class, bundle);
                                                     break;
                                             }
                                         }
                                     }

        );
        adapter.setOnreadmsgListenler(new ChatListViewAdapter.OnreadMsgListenler() {
            @Override
            public void sendread(List<String> msgids) {
                // Rows the adapter reports as read are acknowledged to the peer with a receipt
                // message.
                sendReads(msgids);
            }
        }

        );
        adapter.setOnStartplayVoice(new ChatListViewAdapter.onStartplayVoice() {
            @Override
            public void onclickvoice(int position) {
                playingItemvoice = position;
            }
        }

        );
        adapter.setVoiceIsReadListener(new ChatListViewAdapter.VoiceIsRead() {
            @Override
            public void voiceOnClick(int position) {
                //当点击了语音消息之后，从未读消息列表中移除该角标
                for (int i = 0; i < adapter.unReadPosition.size(); i++) {
                    // unReadPosition holds positions as strings, hence position + "".
                    if (adapter.unReadPosition.get(i).equals(position + "")) {
                        adapter.unReadPosition.remove(i);
                        break;
                    }
                }
            }
        }

        );

        adapter.setOnTouchUplistener(new ChatListViewAdapter.OnTouchUplistener() {
            @Override
            public void onTouchup(int position) {
                // Touch-up on a read-once picture hides the preview and removes the bubble from
                // the list.
                ImMessage message = msglists.get(position);
                imgdelete.setVisibility(View.GONE);
                //更新item界面
                msglists.remove(position);
                adapter.notifyDataSetChanged();
                ToolsUtils.showToast(ChatlistActivity.this, getString(R.string.picisdelete));
            }
        });
        adapter.setSendErrorListener(new ChatListViewAdapter.SendErrorListener() {
            @Override
            public void onClick(int position) {
                // Retry from a failed bubble: state 0 is saved, the list refreshes, and socketSend
                // runs the full save, upload and emit cycle again.
                ImMessage tbub = msglists.get(position);
                tbub.setSendState(0);
                tbub.save();
                sendMessageHandler.sendEmptyMessage(SEND_OK);
                socketSend(tbub, null, 0, 0);
            }
        });
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The refresh stays disabled until getmsghistory sees a full batch.
                isrefresh = true;
                springView.setEnable(false);
                getmsghistory(15, 0);
            }

            @Override
            public void onLoadmore() {
            }
        });

        pulltolist.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i(TAG, "onScroll: " + firstVisibleItem + "\n" + visibleItemCount + "\n" + totalItemCount);
                // canScroll is true when the last row is visible, e.g. first 40 plus 10 visible
                // equals 50 total.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    canScroll = true;
                } else {
                    canScroll = false;
                }
            }
        });

        pulltolist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging the list closes the keyboard and both panels; returning false lets the
                // list still scroll.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        Log.i("info", "===ACTION_MOVE");
                        ToolsUtils.closeKeyboard(ChatlistActivity.this, null);
                        if (tbbv.getVisibility() == View.VISIBLE) {
                            tbbv.setVisibility(View.GONE);
                        }
                        if (bqmmKeyboard.getVisibility() == View.VISIBLE) {
                            bqmmKeyboard.setVisibility(View.GONE);
                        }
                        messIv.setImageResource(R.mipmap.tb_more);
                        emoji.setImageResource(R.mipmap.emoji);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Timer handler for the recording dialog, created at the end of init().
     */
    private ShowVolumeHandler mVolumeHandler;



    /**
     * 消息界面的各种点击事件
     */
    @OnClick({R.id.pre_v_back, R.id.right, R.id.emoji, R.id.mess_iv, R.id.bt_weidu, R.id.ok})
    public void onViewClicked(View view) {
        // Back closes the keyboard and finishes, and right opens chat management. Emoji toggles
        // the sticker keyboard, showing it 80 ms after hiding the soft keyboard. The unread button
        // hides itself and loads weidunums messages with type 1, which ends by scrolling to the
        // top.
        switch (view.getId()) {
            case R.id.pre_v_back:
                ToolsUtils.closeKeyboard(ChatlistActivity.this, null);
                finish();
                break;
            case R.id.right:
                //点对点聊天的聊天管理
                Bundle bundle = new Bundle();
                bundle.putLong("destid", destid);
                startActivityForResult(ChatMgrActivity.class, 1008, bundle);
                break;
            case R.id.emoji:
                tbbv.setVisibility(View.GONE);
                if (bqmmKeyboard.getVisibility() == View.GONE) {
                    state = 1;
                    btAudio.setVisibility(View.GONE);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    messIv.setImageResource(R.mipmap.tb_more);
                    emoji.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                    messEt.requestFocus();
                    KeyBoardUtils.hideKeyBoard(this, messEt);
                    messEt.setVisibility(View.VISIBLE);
                    bqmmKeyboard.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bqmmKeyboard.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                } else {
                    state = 0;
                    bqmmKeyboard.setVisibility(View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    KeyBoardUtils.showKeyBoard(this, messEt);
                }

                break;
            case R.id.bt_weidu:
                btWeidu.setVisibility(View.GONE);
                getmsghistory((int) weidunums, 1);
                break;
        }
    }

    /**
     * Binds BQMM to the input, sticker keyboard and send button, and routes its sends. A single
     * sticker becomes a MsgEntity with the face codes, face string and msgType facetype, sent as
     * type 19; mixed content becomes a MsgEntity with only the string, sent as type 21.
     */
    private void initBQmm() {
        bqmm = BQMM.getInstance();
        bqmm.setEditView(messEt);
        bqmm.setKeyboard(bqmmKeyboard);
        bqmm.setSendButton(sendBtn);
        bqmm.load();
        bqmm.setBqmmSendMsgListener(new IBqmmSendMessageListener() {
            @Override
            public void onSendFace(Emoji face) {
                JSONArray msgCodes = BQMMMessageHelper.getFaceMessageData(face);
                MsgEntity msgEntity = new MsgEntity();
                msgEntity.setMsgCodes(msgCodes.toString());
                msgEntity.setMsgString(BQMMMessageHelper.getFaceMessageString(face));
                msgEntity.setMsgType("facetype");
                String msg = new Gson().toJson(msgEntity);
                Log.i(TAG, "onSendFace: msg=" + msg.toString());
                sendMsg(msg, 19);
            }

            @Override
            public void onSendMixedMessage(List<Object> emojis, boolean isMixedMessage) {
                String msgString = BQMMMessageHelper.getMixedMessageString(emojis);
                MsgEntity msgEntity = new MsgEntity();
                msgEntity.setMsgString(msgString);
                String msg = new Gson().toJson(msgEntity);
                Log.i(TAG, "onSendMixedMessage: msg=" + msg.toString());
                sendMsg(msg, 21);
            }
        });
    }

    private void setbq() {
    }

    /**
     * Recycled in onDestroy when set.
     */
    private Bitmap bitmap;
    /**
     * Single reused toast, so a new message replaces the one showing instead of queueing behind
     * it.
     */
    public Toast mToast;
    private Menu menu;
    /**
     * Latest touch y on the mic button, relative to the button; a negative value means above its
     * top edge.
     */
    private float newy;
    private float oldy;
    private PopupMenu popupMenu;
    /**
     * True while the last row is visible; RECERIVE_OK jumps to the end only then.
     */
    private boolean canScroll = true;


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Shows the send button only for text that is not blank after trimming; "   " keeps the more
     * button.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {

            String trim = s.toString().trim();
            if (trim.length() > 0) {
                messIv.setVisibility(View.GONE);
                sendBtn.setVisibility(View.VISIBLE);
            } else {
                messIv.setVisibility(View.VISIBLE);
                sendBtn.setVisibility(View.GONE);
            }
        } else {
            messIv.setVisibility(View.VISIBLE);
            sendBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Treats more than a quarter of the screen below the root's bottom as an open keyboard: on a
     * 1920 px screen, a bottom at 1100 leaves 820, which is over 480. With the keyboard or a panel
     * open, a loaded, non-empty list that is shorter than its first measured height jumps to the
     * last row.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if ((screenHeight / 4) < screenHeight - bottom || bqmmKeyboard.getVisibility() == View.VISIBLE || tbbv.getVisibility() == View.VISIBLE) {
            ViewTreeObserver vto2 = pulltolist.getViewTreeObserver();
            if (msglists.size() > 0 && firstTag != -1) {
                if (pulltolist.getHeight() < listheight) {
                    pulltolist.setSelection(msglists.size() - 1);
                }
            }
        }
    }

    /**
     * Requests, in one call, each of storage, microphone, camera and location that is still
     * missing.
     */
    @TargetApi(23)
    protected void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 读写权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            }
            // 录音
            if (addPermission(permissions, Manifest.permission.RECORD_AUDIO)) {

            }
            //相机
            if (addPermission(permissions, Manifest.permission.CAMERA)) {

            }
            //定位
            if (addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {

            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Adds a missing permission to the list and returns false; returns true when it is already
     * granted.
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            permissionsList.add(permission);
            return false;
        } else {
            return true;
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // All four start as granted, so permissions left out of this request because they
                // were already held keep their flags true; the actual answers then overwrite them.
                // For example, a request for CAMERA alone that is denied sets photopermiss false
                // and leaves the others true.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 没有获得读写权限
                    CAN_WRITE_EXTERNAL_STORAGE = false;
                }
                if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 没有获得相机权限
                    photopermiss = false;
                } else {
                    photopermiss = true;
                }
                if (perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // 没有获得录音权限
                    audiopermiss = false;
                } else {
                    audiopermiss = true;
                }
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // 没有获得定位权限
                    locationpermiss = false;
                } else {
                    locationpermiss = true;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void showToast(String msg) {

        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * 发送语音的回调方法
     */
    @Override
    public void onFinished(float seconds, String filePath) {
        // AudioRecordButton callback; the finished recording is sent like a hold-to-talk clip.
        sendVoice(seconds, filePath);
    }

    /**
     * Request codes for the screens this activity starts.
     */
    public static final int REQUST_SENDTOFRIEND = 111;
    private static final int RESULT_RED_PACKET_SEND = 101;// 发送普通红包
    public static final int RESULT_TRANSFER_SEND = 102;// 发送转账
    private static final int RESULT_TRANSFER_GET = 103;// 领取转账
    public static final int RESULT_LOCATION = 104;// 分享位置

    public static final int RESULT_SEND_FILE = 112;

    private static final int SMALL_VEDIO = 2131;

    /**
     * Dispatches by result first and then by request: the media picker's own result code with
     * request 2, then RESULT_OK, the call cancel codes and ImagePicker's item code. Every other
     * result lands in the final branch, where payment, location, forward and file results arrive
     * with their own result codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Media picker: pictures (mediaType 1) are compressed with Luban and sent. Videos
        // (mediaType 3) are compressed to a path built from the downloads directory and their file
        // name; a first-frame thumbnail is then written to external storage, and the clip goes to
        // sendVedio with its duration in ms.
        if ((requestCode == 2) && (resultCode == 19901026)) {
            List<Media> selectlist = data.getParcelableArrayListExtra("select_result");
            for (int i = 0; i < selectlist.size(); i++) {
                Media media = selectlist.get(i);
                Log.i(TAG, "onActivityResult: " + media.time);
                String path = media.path;
                if (media.mediaType == 1) {
                    Luban.with(this)
                            .load(new File(path))
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    sendImage(file);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            }).launch();
                } else if (media.mediaType == 3) {

                    final String outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    String[] split = path.split("/");
                    final String destPath = outputDir + split[split.length - 1];
                    Log.i(TAG, "onActivityResult: " + destPath);
                    VideoCompress.compressVideoLow(path, destPath, new VideoCompress.CompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess() {
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            media.setDataSource(destPath);
                            Bitmap bitmap = media.getFrameAtTime();
                            String path = destPath.substring(0, destPath.lastIndexOf("/"));
                            String imgname = System.currentTimeMillis() + ".jpg";
                            String urlpath = Environment.getExternalStorageDirectory() + "/" + imgname;
                            File f = new File(urlpath);
                            if (f.exists()) {
                                f.delete();
                            }
                            try {
                                FileOutputStream out = new FileOutputStream(f);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                                out.flush();
                                out.close();
                                bitmap.recycle();
                                int duration = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                Log.i(TAG, "onSuccess: " + duration);
                                VedioEntity vedioEntity = new VedioEntity();
                                vedioEntity.setVedioPath(destPath);
                                vedioEntity.setVedioSize(duration);
                                vedioEntity.setVedioBitmappath(urlpath);
                                sendVedio(vedioEntity);
                            } catch (FileNotFoundException e) {
                                showToast("视频路径获取失败");
                                e.printStackTrace();
                            } catch (Exception e) {
                                showToast("视频处理失败");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail() {
                            showToast("视频压缩失败");
                            Log.i(TAG, "onFail: 视频压缩失败");
                        }

                        @Override
                        public void onProgress(float percent) {
                            Log.i(TAG, String.valueOf(percent) + "%");
                        }
                    });
                }
                Log.i(TAG, "onActivityResult: " + media.mediaType);
            }
        } else if (resultCode == RESULT_OK) {
            // Any RESULT_OK hides the extra-action panel first.
            tbbv.setVisibility(View.GONE);
            messIv.setImageResource(R.mipmap.tb_more);
            switch (requestCode) {
                case 2:
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (images.size() > 0) {
                        imgpaths.clear();
                        for (int i = 0; i < images.size(); i++) {
                            ImageItem imageItem = images.get(i);
                            final String path = imageItem.path;
                            Log.i("info", "选择的图片路径=AAAAAAAAAAAAAAAAAA=" + path);
                            try {
                                File getfile = new File(path);
                                if (getfile.exists()) {
                                    // GIF paths are sent as they are; other pictures are
                                    // compressed with Luban and sent from the compressed file, and
                                    // Luban failures are ignored.
                                    if (getfile.getPath().contains(".gif")) {
                                        sendImage(getfile);
                                    } else {
                                        Luban.with(this)
                                                .load(getfile)
                                                .setCompressListener(new OnCompressListener() {
                                                    @Override
                                                    public void onStart() {

                                                    }

                                                    @Override
                                                    public void onSuccess(File file) {
                                                        sendImage(file);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {

                                                    }
                                                }).launch();
                                    }

                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            } catch (Exception e) {
                                Log.i("info", path + "该图片已损坏");
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 9:
                    // Request 9 returns the AA fields from SendAAActivity.
                    sendAA(data.getStringExtra("nums"), data.getStringExtra("money"),
                            data.getStringExtra("discrible"), data.getStringExtra("amt"));
                    break;
                case 10:
                    // Read-once pictures are compressed and sent with sendReadDelete.
                    ArrayList<ImageItem> imagess = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (imagess.size() > 0) {
                        for (int i = 0; i < imagess.size(); i++) {
                            ImageItem imageItem = imagess.get(i);
                            String path = imageItem.path;
                            Luban.with(this)
                                    .load(new File(path))
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            sendReadDelete(file);
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    }).launch();
                        }
                    }
                    break;
                case 66://拍照
                    // The camera wrote to imageUri; its path is resolved, compressed and sent.
                    String path = FileSaveUtil.getPath(getApplicationContext(), imageUri);
                    Luban.with(this)
                            .load(new File(path))
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    Log.i("info", "文件长度2==" + file.length());
                                    sendImage(file);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            }).launch();
                    break;
                case RESULT_SEND_FILE:
                    // With RESULT_OK the chosen file's path is only resolved and logged.
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            String realFilePath = ToolsUtils.getRealFilePath(this, uri);
                            Log.i("info", "realfilepaht==" + realFilePath);
                        } catch (Exception e) {
                        }
                    }
                    break;
                case SMALL_VEDIO:
                    try {
                        String stringExtra = data.getStringExtra("videoUrl");
                        Log.e("lzf_video", stringExtra);
                        if (stringExtra != null && !stringExtra.equals("") && stringExtra.startsWith("file://")) {
                            stringExtra = data.getStringExtra("videoUrl").substring(7, stringExtra.length());
                            int duration = data.getIntExtra("duration", 0);
                            Log.i("info", "视频保存在：" + stringExtra);

                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            media.setDataSource(stringExtra);
                            Bitmap bitmap = media.getFrameAtTime();
                            String path1 = stringExtra.substring(0, stringExtra.lastIndexOf("/"));

                            String imgname = System.currentTimeMillis() + ".jpg";
                            String urlpath = Environment.getExternalStorageDirectory() + "/" + imgname;
                            File f = new File(urlpath);
                            if (f.exists()) {
                                f.delete();
                            }
                            try {
                                FileOutputStream out = new FileOutputStream(f);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                                out.flush();
                                out.close();
                                VedioEntity vedioEntity = new VedioEntity();
                                vedioEntity.setVedioPath(stringExtra);
                                vedioEntity.setVedioSize(duration);
                                vedioEntity.setVedioBitmappath(urlpath);
                                sendVedio(vedioEntity);
                            } catch (FileNotFoundException e) {
                                showToast("视频路径获取失败");
                                e.printStackTrace();
                            } catch (IOException e) {
                                showToast("视频路径获取失败");
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                    }
                    break;
                case REQUEST_CODE_FOR_RECORD_VIDEO://新的录制小视频
                    // Recorded clip: the duration metadata in ms is parsed as an int, the first
                    // frame is saved as the thumbnail, and the clip goes to sendVedio.
                    final String filePath = data.getStringExtra("intent_extra_video_path");
                    String appName = getPackageName();
                    File dir = new File(Environment.getExternalStorageDirectory() + "/" + appName);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }

                    MediaMetadataRetriever mymedia = new MediaMetadataRetriever();
                    mymedia.setDataSource(filePath);
                    String times = mymedia.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    Bitmap bitmap = mymedia.getFrameAtTime();
                    String path1 = filePath.substring(0, filePath.lastIndexOf("/"));

                    String imgname = System.currentTimeMillis() + ".jpg";
                    String urlpath = Environment.getExternalStorageDirectory() + "/" + imgname;
                    File f = new File(urlpath);
                    if (f.exists()) {
                        f.delete();
                    }
                    try {
                        FileOutputStream out = new FileOutputStream(f);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                        Log.i(TAG, "已经保存");
                        VedioEntity vedioEntity = new VedioEntity();
                        vedioEntity.setVedioPath(filePath);
                        vedioEntity.setVedioSize(Integer.parseInt(times));
                        vedioEntity.setVedioBitmappath(urlpath);
                        sendVedio(vedioEntity);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                            }
                        });
                    } catch (FileNotFoundException e) {
                        showToast("视频路径获取失败");
                        e.printStackTrace();
                    } catch (IOException e) {
                        showToast("视频路径获取失败");
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (resultCode == CalldideoActivity.CALL_VIDEO_CANCLE) {
            // Call cancel results send the matching signal to the peer: "0" or "2" for video, and
            // "0" for voice on result 23312.
            sendCallVideo("0");
        } else if (resultCode == CalldideoActivity.CALL_VIDEO_CANCLE_THE) {
            sendCallVideo("2");
        } else if (resultCode == 23312) {
            sendCallVoice("0");
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // ImagePicker's item result is handled the same way as requests 2 and 10 under
            // RESULT_OK.
            switch (requestCode) {
                case 2:
                    ArrayList<ImageItem> imagess = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (imagess.size() > 0) {
                        imgpaths.clear();
                        for (int i = 0; i < imagess.size(); i++) {
                            ImageItem imageItem = imagess.get(i);
                            final String path = imageItem.path;
                            Log.i("info", "选择的图片路径=AAAAAAAAAAAAAAAAAA=" + path);
                            try {
                                File getfile = new File(path);
                                if (getfile.exists()) {
                                    if (getfile.getPath().contains(".gif")) {
                                        sendImage(getfile);
                                    } else {
                                        Luban.with(this)
                                                .load(getfile)
                                                .setCompressListener(new OnCompressListener() {
                                                    @Override
                                                    public void onStart() {

                                                    }

                                                    @Override
                                                    public void onSuccess(File file) {
                                                        sendImage(file);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {

                                                    }
                                                }).launch();
                                    }

                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            } catch (Exception e) {
                                Log.i("info", path + "该图片已损坏");
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10:
                    ArrayList<ImageItem> imagesss = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (imagesss.size() > 0) {
                        for (int i = 0; i < imagesss.size(); i++) {
                            ImageItem imageItem = imagesss.get(i);
                            String path = imageItem.path;
                            Luban.with(this)
                                    .load(new File(path))
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            sendReadDelete(file);
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    }).launch();
                        }
                    }
                    break;
            }
        } else {
            switch (requestCode) {
                case RESULT_SEND_FILE://发送文件，在这个case中
                    // Here the file is sent. Pictures, judged by extension, go out as GIF
                    // unchanged or through Luban; anything else goes through sendFile, and
                    // failures show a toast.
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            String realFilePath = ToolsUtils.getRealFilePath(this, uri);
                            Log.i("info", "realfilepaht==" + realFilePath);
                            String substring = realFilePath.substring(realFilePath.lastIndexOf(".") + 1, realFilePath.length()).toLowerCase();
                            if (substring.equals("jpg") || substring.equals("gif") || substring.equals("png") || substring.equals("jpeg") || substring.equals("bmp")) {
                                if (realFilePath.contains(".gif")) {
                                    sendImage(new File(realFilePath));
                                } else {
                                    Luban.with(this)
                                            .load(new File(realFilePath))
                                            .setCompressListener(new OnCompressListener() {
                                                @Override
                                                public void onStart() {

                                                }

                                                @Override
                                                public void onSuccess(File file) {
                                                    sendImage(file);
                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }
                                            }).launch();
                                }
                            } else {
                                sendFile(realFilePath);
                            }
                        } catch (Exception e) {
                            showToast("文件选择失败");
                        }

                    }
                    break;
                case RESULT_TRANSFER_SEND:
                    tbbv.setVisibility(View.GONE);
                    messIv.setImageResource(R.mipmap.tb_more);
                    // A created transfer (result 10) becomes a type 9 / message type 18 bubble
                    // whose JSON holds transId, the quoted message and the amount.
                    // JSONObject.quote escapes the message, so he said "hi" is stored as "he said
                    // \"hi\"". The bubble is saved and shown directly, without socketSend.
                    if (resultCode == 10) {
                        TransfreCreateEntivity transfreCreate = (TransfreCreateEntivity) data.getSerializableExtra("transfreCreate");
                        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 9, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, "{\"transId\":\"" + transfreCreate.getId() + "\",\"msg\":" + JSONObject.quote(String.valueOf(transfreCreate.getMsg())) + ",\"amount\":\"" + transfreCreate.getAmount() + "\"}", 18, System.currentTimeMillis(),
                                System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                        msglists.add(imMessage);
                        imMessage.save();
                        IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    }
                    break;
                case RESULT_TRANSFER_GET:
                    // An accepted transfer becomes a type 12 / message type 20 bubble with the
                    // same JSON layout; a null or empty fromid is parsed as 0.
                    if (resultCode == 10) {
                        TransferViewEntivity transfreCreate = (TransferViewEntivity) data.getSerializableExtra("TransferViewEntivity");
                        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 12, UUID.randomUUID().toString(), Long.parseLong(fromid == null ? "0" : "".equals(fromid) ? "0" : fromid), 1, destid, "{\"transId\":\"" + transfreCreate.getId() + "\",\"msg\":" + JSONObject.quote(String.valueOf(transfreCreate.getMsg())) + ",\"amount\":\"" + transfreCreate.getAmount() + "\"}", 20, System.currentTimeMillis(),
                                System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                        msglists.add(imMessage);
                        imMessage.save();
                        IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    }
                    break;
                case RESULT_RED_PACKET_SEND:
                    tbbv.setVisibility(View.GONE);
                    messIv.setImageResource(R.mipmap.tb_more);
                    // A sent red packet becomes a type 7 / message type 17 bubble holding
                    // redPacketId and the quoted note. This destid is the string extra and shadows
                    // the field, both in the parse and in the conversation key.
                    if (resultCode == 10) {
                        String destid = data.getStringExtra("destid");
                        String money = data.getStringExtra("money");
                        String liuyan = data.getStringExtra("liuyan");
                        String redPacketId = data.getStringExtra("redPacketId");
                        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 7, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, Long.parseLong(destid),
                                "{\"redPacketId\":\"" + redPacketId + "\",\"msg\":" + JSONObject.quote(String.valueOf(liuyan)) + "}", 17, System.currentTimeMillis(),
                                System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                        msglists.add(imMessage);
                        imMessage.save();
                        IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    }
                    break;
                case RESULT_LOCATION:
                    // The address is district, street, street number and POI joined without
                    // separators, skipping empty parts: "D", "S", "12" and "" give "DS12".
                    if (resultCode == 11) {
                        String city = data.getStringExtra("city");
                        String pro = data.getStringExtra("pro");
                        String des = data.getStringExtra("des");
                        String district = data.getStringExtra("dis");
                        String street = data.getStringExtra("ste");
                        String streetNum = data.getStringExtra("stenum");
                        String imgFile = data.getStringExtra("pic");
                        String poi = data.getStringExtra("poi");
                        double lat = data.getDoubleExtra("lat", 0);
                        double lut = data.getDoubleExtra("lut", 0);
                        String addr;
                        StringBuffer sb = new StringBuffer("");
                        if (!district.equals("")) {
                            sb.append(district);
                        }
                        if (!street.equals("")) {
                            sb.append(street);
                        }
                        if (!streetNum.equals("")) {
                            sb.append(streetNum);
                        }
                        if (!poi.equals("")) {
                            sb.append(poi);
                        }
                        addr = sb.toString();
                        sendLocation(imgFile, addr, lat, lut);
                    }
                    break;
                case REQUST_SENDTOFRIEND:
                    // Forward finished: this screen closes too.
                    if (resultCode == 111) {
                        scrollToFinishActivity();
                    }
                    break;
                case 1008:
                    // Result 1008 from chat management or the friend details page is passed up,
                    // and the screen closes.
                    if (resultCode == 1008) {
                        setResult(1008);
                        scrollToFinishActivity();
                    }
                    break;
                case 13:
                    // A message picked from the collection is forwarded to this peer.
                    if (resultCode == 112211) {
                        getimsg = (ImMessage) data.getSerializableExtra("imessage");
                        if (getimsg != null) {
                            senmsgtoFriend();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Formats elapsed recording time as mm:ss: 5 s shows 00:05, 75 s shows 01:15, and 605 s shows
     * 10:05. At 60 minutes or more the label stops changing.
     */
    class ShowVolumeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Volume_What_100:
                    // Expects msg.obj to hold an Integer volume level.
                    int tempVolumeMax = (int) msg.obj;
                    setLevel(tempVolumeMax);
                    break;
                case Time_What_101:
                    long nowTime = System.currentTimeMillis();
                    int time = (int) (nowTime - mStartTime) / 1000;
                    int second = time % 60;
                    int minute = time / 60;
                    if (minute < 10) {
                        if (second < 10) {
                            mTimeTv.setText("0" + minute + ":0" + second);
                        } else {
                            mTimeTv.setText("0" + minute + ":" + second);
                        }
                    } else if (minute >= 10 && minute < 60) {
                        if (second < 10) {
                            mTimeTv.setText(minute + ":0" + second);
                        } else {
                            mTimeTv.setText(minute + ":" + second);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Looks up a red packet. Status "1" opens the grab dialog with the sender's head, the friend's
     * nick, the text and the packet type, and tapping its image animates it and calls
     * openRedPacket. Status "2" opens the details page; any other status shows the expired toast.
     */
    public void getRedPacketHistory(final String uId) {
        mPgService.getRedPacketHistory(uId, App.getInstance().myuserid)
                .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(final RedPacketHistoryEntivity data) {
                        if ("1".equals(data.getRedPacket().getStatus())) { // 红包可以领取
                            redDialog = MyAlertDialogManages.initShowRedPacket(ChatlistActivity.this, data.getRedPacket().getHeadUrl(),
                                    ToolsUtils.getNick(ToolsUtils.getMyFriendForId(destid)),
                                    data.getRedPacket().getRedPacketContent(), data.getRedPacket().getRedPacketType(),
                                    new MyAlertDialogManages.OnAlertOkImage() {
                                        @Override
                                        public void onOkImageClick(ImageView mImageView) {
                                            ToolsUtils.startAnimal(mImageView);
                                            openRedPacket(uId);
                                        }
                                    });
                        } else if ("2".equals(data.getRedPacket().getStatus())) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("redPacketId", data);
                            bundle.putInt("type", 0);
                            startActivity(RedPackageDetailsActivity.class, bundle);
                        } else {
                            showToast(getString(R.string.red_package_already_overtime));
                        }
                    }
                });

    }

    /**
     * Grab dialog, dismissed once openRedPacket succeeds.
     */
    private Dialog redDialog;

    // 领取一个红包
    public void openRedPacket(final String uId) {
        // Grabs the packet when the network is up, then closes the dialog and loads the packet
        // history to show the details page; errors show the server's display message.
        if (ToolsUtils.currentNetState(this)) {
            mPgService.openRedPacket(uId, App.getInstance().myuserid)
                    .subscribe(new AbsAPICallback<String>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(ex.getDisplayMessage());
                        }
                        @Override
                        public void onNext(String data) {
                            if (redDialog != null)
                                redDialog.dismiss();
                            mPgService.getRedPacketHistory(uId, App.getInstance().myuserid)
                                    .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                                        @Override
                                        protected void onResultError(ApiException ex) {
                                            showToast(ex.getDisplayMessage());
                                        }

                                        @Override
                                        public void onNext(RedPacketHistoryEntivity data) {
                                            if (data != null) {
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("redPacketId", data);
                                                bundle.putInt("type", 0);
                                                startActivity(RedPackageDetailsActivity.class, bundle);
                                            }
                                        }
                                    });
                        }
                    });
        }
    }

    private String imageUrlSrc;

    /**
     * Timer thread of the current recording, set to null on release.
     */
    private ObtainDecibelThread mthread;
    private static final String TAG = "ChatlistActivity_tag";

    /**
     * Builds the long-press menu. The item at index 2 reads withdraw or delete according to
     * withdraw; voice types 4 and 5 lose add_contacts, types 40 and 41 lose create_group, and copy
     * stays only for types 0, 1, 21 and 22. The listener captures withdraw and type for the
     * actions.
     */
    public void initMenu(View v, final boolean withdraw, final int type) {
        popupMenu = new PopupMenu(this, v);
        menu = popupMenu.getMenu();
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.popup_menu_chat, menu);
        MenuItem item = menu.getItem(2);
        Log.i("info", "dada=" + withdraw + "==" + type);
        if (withdraw) {
            item.setTitle("撤回");
        } else {
            item.setTitle(App.getInstance().getResources().getString(R.string.delete));
        }
        Log.i(TAG, "initMenu: ===" + type);
        switch (type) {
            case 4:
            case 5:
                menu.removeItem(R.id.add_contacts);
                break;
            case 40:
            case 41:
                menu.removeItem(R.id.create_group);
                break;
        }
        if (type != 21 && type != 22 && type != 1 && type != 0) {
            menu.removeItem(R.id.copy);
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.copy:
                        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        try {
                            // Copies the msgString of a MsgEntity payload; content that is not
                            // that JSON, such as plain text, makes Gson throw and is copied as it
                            // is.
                            MsgEntity msgentity = new Gson().fromJson(choseimMessage.getContent(), MsgEntity.class);
                            cmb.getText();
                            cmb.setText(msgentity.getMsgString());
                        } catch (Exception e) {
                            cmb.getText();
                            cmb.setText(choseimMessage.getContent());
                        }
                        showToast("已复制到粘贴板");

                        break;
                    case R.id.create_group:
                        String colactiontype = "";
                        if (choseimMessage != null) {
                            Integer messageType = choseimMessage.getMessageType();
                            // Collection category: 1 for text (message type 2 or 34), 2 for
                            // pictures (3), 3 for message type 16, and 4 for video (30).
                            if (messageType == 2 | messageType == 34) {
                                colactiontype = "1";
                            } else if (messageType == 3) {
                                colactiontype = "2";
                            } else if (messageType == 16) {
                                colactiontype = "3";
                            } else if (messageType == 30) {
                                colactiontype = "4";
                            } else {
                                ToolsUtils.showToast(ChatlistActivity.this, getString(R.string.nottoshoucang));
                            }
                            if (!"".equals(colactiontype)) {
                                Log.i("info", "content===" + choseimMessage.getContent());

                            }

                            mPgService.addcolaction(colactiontype, choseimMessage.getImageIconUrl(), choseimMessage.getContent(), choseimMessage.getFromname(), App.getInstance().myuserid, choseimMessage.getDestid() + "")
                                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                        @Override
                                        protected void onResultError(ApiException ex) {
                                            // The error body is JSON whose data.info either
                                            // contains the already-collected text, which is shown
                                            // as a fixed toast, or is shown as given.
                                            if (ex != null) {
                                                String displayMessage = ex.getDisplayMessage();
                                                try {
                                                    JSONObject object = new JSONObject(displayMessage);
                                                    String info = object.getJSONObject("data").getString("info");
                                                    if (info.contains(getResources().getString(R.string.reshoucang))) {
                                                        ToolsUtils.showToast(ChatlistActivity.this, getString(R.string.shoucanged));
                                                    } else {
                                                        ToolsUtils.showToast(ChatlistActivity.this, info);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNext(ValidateEntivity validateEntivity) {
                                            if (validateEntivity != null) {
                                                ToolsUtils.showToast(ChatlistActivity.this, validateEntivity.getInfo());
                                            }
                                        }
                                    });

                        }
                        break;
                    case R.id.add_contacts:
                        // For the forwardable types the friend picker opens with this message, and
                        // its result under REQUST_SENDTOFRIEND closes this screen.
                        switch (type) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 15:
                            case 16:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                            case 25:
                            case 26:
                            case 27:
                            case 28:
                            case 40:
                            case 41:
                                Intent intent = new Intent(ChatlistActivity.this, SelecteLocalFriendActivity.class);
                                intent.putExtra("tag", 11);
                                intent.putExtra("msg", choseimMessage);
                                startActivityForResult(intent, REQUST_SENDTOFRIEND);
                                return false;
                            case 4://语音模式与听筒模式的切换
                            case 5:
                                // On voice rows the same item switches between speaker and
                                // earpiece.
                                if (isspeakerphone) {
                                    audioModeManger.setSpeakerPhoneOn(true);
                                    isspeakerphone = false;
                                    showToast("切换为免提模式");
                                } else {
                                    audioModeManger.setSpeakerPhoneOn(false);
                                    isspeakerphone = true;
                                    showToast("切换为听筒模式");
                                }
                                return false;
                            default:
                                return false;
                        }

                    case R.id.search_group:
                        // Withdraws within the time window; otherwise deletes locally. The first
                        // bubble with the stored row's msgId is removed, and if it was the last
                        // one the conversation row is updated on the pool to the new last message:
                        // deleting index 4 of 5 leaves size 4, equal to 4, so the preview changes.
                        // The row is then deleted.
                        if (withdraw) {
                            withdrawMsg(sendMsgId);
                        } else {
                            ImMessage msgbyId = ImMessage.findById(ImMessage.class, sendMsgId);
                            for (int o = 0; o < msglists.size(); o++) {
                                ImMessage imMessage = msglists.get(o);
                                if (imMessage == null || msgbyId == null) {
                                    continue;
                                }
                                if (imMessage.getMsgId().equals(msgbyId.getMsgId())) {
                                    msglists.remove(o);
                                    if (msglists.size() == o) {
                                        App.getInstance().mfixedThreadPool.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                List<MessageEntivity> messageentitys = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and fromid =? and destid = ?", "_", App.getInstance().myuserid, destid + "");
                                                if (messageentitys.size() > 0 && msglists.size() > 0) {
                                                    messageentitys.get(0).setContent(msglists.get(msglists.size() - 1).getContent());
                                                    messageentitys.get(0).setType(msglists.get(msglists.size() - 1).getMessageType());
                                                    messageentitys.get(0).save();
                                                    EventBus.getDefault().post(1010);
                                                    Log.i("info", "====" + messageentitys.get(0).toString());
                                                } else {
                                                    Log.i("info", "====查询失败");
                                                }
                                            }
                                        });

                                    }
                                    break;
                                }
                            }
                            if (msgbyId != null) {
                                msgbyId.delete();
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
                return false;
            }
        });
    }
}
