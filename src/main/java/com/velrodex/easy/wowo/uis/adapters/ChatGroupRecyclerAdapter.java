package com.velrodex.easy.wowo.uis.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.AAentivity;
import com.velrodex.easy.wowo.entities.FanYiBean;
import com.velrodex.easy.wowo.entities.FileMsgEntivity;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.JayceSpan;
import com.velrodex.easy.wowo.entities.MsgEntity;
import com.velrodex.easy.wowo.entities.PathEntivity;
import com.velrodex.easy.wowo.entities.RedPacketEntivity;
import com.velrodex.easy.wowo.entities.TransferEntivity;
import com.velrodex.easy.wowo.entities.VedioEntity;
import com.velrodex.easy.wowo.entities.VoiceEntivity;
import com.velrodex.easy.wowo.entities.model.LocationEntivity;
import com.velrodex.easy.wowo.uis.activities.AAActivity;
import com.velrodex.easy.wowo.uis.activities.ImagePagerActivity;
import com.velrodex.easy.wowo.uis.activities.ToLocationActivity;
import com.velrodex.easy.wowo.uis.widgets.BubbleImageView;
import com.velrodex.easy.wowo.uis.widgets.GifTextView;
import com.velrodex.easy.wowo.uis.widgets.MediaManager;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.google.gson.Gson;
import com.ixdetec.bqmmsdk.widget.BQMMMessageText;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import pl.droidsonroids.gif.GifImageView;

/**
 * Also acts as the click listener for the avatars of received messages: the received-message
 * layout methods store the sender id under the imageId tag and pass this adapter to
 * setOnClickListener, and onClick turns a tap into a headImageClick callback.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * These values double as RecyclerView view types, because getItemViewType returns
     * ImMessage.getType() unchanged, so a message's type value must equal one of these for its
     * bubble to appear. A value with no constant here, such as 23, falls to the default branches
     * of both switches and is drawn with the withdraw layout and nocaseLayout.
     */
    public static final int FROM_USER_MSG = 0;
    public static final int TO_USER_MSG = 1;
    public static final int FROM_USER_IMG = 2;
    public static final int TO_USER_IMG = 3;

    public static final int FROM_USER_VOICE = 4;
    public static final int TO_USER_VOICE = 5;
    public static final int SHOW_PROMP_RED = 8;
    public static final int TO_USER_TRANSFER = 9;//转账
    public static final int FROM_USER_TRANSFER = 10;
    public static final int FROM_USER_TRANSFER_OTHER_GET = 11;
    public static final int TO_USER_TRANSFER_OTHER_GET = 12;
    public static final int SHOW_TRANSFER_BACK = 13;//     转账退回
    public static final int FROM_USER_REDPACKET = 6;
    public static final int TO_USER_REDPACKET = 7;
public static final int SHOW_REDPACKET_BACK = 14;//     超时退回
    public static final int TO_USER_LOCATION = 15;
    public static final int FROM_USER_LOCATION = 16;
    public static final int TO_WITHDRAW_MSG = 17;//我撤回的消息
    public static final int FROM_WITHDRAW_MSG = 18;//对方撤回的消息
    public static final int TO_USER_EMOJI = 19;//表情消息
    public static final int FROM_USER_EMOJI = 20;//表情消息
    public static final int TO_USER_EMOJI_TEXT = 21;//表情消息
    public static final int FROM_USER_EMOJI_TEXT = 22;//表情消息
    public static final int TO_USER_FILE = 25;
    public static final int FROM_USER_FILE = 26;
    public static final int TO_USER_VEDIO = 27;
    public static final int FROM_USER_VEDIO = 28;
    public static final int SHOW_PROMP_JOIN_GROUP = 30;//群组添加了成员
    public static final int SHOW_PROMP_DELETE_GROUP = 31;//群组减少了成员
    public static final int SHOW_PROMP_REDPACKET_NOFINISH = 32;//未被领取红包超时
    public static final int TO_USER_AA = 33;
    public static final int FROM_USER_AA = 34;
    public static final int TO_USER_READDELETE = 35;//阅后即焚
    public static final int FROM_USER_READDELETE = 36;//阅后即焚
    public static final int TO_USER_BQ = 40;//我的表情
    public static final int FROM_USER_BQ = 41;//对方的表情
    public static final int TO_USER_SHAIZI = 42;//骰子
    public static final int FROM_USER_SHAIZI = 43;//骰子

    private Context context;
    /**
     * Replaced in the constructor by the caller's own list, so the host edits that list and then
     * calls a notify method. Binding reads entries by position and also reads position - 1 for the
     * time header, so every index from 0 to getItemCount() - 1 must hold a message.
     */
    private List<ImMessage> userList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Called without a null check by the long-press and press handlers of most bubble types, so it
     * must be non-null once such rows are shown; the constructor sets it and
     * setOnlongclicklistenler can replace it.
     */
    public onLongClickMsgListenler onlongclicklistenler;
    /**
     * Created in the constructor on the constructing thread's looper and handed to
     * GifTextView.setSpanText for the plain text bubbles.
     */
    public Handler handler;
    /**
     * Each bind of a row in the sending state loads a new animation into this single field; the
     * spinning view keeps its own reference through startAnimation, so only the latest one is
     * reachable from here.
     */
    private Animation loadingAnimation;
    private OnHeadLongclicklistener onHeadLongclicklistener;//头像长按
    /**
     * Row positions written as decimal strings, such as "7"; a voice row shows its unread dot only
     * while its own position string is in this list. Nothing in this class adds or removes
     * entries, so the host keeps it in step, including when inserts or removals shift positions.
     */
    public List<String> unReadPosition = new ArrayList<String>();//未读语音
    /**
     * -1 while no voice is playing; otherwise the adapter position of the playing row, which is
     * also the view id given to that row's voice icon, so stopPlayVoice can find the icon by id
     * and reset it.
     */
    private int voicePlayPosition = -1;
    private RedPacketOnClick mRedPacketOnClick;
    private FanYiOnClick mFanYiOnClick;
    private boolean isGif = true;
    public boolean isPicRefresh = true;
    private LayoutInflater mLayoutInflater;
    /**
     * One download progress value for the whole adapter, applied only to the file row whose
     * message id equals msgID; setProgressint sets it together with msgID and progressstr.
     */
    private int progressint;
    private OnclickDownloadListenler onclickDownloadListenler;
    /**
     * While null, no file row shows any progress, because both file layouts test it before
     * comparing ids.
     */
    private String msgID;
    private String friendnicknames;
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private static final String TAG = ChatGroupRecyclerAdapter.class.getSimpleName();
    private VoiceIsRead voiceIsRead;
    /**
     * Rebuilt on every bind of a received voice row, so it holds only the handler from the latest
     * such bind.
     */
    private Handler mHandler;
    private OnTouchUplistener onTouchUplistener;
    private String progressstr;
    private SendErrorListener sendErrorListener;
    /**
     * Image sources in pager order; an image tap looks for its own content (or, for sent images,
     * its file path) in this list by equals and opens the pager at that index, so a source missing
     * from the list makes the tap do nothing.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private IItemHeadImageClickBack imageClickBack;
    private int mMaxItemWith;//矫正气泡最大宽度
    private int mMinItemWith;//矫正气泡最小宽度
    public onReadAiteListenler onReadAiteListenler;

    /**
     * Must be constructed on a thread with a looper, normally the main thread, because the
     * no-argument Handler constructor binds to the current thread's looper and throws if there is
     * none.
     */
    public ChatGroupRecyclerAdapter(Context context, List<ImMessage> userList, onLongClickMsgListenler onlongclicklistenler) {
        this.context = context;
        this.userList = userList;
        this.inflater = LayoutInflater.from(context);
        this.onlongclicklistenler = onlongclicklistenler;
        mLayoutInflater = LayoutInflater.from(context);
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        // Worked example: a screen 1080 pixels wide gives a maximum of 540 and a minimum of 162;
        // the int casts truncate, so a 1079-pixel screen gives 539 and 161.
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);// 气泡的最大宽度为屏幕的50%
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);// 气泡的最小宽度为屏幕的15%
        handler = new Handler();
    }

    /**
     * Optional; the press-and-hold rows check it for null before reporting a release or cancel.
     */
    public void setOnTouchUplistener(OnTouchUplistener onTouchUplistener) {
        this.onTouchUplistener = onTouchUplistener;
    }

    /*
     *   更新下载进度
     * */
    public void setProgressint(int progressint, String progressstr, String msgID) {
        // The three values replace those of the previous call; only one message's progress is held
        // at a time, keyed by its message id.
        this.progressint = progressint;
        this.msgID = msgID;
        this.progressstr = progressstr;
        // A full rebind is used because the adapter never looks up the row for msgID itself; each
        // file row compares its own message id during binding. Example: setProgressint(40, "40",
        // id) rebinds and the received file row with that id shows its progress bar at 40, while 0
        // hides the bar and 100 hides it as well.
        notifyDataSetChanged();
    }

    /*
    *   点击下载文件
    * */
    public void setOnclickDownloadListenler(OnclickDownloadListenler onclickDownloadListenler) {
        // Required before video or file rows are tapped, because those taps call clickDown without
        // a null check.
        this.onclickDownloadListenler = onclickDownloadListenler;
    }

    /**
     * Optional; checked for null before an unread emoji-text message is reported.
     */
    public void setOnReadAiteListenler(onReadAiteListenler onReadAiteListenler) {
        this.onReadAiteListenler = onReadAiteListenler;
    }

    /*
    *    长按事件监听
    * */
    public void setOnlongclicklistenler(onLongClickMsgListenler onlongclicklistenler) {
        this.onlongclicklistenler = onlongclicklistenler;
    }

    /*
    *     对方的好友信息（群组使用）
    * */
    public void setFriendnicknames(String fridendnickname) {
        this.friendnicknames = fridendnickname;
    }

    /*
    *   点击头像查看对方信息
    * */
    public void setImageClickBack(IItemHeadImageClickBack imageClickBack) {
        // Optional; onClick ignores avatar taps while it is null.
        this.imageClickBack = imageClickBack;
    }

    /*
      *  好友信息
      * */
    public void setImFriendEntivity(List<ImFriendEntivity> mImFriendEntivity) {
        this.mFriendEntivities = mImFriendEntivity;
    }

    /*
    *
    * 数据是否发送失败
    * */
    public void setSendErrorListener(SendErrorListener sendErrorListener) {
        // Optional; every resend tap checks it for null before passing the row position.
        this.sendErrorListener = sendErrorListener;
    }

    /**
     * 语音播放后是否已读的回调
     */
    public void setVoiceIsReadListener(VoiceIsRead voiceIsRead) {
        // Optional; both voice row types check it for null before reporting that playback started.
        this.voiceIsRead = voiceIsRead;
    }

    /**
     * 红包状态回调
     */
    public void setRedPacketListener(RedPacketOnClick redpacketOnClick) {
        // Required before red packet or transfer rows are tapped, because all six of their tap
        // handlers call redOnClick without a null check.
        this.mRedPacketOnClick = redpacketOnClick;
    }

    /**
     * 翻译的回调
     */
    public void setFanYiListener(FanYiOnClick mFanYiOnClick) {
        this.mFanYiOnClick = mFanYiOnClick;
    }

    /**
     * 显示Gif动画
     */
    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    /**
     * 图片列表（查看大图用）
     */
    public void setImageList(ArrayList<String> imageList) {
        // The adapter keeps the given list itself and image taps search it at tap time, so changes
        // the host later makes to that same list are seen by the next tap.
        this.imageList = imageList;
    }

    /**
     * Each case must create the holder class that the matching case in onBindViewHolder casts to,
     * or the bind throws ClassCastException. RecyclerView pools recycled holders per view type, so
     * a holder made here is only ever rebound for the same type value.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case FROM_USER_MSG:
                view = inflater.inflate(R.layout.layout_msgfrom_list_item, parent, false);
                holder = new FromUserMsgViewHolder(view);
                break;
            case TO_USER_MSG:
                view = inflater.inflate(R.layout.layout_msgto_list_item, parent, false);
                holder = new ToUserMsgViewHolder(view);
                break;
            case FROM_USER_IMG:
                view = inflater.inflate(R.layout.layout_imagefrom_list_item, parent, false);
                holder = new FromUserImageViewHolder(view);
                break;
            case TO_USER_IMG:
                view = inflater.inflate(R.layout.layout_imageto_list_item, parent, false);
                holder = new ToUserImgViewHolder(view);
                break;
            case FROM_USER_VOICE:
                view = inflater.inflate(R.layout.layout_voicefrom_list_item, parent, false);
                holder = new FromUserVoiceViewHolder(view);
                break;
            case TO_USER_VOICE:
                view = inflater.inflate(R.layout.layout_voiceto_list_item, parent, false);
                holder = new ToUserVoiceViewHolder(view);
                break;
            case FROM_USER_REDPACKET:
                view = inflater.inflate(R.layout.layout_redpacketfrom_list_item, parent, false);
                holder = new FromUserRedViewHolder(view);
                break;
            case TO_USER_REDPACKET:
                view = inflater.inflate(R.layout.layout_redpacketto_list_item, parent, false);
                holder = new ToUserRedViewHolder(view);
                break;
            case TO_USER_TRANSFER:
                view = inflater.inflate(R.layout.layout_transferto_list_item, parent, false);
                holder = new ToUserTransferViewHolder(view);
                break;
            // The other-has-received transfer types reuse the ordinary transfer layouts and
            // holders; only their binding methods differ, in the text they put in the note.
            case TO_USER_TRANSFER_OTHER_GET:
                view = inflater.inflate(R.layout.layout_transferto_list_item, parent, false);
                holder = new ToUserTransferViewHolder(view);
                break;
            case FROM_USER_TRANSFER:
                view = inflater.inflate(R.layout.layout_transferfrom_list_item, parent, false);
                holder = new FromUserTransferViewHolder(view);
                break;
            case FROM_USER_TRANSFER_OTHER_GET:
                view = inflater.inflate(R.layout.layout_transferfrom_list_item, parent, false);
                holder = new FromUserTransferViewHolder(view);
                break;
            // Every prompt type shares one centered layout and PromptViewHolder; onBindViewHolder
            // picks the method that fills its text per type.
            case SHOW_PROMP_RED:
            case SHOW_PROMP_JOIN_GROUP:
            case SHOW_PROMP_DELETE_GROUP:
                view = inflater.inflate(R.layout.layout_prompt_list_item, parent, false);
                holder = new PromptViewHolder(view);
                break;
            case SHOW_PROMP_REDPACKET_NOFINISH://红包超时未领取
            case SHOW_TRANSFER_BACK:
            case SHOW_REDPACKET_BACK:
                view = inflater.inflate(R.layout.layout_prompt_list_item, parent, false);
                holder = new PromptViewHolder(view);
                break;
            case TO_USER_LOCATION:
                view = inflater.inflate(R.layout.layout_locationto_list_item, parent, false);
                holder = new ToUserLocationViewHolder(view);
                break;
            case FROM_USER_LOCATION:
                view = inflater.inflate(R.layout.layout_locationfrom_list_item, parent, false);
                holder = new FromUserLocationViewHolder(view);
                break;
            // Both withdraw directions share one layout; only the text written during binding
            // differs.
            case TO_WITHDRAW_MSG:
            case FROM_WITHDRAW_MSG:
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                holder = new WithdrawViewholders(view);
                break;
            case TO_USER_EMOJI:
                view = inflater.inflate(R.layout.layout_emojito_list_item, parent, false);
                holder = new TouserEmojiViewHolder(view);
                break;
            case FROM_USER_EMOJI:
                view = inflater.inflate(R.layout.layout_emojifrom_list_item, parent, false);
                holder = new FromuserEmojiViewHolder(view);
                break;
            case TO_USER_EMOJI_TEXT:
                view = inflater.inflate(R.layout.layout_emojitextto_list_item, parent, false);
                holder = new TouserEmojitextViewHolder(view);
                break;
            case FROM_USER_EMOJI_TEXT:
                view = inflater.inflate(R.layout.layout_emojitextfrom_list_item, parent, false);
                holder = new FromuserEmojitextViewHolder(view);
                break;
            case TO_USER_FILE:
                view = inflater.inflate(R.layout.layout_fileto_list_item, parent, false);
                holder = new TouserFileViewHolder(view);
                break;
            case FROM_USER_FILE:
                view = inflater.inflate(R.layout.layout_filefrom_list_item, parent, false);
                holder = new FromuserFileViewHolder(view);
                break;
            case FROM_USER_VEDIO:
                view = inflater.inflate(R.layout.layout_vediofrom_list_item, parent, false);
                holder = new FromuserVedioViewHolder(view);
                break;
            case TO_USER_VEDIO:
                view = inflater.inflate(R.layout.layout_vedioto_list_item, parent, false);
                holder = new TouserVedioViewHolder(view);
                break;
            case TO_USER_AA:
                view = inflater.inflate(R.layout.layout_aa_touser, parent, false);
                holder = new ToAaViewHolder(view);
                break;
            case FROM_USER_AA:
                view = inflater.inflate(R.layout.layout_aa_fromuser, parent, false);
                holder = new FromAaViewHolder(view);
                break;
            case FROM_USER_READDELETE:
                view = inflater.inflate(R.layout.layout_readdeletefrom_list_item, parent, false);
                holder = new FromreaddeleteHolder(view);
                break;
            case TO_USER_READDELETE:
                view = inflater.inflate(R.layout.layout_readdeleteto_list_item, parent, false);
                holder = new ToreaddeleteHolder(view);
                break;
            case TO_USER_BQ:
                view = inflater.inflate(R.layout.layout_bqto_list_item, parent, false);
                holder = new TouserbqViewHolder(view);
                break;
            case FROM_USER_BQ:
                view = inflater.inflate(R.layout.layout_bqfrom_list_item, parent, false);
                holder = new FromusrbqViewHolder(view);
                break;
            case TO_USER_SHAIZI:
                view = inflater.inflate(R.layout.layout_shaizito_list_item, parent, false);
                holder = new ToshaiziViewHolder(view);
                break;
            case FROM_USER_SHAIZI:
                view = inflater.inflate(R.layout.layout_shaizifrom_list_item, parent, false);
                holder = new FromshaiziViewHolder(view);
                break;
            // Any type value without a case, including the gaps between the constants, gets the
            // withdraw layout; the default case of onBindViewHolder depends on this when it casts
            // to WithdrawViewholders.
            default:
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                holder = new WithdrawViewholders(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The message and the view type below come from the same list entry, so a holder is always
        // bound with content of the type it was created for.
        ImMessage tbub = userList.get(position);
        Log.e("群消息======", "====群消息===" + tbub.toString());
        int type = getItemViewType(position);
        switch (type) {
            case FROM_USER_MSG:
                fromMsgUserLayout((FromUserMsgViewHolder) holder, tbub, position);
                break;
            case TO_USER_MSG:
                toMsgUserLayout((ToUserMsgViewHolder) holder, tbub, position);
                break;
            case FROM_USER_IMG:
                fromImgUserLayout((FromUserImageViewHolder) holder, tbub, position);
                break;
            case TO_USER_IMG:
                toImgUserLayout((ToUserImgViewHolder) holder, tbub, position);
                break;
            case FROM_USER_VOICE:
                fromVoiceUserLayout((FromUserVoiceViewHolder) holder, tbub, position);
                break;
            case TO_USER_VOICE:
                toVoiceUserLayout((ToUserVoiceViewHolder) holder, tbub, position);
                break;
            case FROM_USER_REDPACKET:
                fromRedPacketUserLayout((FromUserRedViewHolder) holder, tbub, position);
                break;
            case TO_USER_REDPACKET:
                toRedPacketUserLayout((ToUserRedViewHolder) holder, tbub, position);
                break;
            case SHOW_PROMP_RED:
                PromptViewLayout((PromptViewHolder) holder, tbub, position);
                break;
            case TO_USER_TRANSFER:
                toTransferUserLayout((ToUserTransferViewHolder) holder, tbub, position);
                break;
            case FROM_USER_TRANSFER:
                fromTransferUserLayout((FromUserTransferViewHolder) holder, tbub, position);
                break;
            case FROM_USER_TRANSFER_OTHER_GET:
                fromTransferUserLayout2((FromUserTransferViewHolder) holder, tbub, position);
                break;
            case TO_USER_TRANSFER_OTHER_GET:
                toTransferUserLayout2((ToUserTransferViewHolder) holder, tbub, position);
                break;
            case SHOW_PROMP_JOIN_GROUP:
                AddGroupViewLayout((PromptViewHolder) holder, tbub, position);
                break;
            case SHOW_PROMP_DELETE_GROUP:
                DeleteGroupViewLayout((PromptViewHolder) holder, tbub, position);
                break;
            case SHOW_PROMP_REDPACKET_NOFINISH:
                // PromptViewLayout uses its third argument as a mode flag, not a position: 10032
                // selects the timed-out red packet text, while the SHOW_PROMP_RED case passes the
                // real position and gets the received-by text.
                PromptViewLayout((PromptViewHolder) holder, tbub, 10032);// 10032 表示红包超时未领取
                break;
            // Nothing is bound, and no other type shares this holder pool, so these rows always
            // show the text the prompt layout was inflated with.
            case SHOW_TRANSFER_BACK:
                break;
            case SHOW_REDPACKET_BACK:
                RedPacketViewLayout((PromptViewHolder) holder, tbub, position);
                break;
            case TO_USER_LOCATION:
                toLocationUserLayout((ToUserLocationViewHolder) holder, tbub, position);
                break;
            case FROM_USER_LOCATION:
                fromLocationUserLayout((FromUserLocationViewHolder) holder, tbub, position);
                break;
            case TO_WITHDRAW_MSG:
                towithdrawLayout((WithdrawViewholders) holder, tbub, position);
                break;
            case FROM_WITHDRAW_MSG:
                fromwithdrawLayout((WithdrawViewholders) holder, tbub, position);
                break;
            case TO_USER_EMOJI:
                touseremojiLayout((TouserEmojiViewHolder) holder, tbub, position);
                break;
            case FROM_USER_EMOJI:
                fromuseremojiLayout((FromuserEmojiViewHolder) holder, tbub, position);
                break;
            case TO_USER_EMOJI_TEXT:
                touseremojitextLayout((TouserEmojitextViewHolder) holder, tbub, position);
                break;
            case FROM_USER_EMOJI_TEXT:
                fromuseremojitextLayout((FromuserEmojitextViewHolder) holder, tbub, position);
                break;
            case TO_USER_FILE:
                touserFileLayout((TouserFileViewHolder) holder, tbub, position);
                break;
            case FROM_USER_FILE:
                fromuserFileLayout((FromuserFileViewHolder) holder, tbub, position);
                break;
            case TO_USER_VEDIO:
                touserVedioLayout((TouserVedioViewHolder) holder, tbub, position);
                break;
            case FROM_USER_VEDIO:
                fromuserVedioLayout((FromuserVedioViewHolder) holder, tbub, position);
                break;
            case TO_USER_AA:
                touseraaLayout((ToAaViewHolder) holder, tbub, position);
                break;
            case FROM_USER_AA:
                fromuseraaLayout((FromAaViewHolder) holder, tbub, position);
                break;
            case FROM_USER_READDELETE:
                fromuserreaddeleteLayout((FromreaddeleteHolder) holder, tbub, position);
                break;
            case TO_USER_READDELETE:
                touserreaddeleteLayout((ToreaddeleteHolder) holder, tbub, position);
                break;
            case TO_USER_BQ:
                touserbqimg((TouserbqViewHolder) holder, tbub, position);
                break;
            case FROM_USER_BQ:
                frombqUserLayout((FromusrbqViewHolder) holder, tbub, position);
                break;
            case TO_USER_SHAIZI:
                tousershaizi((ToshaiziViewHolder) holder, tbub, position);
                break;
            case FROM_USER_SHAIZI:
                fromshaizi((FromshaiziViewHolder) holder, tbub, position);
                break;
            default:
                // Pairs with the default of onCreateViewHolder, which makes a WithdrawViewholders
                // for every unknown type, so this cast holds.
                nocaseLayout((WithdrawViewholders) holder);
                break;
        }
    }

    /*
     *   阅后即焚
     * */
    private void fromuserreaddeleteLayout(final FromreaddeleteHolder holder, ImMessage mm, final int position) {
        // Burn-after-reading bubble from another member: fills avatar and name, then turns the
        // content into a press-and-hold area that reports to the host on press and on release.
        GlideUtils.loadHeadCircularImage(context, mm.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.name.setText(mm.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        // Time header: every row but the first compares its send time with the previous row's, and
        // getTime returns null, which hides the header, unless this message is at least one whole
        // minute after the previous one. A shown header reads HH:mm, with a date prefix once the
        // message is a day or more old; the same block recurs in every layout method that has a
        // header.
        if (position != 0) {
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");// 传入当前消息的发送时间,以及前一条消息的发送时间
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            // The first row always shows its header view: getTime with a null previous time
            // formats this message's own time, provided that time string is longer than 11
            // characters.
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        // The touch listener takes the place of click and long-click for this bubble: it reports
        // the press at once and the release or cancel afterward, so the host can act for exactly
        // as long as the finger stays down.
        holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info", "按下");
                        // Fires on the press itself, not after a long-press delay, and reports
                        // TO_USER_READDELETE even though this is the received row, so the host
                        // sees one type for both directions.
                        onlongclicklistenler.longClick(holder.image_Msg, position, TO_USER_READDELETE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("info", "按下");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("info", "抬起");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                    // A cancel, as when the list takes the gesture over to scroll, is reported the
                    // same way as a lift, so a held press also ends when the gesture is taken
                    // away.
                    case MotionEvent.ACTION_CANCEL:
                        Log.i("info", "取消");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                }
                // Returning true for every action consumes the whole gesture, so no click or
                // long-click listener on image_Msg would run.
                return true;
            }
        });
        // The sender id stored under imageId is what onClick reads back when this avatar is
        // tapped.
        holder.headicon.setTag(R.id.imageId, mm.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    /*
     *   阅后即焚
     * */
    private void touserreaddeleteLayout(ToreaddeleteHolder holder, final ImMessage mm, final int position) {
        // Burn-after-reading bubble sent by the current user: own avatar and nickname come from
        // ToolsUtils.getUser(), followed by the send-state icon, the time header and the same
        // press-and-release reporting as the received row.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        // Send-state icon: 0 shows a spinning loading image, 1 hides the icon, and 2 shows the
        // resend image whose tap passes this row's position to sendErrorListener. There is no
        // default case, so any other value leaves the icon as the recycled holder last had it; the
        // same switch recurs in the other sent-message layouts.
        switch (mm.getSendState()) {
            case 0:// 发送中
                // A fresh repeating animation with a linear interpolator is built on each bind so
                // the spinner turns at an even speed without end, until a later bind with state 1
                // or 2 calls clearAnimation.
                loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(loadingAnimation);//开始动画
                loadingAnimation.startNow();//表示立即执行指定的动画
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:// 发送成功
                // clearAnimation stops a spinner that an earlier bind of this recycled holder may
                // have started in the sending state.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:// 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");// 传入当前消息的发送时间,以及前一条消息的发送时间
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.image_group.setVisibility(View.VISIBLE);
        holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info", "按下");
                        // Sent rows report the same TO_USER_READDELETE type as received ones, and
                        // this call also has no null check.
                        onlongclicklistenler.longClick(holder.image_Msg, position, TO_USER_READDELETE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("info", "按下");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("info", "抬起");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Log.i("info", "取消");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /*
 *   AA付款
 * */
    private void fromuseraaLayout(FromAaViewHolder holder, final ImMessage mm, final int position) {
        // AA payment bubble from another member: avatar with tap handling, time header, a paid or
        // unpaid label, the note from the message JSON, and a tap that opens AAActivity in
        // received mode.
        GlideUtils.loadHeadCircularImage(context, mm.getImageIconUrl(), holder.headicon);
        holder.headicon.setTag(R.id.imageId, mm.getDestid());
        holder.headicon.setOnClickListener(this);
        if (position != 0) {
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");// 传入当前消息的发送时间,以及前一条消息的发送时间
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        // The label follows the message's own payed flag, not anything in the JSON content, and on
        // these rows txt_money shows only that bracketed label.
        boolean payed = mm.isPayed();
        if (payed) {
            holder.txt_money.setText("[已付款]");
        } else {
            holder.txt_money.setText("[待付款]");
        }
        String content_source = mm.getContent();
        // Parse failures are swallowed: malformed content throws from Gson, and null content makes
        // fromJson return null so getMsg throws inside the try; either way beizhu keeps whatever
        // text the recycled holder last showed.
        try {
            Gson gson = new Gson();
            AAentivity mAAentivity = gson.fromJson(content_source, AAentivity.class);
            String msg = mAAentivity.getMsg();
            // Null and empty notes both fall back to the fixed default greeting.
            if (msg != null && !StringUtils.isEmpty(msg)) {
                holder.beizhu.setText(msg);
            } else {
                holder.beizhu.setText("有福同享,有难同当～");
            }
        } catch (Exception ex) {

        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole message travels in the intent under "data", so ImMessage must match
                // one of putExtra's object overloads such as Serializable or Parcelable; "tag" 2
                // marks the received side, while touseraaLayout sends 1.
                Intent intent = new Intent(context, AAActivity.class);
                intent.putExtra("data", mm);
                intent.putExtra("tag", 2);
                context.startActivity(intent);
            }
        });
    }

    /*
     *   AA付款
     * */
    private void touseraaLayout(ToAaViewHolder holder, final ImMessage mm, final int position) {
        // AA payment bubble sent by the current user; it mirrors fromuseraaLayout without the paid
        // label or the avatar tap, and opens AAActivity with tag 1.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        if (position != 0) {
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");// 传入当前消息的发送时间,以及前一条消息的发送时间
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        String content_source = mm.getContent();
        try {
            Gson gson = new Gson();
            AAentivity mAAentivity = gson.fromJson(content_source, AAentivity.class);
            String msg = mAAentivity.getMsg();
            if (msg != null && !StringUtils.isEmpty(msg)) {
                holder.beizhu.setText(msg);
            } else {
                holder.beizhu.setText("有福同享,有难同当～");
            }
        } catch (Exception ex) {

        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AAActivity.class);
                intent.putExtra("data", mm);
                intent.putExtra("tag", 1);
                context.startActivity(intent);
            }
        });

    }

    /*
  *
  * 视频聊天
  * */
    private void fromuserVedioLayout(final FromuserVedioViewHolder holder, final ImMessage mm, final int position) {
        // Video bubble from another member: parses VedioEntity from the content, shows the
        // duration and a cover image, and hands taps to the download listener with FROM_USER_VEDIO
        // so the host decides how to fetch and play the video.
        GlideUtils.loadHeadCircularImage(context, mm.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.headicon.setTag(R.id.imageId, mm.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.name.setText(mm.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if (position != 0) {
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");// 传入当前消息的发送时间,以及前一条消息的发送时间
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        String content = mm.getContent();
        Gson gson = new Gson();
        // This parse sits outside any try, so malformed content throws out of onBindViewHolder,
        // and null content makes fromJson return null so the next line throws
        // NullPointerException.
        final VedioEntity mVedioEntity = gson.fromJson(content, VedioEntity.class);
        int vedioSize = mVedioEntity.getVedioSize();
        // The int is formatted as milliseconds since the epoch in the default time zone and only
        // minutes and seconds are printed: 65000 shows 01:05, and 3665000 (one hour, one minute,
        // five seconds) also shows 01:05 because the hour is dropped. Zones offset by whole hours
        // leave those two fields unchanged.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        String stringtime = simpleDateFormat.format(vedioSize);
        holder.tv_videotime.setText(stringtime);
        // RESOURCE caches the decoded and transformed result on disk, centerCrop fills the bubble,
        // dontAnimate skips the fade-in, and thumbnail(0.1f) first shows a copy at one tenth of
        // the target size while the full image loads.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().dontAnimate();
        Glide.with(context).load(mVedioEntity.getGetVedioBitmapUrl()).thumbnail(0.1f).apply(requestOptions).into(holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//播放视频
                // Any playing voice message is stopped and its icon reset before the video is
                // handed off.
                stopPlayVoice();
                // Called without a null check; setOnclickDownloadListenler must have run before
                // video or file rows are tapped.
                onclickDownloadListenler.clickDown(position, FROM_USER_VEDIO);
            }
        });
        // Long press reports FROM_USER_VEDIO with the bubble view, and returning true keeps the
        // tap from also firing when the finger lifts.
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.image_Msg, position, FROM_USER_VEDIO);
                return true;
            }
        });

    }

    /*
     *     视频聊天
     * */
    private void touserVedioLayout(TouserVedioViewHolder holder, final ImMessage mm, final int position) {
        // Video bubble sent by the current user; unlike the received row it prefers a local cover
        // image when one still exists on disk.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        switch (mm.getSendState()) {
            case 0:// 发送中
                loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(loadingAnimation);//开始动画
                loadingAnimation.startNow();//表示立即执行指定的动画
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:// 发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:// 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {//传入当前消息的发送时间,以及前一条消息的发送时间
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        // Cover source, in order: the remote cover URL when the message has no local path JSON;
        // otherwise the imgPath from that JSON if the file exists; otherwise the remote URL again.
        String url = "";
        String content = mm.getContent();
        Gson gson = new Gson();
        final VedioEntity mVedioEntity = gson.fromJson(content, VedioEntity.class);
        int vedioSize = mVedioEntity.getVedioSize();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        String stringtime = simpleDateFormat.format(vedioSize);
        holder.tv_videotime.setText(stringtime);
        if (mm.getFilePath() == null || mm.getFilePath().equals("")) {
            url = mVedioEntity.getGetVedioBitmapUrl();
        } else {
            String filepath = mm.getFilePath();
            Gson gsonp = new Gson();
            // filePath holds a small JSON object, not a plain path. This parse is outside the try,
            // so malformed JSON throws out of the bind, while a missing imgPath makes new
            // File(null) throw inside the try and falls back to the remote URL.
            PathEntivity mpath = gsonp.fromJson(filepath, PathEntivity.class);
            try {
                File file = new File(mpath.getImgPath());// 本地缩略图
                if (file.exists() == true) {
                    url = mpath.getImgPath();
                } else {
                    url = mVedioEntity.getGetVedioBitmapUrl();
                }
            } catch (Exception e) {
                url = mVedioEntity.getGetVedioBitmapUrl();
            }
        }
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().dontAnimate();
        // The chosen source can be a local file path or a URL; Glide accepts both as strings.
        Glide.with(context).load(url).thumbnail(0.1f).apply(requestOptions).into(holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//播放视频
                stopPlayVoice();
                onclickDownloadListenler.clickDown(position, TO_USER_VEDIO);
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.image_Msg, position, TO_USER_VEDIO);
                return true;
            }
        });

    }

    /*
     *     文件聊天
     * */
    private void fromuserFileLayout(final FromuserFileViewHolder holder, final ImMessage mm, final int position) {
        // File bubble from another member: shows name, size and download state from
        // FileMsgEntivity, overlays the shared download progress when this is the message being
        // downloaded, and on tap either opens the local file or asks the host to download it.
        GlideUtils.loadHeadCircularImage(context, mm.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.headicon.setTag(R.id.imageId, mm.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.name.setText(mm.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if (position != 0) {
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");// 传入当前消息的发送时间,以及前一条消息的发送时间
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        String content = mm.getContent();
        // Everything from parsing to listener wiring sits in one try whose catch is empty, so
        // malformed content leaves the row's text and tap listeners as the previous bind of this
        // holder set them.
        try {
            Gson gson = new Gson();
            final FileMsgEntivity mFileMsgEntity = gson.fromJson(content, FileMsgEntivity.class);
            String fileName = mFileMsgEntity.getFileName();
            String fileSize = mFileMsgEntity.getFileSize();
            final boolean filished = mFileMsgEntity.isFilished();
            // Progress applies only when a download is registered and its id equals this message's
            // id; getMsgId() must be non-null here, or equals throws and the empty catch skips the
            // rest of the bind.
            if (msgID != null) {
                if (mm.getMsgId().equals(msgID)) {
                    if (progressint == 0) {
                        // Progress 0 hides the bar for the matching row.
                        holder.progressBar.setVisibility(View.GONE);
                    } else {
                        Log.i("info", "显示进度progressstr=" + progressstr);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(progressint);
                        holder.tvFileState.setText(progressstr + "%");
                        // At 100 the downloaded label is set and the bar hidden, before the
                        // message's own finished flag is updated.
                        if (progressint == 100) {
                            holder.tvFileState.setText("已下载");
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // Runs after the progress block, so when the parsed entity says the file is finished
            // its downloaded label and hidden bar override whatever the progress block set.
            if (filished == true) {//文件已经下载
                Log.i("info", "filished==" + filished);
                holder.tvFileState.setText("已下载");
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.tvFileState.setText("未下载"); //文件从没下载
            }
            holder.tvFilename.setText(fileName);
            holder.tvFilesize.setText(fileSize);
            // The entity captured here is the state at bind time, so after a download completes
            // the row must be rebound with updated content before a tap opens the file instead of
            // asking for the download again.
            holder.filelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    String fileUrl = mm.getFilePath();
                    // A finished file opens through the intent ToolsUtils.openFile builds from the
                    // message's file path; a null intent shows a toast, and a null path makes the
                    // tap do nothing.
                    if (mFileMsgEntity.isFilished() == true) {
                        if (fileUrl != null) {
                            Intent fileintent = ToolsUtils.openFile(fileUrl);
                            if (fileintent != null) {
                                context.startActivity(fileintent);
                            } else {
                                Toast.makeText(context, "文件损坏或路径被更改", Toast.LENGTH_SHORT).show();
                            }

                        }

                    } else {
                        // Unfinished files go to the host with FROM_USER_FILE; the adapter does no
                        // downloading itself.
                        onclickDownloadListenler.clickDown(position, FROM_USER_FILE);
                    }
                }
            });
            holder.filelayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onlongclicklistenler.longClick(holder.filelayout, position, FROM_USER_FILE);
                    return true;
                }
            });
        } catch (Exception ex) {

        }
    }

    /*
     *   文件聊天
     * */
    private void touserFileLayout(TouserFileViewHolder holder, final ImMessage mm, final int position) {
        // File bubble sent by the current user: send-state icon, time header, name and size, a
        // sent label once the entity says finished, and the shared progress overlay keyed by
        // msgID.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        switch (mm.getSendState()) {
            case 0:// 发送中
                loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(loadingAnimation);//开始动画
                loadingAnimation.startNow();//表示立即执行指定的动画
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:// 发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:// 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {// 传入当前消息的发送时间,以及前一条消息的发送时间
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        String content = mm.getContent();
        try {
            Gson gson = new Gson();
            FileMsgEntivity mFileMsgEntity = gson.fromJson(content, FileMsgEntivity.class);
            String fileName = mFileMsgEntity.getFileName();
            String fileSize = mFileMsgEntity.getFileSize();
            boolean filished = mFileMsgEntity.isFilished();
            // Only the finished case sets the label; otherwise the text stays as the layout or the
            // previous bind left it.
            if (filished == true) {
                holder.tvFileState.setText("已发送");
                holder.progressBar.setVisibility(View.GONE);
            }
            holder.tvFilename.setText(fileName);
            holder.tvFilesize.setText(fileSize);
        } catch (Exception ex) {

        }
        // Unlike the received row, the label here is built from the int progressint rather than
        // progressstr, and this block sits outside the try, so it still runs when parsing failed.
        if (msgID != null) {
            if (mm.getMsgId().equals(msgID)) {
                if (progressint == 0) {
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    holder.tvFileState.setText(progressint + "%");
                    holder.progressBar.setProgress(progressint);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    if (progressint == 100) {
                    }
                }
            }
        }
        holder.image_group.setVisibility(View.VISIBLE);
        // Every tap, finished or not, is passed to the host with TO_USER_FILE.
        holder.image_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 文件点击
                stopPlayVoice();
                onclickDownloadListenler.clickDown(position, TO_USER_FILE);
            }
        });
        holder.image_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.image_group, position, TO_USER_FILE);
                return true;
            }
        });
    }


    /*
     *  未知类型的消息
     * */
    private void nocaseLayout(WithdrawViewholders holder) {
        // The text is set and then hidden, so an unknown type shows as an empty row; RecyclerView
        // pools holders by view type, so this hidden state never reaches real withdraw rows.
        holder.tvcontent.setText("您收到一条未知类型的消息");
        holder.tvcontent.setVisibility(View.GONE);
    }

    /*
     *  撤回的消息
     * */
    private void towithdrawLayout(WithdrawViewholders holder, ImMessage mm, int position) {
        holder.tvcontent.setText(context.getResources().getString(R.string.uwithdrawamsg));
    }

    /*
     *  撤回的消息
     * */
    private void fromwithdrawLayout(WithdrawViewholders holder, ImMessage mm, int position) {
        // The sender's name is wrapped in literal double quotes before the localized
        // withdrawn-message text.
        holder.tvcontent.setText("\"" + mm.getFromname() + "\"" + context.getResources().getString(R.string.withdrawamsg));
    }


    @Override
    public int getItemViewType(int position) {
        // Returns the message's stored type unchanged, so the ImMessage type is the single switch
        // that both onCreateViewHolder and onBindViewHolder follow; for example type 2 yields
        // FROM_USER_IMG and the received image layout.
        return userList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * 收到的表情
     */
    private void fromuseremojiLayout(final FromuserEmojiViewHolder holder, ImMessage mm, final int position) {
        // Sticker message from another member: the sticker view draws the message only when the
        // parsed entity carries sticker codes, and an optional translation line can appear under
        // it.
        GlideUtils.loadHeadCircularImage(context, mm.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.headicon.setTag(R.id.imageId, mm.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.name.setVisibility(View.VISIBLE);
        holder.name.setText(mm.getFromname());
        if (position != 0) {
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");// 传入当前消息的发送时间,以及前一条消息的发送时间
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.content.setVisibility(View.VISIBLE);
        String content = mm.getContent();
        try {
            Gson gson = new Gson();
            MsgEntity msgentity = gson.fromJson(content, MsgEntity.class);
            // msgCodes is a JSON array string; when present it is parsed into a JSONArray and the
            // sticker view renders text and codes at a size of dp2px(100). With no codes nothing
            // is set, and the view keeps whatever the recycled holder showed.
            if (msgentity.getMsgCodes() != null && !"".equals(msgentity.getMsgCodes())) {
                JSONArray jsonArray = new JSONArray(msgentity.getMsgCodes());
                holder.content.showMessage(msgentity.getMsgString(), msgentity.getMsgType(), jsonArray);
                holder.content.setStickerSize(ScreenUtil.dp2px(100));
            }
        } catch (Exception ex) {

        }
        holder.content.setTag(position);
        // 翻译
        if (mm.getIsShowFY() != null && "1".equals(mm.getIsShowFY())) {
            // The translation line appears only when the message's isShowFY value is exactly the
            // string "1".
            holder.content_fy.setVisibility(View.VISIBLE);
            // content_fy holds the translation response as JSON and the first entry of
            // trans_result supplies the text, so the list must hold at least one entry; this parse
            // is outside any try, so malformed JSON throws out of the bind.
            FanYiBean mFanYi = new Gson().fromJson(mm.getContent_fy(), FanYiBean.class);
            if (mFanYi != null) {
                holder.content_fy.setText(mFanYi.getTrans_result().get(0).getDst());
            } else {
                // When content_fy parses to null, for example because it is null itself, the raw
                // message content JSON is shown instead.
                holder.content_fy.setText(content);
            }
        } else {
            holder.content_fy.setVisibility(View.GONE);
        }
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press reports FROM_USER_MSG, so the host receives the plain-text type for
                // sticker bubbles.
                onlongclicklistenler.longClick(holder.content, position, FROM_USER_MSG);

                return true;
            }
        });
    }

    /*
    * 收到的表情文字
    * */
    private void fromuseremojitextLayout(final FromuserEmojitextViewHolder holder, ImMessage mm, final int position) {
        // Emoji-text message from another member: besides the usual header it reports unread @
        // mentions, renders plain text with link spans converted, and can show a translation line.
        GlideUtils.loadHeadCircularImage(context, mm.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.headicon.setTag(R.id.imageId, mm.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.name.setText(mm.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if (position != 0) {
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");// 传入当前消息的发送时间,以及前一条消息的发送时间
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.content.setVisibility(View.VISIBLE);
        String content = mm.getContent();
        Log.i("info", "收到的表情消息==" + content);
        // This method never sets the read flag itself, so each bind of an unread message calls
        // isRead on the listener and posts the event again until the host marks the message read.
        boolean read = mm.isRead();
        if (!read) {
            if (mm != null) {
                if (onReadAiteListenler != null) {
                    onReadAiteListenler.isRead(mm);
                }
                // The posted event is the localized resource string itself, so a subscriber
                // matching it has to compare with the same resource, since its text varies with
                // the device language.
                EventBus.getDefault().post(context.getString(R.string.aiteisread));//更新@按钮状态
            }
        }
        try {
            Gson gson = new Gson();
            MsgEntity msgentity = gson.fromJson(content, MsgEntity.class);
            // Only messages without sticker codes are drawn here; messages with codes leave the
            // text view as the recycled holder showed it.
            if (msgentity.getMsgCodes() == null || "".equals(msgentity.getMsgCodes())) {
                if (msgentity.getAiteId() != null && msgentity.getAiteId().size() > 0) {
                    for (int i = 0; i < msgentity.getAiteId().size(); i++) {
                        Long aiteId = msgentity.getAiteId().get(i);
                        if ((aiteId + "").equals(App.getInstance().myuserid)) {
                        }
                    }
                }
                holder.content.setText(msgentity.getMsgString());
                // Plain emoji text uses dp2px(40), a smaller size than the dp2px(100) used for
                // pure sticker messages.
                holder.content.setStickerSize(ScreenUtil.dp2px(40));
                CharSequence text = holder.content.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    // Rebuilding the text keeps only the URL ranges: the builder copies the text
                    // with its spans, clearSpans drops every span, and each old URLSpan range gets
                    // a JayceSpan carrying the same URL, so links use that span class instead of
                    // the default one.
                    Spannable sp = (Spannable) holder.content.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.clearSpans();// should clear old spans
                    for (URLSpan url : urls) {
                        JayceSpan myURLSpan = new JayceSpan(url.getURL());
                        style.setSpan(myURLSpan, sp.getSpanStart(url),
                                sp.getSpanEnd(url),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    holder.content.setText(style);
                }
            }
        } catch (Exception ex) {
            Log.i("info", "", ex);
        }
        holder.content.setTag(position);
        // 翻译
        if (mm.getIsShowFY() != null && "1".equals(mm.getIsShowFY())) {
            holder.content_fy.setVisibility(View.VISIBLE);
            FanYiBean mFanYi = new Gson().fromJson(mm.getContent_fy(), FanYiBean.class);
            if (mFanYi != null) {
                holder.content_fy.setText(mFanYi.getTrans_result().get(0).getDst());
            } else {
                holder.content_fy.setText(content);
            }
        } else {
            holder.content_fy.setVisibility(View.GONE);
        }
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.content, position, FROM_USER_MSG);

                return true;
            }
        });
    }

    /*
    * 发送的表情
    * */
    private void touseremojitextLayout(final TouserEmojitextViewHolder holder, ImMessage mm, final int position) {
        // Emoji-text message sent by the current user; the long-press listener is attached before
        // parsing, so it exists even when the content fails to parse.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        switch (mm.getSendState()) {
            case 0:// 发送中
                loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(loadingAnimation);//开始动画
                loadingAnimation.startNow();//表示立即执行指定的动画
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:// 发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:// 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {// 传入当前消息的发送时间,以及前一条消息的发送时间
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.content, position, TO_USER_MSG);
                return true;
            }
        });
        String content = mm.getContent();
        try {
            Gson gson = new Gson();
            MsgEntity msgentity = gson.fromJson(content, MsgEntity.class);
            // Same plain-text path as the received version: messages with sticker codes are
            // skipped, the rest are set as text and their links rewrapped as JayceSpan.
            if (msgentity.getMsgCodes() == null || "".equals(msgentity.getMsgCodes())) {
                holder.content.setText(msgentity.getMsgString());
                holder.content.setStickerSize(ScreenUtil.dp2px(40));
                CharSequence text = holder.content.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) holder.content.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.clearSpans();// should clear old spans
                    for (URLSpan url : urls) {
                        JayceSpan myURLSpan = new JayceSpan(url.getURL());
                        style.setSpan(myURLSpan, sp.getSpanStart(url),
                                sp.getSpanEnd(url),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    holder.content.setText(style);
                }
            }
        } catch (Exception ex) {

        }
    }

    /*
	*
	* 发送的表情
	* */
    private void touseremojiLayout(final TouserEmojiViewHolder holder, final ImMessage mm, final int position) {
        // Sticker message sent by the current user; it renders only when the entity carries
        // sticker codes, at dp2px(100), and its long press reports TO_USER_MSG.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        switch (mm.getSendState()) {
            case 0:// 发送中
                loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(loadingAnimation);//开始动画
                loadingAnimation.startNow();//表示立即执行指定的动画
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:// 发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:// 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {// 传入当前消息的发送时间,以及前一条消息的发送时间
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.content, position, TO_USER_MSG);
                return true;
            }
        });
        String content = mm.getContent();
        try {
            Gson gson = new Gson();
            MsgEntity msgentity = gson.fromJson(content, MsgEntity.class);
            if (msgentity.getMsgCodes() != null && !"".equals(msgentity.getMsgCodes())) {
                JSONArray jsonArray = new JSONArray(msgentity.getMsgCodes());
                holder.content.showMessage(msgentity.getMsgString(), msgentity.getMsgType(), jsonArray);
                holder.content.setStickerSize(ScreenUtil.dp2px(100));//需要显示的大小,单位像素
                Log.i("info", "iiii==" + jsonArray);
            }
        } catch (Exception ex) {
        }
    }


    //显示收到的消息
    private void fromMsgUserLayout(FromUserMsgViewHolder holder, ImMessage mm, final int position) {
        // Plain text message from another member: the text goes through GifTextView.setSpanText
        // with the adapter's handler, then any URLSpans are rewrapped as JayceSpan, and the avatar
        // gets tap and long-press handling.
        Log.e("群消息======", "昵称===" + mm.getFromname());
        GlideUtils.loadHeadCircularImage(context, mm.getImageIconUrl(), holder.headicon);
        holder.name.setText(mm.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if (position != 0) {
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");// 传入当前消息的发送时间,以及前一条消息的发送时间
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.content.setVisibility(View.VISIBLE);
        // setSpanText runs before the span rewrite below, which works on whatever text it leaves
        // in the view.
        holder.content.setSpanText(handler, mm.getContent(), false);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, FROM_USER_MSG);
                return true;
            }
        });
        // The rewrite applies only when the view holds Spannable text; a plain String has no spans
        // and stays as set.
        CharSequence text = holder.content.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) holder.content.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans removes every span copied from the text, not just links, so the final
            // text carries only the JayceSpan ranges.
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                JayceSpan myURLSpan = new JayceSpan(url.getURL());
                // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the end of a link extend it,
                // while text inserted at its start stays outside.
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.content.setText(style);
        }
        holder.headicon.setTag(R.id.imageId, mm.getDestid());
        holder.headicon.setOnClickListener(this);
        setHeaderLongclick(holder.headicon, position);
    }

    /**
     * Image message from another member: loads the content into the bubble and opens the
     * full-screen pager at this image's index in imageList on tap.
     */
    private void fromImgUserLayout(FromUserImageViewHolder holder, final ImMessage mm, final int position) {
        GlideUtils.loadHeadCircularImage(context, mm.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.name.setText(mm.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if (position != 0) {
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");// 传入当前消息的发送时间,以及前一条消息的发送时间
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().dontAnimate();
        // The message content is the image source itself, not JSON; fitCenter keeps the whole
        // image visible inside the bubble.
        Glide.with(context).load(mm.getContent()).thumbnail(0.1f).apply(requestOptions).into(holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 图片点击
                stopPlayVoice();
                // The tapped view's measured size is passed to the pager as its ImageSize.
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                List<String> photoUrls = imageList;
                // Linear search by equals over imageList; the first match opens the pager at index
                // i, and a content missing from the list leaves the tap without effect. Example:
                // imageList [a, b, c] with content b opens the pager at index 1.
                for (int i = 0; i < imageList.size(); i++) {
                    if (mm.getContent().equals(imageList.get(i))) {
                        ImagePagerActivity.startImagePagerActivity(context, photoUrls, i, imageSize);
                        break;
                    }
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, FROM_USER_IMG);
                return true;
            }
        });
        holder.headicon.setTag(R.id.imageId, mm.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    /*
     *  加载表情
     * */
    private void frombqUserLayout(FromusrbqViewHolder holder, final ImMessage mm, final int position) {
        // Image sticker from another member: the content is an image source loaded like a photo,
        // with a long press reporting FROM_USER_BQ and no tap action on the sticker.
        GlideUtils.loadHeadCircularImage(context, mm.getImageIconUrl(), holder.tbOtherUserIcon);
        setHeaderLongclick(holder.tbOtherUserIcon, position);
        holder.name.setText(mm.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if (position != 0) {
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");// 传入当前消息的发送时间,以及前一条消息的发送时间
            if (showTime != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(showTime);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(showTime);
        }

        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().dontAnimate();
        Glide.with(context).load(mm.getContent()).thumbnail(0.1f).apply(requestOptions).into(holder.imageMessage);

        holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, FROM_USER_BQ);
                return true;
            }
        });
        holder.tbOtherUserIcon.setTag(R.id.imageId, mm.getDestid());
        holder.tbOtherUserIcon.setOnClickListener(this);
    }

    /**
     * Voice message from another member: shows the duration, the unread dot for positions listed
     * in unReadPosition, and a play or stop toggle that shares voicePlayPosition with every other
     * voice row.
     */
    private void fromVoiceUserLayout(FromUserVoiceViewHolder holder, ImMessage mm, final int position) {
        GlideUtils.loadHeadCircularImage(context, mm.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.name.setText(mm.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if (position != 0) {
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");// 传入当前消息的发送时间,以及前一条消息的发送时间
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.voice_group.setVisibility(View.VISIBLE);
        // The dot is hidden first because the holder may come from a row that showed it; the loop
        // below turns it back on only for a listed position.
        if (holder.receiver_voice_unread != null) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }
        if (holder.receiver_voice_unread != null) {
            if (unReadPosition != null) {
                for (String unRead : unReadPosition) {
                    // Positions are compared as strings, so "7" matches row 7 only; the list
                    // itself is not changed here.
                    if (unRead.equals(position + "")) {
                        holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
        // Giving the icon the row position as its id is what lets stopPlayVoice find it later
        // through the activity's findViewById.
        holder.voice_anim.setId(position);
        // A row rebound while it is the one playing, for example after scrolling back, restarts
        // the playing animation so the icon matches the audio.
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
            AnimationDrawable mAnim = (AnimationDrawable) holder.voice_anim.getBackground();
            mAnim.start();
        } else {
            // Every other row gets the idle image, which also clears a playing animation left in a
            // recycled holder.
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
        }
        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, FROM_USER_VOICE);
                return true;
            }
        });
        // Message 1005 plays a voice when its arg1 equals this row's position and obj carries the
        // source; because mHandler is rebuilt on each bind, only the most recently bound received
        // voice row can answer it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1005:// 播放指定位置的语音
                        if (msg.arg1 == position) {
                            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                            AnimationDrawable mAnim = (AnimationDrawable) holder.voice_anim.getBackground();
                            mAnim.start();
                            if (voiceIsRead != null) {
                                voiceIsRead.voiceOnClick(position);
                            }
                            // On completion voicePlayPosition goes back to -1 and the icon to its
                            // idle image.
                            MediaManager.playSound(context, (String) msg.obj, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    voicePlayPosition = -1;
                                    holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                }
                            }, AudioManager.STREAM_MUSIC);
                        }
                        break;
                }
            }
        };
        try {
            String content = mm.getContent();
            final VoiceEntivity mVoieEntivity = new Gson().fromJson(content, VoiceEntivity.class);
            float time = mVoieEntivity.getTime();
            // The duration is rounded half-up to one decimal: 2.25 shows as 2.3", and 7 shows as
            // 7.0" because a float always prints a decimal part. The float is widened to its exact
            // double value first, so halves a float holds exactly, such as 2.25, round up as
            // written.
            float timepm = new BigDecimal(time).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.voice_time.setText(timepm + "\"");
            holder.voice_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding the dot here is visual only; unReadPosition keeps the position, so a
                    // rebind shows the dot again unless the host removes that entry.
                    if (holder.receiver_voice_unread != null) {
                        holder.receiver_voice_unread.setVisibility(View.GONE);
                    }
                    // The idle image is set before deciding, so a stop leaves the icon idle and a
                    // start replaces it with the animation below.
                    holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                    // Tapping the row that is already playing only stops it; tapping another row
                    // stops the current one first, so these taps keep at most one voice playing
                    // and animating.
                    if (position == voicePlayPosition) {
                        stopPlayVoice();
                    } else {
                        stopPlayVoice();
                        // Read from the icon id, which equals position because of the setId call
                        // during bind.
                        voicePlayPosition = holder.voice_anim.getId();
                        String url = "";
                        // A missing URL is passed to playSound as an empty string rather than
                        // null.
                        if (mVoieEntivity.getUrl() == null) {
                            url = "";
                        } else {
                            url = mVoieEntivity.getUrl();
                        }
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                        AnimationDrawable mAnim = (AnimationDrawable) holder.voice_anim.getBackground();
                        mAnim.start();
                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
                        // "11101" is posted when playback starts and "11102" when it completes or
                        // is stopped; onStopEvent in this class reacts only to "1110", so these
                        // posts never loop back into it.
                        EventBus.getDefault().post("11101");
                        // Playback uses the music stream through MediaManager; besides
                        // stopPlayVoice, only this completion callback and the one on the 1005
                        // path clear voicePlayPosition.
                        MediaManager.playSound(context, url, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                voicePlayPosition = -1;
                                EventBus.getDefault().post("11102");
                                holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                            }
                        }, AudioManager.STREAM_MUSIC);
                    }
                }
            });
        } catch (Exception ex) {
            // A content parse failure is logged and skips setting the duration and the tap
            // listener on this bind.
            Log.i(TAG, "fromVoiceUserLayout: 语音格式有错", ex);
        }
        holder.headicon.setTag(R.id.imageId, mm.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    /*
         *  收到的位置
         * */
    private void fromLocationUserLayout(FromUserLocationViewHolder holder, final ImMessage mm, final int position) {
        // Location message from another member: shows the address and map image from
        // LocationEntivity and opens the map screen on tap.
        GlideUtils.loadHeadCircularImage(context, mm.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.headicon.setTag(R.id.imageId, mm.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.name.setText(mm.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if (position != 0) {
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");// 传入当前消息的发送时间,以及前一条消息的发送时间
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        String content = mm.getContent();
        try {
            Gson gson = new Gson();
            // Everything that needs the parsed entity sits inside the try; the long-press listener
            // below sits outside so it is attached even when parsing fails.
            LocationEntivity locationentivity = gson.fromJson(content, LocationEntivity.class);
            holder.tv_addr.setText(locationentivity.getAddr());
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().dontAnimate();
            Glide.with(context).load(locationentivity.getUrl()).thumbnail(0.1f).apply(requestOptions).into(holder.image_Msg);
            holder.image_Msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {// 定位点击
                    stopPlayVoice();
                    toLocationActivity(locationentivity.getLut(), locationentivity.getLat(), locationentivity.getAddr());
                }
            });
        } catch (Exception ex) {

        }
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, FROM_USER_LOCATION);
                return true;
            }
        });
    }

    /*
      *   发送的位置
      * */
    private void toLocationUserLayout(ToUserLocationViewHolder holder, final ImMessage mm, final int position) {
        // Location message sent by the current user: send-state icon, time header, address and map
        // image, and a tap that opens the map screen for parsable content.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        switch (mm.getSendState()) {
            case 0:// 发送中
                loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(loadingAnimation);//开始动画
                loadingAnimation.startNow();//表示立即执行指定的动画
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:// 发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:// 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {// 传入当前消息的发送时间,以及前一条消息的发送时间
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.image_group.setVisibility(View.VISIBLE);
        // The image source is chosen by priority: the message's filePath, else fileUrl, else
        // empty; a successful content parse then replaces it with the entity's URL, so the JSON
        // URL wins whenever the content parses.
        String url = "";
        if (mm.getFilePath() != null && !mm.getFilePath().equals("")) {
            url = mm.getFilePath();
        } else {
            if (mm.getFileUrl() != null) {
                url = mm.getFileUrl();
            }
        }
        String content = mm.getContent();
        Log.i("info", "==content==" + content);
        Log.i("info", "==content==" + content);
        try {
            Gson gson = new Gson();
            LocationEntivity locationE = gson.fromJson(content, LocationEntivity.class);
            // If parsing fails, the earlier filePath or fileUrl choice stays and the address keeps
            // the recycled holder's text.
            url = locationE.getUrl();
            holder.tv_addr.setText(locationE.getAddr());
        } catch (Exception ex) {

        }
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().dontAnimate();
        Glide.with(context).load(url).thumbnail(0.1f).apply(requestOptions).into(holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 发送的定位点击
                stopPlayVoice();
                // Content containing the substring "storage" is not parsed, so such a message does
                // nothing on tap; other content is parsed again here and opens the map only when
                // it yields a non-null entity.
                if (!content.contains("storage")) {
                    LocationEntivity locationEntivity = new Gson().fromJson(content, LocationEntivity.class);
                    if (locationEntivity != null) {
                        toLocationActivity(locationEntivity.getLut(), locationEntivity.getLat(), locationEntivity.getAddr());
                    }
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, TO_USER_LOCATION);
                return true;
            }
        });
    }
    /*
    * 我发送的文字
    * */

    private void toMsgUserLayout(ToUserMsgViewHolder holder, final ImMessage mm, final int position) {
        // Plain text message sent by the current user: own avatar and nickname, send-state icon,
        // time header, text through setSpanText, and a long press reporting TO_USER_MSG; no link
        // rewrite is done for sent text.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        switch (mm.getSendState()) {
            case 0:// 发送中
                loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(loadingAnimation);//开始动画
                loadingAnimation.startNow();//表示立即执行指定的动画
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:// 发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:// 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {// 传入当前消息的发送时间,以及前一条消息的发送时间
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.content.setVisibility(View.VISIBLE);
        // Sent text goes through the same setSpanText call and handler as received text.
        holder.content.setSpanText(handler, mm.getContent(), false);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, TO_USER_MSG);
                return true;
            }
        });
    }

    /*
    * 收到的骰子
    * */
    private void fromshaizi(final FromshaiziViewHolder holder, ImMessage mm, final int position) {
        // Dice message from another member: the content is the rolled number, and the read flag
        // decides whether the roll animation plays before the face appears.
        GlideUtils.loadHeadCircularImage(context, mm.getImageIconUrl(), holder.tbOtherUserIcon);

        setHeaderLongclick(holder.tbOtherUserIcon, position);
        holder.name.setText(mm.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if (position != 0) {
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");// 传入当前消息的发送时间,以及前一条消息的发送时间
            if (showTime != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(showTime);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(showTime);
        }
        // When isRead() is false the face for the number is shown at once; when it is true the
        // roll animation runs for 3000 ms, then the face appears and the flag is set to false, so
        // a later bind of the same message skips the animation.
        if (!mm.isRead()) {// 已播放过动画，直接显示点数
            try {
                // Numbers outside 1 to 6 match no case and leave the image as the recycled holder
                // had it; text that is not a number throws NumberFormatException, which is logged.
                int start = Integer.parseInt(mm.getContent());
                switch (start) {
                    case 1:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_1);
                        break;
                    case 2:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_2);
                        break;
                    case 3:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_3);
                        break;
                    case 4:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_4);
                        break;
                    case 5:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_5);
                        break;
                    case 6:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_6);
                        break;
                }
            } catch (Exception ex) {
                Log.i(TAG, "toUsershaiziLayout: ", ex);
            }
        } else {
            holder.imgShaizi.setImageResource(R.drawable.shaizi_play_send);
            // The cast requires shaizi_play_send to be an animation drawable; the same drawable
            // name is used for both directions.
            final AnimationDrawable drawable = (AnimationDrawable) holder.imgShaizi.getDrawable();
            drawable.start();
            // After 3000 ms the runnable stops the animation and sets the final face from the same
            // number.
            holder.imgShaizi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawable.stop();
                    try {
                        int start = Integer.parseInt(mm.getContent());
                        switch (start) {
                            case 1:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_1);
                                break;
                            case 2:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_2);
                                break;
                            case 3:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_3);
                                break;
                            case 4:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_4);
                                break;
                            case 5:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_5);
                                break;
                            case 6:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_6);
                                break;
                        }
                        // The flag changes only in memory here; the sent-dice version also calls
                        // save() on the message.
                        mm.setRead(false);
                    } catch (Exception ex) {
                        Log.i(TAG, "toUsershaiziLayout: ", ex);
                    }
                }
            }, 3000);
        }
        holder.tbOtherUserIcon.setTag(R.id.imageId, mm.getDestid());
        holder.tbOtherUserIcon.setOnClickListener(this);
    }

    /*
    * 发图片
    * */
    private void toImgUserLayout(ToUserImgViewHolder holder, final ImMessage mm, final int position) {
        // Image message sent by the current user: own avatar and nickname, send-state icon, time
        // header, the image, and a tap that opens the pager.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        switch (mm.getSendState()) {
            case 0:// 发送中
                loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(loadingAnimation);//开始动画
                loadingAnimation.startNow();//表示立即执行指定的动画
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:// 发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:// 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {// 传入当前消息的发送时间,以及前一条消息的发送时间
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.image_group.setVisibility(View.VISIBLE);
        // Source priority: the local filePath when non-empty, else fileUrl, else the content
        // itself, so the local file is preferred whenever the message has one.
        String url = "";
        if (mm.getFilePath() != null && !mm.getFilePath().equals("")) {
            url = mm.getFilePath();
        } else {
            if (mm.getFileUrl() != null) {
                url = mm.getFileUrl();
            } else {
                url = mm.getContent();
            }
        }
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().dontAnimate();
        Glide.with(context).load(url).thumbnail(0.1f).apply(requestOptions).into(holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//图片消息的点击查看
                stopPlayVoice();
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                // A match on either the content or the local filePath opens the pager; each
                // comparison sits in its own try so one failing entry does not stop the search,
                // and no match leaves the tap without effect.
                for (int i = 0; i < imageList.size(); i++) {
                    try {
                        if (mm.getContent().equals(imageList.get(i))) {
                            ImagePagerActivity.startImagePagerActivity(context, imageList, i, imageSize);
                            break;
                        } else if (mm.getFilePath() != null && mm.getFilePath().equals(imageList.get(i))) {
                            ImagePagerActivity.startImagePagerActivity(context, imageList, i, imageSize);
                            break;
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "onClick: e:", e);
                    }
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, TO_USER_IMG);
                return true;
            }
        });
    }

    /*
    * 发送的骰子
    * */
    private void tousershaizi(final ToshaiziViewHolder holder, final ImMessage mm, final int position) {
        // Dice message sent by the current user; same roll-then-face logic as the received
        // version, with the read label hidden and save() called once the roll finishes.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.tbMyUserIcon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));

        switch (mm.getSendState()) {
            case 0:// 发送中
                loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.mysendFailImg.startAnimation(loadingAnimation);//开始动画
                loadingAnimation.startNow();//表示立即执行指定的动画
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:// 发送成功
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;
            case 2:// 发送失败
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                holder.mysendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {// 传入当前消息的发送时间,以及前一条消息的发送时间
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(showTime);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(showTime);
        }
        holder.imageGrop.setVisibility(View.VISIBLE);
        // The read label is hidden on every bind of this row.
        holder.tvRead.setVisibility(View.GONE);

        if (!mm.isRead()) {// 已播放过动画，直接显示点数
            holder.tvRead.setText("已读");
            try {
                int start = Integer.parseInt(mm.getContent());
                switch (start) {
                    case 1:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_1);
                        break;
                    case 2:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_2);
                        break;
                    case 3:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_3);
                        break;
                    case 4:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_4);
                        break;
                    case 5:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_5);
                        break;
                    case 6:
                        holder.imgShaizi.setImageResource(R.mipmap.dice_6);
                        break;
                }
            } catch (Exception ex) {
                Log.i(TAG, "toUsershaiziLayout: ", ex);
            }
        } else {
            holder.imgShaizi.setImageResource(R.drawable.shaizi_play_send);
            final AnimationDrawable drawable = (AnimationDrawable) holder.imgShaizi.getDrawable();
            drawable.start();
            holder.imgShaizi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawable.stop();
                    try {
                        int start = Integer.parseInt(mm.getContent());
                        switch (start) {
                            case 1:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_1);
                                break;
                            case 2:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_2);
                                break;
                            case 3:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_3);
                                break;
                            case 4:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_4);
                                break;
                            case 5:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_5);
                                break;
                            case 6:
                                holder.imgShaizi.setImageResource(R.mipmap.dice_6);
                                break;
                        }
                        mm.setRead(false);
                        // save() is called after the flag is cleared; its long result is only
                        // logged.
                        long save = mm.save();
                        Log.i(TAG, "run: " + save);
                    } catch (Exception ex) {
                        Log.i(TAG, "toUsershaiziLayout: ", ex);
                    }
                }
            }, 3000);
        }
    }

    /*
        *
        * 发送表情
        * */
    private void touserbqimg(final TouserbqViewHolder holder, final ImMessage mm, final int position) {
        // Image sticker sent by the current user: send-state icon, time header and the sticker
        // loaded from the content.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.tbMyUserIcon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));

        switch (mm.getSendState()) {
            case 0:// 发送中
                loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.mysendFailImg.startAnimation(loadingAnimation);//开始动画
                loadingAnimation.startNow();//表示立即执行指定的动画
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:// 发送成功
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;
            case 2:// 发送失败
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                holder.mysendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {// 传入当前消息的发送时间,以及前一条消息的发送时间
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(showTime);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(showTime);
        }

        holder.imageGrop.setVisibility(View.VISIBLE);
        // No request options are applied, unlike the other image rows, so Glide uses its default
        // caching and transformations here.
        Glide.with(context).load(mm.getContent()).into(holder.imageMessage);
        holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, TO_USER_BQ);
                return true;
            }
        });
    }

    /**
     * Voice message sent by the current user; the same play or stop toggle as the received row,
     * using the adj idle image and the voice_play_send animation.
     */
    private void toVoiceUserLayout(ToUserVoiceViewHolder holder, final ImMessage mm, final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        switch (mm.getSendState()) {
            case 0:// 发送中
                loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(loadingAnimation);//开始动画
                loadingAnimation.startNow();//表示立即执行指定的动画
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:// 发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:// 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.voice_group.setVisibility(View.VISIBLE);
        // ToUserVoiceViewHolder never looks up receiver_voice_unread, so it stays null and both
        // unread blocks are skipped for sent voice rows.
        if (holder.receiver_voice_unread != null) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }
        if (holder.receiver_voice_unread != null) {
            if (unReadPosition != null) {
                for (String unRead : unReadPosition) {
                    if (unRead.equals(position + "")) {
                        holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
        // Same id scheme as the received row, so stopPlayVoice can reset this icon too; it picks
        // the idle image by checking whether the row's type is FROM_USER_VOICE.
        holder.voice_anim.setId(position);
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
            AnimationDrawable mAnim = (AnimationDrawable) holder.voice_anim.getBackground();
            mAnim.start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
        }

        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, TO_USER_VOICE);
                return true;
            }
        });
        try {
            String content = mm.getContent();
            final VoiceEntivity mVoieEntivity = new Gson().fromJson(content, VoiceEntivity.class);
            float time = mVoieEntivity.getTime();
            float timepm = new BigDecimal(time).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.voice_time.setText(timepm + "\"");
            holder.voice_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.receiver_voice_unread != null) {
                        holder.receiver_voice_unread.setVisibility(View.GONE);
                    }
                    holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                    if (position == voicePlayPosition) {
                        stopPlayVoice();
                    } else {
                        stopPlayVoice();
                        voicePlayPosition = holder.voice_anim.getId();
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                        AnimationDrawable mAnim = (AnimationDrawable) holder.voice_anim.getBackground();
                        mAnim.start();

                        String url = "";
                        if (mVoieEntivity.getUrl() == null) {
                            url = "";
                        } else {
                            url = mVoieEntivity.getUrl();
                        }
                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
                        EventBus.getDefault().post("11101");
                        MediaManager.playSound(context, url, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                voicePlayPosition = -1;
                                EventBus.getDefault().post("11102");
                                holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                            }
                        }, AudioManager.STREAM_MUSIC);
                    }
                }
            });
        } catch (Exception ex) {
            Log.i(TAG, "toVoiceUserLayout: 语音格式错误", ex);
        }
    }

    /*
         *     发送红包
         * */
    private void toRedPacketUserLayout(ToUserRedViewHolder holder, final ImMessage mm, final int position) {
        // Red packet sent by the current user: fixed success state, time header, a tap that hands
        // the content to the red-packet listener with mode 1, and the note from the parsed
        // content.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        // The state is the constant 1 rather than the message's send state, so only the success
        // branch runs and the fail icon is always hidden.
        int sendIntState = 1;
        switch (sendIntState) {
            case 1:// 发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:// 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {// 传入当前消息的发送时间,以及前一条消息的发送时间
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        //打开红包
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 红包打开的接口（0是别人发的，1是自己发的）
                // Mode 1 tells the host this packet is the user's own; the received layout passes
                // 0.
                mRedPacketOnClick.redOnClick(mm.getContent(), 1);
            }
        });
        // Parsed outside any try, so malformed content throws out of the bind. Only an
        // empty-string note gets the default text; a null note is passed to setText as null.
        final RedPacketEntivity mRedPacketEntivity = new Gson().fromJson(mm.getContent(), RedPacketEntivity.class);
        holder.beizhu.setText("".equals(mRedPacketEntivity.getMsg()) ? context.getString(R.string.ordinary_red_packet_messagemr) : mRedPacketEntivity.getMsg());
    }

    /*
              *     收到红包
              * */
    private void fromRedPacketUserLayout(FromUserRedViewHolder holder, final ImMessage mm, final int position) {
        // Red packet from another member: avatar with tap and long-press handling, name, time
        // header, note, and a tap reporting mode 0.
        GlideUtils.loadHeadCircularImage(context, mm.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.name.setText(mm.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if (position != 0) {// 传入当前消息的发送时间,以及前一条消息的发送时间
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 红包打开的接口（0是别人发的，1是自己发的）
                mRedPacketOnClick.redOnClick(mm.getContent(), 0);
            }
        });
        RedPacketEntivity mRedPacketEntivity = new Gson().fromJson(mm.getContent(), RedPacketEntivity.class);
        holder.beizhu.setText("".equals(mRedPacketEntivity.getMsg()) ? context.getString(R.string.ordinary_red_packet_messagemr) : mRedPacketEntivity.getMsg());
        holder.headicon.setTag(R.id.imageId, mm.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    /*
                  *     发送转账正常
                  * */
    private void toTransferUserLayout(ToUserTransferViewHolder holder, final ImMessage mm, final int position) {
        // Transfer sent by the current user: fixed success state, time header, the note and amount
        // from ToolsUtils.getTransfer, and a tap reporting mode 3.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        int sendState = 1;
        switch (sendState) {
            case 1:// 发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:// 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {// 传入当前消息的发送时间,以及前一条消息的发送时间
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        // When getTransfer returns null, note and amount keep the recycled holder's text while the
        // tap listener is still attached.
        final TransferEntivity mTransferEntivity = ToolsUtils.getTransfer(mm.getContent());
        if (mTransferEntivity != null) {
            holder.beizhu.setText(mTransferEntivity.getMsg());
            holder.txt_money.setText(mTransferEntivity.getAmount());
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//打开转账的接口(2从别人手里领取的转账，3自己发的转账)
                mRedPacketOnClick.redOnClick(mm.getContent(), 3);
            }
        });
    }

    /*
                  *     发送转账到别人收款了
                  * */
    private void toTransferUserLayout2(ToUserTransferViewHolder holder, final ImMessage mm, final int position) {
        // Transfer sent by the current user that the other side has collected: same as
        // toTransferUserLayout, but the note is replaced by the already-received text.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        int sendState = 1;
        switch (sendState) {
            case 1:// 发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:// 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {// 传入当前消息的发送时间,以及前一条消息的发送时间
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        final TransferEntivity mTransferEntivity = ToolsUtils.getTransfer(mm.getContent());
        if (mTransferEntivity != null) {
            // setText with a resource id shows the localized already-received text in place of the
            // transfer's own note.
            holder.beizhu.setText(R.string.yet_receive_money);
            holder.txt_money.setText(mTransferEntivity.getAmount());
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//打开转账的接口(2收到别人的转账，3自己发的转账)
                mRedPacketOnClick.redOnClick(mm.getContent(), 3);
            }
        });
    }

    /*
          *     收到转账
          * */
    private void fromTransferUserLayout(FromUserTransferViewHolder holder, final ImMessage mm, final int position) {
        // Transfer received from another member: note and amount from the parsed content, mode 2
        // on tap, plus avatar tap and long-press handling.
        GlideUtils.loadHeadCircularImage(context, mm.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.name.setText(mm.getFromname());
        if (position != 0) {// 传入当前消息的发送时间,以及前一条消息的发送时间
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        final TransferEntivity mTransferEntivity = ToolsUtils.getTransfer(mm.getContent());
        if (mTransferEntivity != null) {
            holder.beizhu.setText(mTransferEntivity.getMsg());
            holder.txt_money.setText(mTransferEntivity.getAmount());
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//打开转账的接口(2从别人手里领取的转账，3自己发的转账)
                mRedPacketOnClick.redOnClick(mm.getContent(), 2);
            }
        });
        holder.headicon.setTag(R.id.imageId, mm.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    /*
         *     收到转账，别人领取了转账
         * */
    private void fromTransferUserLayout2(FromUserTransferViewHolder holder, final ImMessage mm, final int position) {
        // Received transfer already collected: shows the already-received text in place of the
        // note; the tap still reports mode 2.
        GlideUtils.loadHeadCircularImage(context, mm.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.name.setText(mm.getFromname());
        if (position != 0) {// 传入当前消息的发送时间,以及前一条消息的发送时间
            String showTime = getTime(mm.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(mm.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        final TransferEntivity mTransferEntivity = ToolsUtils.getTransfer(mm.getContent());
        if (mTransferEntivity != null) {
            holder.beizhu.setText(R.string.yet_receive_money);
            holder.txt_money.setText(mTransferEntivity.getAmount());
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//打开转账的接口(2从别人手里领取的转账，3自己发的转账)
                mRedPacketOnClick.redOnClick(mm.getContent(), 2);
            }
        });
        holder.headicon.setTag(R.id.imageId, mm.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    //    提示信息
    private void PromptViewLayout(PromptViewHolder holder, final ImMessage mm, final int type) {
        // type is a mode flag here: 10032 arrives only from the SHOW_PROMP_REDPACKET_NOFINISH case
        // of onBindViewHolder, while the SHOW_PROMP_RED case passes a position.
        if (10032 == type) {// 红包超时未领取
            final RedPacketEntivity mRed = new Gson().fromJson(mm.getContent(), RedPacketEntivity.class);
            // The red packet's msg field is read as a millisecond count and divided by 1000 before
            // ToolsUtils.getTimeString, so "90000" becomes 90; a msg that is not a number throws
            // NumberFormatException out of the bind.
            holder.txt_red_name.setText(context.getResources().getString(R.string.red_package) + ToolsUtils.getTimeString(Long.parseLong(mRed.getMsg()) / 1000) + context.getResources().getString(R.string.kill_and_loot));
        } else if (("" + mm.getDestid()).equals(App.getInstance().myuserid)) {
            // Chosen when the message's destination id, turned into a string, equals the current
            // user's id; otherwise the sender is named.
            holder.txt_red_name.setText(R.string.you_receive_youself_red_package);
        } else {
            holder.txt_red_name.setText(mm.getFromname() + context.getString(R.string.receive_your_red_package));
        }
        // Both red packet prompt modes show the icon; the group join and leave prompts never touch
        // it, so theirs keeps the layout's default.
        holder.image_hb.setVisibility(View.VISIBLE);
    }

    //    提示信息
    private void AddGroupViewLayout(PromptViewHolder holder, final ImMessage mm, final int type) {// 成功加入群聊的提示
        // Join prompt: the content is parsed as ImFriendEntivity for the member's name, with the
        // have_people text when the name is null or empty.
        ImFriendEntivity member = new Gson().fromJson(mm.getContent(), ImFriendEntivity.class);
        String name = member.getName();
        if (name == null || "".equals(name)) {
            name = context.getResources().getString(R.string.have_people);
        }
        // If the joined member is the current user, a fixed literal replaces the name-based
        // resource text.
        if (("" + mm.getDestid()).equals(App.getInstance().myuserid)) {
            holder.txt_red_name.setText("成功加入群聊");

        } else {
            holder.txt_red_name.setText(name + context.getString(R.string.join_group));
        }

    }

    //    提示信息
    private void DeleteGroupViewLayout(PromptViewHolder holder, final ImMessage mm, final int type) {// 退出群聊的提示
        // Leave prompt: the same name lookup and fallback as the join prompt, always followed by
        // the quit_group text.
        ImFriendEntivity member = new Gson().fromJson(mm.getContent(), ImFriendEntivity.class);
        String name = member.getName();
        if (name == null || "".equals(name)) {
            name = context.getResources().getString(R.string.have_people);
        }
        holder.txt_red_name.setText(name + context.getString(R.string.quit_group));

    }

    //   红包超时余额退回提示信息
    private void RedPacketViewLayout(PromptViewHolder holder, final ImMessage mm, final int type) {
        // The timed-out red packet return prompt uses one fixed resource text; the message itself
        // is not read.
        holder.txt_red_name.setText(R.string.red_package_overtime_balance_already_back);
    }

    //点击的监听事件
    @Override
    public void onClick(View v) {
        // Only the received-message avatar id is handled; sent rows use tb_my_user_icon and never
        // register this listener.
        switch (v.getId()) {
            case R.id.tb_other_user_icon://点击头像
                if (imageClickBack != null) {
                    // The tag holds the sender id set during bind and is cast to long; nothing
                    // happens while no imageClickBack is set.
                    imageClickBack.headImageClick(v, (long) v.getTag(R.id.imageId));
                }
                break;
        }
    }

    /*
     *  根据当前消息和前一条消息的发送时间，返回需要显示的时间（不需要显示时返回null）
     * */
    @SuppressLint("SimpleDateFormat")
    public String getTime(String time, String before) {
        // A missing send time (empty, "0" or null) becomes the current minute as yyyy-MM-dd HH:mm;
        // the null test comes last, but the two equals calls before it run on constants, so they
        // never throw.
        if ("".equals(time) || "0".equals(time) || time == null) {
            time = returnTime();
        }
        String show_time = null;
        // A previous time counts as present unless it is null or "0"; the first row and rows after
        // a zero time take the else branch, which shows a header whenever their own time string is
        // long enough.
        if (before != null && !before.equals("0")) {
            try {
                // Only a 13-character string is treated as a millisecond count and reformatted;
                // any other string must already be in yyyy-MM-dd HH:mm form, or parse throws and
                // the header is hidden.
                if (time.length() == 13) {// 毫秒时间戳
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    time = sDateFormat.format(new Date(Long.parseLong(time)));
                }
                if (before.length() == 13) {
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    before = sDateFormat.format(new Date(Long.parseLong(before)));
                }
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date now = df.parse(time);
                Date date = df.parse(before);
                // Both times are cut to whole minutes before they are subtracted. Example: 14:02
                // and 14:05 give gap = 180000 ms, day 0, hour 0, min 3, and the header reads
                // "14:05". min is the minute count left over after whole days and whole hours are
                // taken out; the header needs a whole minute of gap. A negative gap (an older message
                // below a newer one) never reaches one.
                long gap = now.getTime() - date.getTime();
                long day = gap / (24 * 60 * 60 * 1000);
                long hour = (gap / (60 * 60 * 1000) - day * 24);
                long min = ((gap / (60 * 1000)) - day * 24 * 60 - hour * 60);
                if (gap >= 60 * 1000) {// 相差一分钟以上才显示时间
                    // substring(11) keeps the HH:mm part of yyyy-MM-dd HH:mm.
                    show_time = time.substring(11);
                }
            } catch (Exception e) {
                // Any parse failure leaves show_time null, so the row shows no header.
                e.printStackTrace();
            }
        } else if (time.length() > 11) {
            // Here a 13-character millisecond string or an already formatted time is accepted, and
            // 11 characters or fewer produce no header; a 13-character string that is not a number
            // throws NumberFormatException, since this branch has no try.
            if (time.length() == 13) {// 毫秒时间戳
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                time = sDateFormat.format(new Date(Long.parseLong(time)));
            }
            show_time = time.substring(11);
        }
        // getDay receives the time already reformatted above, so both branches share the same date
        // prefix rules.
        String getDay = getDay(time);
        if (show_time != null && getDay != null) {
            // Example: a message three days old sent at 14:05 gets its month and day before 14:05,
            // one 365 or more days old gets the full yyyy-MM-dd before the time, and one under a
            // day old gets 14:05 alone.
            show_time = getDay + " " + show_time;
        }
        return show_time;
    }

    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        // Current time at minute precision in the default time zone; getTime and getDay use it
        // both for missing times and as the current moment.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sDateFormat.format(new Date());
        return date;
    }

    /*
     *  超过一天显示月日，超过一年显示年月日
     * */
    @SuppressLint("SimpleDateFormat")
    public String getDay(String time) {
        // Date prefix for a header: null for times less than one day old, MM-dd for 1 to 364 days,
        // yyyy-MM-dd for 365 days or more.
        String showDay = null;
        String nowTime = returnTime();
        // Besides null and empty, the literal string "null" is treated as missing, which is what a
        // null value becomes when joined into a string with +.
        if (time == null || time.equals("null") || "".equals(time)) {
            time = returnTime();
        }
        try {
            if (time.length() == 13) {// 毫秒时间戳
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                time = sDateFormat.format(new Date(Long.parseLong(time)));
            }
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date now = df.parse(nowTime);
            Date date = df.parse(time);
            // Days are whole 24-hour spans between two minute-precision times, not calendar days:
            // a message from 23:50 yesterday seen at 00:10 is 20 minutes old, day is 0, and no
            // date is shown; a time in the future gives a negative count and also no date.
            long day = (now.getTime() - date.getTime()) / (24 * 60 * 60 * 1000);
            if (day >= 365) {
                showDay = time.substring(0, 10);
            } else if (day >= 1 && day < 365) {
                showDay = time.substring(5, 10);
            }
        } catch (Exception e) {
            // A parse failure leaves the prefix null, so the header shows the time alone.
            e.printStackTrace();
        }
        return showDay;
    }

    /*
     *  读取本地图片（缩小为原来的1/3）
     * */
    public static Bitmap getLoacalBitmap(String url) {
        // Reads the whole file into memory and decodes it at reduced size; returns null when the
        // file is missing, reading fails, or the bytes cannot be decoded.
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(url);
            BufferedInputStream bis = new BufferedInputStream(fis);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int len;
            // Copies the file in 2048-byte chunks; read on a non-empty buffer returns 0 never and
            // -1 at end of stream, so the > 0 test ends the loop only there.
            while ((len = bis.read(buffer)) > 0) {
                out.write(buffer, 0, len);
                out.flush();
            }
            out.close();
            fis.close();
            bis.close();
            byte[] data = out.toByteArray();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A sample size of 3 asks for a third of each dimension, but the decoder rounds values
            // that are not powers of two down to one, so the result is usually half the width and
            // height, about a quarter of the pixels.
            opts.inSampleSize = 3;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(String code) {
        // Delivered on the main thread; only the string "1110" stops playback, and the "11101" and
        // "11102" strings this adapter posts itself are ignored here.
        if (code.equals("1110")) {
            stopPlayVoice();
        }
    }

    /*
     *  停止播放语音并恢复语音图标
     * */
    public void stopPlayVoice() {
        // The stop event is posted even when nothing is playing, so subscribers can receive
        // "11102" on every image, video, file, location or voice tap.
        EventBus.getDefault().post("11102");
        if (voicePlayPosition != -1) {
            // The icon is looked up across the whole activity by the id equal to the playing
            // position, so context must be an Activity or the cast throws; when that row is off
            // screen the lookup can return null and only the audio is stopped.
            View voicePlay = ((Activity) context).findViewById(voicePlayPosition);
            if (voicePlay != null) {
                // The idle image depends on the direction of the playing row: received voice rows
                // get receiver_voice_node_playing003, any other type the adj image.
                if (getItemViewType(voicePlayPosition) == FROM_USER_VOICE) {
                    voicePlay.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    voicePlay.setBackgroundResource(R.mipmap.adj);
                }
            }
            // Pausing and clearing the position together means a later tap on the same row starts
            // playback fresh rather than toggling it off.
            MediaManager.pause();
            voicePlayPosition = -1;
        }
    }

    private void toLocationActivity(double lat, double lut, String addr) {
        // Opens ToLocationActivity with the two coordinates as double extras under "lat" and "lut"
        // and the address under "addr".
        Intent intent = new Intent(context, ToLocationActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lut", lut);
        intent.putExtra("addr", addr);
        context.startActivity(intent);
    }

    //头像长按
    private void setHeaderLongclick(ImageView header, final int position) {
        // The position is captured at bind time and passed to onHeadLongclicklistener when one is
        // set; returning true consumes the long press so the avatar's click does not also fire on
        // release.
        header.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onHeadLongclicklistener != null) {
                    onHeadLongclicklistener.onheadLongclick(position);
                }
                return true;
            }
        });
    }

    public void setOnHeadLongclicklistener(OnHeadLongclicklistener onHeadLongclicklistener) {
        this.onHeadLongclicklistener = onHeadLongclicklistener;
    }

    /**
     * Holder for received text; its avatar id tb_other_user_icon is the one onClick recognizes.
     */
    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private TextView name;

        public FromUserMsgViewHolder(View view) {
            super(view);

            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);// 头像
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            content = (GifTextView) view.findViewById(R.id.content);// 内容
            name = (TextView) view.findViewById(R.id.name);// 昵称
        }
    }

    /**
     * 收到的表情消息
     */
    private class FromuserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private GifTextView content_fy;
        private TextView name;

        public FromuserEmojiViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);// 头像
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            content = (BQMMMessageText) view.findViewById(R.id.content);// 内容
            content_fy = (GifTextView) view.findViewById(R.id.content_fy);// 表情内容翻译
            name = (TextView) view.findViewById(R.id.name);// 昵称
        }
    }

    /**
     * Holder for sent text; its avatar uses tb_my_user_icon, which onClick does not handle.
     */
    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private ImageView sendFailImg;
        private TextView name;

        public ToUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);// 头像
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (GifTextView) view.findViewById(R.id.mycontent);// 内容
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);// 发送失败
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * 发送的表情
     */
    class TouserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private ImageView sendFailImg;

        public TouserEmojiViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);// 头像
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) view.findViewById(R.id.mycontent);// 内容
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);// 发送失败
        }
    }


    /**
     * 发送的表情文字
     */
    class TouserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private ImageView sendFailImg;

        public TouserEmojitextViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);// 头像
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) view.findViewById(R.id.mycontent);// 内容
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);// 发送失败
        }
    }

    /**
     * 收到的表情消息
     */
    private class FromuserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private GifTextView content_fy;
        private TextView name;

        public FromuserEmojitextViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);// 头像
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            content = (BQMMMessageText) view.findViewById(R.id.content);// 内容
            content_fy = (GifTextView) view.findViewById(R.id.content_fy);// 翻译
            name = (TextView) view.findViewById(R.id.name);// 昵称
        }
    }


    /*
    * 收到的视频
    * */
    private class FromuserVedioViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView image_Msg;
        private TextView tv_videotime;
        private TextView name;

        public FromuserVedioViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);// 头像
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (ImageView) view.findViewById(R.id.image_message);
            tv_videotime = (TextView) view.findViewById(R.id.tv_videotime);// 时长
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /*
     * 发送的视频
     * */
    private class TouserVedioViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        private RelativeLayout image_group;
        private ImageView image_Msg;
        private TextView tvread;
        private TextView tv_videotime;

        public TouserVedioViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);// 头像
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);// 发送失败
            image_group = (RelativeLayout) view.findViewById(R.id.image_group);
            image_Msg = (ImageView) view.findViewById(R.id.image_message);
            tvread = (TextView) view.findViewById(R.id.tv_read);// 已读
            tv_videotime = (TextView) view.findViewById(R.id.tv_videotime);// 时长
        }
    }

    /*
     *   下载文件的接口
     * */
    public interface OnclickDownloadListenler {
        /**
         * fromtype receives the view-type constant of the tapped row: FROM_USER_VEDIO,
         * TO_USER_VEDIO, FROM_USER_FILE or TO_USER_FILE in this class.
         */
        void clickDown(int postion, int fromtype);
    }

    /*
    * 收到的文件
    * */
    private class FromuserFileViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView fileicon;
        private TextView tvFilename;
        private TextView tvFilesize;
        private TextView tvFileState;
        private ProgressBar progressBar;
        private TextView tvread;
        private RelativeLayout filelayout;
        private TextView name;

        public FromuserFileViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);// 头像
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            fileicon = (ImageView) view.findViewById(R.id.file_icon);
            tvFilename = (TextView) view.findViewById(R.id.file_name);
            tvFilesize = (TextView) view.findViewById(R.id.file_size);
            tvFileState = (TextView) view.findViewById(R.id.file_state);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);// 进度
            tvread = (TextView) view.findViewById(R.id.tv_read);// 已读
            filelayout = (RelativeLayout) view.findViewById(R.id.relative_file);
            name = (TextView) view.findViewById(R.id.name);// 昵称
        }
    }

    /*
     * 发送的文件
     * */
    private class TouserFileViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView fileicon;
        private TextView tvFilename;
        private TextView tvFilesize;
        private TextView tvFileState;
        private ProgressBar progressBar;
        private TextView tvread;
        private ImageView sendFailImg;
        private RelativeLayout image_group;

        public TouserFileViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);// 头像
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            fileicon = (ImageView) view.findViewById(R.id.file_icon);
            tvFilename = (TextView) view.findViewById(R.id.file_name);
            tvFilesize = (TextView) view.findViewById(R.id.file_size);
            tvFileState = (TextView) view.findViewById(R.id.file_state);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);// 进度
            tvread = (TextView) view.findViewById(R.id.tv_read);// 已读
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);// 发送失败
            image_group = (RelativeLayout) view.findViewById(R.id.image_group);
        }
    }

    //    发送转账和收款
    class ToUserTransferViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;// 头像
        private ImageView sendFailImg;
        private TextView chat_time;
        private TextView beizhu;
        private TextView txt_money;
        private RelativeLayout relative_transfer;
        private TextView name;

        public ToUserTransferViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);// 发送失败
            chat_time = (TextView) view.findViewById(R.id.mychat_time);// 时间
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);// 备注
            txt_money = (TextView) view.findViewById(R.id.txt_money);
            relative_transfer = (RelativeLayout) view.findViewById(R.id.relative_transfer);// 转账
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /*
          * AA付款
          *
          * */
    static class FromAaViewHolder extends RecyclerView.ViewHolder {

        /**
         * Fields are filled by ButterKnife in the constructor; a required view id missing from the
         * layout makes the bind call throw.
         */
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;// 头像
        @BindView(R.id.chat_time)
        TextView chat_time;// 时间
        @BindView(R.id.txt_beizhu)
        TextView beizhu;// 备注
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;// 转账
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.image_hb)
        ImageView imageHb;

        public FromAaViewHolder(View view) {
            super(view);
            // ButterKnife.bind runs in the constructor, so every field is set before
            // onCreateViewHolder returns the holder.
            ButterKnife.bind(this, view);
        }
    }

    /*
 * AA付款
 * */
    static class ToAaViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;// 头像
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.mychat_time)
        TextView chat_time;// 时间
        @BindView(R.id.txt_beizhu)
        TextView beizhu;// 备注
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;// 转账
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.image_hb)
        ImageView imageHb;

        ToAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //    接收转账
    class FromUserTransferViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;// 头像
        private ImageView sendFailImg;
        private TextView chat_time;
        private TextView beizhu;
        private TextView txt_money;
        private RelativeLayout relative_transfer;
        private TextView name;

        public FromUserTransferViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) view.findViewById(R.id.txt_money);
            relative_transfer = (RelativeLayout) view.findViewById(R.id.relative_transfer);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    //    发送语音
    class ToUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private LinearLayout voice_group;
        private TextView voice_time;
        private View receiver_voice_unread;
        private LinearLayout voice_image;
        private View voice_anim;
        private ImageView sendFailImg;
        private TextView name;

        public ToUserVoiceViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);// 头像
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            voice_group = (LinearLayout) view.findViewById(R.id.voice_group);
            voice_time = (TextView) view.findViewById(R.id.voice_time);// 时长
            voice_image = (LinearLayout) view.findViewById(R.id.voice_image);
            // voice_anim is the view whose id is replaced by the row position during bind.
            voice_anim = view.findViewById(R.id.id_recorder_anim);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);// 发送失败
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    class FromUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private LinearLayout voice_group;
        private TextView voice_time;
        private View receiver_voice_unread;
        private LinearLayout voice_image;
        private View voice_anim;
        private TextView name;

        public FromUserVoiceViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);// 头像
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            voice_group = (LinearLayout) view.findViewById(R.id.voice_group);
            voice_time = (TextView) view.findViewById(R.id.voice_time);// 时长
            receiver_voice_unread = view.findViewById(R.id.receiver_voice_unread);
            voice_image = (LinearLayout) view.findViewById(R.id.voice_receiver_image);
            // The received layout uses different ids for the voice image and its animation than
            // the sent layout.
            voice_anim = view.findViewById(R.id.id_receiver_recorder_anim);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /*
   * 发送的位置
   * */
    class ToUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_addr;
        private ImageView sendFailImg;
        private RelativeLayout image_group;

        public ToUserLocationViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);// 头像
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);// 发送失败
            image_group = (RelativeLayout) itemView.findViewById(R.id.image_group);
        }
    }

    /*
     * 收到的位置
     * */
    class FromUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_addr;
        private TextView name;

        public FromUserLocationViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);// 头像
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
            name = (TextView) itemView.findViewById(R.id.name);

        }
    }

    class ToUserImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        private LinearLayout image_group;
        private GifImageView image_Msg;
        private TextView name;

        public ToUserImgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);// 头像
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);// 发送失败
            image_group = (LinearLayout) view.findViewById(R.id.image_grop);
            image_Msg = (GifImageView) view.findViewById(R.id.image_message);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private GifImageView image_Msg;
        private TextView name;
        private LinearLayout image_grop;

        public FromUserImageViewHolder(View view) {
            super(view);

            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);// 头像
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (GifImageView) view.findViewById(R.id.image_message);
            name = (TextView) view.findViewById(R.id.name);
            image_grop = (LinearLayout) view.findViewById(R.id.image_grop);
        }
    }

    class FromUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView sendFailImg;
        private ImageView headicon;
        private TextView chat_time;
        private TextView beizhu;
        private RelativeLayout relative_redpacket;
        private TextView name;

        public FromUserRedViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);// 头像
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) view.findViewById(R.id.relative_redpacket);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    class ToUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;// 头像
        private ImageView sendFailImg;
        private TextView chat_time;
        private TextView beizhu;
        private RelativeLayout relative_redpacket;
        private TextView name;

        public ToUserRedViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);// 发送失败
            chat_time = (TextView) view.findViewById(R.id.mychat_time);// 时间
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);// 备注
            relative_redpacket = (RelativeLayout) view.findViewById(R.id.relative_redpacket);// 红包
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * One holder serves every prompt type; the prompt methods write only txt_red_name and, for red
     * packets, image_hb.
     */
    class PromptViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_red_name;
        private ImageView image_hb;

        public PromptViewHolder(View view) {
            super(view);
            txt_red_name = (TextView) view.findViewById(R.id.txt_red_name);
            image_hb = (ImageView) view.findViewById(R.id.image_hb);
        }
    }


    /*
    * 撤回的消息
    * */
    private class WithdrawViewholders extends RecyclerView.ViewHolder {
        /**
         * Shared by both withdraw types and by every unknown type.
         */
        private TextView tvcontent;

        public WithdrawViewholders(View view) {
            super(view);
            tvcontent = (TextView) view.findViewById(R.id.tv_withdraw);
        }
    }

    /**
     * 红包点击的的接口
     */
    public interface RedPacketOnClick {
        /**
         * Despite its name, the int carries a mode in every call from this class: 0 received red
         * packet, 1 own red packet, 2 received transfer, 3 own transfer.
         */
        public void redOnClick(String CONTENT, int position);
    }

    /**
     * 翻译接口
     */
    public interface FanYiOnClick {
        public void fanYiOnClick(String text, int position, int isRefresh);
    }

    /**
     * 语音播放后的已读回调
     */
    public interface VoiceIsRead {
        /**
         * Called with the row position each time playback of a voice row starts.
         */
        public void voiceOnClick(int position);
    }


    public interface SendErrorListener {
        /**
         * Receives the position of a sent message whose resend icon was tapped in the failed
         * state.
         */
        public void onClick(int postion);
    }


    public interface onLongClickMsgListenler {//长按消息监听
        /**
         * type_File receives the view type the row reports, which for some rows differs from its
         * own: sticker rows report the text types and both burn-after-reading rows report
         * TO_USER_READDELETE.
         */
        public void longClick(View v, int postion, int type_File);
    }

    public interface IItemHeadImageClickBack {//点击头像查看好友信息
        /**
         * friendID is the sender id read back from the avatar's imageId tag.
         */
        public void headImageClick(View view, long friendID);
    }

    /*
        *
        * 点击被@的人阅读
        * */
    public interface onReadAiteListenler {
        /**
         * Receives an emoji-text message from another member each time it is bound while still
         * unread.
         */
        public void isRead(ImMessage mChatMessage);
    }

//    ===============骰子================

    /**
     * 发送的骰子
     */
    static class ToshaiziViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.name)
        TextView name;

        ToshaiziViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * 收到的骰子
     */
    class FromshaiziViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;

        FromshaiziViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for received burn-after-reading messages; image_Msg is the press-and-hold area.
     */
    class FromreaddeleteHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView name;

        public FromreaddeleteHolder(View view) {
            super(view);

            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);// 头像
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    class ToreaddeleteHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        private LinearLayout image_group;
        private BubbleImageView image_Msg;
        private TextView tvread;
        private TextView name;

        public ToreaddeleteHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);// 头像
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);// 发送失败
            image_group = (LinearLayout) view.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tvread = (TextView) view.findViewById(R.id.tv_read);// 已读
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /*
      * 发送的表情
      * */
    static class TouserbqViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.name)
        TextView name;

        TouserbqViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class FromusrbqViewHolder extends RecyclerView.ViewHolder {
        /*
          * 收到的表情消息
          * */
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image_)
        BubbleImageView image;

        FromusrbqViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    public interface OnTouchUplistener {//抬起
        /**
         * Called with the row position when a burn-after-reading press is lifted or cancelled.
         */
        public void onTouchup(int postion);
    }

    public interface OnHeadLongclicklistener {
        /**
         * Receives the position of the row whose avatar was long-pressed.
         */
        public void onheadLongclick(int position);
    }

}
