package com.velrodex.easy.wowo.uis.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import android.widget.BaseAdapter;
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
import com.velrodex.easy.wowo.entities.FileMsgEntivity;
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
import com.velrodex.easy.wowo.utils.FileSaveUtil;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.google.gson.Gson;
import com.ixdetec.bqmmsdk.widget.BQMMMessageText;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;

import pl.droidsonroids.gif.GifImageView;

import static com.velrodex.easy.wowo.utils.LayoutWrapContentUpdater.TAG;

/**
 * 聊天适配器
 */
public class ChatListViewAdapter extends BaseAdapter {
    /**
     * The messages shown, in list order. Row i always renders userList.get(i), and its time header
     * also reads element i-1. setUserList stores the caller's list itself, so later changes to
     * that list appear only after notifyDataSetChanged.
     */
    private List<ImMessage> userList= new ArrayList<>();

    /**
     * Receives taps on video covers and file bubbles, with the row position and a type constant,
     * so the screen decides whether to play, open or download.
     */
    private OnclickDownloadListenler onclickDownloadListenler;
    /**
     * Type codes compared against ImMessage.getType(). getView switches on them and
     * getItemViewType returns them unchanged, so every stored value must stay between 0 and
     * getViewTypeCount()-1 for ListView's recycling to accept it.
     */
    public static final int FROM_USER_MSG = 0;
    public static final int TO_USER_MSG = 1;
    /**
     * Prompt-style rows. This one and SHOW_REDPACKET_BACK share layout_prompt_list_item with the
     * AA and transfer-back prompts, and setshowviewbytype picks the sentence for each.
     */
    public static final int SHOW_PROMP_RED = 8;//领取红包
    public static final int SHOW_REDPACKET_BACK = 14;//红包超时退回
    /**
     * Picture rows. The own variant loads the local file in filePath when it exists, while the
     * incoming variant always loads the content string.
     */
    public static final int FROM_USER_IMG = 2;//对方图片
    public static final int TO_USER_IMG = 3;//自己图片
    /**
     * Voice rows carry VoiceEntivity JSON in the content, giving a duration and an audio URL.
     */
    public static final int FROM_USER_VOICE = 4;//对方语音
    public static final int TO_USER_VOICE = 5;//自己语音
    /**
     * Sticker-code rows carry MsgEntity JSON. The _TEXT variants show its msgString as text, and
     * the plain variants render its msgCodes array as stickers.
     */
    public static final int FROM_USER_EMOJI = 20;//对方文字表情
    public static final int FROM_USER_EMOJI_TEXT = 22;//对方表情加文字
    public static final int TO_USER_EMOJI = 19;//自己文字表情
    public static final int TO_USER_EMOJI_TEXT = 21;//自己文字加文字表情
    public static final int FROM_USER_MSG_READ = 23;//对方已读消息
    public static final int TO_USER_MSG_READ = 24;//本人已读消息
    /**
     * Notices with no bubble: the block notice and the group invite use the shared notice layout,
     * and the delete notice has its own layout with an add link.
     */
    public static final int FROM_USER_ISDELETE = 38;//对方删除好友消息
    public static final int FROM_USER_ISBLACK = 37;//对方拉入黑名单消息
    public static final int FROM_GROP_INITE = 39;//被邀请进入群
    /**
     * Sticker-image rows; the content is the image source loaded by Glide into an 80 dp square.
     */
    public static final int TO_USER_BQ = 40;//自己表情包
    public static final int FROM_USER_BQ = 41;//对方表情包
    /**
     * Dice rows. The content is the rolled number as text, and only 1 to 6 map to a face image.
     */
    public static final int TO_USER_SHAIZI= 42;
    public static final int FROM_USER_SHAIZI = 43;
    /**
     * Location rows carry LocationEntivity JSON with an address, a map image URL and two
     * coordinates.
     */
    public static final int FROM_USER_LOCATION = 16;//对方位置信息
    public static final int TO_USER_LOCATION = 15;//本人位置信息
    /**
     * Red packet and transfer bubbles. Their taps go to RedPacketOnClick with a numeric code that
     * tells the screen which of these kinds was pressed.
     */
    public static final int TO_USER_REDPACKET=7;//自己红包
    public static final int FROM_USER_REDPACKET=6;//对方红包
    /**
     * Transfers already received by one side. They reuse the transfer layouts but each has its own
     * type, so ListView recycles them separately.
     */
    public static final int TO_USER_TRANSFER_OTHER_GET=12;//别人收的是自己的转账
    public static final int FROM_USER_TRANSFER_OTHER_GET=11;//自己收的是对方的转账
    public static final int TO_USER_TRANSFER=9;
    public static final int FROM_USER_TRANSFER=10;//对方转账
    public static final int SHOW_TRANSFER_BACK=13;
    /**
     * Withdraw notices; the incoming one quotes the sender's name before the withdraw string.
     */
    public static final int FROM_WITHDRAW_MSG = 18;//对方撤回消息
    public static final int TO_WITHDRAW_MSG = 17;//本人撤回消息
    /**
     * AA payment requests are drawn as prompt rows whose text opens AAActivity; the own variant
     * passes tag 1 and the other side's variant passes tag 2.
     */
    public static final int FROM_USER_AA = 34;
    public static final int TO_USER_AA = 33;
    public static final int FROM_USER_PAYFOR = 29;
    public static final int TO_USER_PAYFOR = 30;
    /**
     * Video rows carry VedioEntity JSON with a duration in milliseconds and a cover image URL.
     */
    public static final int FROM_USER_VEDIO = 28;//对方视频消息
    public static final int TO_USER_VEDIO = 27;//自己视频消息
    /**
     * File rows carry FileMsgEntivity JSON with the name, a size string and a finished flag.
     */
    public static final int FROM_USER_FILE = 26;//对方文件信息
    public static final int TO_USER_FILE = 25;//自己文件信息
    /**
     * Read-and-delete rows react to press and release instead of clicks: pressing calls the
     * long-click listener and lifting calls OnTouchUplistener.
     */
    public static final int FROM_USER_READDELETE = 36;
    public static final int TO_USER_READDELETE = 35;
    /**
     * Call records are text-only rows; callmessageLayout reads the content, where "1" means a call
     * was started, "0" cancelled and, for voice calls, "2" ended.
     */
    public static final int FROM_USER_CALLVOICE =105;//对方音频通话
    public static final int TO_USER_CALLVOICE =104;//自己音频通话
    public static final int FROM_USER_CALLVIDEO =101;//对方视频通话
    public static final int TO_USER_CALLVIDEO =100;//自己视频通话

    /**
     * End-of-video-call notices; both directions show the same fixed sentence.
     */
    public static final int TO_USER_CALLVIDEO_AS =102;//自己视频通话
    public static final int FROM_USER_CALLVIDEO_AS =103;//对方视频通话
    /**
     * Bubble width bounds derived in the constructor from the screen width: half of it for the
     * maximum and 15 percent for the minimum, so a 1080-pixel wide screen gives 540 and 162.
     */
    private int mMaxItemWith;
    private int mMinItemWith;
    /**
     * Inflates every row. Rows are inflated with a null parent, so the root element's layout_
     * attributes are not applied and ListView assigns its own layout params.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Used for resources, Glide requests and starting activities; stopPlayVoice casts it to
     * Activity, so the adapter must be created with an Activity context.
     */
    private Context context;
    /**
     * Avatar tap handler for incoming rows. Each bind method calls it without a null check, so it
     * must be registered before an avatar is tapped.
     */
    private HeadUserOnClick headUserOnClick;
    OnAddFriendListener onaddfriendlistener;
    /**
     * Tap handler for red packet and transfer bubbles, called without a null check.
     */
    private RedPacketOnClick mRedPacketOnClick;
    /**
     * Called from every long press and from touch-down on read-and-delete rows, with no null
     * check, so it must be set before the user touches a bubble.
     */
    private OnitemLongClickListener onitemLongClickListener;//长按事件
    private OnTouchUplistener onTouchUplistener;
    private onStartplayVoice onStartplayVoice;
    /**
     * Called with the row position when the resend icon is tapped. It is checked for null first,
     * so leaving it unset only makes the tap do nothing.
     */
    private SendErrorListener sendErrorListener;
    private VoiceIsRead voiceIsRead;
    /**
     * Receives message ids to report as read. Incoming bind methods call it whenever they meet an
     * unread message, with no null check, so it must be set before the first unread row is shown.
     */
    private OnreadMsgListenler onreadmsgListenler;
    /**
     * The most recent spinner animation; each bind of an own message in send state 0 loads a fresh
     * one and overwrites this field.
     */
    private Animation loadingAnimation;
    /**
     * Own avatar URL, read once when the adapter is built. Own rows use it instead of the
     * message's icon URL, so a changed avatar appears only in a new adapter.
     */
    private String myheadurl;

    /**
     * List position of the voice row that is playing, or -1 for none. It doubles as a view id: the
     * voice bind methods give the animation view the row position as its id, so stopPlayVoice can
     * find that view again with findViewById.
     */
    private int voicePlayPosition = -1;
    private boolean isGif = true;
    /**
     * When false, the image bind methods skip loading pictures and setting the image tap handlers,
     * leaving whatever the recycled view already shows.
     */
    public boolean isPicRefresh = true;
    /**
     * Every image source of the conversation in pager order. An image tap looks up the first entry
     * equal to the message's content, or for own images its file path, and opens
     * ImagePagerActivity at that index.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private List<String> imgslists=new ArrayList<>();
    private HashMap<Integer, Integer> imagePosition = new HashMap<>();
    /**
     * Positions, as decimal strings, for which own voice rows show the unread dot; an entry "4"
     * matches only row 4.
     */
    public List<String> unReadPosition = new ArrayList<>();
 /**
  * Wall-clock milliseconds of the first time this adapter marked a message read; it stays -1 until
  * then and is never reset.
  */
 private long timefirst=-1;
    /**
     * Transfer progress for one file message, set through setProgressint; only the file row whose
     * msgId equals msgID shows it.
     */
    private int progressint;//显示进度
    private String progressstr;//显示进度的字符串
    private String msgID;//当前显示进度的消息ID
    /**
     * Two-decimal money format used by getdoubTwoMoney, so 12.5 prints as "12.50" and 3 as "3.00".
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    @Override
    public int getCount() {
        // One row per message; no header or footer rows are added.
        return userList.size();
    }

    @Override
    public Object getItem(int i) {
        return userList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when messages are inserted or
        // removed.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView calls this to pick the recycling pool, and getView calls it again to choose the
        // layout; both depend on the stored type being non-negative and below 107.
        Log.i(TAG, "getItemViewType: "+userList.get(position));
        return userList.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed every type value that can reach getItemViewType. The highest constant is
        // 105, so 107 leaves room for every listed code.
        return 107;
    }

    /**
     * Builds the adapter; ToolsUtils.getUser() must return a user here, since its avatar URL is
     * read immediately.
     */
    public  ChatListViewAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Measures the default display once, so later rotation or resizing does not change the
        // width bounds.
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
        // MyHandler is created on the calling thread's looper, so the adapter must be built on a
        // thread that has one, such as the main thread.
        handler = new MyHandler(this);
        myheadurl= ToolsUtils.getUser().getHeadUrl();


    }

    public void setOnaddfriendlistener(OnAddFriendListener onaddfriendlistener) {
        this.onaddfriendlistener = onaddfriendlistener;
    }
    public void setmRedPacketOnClick(RedPacketOnClick mRedPacketOnClick) {
        this.mRedPacketOnClick = mRedPacketOnClick;
    }


    public void setOnitemLongClickListener(OnitemLongClickListener onitemLongClickListener) {
        this.onitemLongClickListener = onitemLongClickListener;
    }//长按事件


    public void setOnHeadUserOnclick(HeadUserOnClick headUserOnclick) {
        this.headUserOnClick = headUserOnclick;
    }
    public void setOnTouchUplistener(OnTouchUplistener onTouchUplistener) {
        this.onTouchUplistener = onTouchUplistener;
    }
    public void setOnStartplayVoice(ChatListViewAdapter.onStartplayVoice onStartplayVoice) {
        this.onStartplayVoice = onStartplayVoice;
    }
    public void setOnclickDownloadListenler(OnclickDownloadListenler onclickDownloadListenler) {
        this.onclickDownloadListenler = onclickDownloadListenler;
    }
    public void setImgslists(List<String> imgslists){
        this.imgslists=imgslists;
    }
    public void setSendErrorListener(SendErrorListener sendErrorListener) {
        this.sendErrorListener = sendErrorListener;
    }
    /**
     * Records the progress of one file message and redraws the whole list. touserFileLayout and
     * fromuserFileLayout compare each row's msgId with msgID and show the numbers only on the
     * match; a progressint of 0 hides the bar there.
     */
    public void setProgressint(int progressint,String progressstr,String msgID) {//设置进度条
        this.progressint = progressint;
        this.msgID=msgID;
        this.progressstr=progressstr;
        notifyDataSetChanged();
    }

    public void setVoiceIsReadListener(VoiceIsRead voiceIsRead) {
        this.voiceIsRead = voiceIsRead;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    /**
     * Keeps the caller's list rather than a copy and does not notify the ListView, so the caller
     * must call notifyDataSetChanged afterwards.
     */
    public void setUserList(List<ImMessage> userList) {
        this.userList= userList;
    }

    /**
     * Replaces the pager source consulted by image taps; an image whose source is missing from
     * this list opens nothing when tapped.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public void setImagePosition(HashMap<Integer, Integer> imagePosition) {
        this.imagePosition = imagePosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
       // The message bound to this row. The bind methods capture it in their handlers, so a
       // handler acts on the message most recently bound to its view.
       final ImMessage tbub=userList.get(i);
        Log.i(TAG, "getView: msg==="+getItemViewType(i));
        // ListView only passes back a recycled view of the same view type, so each view.getTag()
        // cast below meets the holder class set by the same case. The saved types 32 (expired red
        // packet) and 33/34 (AA request) use the prompt row. A type with no case here (1, 23, 24,
        // 29-31, -1) leaves view untouched and returns it as passed in, null when nothing was recycled.
        switch (getItemViewType(i)) {
            // Plain incoming text. Each case follows the same pattern: a new view gets its holder
            // stored as the tag, and a recycled view hands its holder back, so view lookup runs
            // only once per view.
            case FROM_USER_MSG:
                final MsgViewHolder msgholder;
            {
                if (view == null) {
                    view = mLayoutInflater.inflate(R.layout.layout_msgfrom_list_item, null);
                    msgholder = new MsgViewHolder(view);
                    view.setTag(msgholder);
                } else {
                    msgholder = (MsgViewHolder) view.getTag();
                }
                fromuserMsgLayoutview(msgholder, tbub, i);
            }
            break;
            // Own text message. This holder is a plain class whose fields are looked up one by
            // one, unlike the ButterKnife holders that bind themselves from the view.
            case TO_USER_EMOJI_TEXT://自己聊天内容
            {
                final ToUserMsgViewHolder holder;
                if (view == null) {
                    holder = new ToUserMsgViewHolder();
                    view = mLayoutInflater.inflate(R.layout.layout_emojitextto_list_item, null);
                    holder.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);//头像
                    holder.chat_time = (TextView) view.findViewById(R.id.mychat_time);//时间
                    holder.content = (BQMMMessageText) view.findViewById(R.id.mycontent);//聊天内容
                    holder.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);//问号
                    holder.tvread = (TextView) view.findViewById(R.id.tv_read);//已读
                    view.setTag(holder);

                } else {
                    holder = (ToUserMsgViewHolder) view.getTag();
                }
                toMsgUserLayout(holder, tbub, i);
                break;
            }
            // Incoming picture; the bubble view is kept on the holder, while fromImgUserLayout
            // draws only into image_Msg.
            case FROM_USER_IMG://对方的图片
            {
                final FromUserImageViewHolder holder;
                if (view == null) {
                    holder = new FromUserImageViewHolder();
                    view = mLayoutInflater.inflate(R.layout.layout_imagefrom_list_item, null);
                    holder.headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);//头像
                    holder.chat_time = (TextView) view.findViewById(R.id.chat_time);//时间
                    holder.image_Msg = (GifImageView) view.findViewById(R.id.image_message);//图片内容
                    holder.bubbleImageView = (BubbleImageView) view.findViewById(R.id.image_);//气泡
                    view.setTag(holder);
                } else {
                    holder = (FromUserImageViewHolder) view.getTag();
                }
                fromImgUserLayout(holder, tbub, i);
                break;
            }

            case FROM_USER_EMOJI: //对方表情包
            {
                final FromuserEmojiViewHolder holder;
                if (view == null) {
                    view = mLayoutInflater.inflate(R.layout.layout_emojifrom_list_item, null);
                    holder=new FromuserEmojiViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (FromuserEmojiViewHolder) view.getTag();
                }
                fromuseremojiLayout(holder, tbub, i);
                break;
            }

            // Incoming sticker image. The 80 dp square size is applied only when the view is
            // created, and recycled views keep it because nothing changes it later.
            case FROM_USER_BQ: //对方表情包
            {
                final BqViewHolder2 holder;
                if (view == null) {
                    view = mLayoutInflater.inflate(R.layout.layout_bqfrom_list_item, null);
                    holder=new BqViewHolder2(view);
                    ViewGroup.LayoutParams layoutParams = holder.imageMessage.getLayoutParams();
                    layoutParams.width = ScreenUtil.dp2px(80);
                    layoutParams.height = ScreenUtil.dp2px(80);
                    holder.imageMessage.setLayoutParams(layoutParams);
                    view.setTag(holder);
                } else {
                    holder = (BqViewHolder2) view.getTag();
                }
                fromImgUserLayout2(holder, tbub, i);
                break;
            }
            // Own dice roll. The holder is bound by ButterKnife, so layout_shaizito_list_item must
            // contain every id the holder declares.
            case TO_USER_SHAIZI: //自己单聊摇骰子
            {
                final tousershaiziViewHolder holder;
                if (view == null) {
                    view = mLayoutInflater.inflate(R.layout.layout_shaizito_list_item, null);
                    holder=new tousershaiziViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (tousershaiziViewHolder) view.getTag();
                }
                toUsershaiziLayout(holder, tbub, i);
                break;
            }
            case FROM_USER_SHAIZI: //对方单聊摇骰子
            {
                final ShaizifromViewHolder holder;
                if (view == null) {
                    view = mLayoutInflater.inflate(R.layout.layout_shaizifrom_list_item, null);
                    holder=new ShaizifromViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ShaizifromViewHolder) view.getTag();
                }
                fromusershaiziholder(holder, tbub, i);
                break;
            }
            // Incoming text that may carry stickers; fromMsgUserLayout writes only to
            // bqmmMessageText, so the holder's content field is not looked up here.
            case FROM_USER_EMOJI_TEXT: //表情包+文字
            {
                final FromUserMsgViewHolder holder;
                if (view == null) {
                    holder = new FromUserMsgViewHolder();
                    view = mLayoutInflater.inflate(R.layout.layout_emojitextfrom_list_item, null);
                    holder.headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);//对方头像
                    holder.chat_time = (TextView) view.findViewById(R.id.chat_time);//同上
                    holder.bqmmMessageText = (BQMMMessageText) view.findViewById(R.id.content);//文字内容
                    view.setTag(holder);
                }else{
                    holder = (FromUserMsgViewHolder) view.getTag();
                }
                fromMsgUserLayout(holder, tbub, i);
                break;
            }
            // Own picture; besides the image, this holder carries the send-state icon and the read
            // label used by toImgUserLayout.
            case TO_USER_IMG://自己的图片
            {
                final ToUserImgViewHolder holder;
                if (view == null) {
                    holder = new ToUserImgViewHolder();
                    view = mLayoutInflater.inflate(R.layout.layout_imageto_list_item, null);
                    holder.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);//头像
                    holder.chat_time = (TextView) view.findViewById(R.id.mychat_time);//时间
                    holder.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);//问号
                    holder.image_group = (LinearLayout)view.findViewById(R.id.image_grop);
                    holder.image_Msg = (GifImageView) view.findViewById(R.id.image_message);//图片内容
                    holder.bubbleImageView = (BubbleImageView) view.findViewById(R.id.image_);//气泡
                    holder.tvRead = view.findViewById(R.id.tv_read);//已读
                    view.setTag(holder);

                } else {
                    holder = (ToUserImgViewHolder) view.getTag();
                }
                toImgUserLayout(holder, tbub, i);
                break;
            }
            // Own sticker image; like the incoming sticker case, its image view is fixed to 80 dp
            // square once, at creation.
            case TO_USER_BQ://自己的表情包
            {
                final BqViewHolder holder;
                if (view == null) {
                    view = mLayoutInflater.inflate(R.layout.layout_bqto_list_item, null);
                   holder=new BqViewHolder(view);
                    ViewGroup.LayoutParams layoutParams = holder.imageMessage.getLayoutParams();
                    layoutParams.width = ScreenUtil.dp2px(80);
                    layoutParams.height = ScreenUtil.dp2px(80);
                    holder.imageMessage.setLayoutParams(layoutParams);
                    view.setTag(holder);
                } else {
                    holder = (BqViewHolder) view.getTag();
                }
                toBqUserLayout(holder, tbub, i);
                break;
            }
            // Incoming voice. voice_anim is a plain View because only its background changes, and
            // fromVoiceUserLayout later overwrites its id with the row position.
            case FROM_USER_VOICE://对方语音
            {
                final FromUserVoiceViewHolder holder;
                if (view == null) {
                    holder = new FromUserVoiceViewHolder();
                    view = mLayoutInflater.inflate(R.layout.layout_voicefrom_list_item, null);
                    holder.headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);//头像
                    holder.chat_time = (TextView) view.findViewById(R.id.chat_time);//时间
                    holder.voice_group = (LinearLayout) view.findViewById(R.id.voice_group);
                    holder.voice_time = (TextView) view.findViewById(R.id.voice_time);//时长
                    holder.receiver_voice_unread = view.findViewById(R.id.receiver_voice_unread);//小红点
                    holder.voice_image = (LinearLayout) view.findViewById(R.id.voice_receiver_image);//语音封面
                    holder.voice_anim = view.findViewById(R.id.id_receiver_recorder_anim);//动画
                    view.setTag(holder);

                } else {
                    holder = (FromUserVoiceViewHolder) view.getTag();
                }
                fromVoiceUserLayout(holder, tbub, i);
                break;
            }
            // Own voice; voice_anim carries the playback animation as its background, and
            // toVoiceUserLayout also gives it the row position as id.
            case TO_USER_VOICE: //自己语音
            {
                final ToUserVoiceViewHolder holder;
                if (view == null) {
                    holder = new ToUserVoiceViewHolder();
                    view = mLayoutInflater.inflate(R.layout.layout_voiceto_list_item, null);
                    holder.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
                    holder.chat_time = (TextView) view.findViewById(R.id.mychat_time);
                    holder.voice_group = (LinearLayout) view.findViewById(R.id.voice_group);
                    holder.voice_time = (TextView) view.findViewById(R.id.voice_time);
                    holder.voice_image = (LinearLayout) view.findViewById(R.id.voice_image);//语音封面
                    holder.voice_anim = view.findViewById(R.id.id_recorder_anim);//动画
                    holder.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
                    holder.tvread = view.findViewById(R.id.tv_read);
                    view.setTag(holder);
                } else {
                    holder = (ToUserVoiceViewHolder) view.getTag();
                }
                toVoiceUserLayout(holder, tbub, i);
                break;
            }
            // Own red packet; the send-failure icon is looked up here, and toRedPacketUserLayout
            // hides it on every bind.
            case TO_USER_REDPACKET: //自己红包
            {
                final TouserRedPacketViewHolder holder;
                if (view == null) {
                    holder = new TouserRedPacketViewHolder();
                    view = mLayoutInflater.inflate(R.layout.layout_redpacketto_list_item, null);
                    holder.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);//头像
                    holder.chat_time = (TextView) view.findViewById(R.id.mychat_time);//时间
                    holder.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);//问号
                    holder.beizhu = (TextView) view.findViewById(R.id.txt_beizhu);//备注信息
                    holder.relative_redpacket = (RelativeLayout) view.findViewById(R.id.relative_redpacket);//点击
                    view.setTag(holder);

                } else {
                    holder = (TouserRedPacketViewHolder) view.getTag();
                }
                toRedPacketUserLayout(holder, tbub, i);
                break;
            }
            case FROM_USER_REDPACKET: //对方红包
            {
                final FromuserRedPacketViewHolder holder;
                if (view == null) {
                    holder = new FromuserRedPacketViewHolder();
                    view = mLayoutInflater.inflate(R.layout.layout_redpacketfrom_list_item, null);
                    holder.headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
                    holder.chat_time = (TextView) view.findViewById(R.id.chat_time);
                    holder.beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
                    holder.relative_redpacket = (RelativeLayout) view.findViewById(R.id.relative_redpacket);
                    view.setTag(holder);

                } else {
                    holder = (FromuserRedPacketViewHolder) view.getTag();
                }
                fromRedPacketUserLayout(holder, tbub, i);
                break;
            }
            // Incoming transfer, bound by ButterKnife from layout_transferfrom_list_item.
            case FROM_USER_TRANSFER:
            {
                FromuserTranferViewHolder holder;
                if(view==null){
                    view = mLayoutInflater.inflate(R.layout.layout_transferfrom_list_item, null);
                    holder=new FromuserTranferViewHolder(view);
                    view.setTag(holder);
                }else{
                    holder=(FromuserTranferViewHolder)view.getTag();
                }
                fromTransferUserLayout(holder,tbub,i);
                break;
            }
            case TO_USER_TRANSFER://自己转账
            {
                TouserTranslateViewHolder holder;
                if(view==null){
                    holder=new TouserTranslateViewHolder();
                    view = mLayoutInflater.inflate(R.layout.layout_transferto_list_item, null);
                    holder.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
                    holder.chat_time = (TextView) view.findViewById(R.id.mychat_time);
                    holder.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
                    holder.beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
                    holder.txt_money = (TextView) view.findViewById(R.id.txt_money);
                    holder.relative_transfer = (RelativeLayout) view.findViewById(R.id.relative_transfer);
                    holder.image_hb = (ImageView) view.findViewById(R.id.image_hb);
                    holder.buttom = (TextView) view.findViewById(R.id.buttom);
                    view.setTag(holder);
                }else{
                    holder=(TouserTranslateViewHolder) view.getTag();
                }
                toTransferUserLayout(holder,tbub,i);
                break;
            }

            // Shares layout and holder class with FROM_USER_TRANSFER, but as a separate type it
            // gets its own recycling pool, so a view made for one type is never handed to the
            // other.
            case FROM_USER_TRANSFER_OTHER_GET://自己收了对方转账
            {
                FromuserTranferViewHolder holder;
                if(view==null){
                    view = mLayoutInflater.inflate(R.layout.layout_transferfrom_list_item, null);
                    holder=new FromuserTranferViewHolder(view);
                    view.setTag(holder);
                }else{
                    holder=(FromuserTranferViewHolder)view.getTag();
                }
                fromTransferUsergetLayout(holder,tbub,i);
                break;
            }
            // Uses the same layout as TO_USER_TRANSFER but a ButterKnife holder. Because the type
            // differs, ListView never passes a view tagged with TouserTranslateViewHolder here, so
            // the cast always meets a TouserTranferGetViewHolder.
            case TO_USER_TRANSFER_OTHER_GET://对方收了自己转账
            {
                TouserTranferGetViewHolder holder;
                if(view==null){
                    view = mLayoutInflater.inflate(R.layout.layout_transferto_list_item, null);
                    holder=new TouserTranferGetViewHolder(view);
                    view.setTag(holder);
                }else{
                    holder=(TouserTranferGetViewHolder) view.getTag();
                }
                toTransferUsergetLayout(holder,tbub,i);
                break;
            }

            // Incoming location; the holder exposes the address text and the map image from
            // layout_locationfrom_list_item.
            case FROM_USER_LOCATION: //对方位置信息
            {
                FromuserLocationViewHolder holder;
                if(view==null){
                    view = mLayoutInflater.inflate(R.layout.layout_locationfrom_list_item, null);
                    holder=new FromuserLocationViewHolder(view);
                    view.setTag(holder);
                }else{
                    holder=(FromuserLocationViewHolder)view.getTag();
                }
                fromLocationUserLayout(holder,tbub,i);
                break;
            }
            case TO_USER_LOCATION: //自己位置信息
            {
                TouserLocationViewHolder holder;
                if(view==null){
                    view = mLayoutInflater.inflate(R.layout.layout_locationto_list_item, null);
                    holder=new TouserLocationViewHolder(view);
                    view.setTag(holder);
                }else{
                    holder=(TouserLocationViewHolder) view.getTag();
                }
                toLocationUserLayout(holder,tbub,i);
                break;
            }

            // All these notices share one text-only layout and holder; callmessageLayout chooses
            // the sentence from the type and, for calls, from the content.
            case TO_WITHDRAW_MSG: //自己撤回消息
            case FROM_WITHDRAW_MSG: //对方撤回消息
            case FROM_USER_ISBLACK://对方拉黑消息
            case FROM_USER_CALLVIDEO_AS ://对方结束视频消息
            case TO_USER_CALLVIDEO_AS://自己结束视频消息
            case FROM_USER_CALLVOICE ://对方语音通话消息
            case TO_USER_CALLVOICE ://自己语音通话消息
            case FROM_GROP_INITE://群邀请消息
            case TO_USER_CALLVIDEO://自己拨打视频
            case FROM_USER_CALLVIDEO ://对方拨打视频消息
            {
                // Any exception while inflating or binding is logged with the message and type
                // codes, and getView still returns the view it has, so one bad notice does not
                // stop the list from drawing.
                try {
                    final CallViewHolder holder;
                    if (view == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_withdraw_item, null);
                        holder = new CallViewHolder(view);
                        view.setTag(holder);
                    } else {
                        holder = (CallViewHolder) view.getTag();
                    }
                    callmessageLayout(holder, tbub, i);
                }catch(Exception e){
                    Log.i("info","e==="+tbub.getMessageType()+"+++"+tbub.getType());
                }
                break;
            }
            // Notice that the other side no longer counts this user as a friend, with a tappable
            // add link.
            case FROM_USER_ISDELETE: //对方删除好友
            {
                try {
                    final DeleteViewHolder holder;
                    if (view == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_isdelete_item, null);
                        holder = new DeleteViewHolder(view);
                        view.setTag(holder);
                    } else {
                        holder = (DeleteViewHolder) view.getTag();
                    }
                    deletemessagelayout(holder, tbub);

                }catch(Exception e){
                    Log.i("info","e==="+tbub.getMessageType()+"+++"+tbub.getType());
                }
            }
                break;
            // Own sticker-code message rendered by BQMMMessageText.
            case TO_USER_EMOJI://自己表情包
            {
                TouserEmojiViewHolder holder;
                if(view==null){
                    view = mLayoutInflater.inflate(R.layout.layout_emojito_list_item, null);
                    holder=new TouserEmojiViewHolder(view);
                    view.setTag(holder);
                }else{
                    holder=(TouserEmojiViewHolder)view.getTag();
                }
                touseremojiLayout(holder,tbub,i);
                break;
            }

            // Own file; the progress bar and state text are driven by the shared progress fields.
            case TO_USER_FILE:// 自己文件
            {
                final TouserFileViewHolder holder;
                if (view == null) {
                    holder=new TouserFileViewHolder();
                    view = mLayoutInflater.inflate(R.layout.layout_fileto_list_item, null);
                    holder.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
                    holder.chat_time = (TextView) view.findViewById(R.id.mychat_time);
                    holder.image_group = (RelativeLayout) view.findViewById(R.id.image_group);
                    holder.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
                    holder.tvread=(TextView)view.findViewById(R.id.tv_read);
                    holder.tvFilename=(TextView)view.findViewById(R.id.file_name);
                    holder.tvFilesize=(TextView)view.findViewById(R.id.file_size);
                    holder.tvFileState=(TextView)view.findViewById(R.id.file_state);
                    holder.fileicon=(ImageView)view.findViewById(R.id.file_icon);
                    holder.progressBar=(ProgressBar)view.findViewById(R.id.progressbar);
                    view.setTag(holder);
                } else {
                    holder = (TouserFileViewHolder) view.getTag();
                }
                touserFileLayout(holder,tbub,i);
                break;
            }
            // Incoming file; taps on filelayout either open the downloaded file or ask the
            // listener for a download.
            case FROM_USER_FILE:// 对方文件
            {
                FromuserFileViewHolder holder;
                if (view == null) {
                    holder=new FromuserFileViewHolder();
                    view = mLayoutInflater.inflate(R.layout.layout_filefrom_list_item, null);
                    holder.headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
                    holder.chat_time = (TextView) view.findViewById(R.id.chat_time);
                    holder.fileicon=(ImageView)view.findViewById(R.id.file_icon);
                    holder.tvFilename=(TextView)view.findViewById(R.id.file_name);
                    holder.tvFilesize=(TextView)view.findViewById(R.id.file_size);
                    holder.tvFileState=(TextView)view.findViewById(R.id.file_state);
                    holder.progressBar=(ProgressBar)view.findViewById(R.id.progressbar);
                    holder.filelayout=(RelativeLayout)view.findViewById(R.id.relative_file);
                    view.setTag(holder);
                } else {
                    holder = (FromuserFileViewHolder) view.getTag();
                }
                fromuserFileLayout(holder,tbub,i);
                break;
            }
            // Own video; the cover comes from a local image path when that file exists, otherwise
            // from the remote cover URL.
            case TO_USER_VEDIO:// 自己视频
            {
                TouserVedioViewHolder holder;
                if (view == null) {
                    holder=new TouserVedioViewHolder();
                    view = mLayoutInflater.inflate(R.layout.layout_vedioto_list_item, null);
                    holder.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
                    holder.chat_time = (TextView) view.findViewById(R.id.mychat_time);
                    holder.image_group = (RelativeLayout) view.findViewById(R.id.image_group);
                    holder.image_Msg=(ImageView)view.findViewById(R.id.image_message);//图片内容
                    holder.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
                    holder.tvread=(TextView)view.findViewById(R.id.tv_read);
                    holder.tv_videotime=(TextView)view.findViewById(R.id.tv_videotime);
                    view.setTag(holder);
                } else {
                    holder = (TouserVedioViewHolder) view.getTag();
                }
                touserVedioLayout(holder,tbub,i);
                break;
            }
            // Incoming video; only the avatar, time, cover and duration views are needed.
            case FROM_USER_VEDIO:// 对方视频
            {
                final FromuserVedioViewHolder holder;
                if (view == null) {
                    holder = new FromuserVedioViewHolder();
                    view = mLayoutInflater.inflate(R.layout.layout_vediofrom_list_item, null);
                    holder.headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
                    holder.chat_time = (TextView) view.findViewById(R.id.chat_time);
                    holder.image_Msg = (ImageView) view.findViewById(R.id.image_message);//图片内容
                    holder.tv_videotime = (TextView) view.findViewById(R.id.tv_videotime);
                    view.setTag(holder);

                }else
                {
                    holder = (FromuserVedioViewHolder) view.getTag();
                }
                fromuserVedioLayout(holder,tbub,i);
                break;
            }

            // Own read-and-delete image, bound through ButterKnife.
            case TO_USER_READDELETE://自己阅后即焚
            {
                TouserReadandDelViewHolder holder;
                if (view == null) {
                    view = mLayoutInflater.inflate(R.layout.layout_readdeleteto_list_item, null);
                    holder= new TouserReadandDelViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (TouserReadandDelViewHolder) view.getTag();
                }
                touserreaddeleteLayout(holder, tbub, i);
                break;
                 }
            // Incoming read-and-delete image; its holder has no read label or send-state icon.
            case FROM_USER_READDELETE://对方阅后即焚
            {
                FromuserReadandDelViewHolder holder;
                if (view == null) {
                    view = mLayoutInflater.inflate(R.layout.layout_readdeletefrom_list_item, null);
                    holder= new FromuserReadandDelViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (FromuserReadandDelViewHolder) view.getTag();
                }
                fromuserreaddeleteLayout(holder, tbub, i);
                break;
            }
            // Prompt rows for red packet receipts and returns, AA requests and returned transfers.
            case SHOW_PROMP_RED://领取红包提示
            case SHOW_REDPACKET_BACK://红包超时退回
            case 32://红包超时退回（消息码24）
            case TO_USER_AA:
            case FROM_USER_AA:
            case SHOW_TRANSFER_BACK:
            {
                final PromtViewHolder holder;
                if(view==null){
                    view=mLayoutInflater.inflate(R.layout.layout_prompt_list_item,null);
                    holder=new PromtViewHolder(view);
                    view.setTag(holder);
                }else{
                    holder=(PromtViewHolder)view.getTag();

                }
                // The item type is passed along so setshowviewbytype switches on the same value
                // getView did.
                setshowviewbytype(holder,tbub,i,getItemViewType(i));
                    break;
            }
        }
        return view;
    }

    /**
     * Binds an incoming dice roll: avatar, time header, then either the final face or a
     * three-second roll animation depending on the message's read flag.
     */
    private void fromusershaiziholder(final ShaizifromViewHolder holder, final ImMessage tbub, final int position){
        // 加载头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        holder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every avatar tap in this adapter passes 0 as the second argument.
                headUserOnClick.detailsOnClick(position, 0);
            }
        });
        // Row 0 always shows its time; later rows show it only when getTime returns text, which
        // depends on the gap to the previous message.
        if (position != 0) {
            String showTime = getTime(tbub.getSendTime()+"" ,
                    userList.get(position - 1).getSendTime()+"");
            if (showTime != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(showTime);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(showTime);
        }
        // For dice rows the read flag marks a roll still to be animated: false draws the face at
        // once, true plays shaizi_play_send and then clears the flag so the next bind goes
        // straight to the face.
        if(!tbub.isRead()){

        try {
            // The content is the rolled number as text, so "4" selects dice_4. A number outside 1
            // to 6 matches no case and leaves the current drawable, and non-numeric text is only
            // logged.
            int count = Integer.parseInt(tbub.getContent());
            switch (count) {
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
        }catch (Exception ex){
            Log.i(TAG, "toUsershaiziLayout: ",ex);
        }}else{
            // The cast needs shaizi_play_send to be an animation-list drawable; the animation is
            // stopped by the delayed task, not by a listener.
            holder.imgShaizi.setImageResource(R.drawable.shaizi_play_send);
            final AnimationDrawable drawable=(AnimationDrawable)holder.imgShaizi.getDrawable();
            drawable.start();
            // After 3000 ms the roll stops and the parsed face replaces it; the task is posted on
            // the ImageView, so it runs on the UI thread.
            holder.imgShaizi.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawable.stop();
                    try{
                        int count= Integer.parseInt(tbub.getContent());
                        switch (count){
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
                        // The cleared flag is set only on the in-memory message here, while the
                        // own-dice bind also saves it.
                        tbub.setRead(false);

                    }catch (Exception ex){
                        Log.i(TAG, "toUsershaiziLayout: ",ex);
                    }

                }
            },3000);
        }
    }

    /**
     * Binds plain incoming text: avatar, time header, the raw content as text, a long-press hook,
     * and read reporting.
     */
    private void fromuserMsgLayoutview(final MsgViewHolder msgholder, final ImMessage tbub, final int i){

        // 加载头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), msgholder.tbOtherUserIcon);
        msgholder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headUserOnClick.detailsOnClick(i, 0);
            }
        });

        if (i != 0) {
            String showTime = getTime(tbub.getSendTime()+"" ,
                    userList.get(i - 1).getSendTime()+"");
            if (showTime != null) {
                msgholder.chatTime.setVisibility(View.VISIBLE);
                msgholder.chatTime.setText(showTime);
            } else {
                msgholder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            msgholder.chatTime.setVisibility(View.VISIBLE);
            msgholder.chatTime.setText(showTime);
        }

        String content = tbub.getContent();
        // Content is shown exactly as stored, without the JSON decoding the emoji-text rows apply.
        msgholder.content.setText(content);
        msgholder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long-click listener sees a plain incoming text as an incoming emoji-text
                // message.
                onitemLongClickListener.onitemLongclick(i, FROM_USER_EMOJI_TEXT, msgholder.content);
                return true;
            }
        });
        //未读消息
        if(!tbub.isRead()){
            Log.i("info","tbub.isRead()=="+tbub.isRead());
            // findById returns null when the message is not stored, and then only the in-memory
            // flag changes.
            ImMessage imMessage=ImMessage.findById(ImMessage.class,tbub.getId());
            if(imMessage!=null){
                imMessage.setRead(true);
                imMessage.save();
            }
            tbub.setRead(true);
            // Remembers when the first read was reported; only the first unread message seen sets
            // it.
            if(timefirst==-1) {
                timefirst = System.currentTimeMillis();
            }

            long timediff=System.currentTimeMillis()-timefirst;

            // A fresh one-element list per message. It is cleared as soon as sendread returns, so
            // a listener must copy the ids it needs to keep.
            List<String> msgids=new ArrayList<>();
                msgids.add(tbub.getMsgId());
                onreadmsgListenler.sendread(msgids);
                msgids.clear();

        }

    }



    /**
     * 对方已删除好友提示
     * @param holder
     * @param thub
     */
    private void deletemessagelayout(final DeleteViewHolder holder,ImMessage thub){

        // Shows the fixed not-a-friend sentence and wires the add link; the message passed in is
        // not read.
        holder.tvWithdraw.setText("您已不是对方好友,如继续聊天需要通过对方验证");
        holder.tvAdd.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The listener is optional; without one the tap only logs.
                if(onaddfriendlistener!=null){
                    onaddfriendlistener.onclickadd();
                }
                Log.i(TAG, "onClick: 请求加好友");


            }
        });


    }



    /**
     * 撤回、拒收、群邀请及通话提示
     * @param holder
     * @param tbub
     * @param i
     */
    private void callmessageLayout(final CallViewHolder holder, ImMessage tbub, final int i){
        // Fills the shared notice text from the message type. For call records the content must be
        // "1", "0" or, for voice, "2"; any other value sets no text, and a null content throws,
        // which getView catches.
        switch (tbub.getType()){
            case TO_WITHDRAW_MSG:
            {
                holder.tvWithdraw.setText(context.getResources().getString(R.string.uwithdrawamsg));
                break;
            }
            case FROM_WITHDRAW_MSG:{
                // The sender name is wrapped in double quotes ahead of the withdraw string
                // resource.
                holder.tvWithdraw.setText("\"" +tbub.getFromname() + "\""+context.getResources().getString(R.string.withdrawamsg));

                break;
            }
            case TO_USER_CALLVIDEO:{
                // Content "1" marks a started video call and "0" a cancelled one.
                if(tbub.getContent().equals("1")){
                    holder.tvWithdraw.setText("您发起了视频通话请求");
                }else if(tbub.getContent().equals("0")){
                    holder.tvWithdraw.setText("您取消了视频通话请求");
                }
                break;
            }
            case FROM_USER_CALLVIDEO:{
                if(tbub.getContent().equals("1")){
                    holder.tvWithdraw.setText("对方发起了视频通话请求");
                }else if(tbub.getContent().equals("0")){
                    holder.tvWithdraw.setText("对方取消了视频通话请求");
                }
                break;
            }
            case TO_USER_CALLVOICE:{
                if(tbub.getContent().equals("1")){
                    holder.tvWithdraw.setText("您发起了语音通话请求");
                }else if(tbub.getContent().equals("0")){
                    holder.tvWithdraw.setText("您取消了语音通话请求");
                }else if(tbub.getContent().equals("2")){
                    holder.tvWithdraw.setText("语音通话结束");
                }
                break;
            }
            case FROM_USER_CALLVOICE:{
                if(tbub.getContent().equals("1")){
                    holder.tvWithdraw.setText("对方发起了语音通话请求");
                }else if(tbub.getContent().equals("0")){
                    holder.tvWithdraw.setText("对方取消了语音通话请求");
                }else if(tbub.getContent().equals("2")){
                    holder.tvWithdraw.setText("语音通话结束");
                }
                break;
            }
            // Both directions of an ended video call show the same sentence whatever the content
            // is.
            case TO_USER_CALLVIDEO_AS:
            case FROM_USER_CALLVIDEO_AS:
            {
                holder.tvWithdraw.setText("视频通话结束");
                break;

            }
            case FROM_USER_ISBLACK:{
                holder.tvWithdraw.setText("消息已发出，但被对方拒收");
                break;
            }
            case FROM_GROP_INITE:{
                holder.tvWithdraw.setText("您被邀请加入群");
                break;
            }
        }



    }
    /**
     * 根据类型显示红包或转账提示
     * @param holder
     * @param tbub
     */
    private void setshowviewbytype(PromtViewHolder holder, final ImMessage tbub,int position,int type){


        // type is the value getView switched on, so every case here matches a case that routed to
        // the prompt layout.
        switch (type){
            case SHOW_PROMP_RED://领取红包提示
            {
                // Only the receipt prompt makes the red-packet icon visible.
                holder.txtRedName.setText(R.string.yout_red_package_already_received);
                holder.imageHb.setVisibility(View.VISIBLE);
                break;
            }
            case SHOW_REDPACKET_BACK://红包超时退回
            // Type 32 has no named constant and shows the same returned-balance text.
            case 32:
            {
                holder.txtRedName.setText(R.string.red_package_overtime_balance_already_back);
                break;
            }
            case TO_USER_AA:
            case FROM_USER_AA:
            {
                // Shows the AA text followed by a paid or unpaid marker taken from isPayed().
                holder.txtRedName.setText(context.getString(R.string.aashoukuan) + (tbub.isPayed() ? "[已付款]" : "[待付款]"));
                // AAActivity receives tag 1 for an own request and 2 for one from the other side.
                final int tag = type == TO_USER_AA ? 1 : 2;
                holder.txtRedName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole message goes in as the data extra, which requires ImMessage to
                        // be Serializable or Parcelable.
                        context.startActivity(new Intent(context, AAActivity.class).putExtra("data", tbub).putExtra("tag", tag));
                    }
                });
                break;
            }
            case SHOW_TRANSFER_BACK:
            {
                holder.txtRedName.setText(R.string.transfer_overtime_money_already_back);
                break;
            }
        }

    }

    /**
     * 对方发送的聊天内容
     * @param holder
     * @param tbub
     */
    private void fromMsgUserLayout( final FromUserMsgViewHolder holder, final ImMessage tbub, final int i) {

        // 加载头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        // Binds incoming text whose content is MsgEntity JSON: avatar tap, time header, the text
        // at 40 dp sticker size, link spans swapped for JayceSpan, long press and read reporting.
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(i, 0);
            }
        });

        if (i != 0) {
            String showTime = getTime(tbub.getSendTime()+"" ,
                    userList.get(i - 1).getSendTime()+"");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        String content = tbub.getContent();
        Gson gson=new Gson();
        // Gson returns null for null content, which the check below guards against; text that is
        // not valid JSON throws.
        MsgEntity msgentity=gson.fromJson(content,MsgEntity.class);
        // Only messages without sticker codes get their text set here.
        if (msgentity != null && (msgentity.getMsgCodes() == null || "".equals(msgentity.getMsgCodes()))) {
                holder.bqmmMessageText.setText(msgentity.getMsgString() + "");
                holder.bqmmMessageText.setStickerSize(ScreenUtil.dp2px(40));
                CharSequence  charSequence = holder.bqmmMessageText.getText();
                // If the text view produced a Spannable, for example by linking a URL, each
                // URLSpan is replaced by a JayceSpan over the same range, so a link spanning
                // characters 3 to 12 keeps exactly that range.
                if (charSequence instanceof Spannable) {
                    int end = charSequence.length();
                    Spannable sp = (Spannable) holder.bqmmMessageText.getText();
                    // The link spans are read from the original text before the copy is stripped,
                    // so their start and end offsets still apply to the copy.
                    URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
                    // clearSpans removes every span from the copy, so only the rebuilt JayceSpans
                    // remain once the copy is set back.
                    style.clearSpans();//should clear old spans

                    for(URLSpan urlSpan : urlSpans){
                        JayceSpan myURLSpan = new JayceSpan(urlSpan.getURL());
                        style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }


                    holder.bqmmMessageText.setText(style);

                }

        }

        holder.bqmmMessageText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onitemLongClickListener.onitemLongclick(i, FROM_USER_EMOJI_TEXT, holder.bqmmMessageText);
                return true;
            }
        });
        //如果未读标记为已读
        if(!tbub.isRead()){
            Log.i("info","tbub.isRead()=="+tbub.isRead());
            // Same read handling as the plain-text row: persisted, flagged in memory and reported
            // by msgId.
            ImMessage imMessage=ImMessage.findById(ImMessage.class,tbub.getId());
            if(imMessage!=null){
                imMessage.setRead(true);
                imMessage.save();
            }
            tbub.setRead(true);
            if(timefirst==-1) {
                timefirst = System.currentTimeMillis();
            }
            long timediff=System.currentTimeMillis()-timefirst;
            List<String> msgids=new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            msgids.clear();

        }



    }

    /**
     * 对方发送的图片
     * @param holder
     * @param tbub
     */
    private void fromImgUserLayout(final FromUserImageViewHolder holder, final ImMessage tbub, final int position) {

        // 加载头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        // Binds an incoming picture: avatar tap, time header, read reporting and, when
        // isPicRefresh is set, the image from the message content with tap and long-press
        // handlers.
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });

        if (position != 0) {
            String showTime = getTime(tbub.getSendTime()+"" ,
                    userList.get(position - 1).getSendTime()+"");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        if(!tbub.isRead()){
            // Binding a picture row counts as reading the message, reported the same way as text.
            ImMessage imMessage=ImMessage.findById(ImMessage.class,tbub.getId());
            if(imMessage!=null){
                imMessage.setRead(true);
                imMessage.save();
            }
            tbub.setRead(true);
            if(timefirst==-1) {
                timefirst = System.currentTimeMillis();
            }
            long timediff=System.currentTimeMillis()-timefirst;
            List<String> msgids=new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            msgids.clear();

        }

       // With isPicRefresh false, the image view and its handlers stay as the recycled view had
       // them.
       if(isPicRefresh) {

            String localSrc = tbub.getFilePath() == null ? "" : tbub.getFilePath();
            String imageUrlSrc = tbub.getContent() == null ? "" : tbub.getContent();
            String imgUrl = tbub.getImageIconUrl() == null ? "" : tbub.getImageIconUrl();
            File f = new File(localSrc);
            boolean isLocalExist = !localSrc.equals("") && FileSaveUtil.isFileExists(f) ? true : false;
           holder.image_Msg.setVisibility(View.VISIBLE);
           Log.e("私聊 显示图片路径","私聊 显示图片路径======"+ tbub.getContent());
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//用于指定图片缓存方式，缓存源资源
                    .placeholder(R.drawable.img_backgroud)//(默认显示的图片)设置图片加载过程中的占位图
                    .error(R.drawable.img_backgroud)//(图片加载失败时显示的图片)设置加载失败的占位图
                    .override(ScreenUtil.dp2px(80), ScreenUtil.dp2px(80))
                    .fitCenter()
                    .dontAnimate();//禁止加载动画
            // The source is the message content, so it must be a URL or path Glide can load. The
            // options decode it to fit within an 80 dp square, show img_backgroud while loading,
            // and show it again when the load fails.
            Glide.with(context).load(tbub.getContent()).apply(options).into(holder.image_Msg);


            holder.image_Msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops any playing voice before the pager opens.
                    stopPlayVoice();
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(),
                            view.getMeasuredHeight());
                    // Opens the pager at the first imageList entry equal to the content; when none
                    // matches, the tap opens nothing.
                    for (int i = 0; i < imageList.size(); i++) {
                        if (tbub.getContent().equals(imageList.get(i))) {
                            ImagePagerActivity.startImagePagerActivity(context, imageList, i, imageSize);
                            break;
                        }
                    }


                }
            });

            holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onitemLongClickListener.onitemLongclick(position, FROM_USER_IMG, holder.image_Msg);
                    return true;
                }
            });


        }
    }


    /**
     * 表情包聊天内容
     * @param holder
     * @param tbub
     */
    private void touseremojiLayout(TouserEmojiViewHolder holder, final ImMessage tbub, final int position) {

        // Binds an own sticker-code message: avatar, send state, hidden read label, time header,
        // and the sticker rendering from the MsgEntity JSON in the content.
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.tbMyUserIcon);

        // Send state drives the indicator beside own bubbles: 0 shows a spinning loader, 1 hides
        // it, 2 shows the resend icon and routes taps to sendErrorListener, and 3 shows the same
        // icon without a tap handler. Other values leave the indicator as it was.
        switch (tbub.getSendState()) {
            case 0: {//发送中
                // A new linear animation repeating forever is loaded each time a sending row
                // binds, and clearAnimation in the other states stops it.
                loadingAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();

                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.mysendFailImg.startAnimation(loadingAnimation);
                loadingAnimation.startNow();
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {//发送成功
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;
            }
            case 2: {//发送失败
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
            case 3: {
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            }


        }
        // The read label text follows isRead, but the label is hidden right afterwards on every
        // bind.
        if(tbub.isRead()){
            holder.tvRead.setText("已读");
        }else{
            holder.tvRead.setText("未读");
        }
        holder.tvRead.setVisibility(View.GONE);
        if (position != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(position- 1).getSendTime()+"");
            if (showTime != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(showTime);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(showTime);
        }


        holder.mycontent.setVisibility(View.VISIBLE);
        holder.mycontent.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                onitemLongClickListener.onitemLongclick(position, TO_USER_EMOJI, holder.mycontent);
                return true;
            }
        });
        String content=tbub.getContent();
        Log.i("info","收到的表情消息=="+content);
        Gson gson=new Gson();
        // Content must be MsgEntity JSON. An empty msgCodes leaves the sticker view untouched,
        // while a filled one is parsed as a JSON array and rendered at 100 dp; a JSON array parse
        // failure is only printed.
        MsgEntity msgentity=gson.fromJson(content, MsgEntity.class);
        if (msgentity.getMsgCodes() == null || "".equals(msgentity.getMsgCodes())) {//当没有表情的时候

        }else{
            try {
                JSONArray array=new JSONArray(msgentity.getMsgCodes());
                holder.mycontent.showMessage(msgentity.getMsgString(), msgentity.getMsgType(),array);
                holder.mycontent.setStickerSize(ScreenUtil.dp2px(100));
                Log.i("info", "iiii==" + array);
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

    }



    /**
     * 自己发送的聊天内容
     * @param holder
     * @param tbub
     */
    private void toMsgUserLayout(final ToUserMsgViewHolder holder, final ImMessage tbub, final int position) {

        // 加载头像
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);

        // Binds an own text message with the same send-state mapping as the own sticker row, then
        // a time header and the msgString from MsgEntity JSON with link spans swapped for
        // JayceSpan.
        switch (tbub.getSendState()) {
            case 0: {//发送中
                loadingAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();

                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.sendFailImg.startAnimation(loadingAnimation);
                loadingAnimation.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {//发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            }
            case 2: {//发送失败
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
            case 3: {
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            }


        }
        if(tbub.isRead()){
            holder.tvread.setText("已读");
        }else{
            holder.tvread.setText("未读");
        }
       holder.tvread.setVisibility(View.GONE);

            if (position != 0) {
                String showTime = getTime(tbub.getSendTime()+"", userList.get(position
                        - 1).getSendTime()+"");
                if (showTime != null) {
                    holder.chat_time.setVisibility(View.VISIBLE);
                    holder.chat_time.setText(showTime);
                } else {
                    holder.chat_time.setVisibility(View.GONE);
                }

            } else {
                String showTime = getTime(tbub.getSendTime()+"", null);
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            }


        // Gson returns null for null content, and only text without sticker codes is set, at 40 dp
        // sticker size.
        String content=tbub.getContent();
        Gson gson=new Gson();
        MsgEntity msgentity=gson.fromJson(content, MsgEntity.class);
        if (msgentity != null && (msgentity.getMsgCodes() == null || "".equals(msgentity.getMsgCodes()))) {
                holder.content.setText(msgentity.getMsgString()+"");
                holder. content.setStickerSize(ScreenUtil.dp2px(40));

        }

        holder.content.setVisibility(View.VISIBLE);
        holder.content.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                onitemLongClickListener.onitemLongclick(position,TO_USER_EMOJI_TEXT, holder.content);
                return true;
            }
        });


        // Runs after setText so it sees any spans the text view added; the rebuild keeps only the
        // link spans, now as JayceSpan.
        CharSequence  charSequence = holder.content.getText();
        if (charSequence instanceof Spannable) {
            int end = charSequence.length();
            Spannable sp = (Spannable) holder.content.getText();
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
            style.clearSpans();//should clear old spans

            for(URLSpan urlSpan : urlSpans){
                JayceSpan myURLSpan = new JayceSpan(urlSpan.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.content.setText(style);
        }



    }
    /**
     * 自己发送的骰子
     * @param holder
     * @param tbub
     */
    private void toUsershaiziLayout(final tousershaiziViewHolder holder, final ImMessage tbub, final int position) {

        // 加载头像
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.tbMyUserIcon);

        // Binds an own dice roll. As with the incoming dice row, the read flag decides between
        // showing the face at once and animating the roll first; here the cleared flag is also
        // saved.
        switch (tbub.getSendState()) {
            case 0: {//发送中
                loadingAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();

                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.mysendFailImg.startAnimation(loadingAnimation);
                loadingAnimation.startNow();
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {//发送成功
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;
            }
            case 2: {//发送失败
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
            case 3: {
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            }


        }
        // false shows the face immediately from the numeric content, and true starts the roll
        // animation; the read label is hidden at the end either way.
        if(!tbub.isRead()){
            holder.tvRead.setText("已读");
            try{
                int count= Integer.parseInt(tbub.getContent());
                switch (count){
                    case 1:
                        holder.imgShazi.setImageResource(R.mipmap.dice_1);
                        break;
                    case 2:
                        holder.imgShazi.setImageResource(R.mipmap.dice_2);
                        break;
                    case 3:
                        holder.imgShazi.setImageResource(R.mipmap.dice_3);
                        break;
                    case 4:
                        holder.imgShazi.setImageResource(R.mipmap.dice_4);
                        break;
                    case 5:
                        holder.imgShazi.setImageResource(R.mipmap.dice_5);
                        break;
                    case 6:
                        holder.imgShazi.setImageResource(R.mipmap.dice_6);
                        break;
                }
            }catch (Exception ex){
                Log.i(TAG, "toUsershaiziLayout: ",ex);
            }

        }else{
            holder.imgShazi.setImageResource(R.drawable.shaizi_play_send);
           final AnimationDrawable drawable=(AnimationDrawable)holder.imgShazi.getDrawable();
           drawable.start();
           holder.imgShazi.postDelayed(new Runnable() {
               @Override
               public void run() {
                   drawable.stop();
                   try{
                       int count= Integer.parseInt(tbub.getContent());
                       switch (count){
                           case 1:
                               holder.imgShazi.setImageResource(R.mipmap.dice_1);
                               break;
                           case 2:
                               holder.imgShazi.setImageResource(R.mipmap.dice_2);
                               break;
                           case 3:
                               holder.imgShazi.setImageResource(R.mipmap.dice_3);
                               break;
                           case 4:
                               holder.imgShazi.setImageResource(R.mipmap.dice_4);
                               break;
                           case 5:
                               holder.imgShazi.setImageResource(R.mipmap.dice_5);
                               break;
                           case 6:
                               holder.imgShazi.setImageResource(R.mipmap.dice_6);
                               break;
                       }
                       tbub.setRead(false);
                       // save() persists the cleared flag and returns the row id, which is only
                       // logged.
                       long reslt=tbub.save();
                       Log.i(TAG, "run: "+reslt);

                   }catch (Exception ex){
                       Log.i(TAG, "toUsershaiziLayout: ",ex);
                   }

               }
           },3000);

            holder.tvRead.setText("未读");
        }
        holder.tvRead.setVisibility(View.GONE);
        if (position != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(position- 1).getSendTime()+"");
            if (showTime != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(showTime);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(showTime);
        }




    }



    /**
     * 自己发送的图片
     * @param holder
     * @param i
     */
    private void toImgUserLayout(final ToUserImgViewHolder holder, final ImMessage tbub, final int i) {

        // 加载头像
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);

        // Binds an own picture, preferring the local file in filePath when it exists and falling
        // back to the content string as the remote source.
        switch (tbub.getSendState()) {
            case 0: {//发送中
                loadingAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();

                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.sendFailImg.startAnimation(loadingAnimation);
                loadingAnimation.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {//发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            }
            case 2: {//发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(i);
                        }
                    }
                });

                break;
            }
            case 3: {
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            }


        }
        if(tbub.isRead()){
            holder.tvRead.setText("已读");
        }else{
            holder.tvRead.setText("未读");
        }
        holder.tvRead.setVisibility(View.GONE);
        if (i != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(i
                    - 1).getSendTime()+"");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }


        if(isPicRefresh) {
            holder.image_group.setVisibility(View.VISIBLE);
            String localSrc = tbub.getFilePath() == null ? "" : tbub.getFilePath();
            String imageUrlSrc = tbub.getContent() == null ? "" : tbub.getContent();

            File f = new File(localSrc);
            // Local loading needs a non-empty path that FileSaveUtil reports as existing; an empty
            // path never counts, so it always goes to the remote branch.
            boolean isLocalExist = !localSrc.equals("") && FileSaveUtil.isFileExists(f) ? true : false;

            if (isLocalExist) {
                //本地存在
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//用于指定图片缓存方式，缓存源资源
                        .placeholder(R.drawable.img_backgroud)//(默认显示的图片)设置图片加载过程中的占位图
                        .error(R.drawable.img_backgroud)//(图片加载失败时显示的图片)设置加载失败的占位图
                        .override(ScreenUtil.dp2px(80), ScreenUtil.dp2px(80))
                        .fitCenter()
                        .dontAnimate();
                // Local files load with the same options as remote ones: an 80 dp box, fitCenter
                // and the img_backgroud placeholder.
                Glide.with(context).load(localSrc).apply(options).into(holder.image_Msg);
            } else {
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//用于指定图片缓存方式，缓存源资源
                        .placeholder(R.drawable.img_backgroud)//(默认显示的图片)设置图片加载过程中的占位图
                        .error(R.drawable.img_backgroud)//(图片加载失败时显示的图片)设置加载失败的占位图
                        .override(ScreenUtil.dp2px(80), ScreenUtil.dp2px(80))
                        .fitCenter()
                        .dontAnimate();
                Glide.with(context).load(imageUrlSrc).apply(options).into(holder.image_Msg);
            }


            holder.image_Msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        stopPlayVoice();
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(),
                                view.getMeasuredHeight());
                        // For own images the pager index is found by matching content first, then
                        // filePath. Any exception, such as a null content, is logged and the tap
                        // opens nothing.
                        for (int i = 0; i < imageList.size(); i++) {
                            if (tbub.getContent().equals(imageList.get(i))) {
                                ImagePagerActivity.startImagePagerActivity(context, imageList, i, imageSize);
                                break;
                            } else if (tbub.getFilePath() != null) {
                                if (tbub.getFilePath().equals(imageList.get(i))) {
                                    ImagePagerActivity.startImagePagerActivity(context, imageList, i, imageSize);
                                    break;

                                }
                            }
                        }
                    }catch (Exception ex){
                        Log.i(TAG, "onClick: ==",ex);
                    }

                }
            });

            holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onitemLongClickListener.onitemLongclick(i, TO_USER_IMG, holder.image_Msg);
                    return true;
                }
            });

        }
    }
    /**
     * 自己发送的表情包
     * @param holder
     * @param i
     */
    private void toBqUserLayout(final BqViewHolder holder, final ImMessage tbub, final int i) {

        // 加载头像
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);

        // Binds an own sticker image from the source in content. The request has no size override,
        // so Glide sizes it to the 80 dp view set in getView.
        switch (tbub.getSendState()) {
            case 0: {//发送中
                loadingAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();

                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.mysendFailImg.startAnimation(loadingAnimation);
                loadingAnimation.startNow();
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {//发送成功
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;
            }
            case 2: {//发送失败
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                holder.mysendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(i);
                        }
                    }
                });

                break;
            }
            case 3: {
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            }


        }
        if(tbub.isRead()){
            holder.tvRead.setText("已读");
        }else{
            holder.tvRead.setText("未读");
        }
        holder.tvRead.setVisibility(View.GONE);
        if (i != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(i
                    - 1).getSendTime()+"");
            if (showTime != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(showTime);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(showTime);
        }

            if (isPicRefresh) {
                holder.imageGrop.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//用于指定图片缓存方式，缓存源资源
                        .placeholder(R.drawable.img_backgroud)//(默认显示的图片)设置图片加载过程中的占位图
                        .error(R.drawable.img_backgroud)//(图片加载失败时显示的图片)设置加载失败的占位图
                        .fitCenter()
                        .dontAnimate();
                Glide.with(context).load(tbub.getContent()).apply(options).into(holder.imageMessage);


                holder.imageMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            stopPlayVoice();
                            ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(),
                                    view.getMeasuredHeight());
                            for (int i = 0; i < imageList.size(); i++) {
                                if (tbub.getContent().equals(imageList.get(i))) {
                                    ImagePagerActivity.startImagePagerActivity(context, imageList, i, imageSize);
                                    break;
                                } else if (tbub.getFilePath() != null) {
                                    if (tbub.getFilePath().equals(imageList.get(i))) {
                                        ImagePagerActivity.startImagePagerActivity(context, imageList, i, imageSize);
                                        break;

                                    }
                                }
                            }
                        }catch (Exception ex){
                            Log.i(TAG, "onClick: ==",ex);
                        }

                    }
                });

                holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onitemLongClickListener.onitemLongclick(i, TO_USER_BQ, holder.imageMessage);
                        return true;
                    }
                });

            }


    }

    /**
     * 对方发送的表情包图片
     * @param holder
     * @param tbub
     */
    private void fromImgUserLayout2(final BqViewHolder2 holder, final ImMessage tbub, final int position) {

        // 加载头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        // Binds an incoming sticker image. Apart from the holder class and the type passed on long
        // press, it follows the incoming picture row, including read reporting.
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });

        if (position != 0) {
            String showTime = getTime(tbub.getSendTime()+"" ,
                    userList.get(position - 1).getSendTime()+"");
            if (showTime != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(showTime);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(showTime);
        }

        if(!tbub.isRead()){
            ImMessage imMessage=ImMessage.findById(ImMessage.class,tbub.getId());
            if(imMessage!=null){
                imMessage.setRead(true);
                imMessage.save();
            }
            tbub.setRead(true);
            if(timefirst==-1) {
                timefirst = System.currentTimeMillis();
            }
            long timediff=System.currentTimeMillis()-timefirst;

            List<String> msgids=new ArrayList<>();


                msgids.add(tbub.getMsgId());
                onreadmsgListenler.sendread(msgids);
                msgids.clear();


        }

        if(isPicRefresh) {

            holder.imageMessage.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//用于指定图片缓存方式，缓存源资源
                    .placeholder(R.drawable.img_backgroud)//(默认显示的图片)设置图片加载过程中的占位图
                    .error(R.drawable.img_backgroud)//(图片加载失败时显示的图片)设置加载失败的占位图
                    .override(ScreenUtil.dp2px(80), ScreenUtil.dp2px(80))
                    .fitCenter()
                    .dontAnimate();//禁止加载动画
            Glide.with(context).load(tbub.getContent()).apply(options).into(holder.imageMessage);
            Log.e("私聊 显示图片路径","私聊 显示图片路径======"+ tbub.getContent());

            holder.imageMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopPlayVoice();
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(),
                            view.getMeasuredHeight());
                    for (int i = 0; i < imageList.size(); i++) {
                        if (tbub.getContent().equals(imageList.get(i))) {
                            ImagePagerActivity.startImagePagerActivity(context, imageList, i, imageSize);
                            break;
                        }
                    }


                }
            });

            holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onitemLongClickListener.onitemLongclick(position, FROM_USER_BQ, holder.imageMessage);
                    return true;
                }
            });


        }
    }


    /**
     * Recycles the bitmap behind a BitmapDrawable shown in the given view. Any other drawable, a
     * null view or an already recycled bitmap is left alone. The view must stop showing that
     * bitmap before it is drawn again, since a recycled bitmap cannot be drawn.
     */
    public static void releaseImageViewResouce(GifImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * 对方发送的语音内容
     * @param holder
     * @param tbub
     */
    private void fromVoiceUserLayout(final FromUserVoiceViewHolder holder, final ImMessage tbub, final int position) {

        // 加载头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        // Binds an incoming voice message: avatar, time header, duration from VoiceEntivity JSON,
        // the playing animation when this row is the current one, and a tap handler that marks the
        // message read and starts playback.
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });

        if (position != 0) {
            String showTime = getTime(tbub.getSendTime()+"" , userList.get(position - 1).getSendTime()+"");
            if (showTime != null) {

                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }


        // The tap area is made visible on every bind.
        holder.voice_group.setVisibility(View.VISIBLE);

        tbub.isRead();
        Log.i(TAG, "fromVoiceUserLayout: "+tbub.toString());

        // The unread dot is hidden on every bind of an incoming voice row; read state is reported
        // only when the voice is played.
        holder.receiver_voice_unread.setVisibility(View.GONE);

        // The row position becomes the animation view's id, so with voicePlayPosition 7
        // stopPlayVoice finds this view by id 7.
        holder.voice_anim.setId(position);

        // Rebinding the playing row, for example after scrolling it back into view, restarts the
        // animation; every other row shows the still icon.
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);

            final AnimationDrawable drawable = (AnimationDrawable) holder.voice_anim.getBackground();
            drawable.start();



        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
        }


        // The long press is wired before the content is decoded, so it works even when decoding
        // fails.
        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                onitemLongClickListener.onitemLongclick(position, FROM_USER_VOICE, holder.voice_group);
                return true;
            }
        });

        try {



            String content=tbub.getContent();
            Gson gson=new Gson();

            final VoiceEntivity voiceEntivity= gson.fromJson(content,VoiceEntivity.class);
            // The duration is rounded half-up to one decimal and shown with a trailing double
            // quote, so a time of 3.25 displays as 3.3".
            float voicetime=(float)(voiceEntivity.getTime());
            float voicetimeone=new BigDecimal(voicetime).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.voice_time.setText(voicetimeone + "\"");
            holder.voice_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //未读消息
                    if(!tbub.isRead()){

                            if(timefirst==-1) {
                                timefirst = System.currentTimeMillis();
                            }

                            long timediff=System.currentTimeMillis()-timefirst;

                            List<String> msgids=new ArrayList<>();
                            msgids.add(tbub.getMsgId());
                            ImMessage imMessage=ImMessage.findById(ImMessage.class,tbub.getId());
                            if(imMessage!=null){
                                Log.i(TAG, "fromVoiceUserLayout: "+tbub.toString());
                                imMessage.setRead(true);
                                imMessage.save();
                            }
                            onreadmsgListenler.sendread(msgids);

                        tbub.setRead(true);
                        Log.i(TAG, "fromVoiceUserLayout: "+tbub.toString());
                            msgids.clear();

                    }


                    if (holder.receiver_voice_unread != null) {
                        holder.receiver_voice_unread.setVisibility(View.GONE);
                    }
                    holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                    //清除播放
                    stopPlayVoice();

                    // stopPlayVoice must run before voicePlayPosition is set, because it resets
                    // the previous row by that position and then sets it to -1.
                    voicePlayPosition = holder.voice_anim.getId();
                    holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);

                    // The cast needs voice_play_receiver to be an animation-list drawable; start()
                    // begins its frame cycle.
                    final AnimationDrawable drawable = (AnimationDrawable) holder.voice_anim.getBackground();
                    drawable.start();
                    String urlPath=voiceEntivity.getUrl();
                    String src = urlPath == null ? "" : urlPath;
                    // VoiceIsRead is told which row started playing before playback begins.
                    if (voiceIsRead != null) { //语音文件 点击事件
                        voiceIsRead.voiceOnClick(position);
                    }
                    MediaManager.playSound(context, src, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // On completion the position is cleared and the still icon restored,
                            // so a rebind after that shows no animation.
                            voicePlayPosition = -1;
                            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                        }
                    }, 3);

                }
            });
        } catch (Exception ex) {
            // Content that is not valid VoiceEntivity JSON is logged, and this bind sets no
            // duration or tap handler.
            Log.i(TAG, "fromVoiceUserLayout: 语音格式错误",ex);
        }




    }



    /**
     * 自己发送的语音内容
     * @param holder
     * @param tbub
     */
    private void toVoiceUserLayout(final ToUserVoiceViewHolder holder, final ImMessage tbub, final int position) {

        // 加载头像
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);

        // Binds an own voice message like the incoming one, plus the send-state indicator and
        // hidden read label; tapping the row that is already playing stops it instead of
        // restarting.
        switch (tbub.getSendState()) {
            case 0: {//发送中
                loadingAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();

                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.sendFailImg.startAnimation(loadingAnimation);
                loadingAnimation.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {//发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            }
            case 2: {//发送失败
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
            case 3: {
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            }


        }

        if(tbub.isRead()){
            holder.tvread.setText("已读");
        }else{
            holder.tvread.setText("未读");
        }
        holder.tvread.setVisibility(View.GONE);

        if (position != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(position - 1).getSendTime()+"");//相差多少时间在显示
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {

            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);

        }


        holder.voice_group.setVisibility(View.VISIBLE);

        if (holder.receiver_voice_unread != null) {//隐藏未读小点
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }

            if (holder.receiver_voice_unread != null && unReadPosition != null) {
                for (String unRead : unReadPosition) {
                    if (unRead.equals(position + "")) {
                        holder.receiver_voice_unread.setVisibility(View.VISIBLE);

                    }
                }

            }


        // Same id scheme as the incoming voice row, with the send-side drawables.
        holder.voice_anim.setId(position);

        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);

            final AnimationDrawable drawable = (AnimationDrawable) holder.voice_anim.getBackground();
            drawable.start();



        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
        }


        // The long press is wired before decoding, so it survives a content that fails to parse.
        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                onitemLongClickListener.onitemLongclick(position, TO_USER_VOICE, holder.voice_group);
                return true;
            }
        });

            final String content = tbub.getContent();
        try {
            Gson gson = new Gson();

            final VoiceEntivity voiceEntivity =gson.fromJson(content, VoiceEntivity.class);

            float voicetime=(float)(voiceEntivity.getTime());
            float voicetimeone=new BigDecimal(voicetime).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.voice_time.setText(voicetimeone + "\"");
                holder.voice_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.receiver_voice_unread != null) {
                            holder.receiver_voice_unread.setVisibility(View.GONE);
                        }
                        holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                        // A second tap on the playing row only stops playback.
                        if (voicePlayPosition == position) {
                            stopPlayVoice();
                            return;
                        }

                        //清除播放
                        stopPlayVoice();

                        // The id read back is the row position assigned during binding.
                        voicePlayPosition = holder.voice_anim.getId();
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);


                        final AnimationDrawable drawable = (AnimationDrawable) holder.voice_anim.getBackground();
                        drawable.start();
                        String urlPath=voiceEntivity.getUrl();
                        String src = urlPath == null ? "" : urlPath;
                        if (voiceIsRead != null) { //语音文件 点击事件
                            voiceIsRead.voiceOnClick(position);
                        }
                        Log.i("info","===播放语音\n"+src);
                        MediaManager.playSound(context, src, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                Log.i("info","===播放完毕");
                                voicePlayPosition = -1;
                                holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                            }
                        }, 3);


                    }
                });
            }catch(Exception e){
                // A recycled view must not keep another message's duration and playback.
                holder.voice_time.setText("");
                holder.voice_group.setOnClickListener(null);
            }




    }


    /**
     * Returns the header text for a message sent at etime, given the previous message's time
     * btime, both as epoch-millisecond strings, or null when no header should show. With btime,
     * both 13-digit values are turned into "yyyy-MM-dd HH:mm", and "HH:mm" is returned when the
     * minutes left after removing whole days and hours from the gap are at least 1. getDay then
     * prefixes a date for older messages.
     */
    @SuppressLint("SimpleDateFormat")
    public String getTime(String etime, String btime) {
        // An empty or "0" send time is treated as now, in epoch milliseconds like the others.
        if ("".equals(etime) || "0".equals(etime) || etime == null) {
            etime = System.currentTimeMillis() + "";
        }
        String show_time = null;
        // No previous time means the first row, so the time is returned for any millisecond etime
        // longer than 11 digits; "yyyy-MM-dd HH:mm".substring(11) is "HH:mm".
        if (btime == null || btime.equals("0")) {
            if (etime.length() > 11) {
                SimpleDateFormat sDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm");
                etime = sDateFormat.format(new java.util.Date(Long.parseLong(etime)));
                show_time = etime.substring(11);
            }
        } else {
            try {
                // Only 13-character values are converted; any other length must already be in the
                // pattern, or parsing throws and the result stays null.
                if (etime.length() == 13) {
                    SimpleDateFormat sDateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm");
                    etime = sDateFormat.format(new java.util.Date(Long.parseLong(etime)));
                }
                if (btime.length() == 13) {
                    SimpleDateFormat sDateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm");
                    btime = sDateFormat.format(new java.util.Date(Long.parseLong(btime)));
                }
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // DateFormat.parse(String) stops at the end of the pattern and ignores the rest,
                // so a trailing ":ss" is dropped. Both sides are compared at minute precision.
                Date now = df.parse(etime);
                Date date = df.parse(btime);
                long l = now.getTime() - date.getTime();
                // The gap is split into whole days, then hours, then leftover minutes: a gap of 65
                // minutes gives day 0, hour 1, min 5, so the time shows.
                long day = l / (24 * 60 * 60 * 1000);
                long hour = (l / (60 * 60 * 1000) - day * 24);
                long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
                if (min >= 1) {
                    show_time = etime.substring(11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // getDay adds "MM-dd" or the full date when etime is a day or more old, so a message from
        // three days ago at 09:30 shows as its "MM-dd" followed by 09:30.
        String getDay = getDay(etime);
        if (show_time != null && getDay != null) {
            show_time = getDay + " " + show_time;
        }
        return show_time;
    }
    /**
     * Current local time as "yyyy-MM-dd HH:mm:ss"; getDay parses it with a minute pattern, so the
     * seconds do not affect the day count.
     */
    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    /**
     * Returns a date prefix for val, an epoch-millisecond string or "yyyy-MM-dd HH:mm" text: null
     * when it is less than one whole 24-hour span old or in the future, "MM-dd" from one span up
     * to 364, and "yyyy-MM-dd" from 365 on. An empty, null or "null" value is treated as now and
     * gets no prefix.
     */
    @SuppressLint("SimpleDateFormat")
    public String getDay(String val) {
        String showDay = null;
        String nowTime = returnTime();
        if (val == null || val.equals("null") || "".equals(val)) {
            val = returnTime();
        }
        try {
            if (val.length() == 13) {
                SimpleDateFormat sDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm");
                val = sDateFormat.format(new java.util.Date(Long.parseLong(val)));
            }
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date now = df.parse(nowTime);
            Date date = df.parse(val);
            long l = now.getTime() - date.getTime();
            // Days are whole 24-hour spans between now and val, counted by integer division rather
            // than calendar days, so 47 hours gives 1.
            long day = l / (24 * 60 * 60 * 1000);
            if (day >= 365) {
                // On the formatted text, characters 0 to 10 are "yyyy-MM-dd" and 5 to 10 are
                // "MM-dd".
                showDay = val.substring(0, 10);
            } else if (day >= 1 && day < 365) {
                showDay = val.substring(5, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showDay;
    }

    /**
     * 停止播放语音
     */
    public void stopPlayVoice() {
        // Does nothing when no voice plays. Otherwise it finds the playing row's animation view by
        // the id equal to its position, restores the still icon matching that message's direction,
        // pauses MediaManager and clears voicePlayPosition. If the row is off screen, the view is
        // not found and only playback stops.
        if (voicePlayPosition != -1) {
            View voicePlay = ((Activity) context).findViewById(voicePlayPosition);
            if (voicePlay != null) {
                // The icon is chosen from the type of the message at the playing position, so
                // userList must still hold that position.
                if (getItemViewType(voicePlayPosition) == FROM_USER_VOICE) {
                    voicePlay.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    voicePlay.setBackgroundResource(R.mipmap.adj);
                }


            }
            MediaManager.pause();
            voicePlayPosition = -1;

        }
    }

    /**
     * 红包视图
     * @param holder
     * @param tbub
     * @param i
     */

    private void toRedPacketUserLayout(final TouserRedPacketViewHolder holder, final ImMessage tbub, final int i){
        // 加载头像
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);
        // 红包总按发送成功显示
        switch (1) {
            case 1: {
                //发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            }
            case 2: {
                //发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(i);
                        }
                    }
                });
                break;
            }
            case 3: {
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            }


        }
        // Own red packets use the same time-header rule as every other row.
        if (i != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(i - 1).getSendTime()+"");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        // Own red packets report code 1 and incoming ones code 0 to RedPacketOnClick, along with
        // the raw content JSON.
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRedPacketOnClick.redOnClick(tbub.getContent(),1);

            }
        });
        // The note shows the packet's msg, or the ordinary_red_packet_messagemr string when msg is
        // exactly empty; the content must be RedPacketEntivity JSON.
        RedPacketEntivity mRedPacketEntivity=new Gson().fromJson(tbub.getContent(),RedPacketEntivity.class);
        holder.beizhu.setText("".equals(mRedPacketEntivity.getMsg())?context.getString(R.string.ordinary_red_packet_messagemr):mRedPacketEntivity.getMsg());
    }

    /**
     * 对方红包
     * @param holder
     * @param tbub
     * @param i
     */
    private void fromRedPacketUserLayout(final FromuserRedPacketViewHolder holder, final ImMessage tbub, final int i){
        // 加载头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        // Binds an incoming red packet: avatar tap, time header, the note, and a tap that reports
        // code 0.
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(i,0);
            }
        });
        if (i != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(i - 1).getSendTime()+"");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRedPacketOnClick.redOnClick(tbub.getContent(),0);

            }
        });
        RedPacketEntivity mRedPacketEntivity=new Gson().fromJson(tbub.getContent(),RedPacketEntivity.class);
        holder.beizhu.setText("".equals(mRedPacketEntivity.getMsg())?context.getString(R.string.ordinary_red_packet_messagemr):mRedPacketEntivity.getMsg());
    }

    /**
     * 转账给对方
     * @param holder
     * @param tbub
     * @param i
     */
    private void toTransferUserLayout(final TouserTranslateViewHolder holder, final ImMessage tbub, final int i){
        // 加载头像
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);
        // 转账总按发送成功显示
        switch (1) {
            case 1: {
                //发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            }
            case 2: {
                //发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(i);
                        }
                    }
                });
                break;
            }
            case 3: {
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            }


        }

        if (i != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(i - 1).getSendTime()+"");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        // The button caption is a fixed label for every transfer.
        holder.buttom.setText(
                "窝窝转账"
        );
        // ToolsUtils.getTransfer decodes the content; when it yields null, the note and amount
        // stay as the recycled view had them.
        TransferEntivity mTransferEntivity=ToolsUtils.getTransfer(tbub.getContent());
       if(mTransferEntivity!=null){
           String beizhu="";
           // An empty note falls back to the check_details string.
           if(!StringUtils.isEmpty(mTransferEntivity.getMsg())){
               beizhu=mTransferEntivity.getMsg();
           }else{
              beizhu= context.getResources().getString(R.string.check_details);
           }

           holder.beizhu.setText(beizhu);
           // The amount string is printed with two decimals, so "20" shows as "20.00".
           holder.txt_money.setText(getdoubTwoMoney(mTransferEntivity.getAmount()));
       }

        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Own transfers report code 3 to RedPacketOnClick.
                mRedPacketOnClick.redOnClick(tbub.getContent(),3);

            }
        });

    }
    /**
     * Formats an amount string with df: "" becomes "0.00" and "8.5" becomes "8.50". A null or
     * non-numeric string throws from Double.parseDouble, and nothing here catches it.
     */
    private String getdoubTwoMoney(String instr){
        double moneychar=0;
        if(!"".equals(instr)){
            moneychar=Double.parseDouble(instr);
        }
        return df.format(moneychar);
    }
    /**
     * 转账 对方转账
     * @param holder
     * @param tbub
     * @param i
     */
    private void fromTransferUserLayout(final FromuserTranferViewHolder holder, final ImMessage tbub, final int i){
        // 加载头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        // Binds an incoming transfer: avatar tap, time header, the fixed caption, note and amount,
        // and a tap that reports code 2.
        holder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(i,0);
            }
        });
        if (i != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(i - 1).getSendTime()+"");
            if (showTime != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(showTime);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(showTime);
        }
        holder.buttom.setText(
                "窝窝转账"
        );

        TransferEntivity mTransferEntivity=ToolsUtils.getTransfer(tbub.getContent());
        if(mTransferEntivity!=null){
            if(StringUtils.isEmpty(mTransferEntivity.getMsg())){
                holder.txtBeizhu.setText(context.getResources().getString(R.string.check_details));
            }else {
                holder.txtBeizhu.setText(mTransferEntivity.getMsg());
            }

            holder.txtMoney.setText(  getdoubTwoMoney(mTransferEntivity.getAmount()));
        }
        holder.relativeTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Incoming transfers report code 2, the same code as an own transfer the other
                // side has received.
                mRedPacketOnClick.redOnClick(tbub.getContent(),2);

            }
        });

    }




    /**
     * 对方已收自己的转账
     * @param holder
     * @param tbub
     * @param i
     */
    private void toTransferUsergetLayout(final TouserTranferGetViewHolder holder, final ImMessage tbub, final int i){
        // 加载头像
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.tbMyUserIcon);
        // 转账总按发送成功显示
        switch (1) {
            case 1: {
                //发送成功
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;
            }
            case 2: {
                //发送失败
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                holder.mysendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(i);
                        }
                    }
                });
                break;
            }
            case 3: {
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            }


        }

        // Accepted own transfers use the standard time-header rule.
        if (i != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(i - 1).getSendTime()+"");
            if (showTime != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(showTime);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(showTime);
        }

        TransferEntivity mTransferEntivity=ToolsUtils.getTransfer(tbub.getContent());
        if(mTransferEntivity!=null){
            // Whenever the content decodes, an accepted own transfer shows the
            // aleardy_receive_money text in place of the transfer note.
            holder.txtBeizhu.setText(context.getResources().getString(R.string.aleardy_receive_money));
            holder.txtMoney.setText(getdoubTwoMoney(mTransferEntivity.getAmount()));

        }

        // Both received-transfer rows swap the icon for the shouqian image.
        holder.imageHb.setBackgroundResource(R.mipmap.shouqian);
        holder.relativeTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRedPacketOnClick.redOnClick(tbub.getContent(),2);

            }
        });



    }

    /**
     * 收对方转账
     * @param holder
     * @param tbub
     * @param i
     */
    private void fromTransferUsergetLayout(final FromuserTranferViewHolder holder, final ImMessage tbub, final int i){
        // 加载头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        // Binds an incoming transfer this user received: avatar tap, time header, the
        // yet_receive_money text, amount, and a tap that reports code 3.
        holder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(i,0);
            }
        });
        if (i != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(i - 1).getSendTime()+"");
            if (showTime != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(showTime);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(showTime);
        }

        TransferEntivity mTransferEntivity=ToolsUtils.getTransfer(tbub.getContent());
        if(mTransferEntivity!=null){
                holder.txtBeizhu.setText(R.string.yet_receive_money);

            holder.txtMoney.setText(  getdoubTwoMoney(mTransferEntivity.getAmount()));
        }
        holder.imageHb.setBackgroundResource(R.mipmap.shouqian);
        holder.relativeTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A received incoming transfer reports code 3, like an own transfer.
                mRedPacketOnClick.redOnClick(tbub.getContent(),3);

            }
        });

    }


    /**
     * 对方阅后即焚
     * @param holder
     * @param tbub
     * @param i
     */

    private void fromuserreaddeleteLayout(final FromuserReadandDelViewHolder holder, final ImMessage tbub, final int i){
        // 加载头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        // Binds an incoming read-and-delete image: avatar tap, time header, read reporting, and a
        // touch handler in place of click handlers. Pressing reports a long press, and lifting or
        // cancelling reports to OnTouchUplistener.
        holder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(i,0);
            }
        });
        if (i != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(i - 1).getSendTime()+"");
            if (showTime != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(showTime);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(showTime);
        }

        if(!tbub.isRead()){
            // Binding counts as reading, reported the same way as the other incoming rows.
            ImMessage imMessage=ImMessage.findById(ImMessage.class,tbub.getId());
            if(imMessage!=null){
                imMessage.setRead(true);
                imMessage.save();
            }
            tbub.setRead(true);
            if(timefirst==-1) {
                timefirst = System.currentTimeMillis();
            }
            long timediff=System.currentTimeMillis()-timefirst;

            List<String> msgids=new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            msgids.clear();

        }

        holder.imageMessage.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true for every event keeps the gesture on this view, so the up or
                // cancel event arrives after the down; it also means no click or long-click
                // listener fires here.
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_CANCEL:{
                        if(onTouchUplistener!=null){
                            onTouchUplistener.onTouchup(i);

                        }
                        break;
                    }
                    case  MotionEvent.ACTION_UP :{
                        Log.i("info","抬起");
                        if(onTouchUplistener!=null){
                            onTouchUplistener.onTouchup(i);
                        }
                        break;
                    }
                    case  MotionEvent.ACTION_DOWN:{
                        Log.i("info","按下");
                        // Touch-down goes to the long-click listener with TO_USER_READDELETE as
                        // the type, for incoming rows as well.
                        onitemLongClickListener.onitemLongclick(i, TO_USER_READDELETE, holder.imageMessage);
                        break;
                    }
                    case  MotionEvent.ACTION_MOVE :{
                        Log.i("info","移动");
                        break;
                    }
                }

                return true;
            }
        });



    }

    /**
     * Binds an own read-and-delete image: send state, hidden read label, time header, and a touch
     * handler that also treats outside touches and a lifted extra finger as release.
     */
    private void touserreaddeleteLayout(final TouserReadandDelViewHolder holder, final ImMessage tbub, final int i){
        // 加载头像
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.tbMyUserIcon);
        switch (tbub.getSendState()) {
            case 0: {
                //加载中
                loadingAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();

                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.mysendFailImg.startAnimation(loadingAnimation);
                loadingAnimation.startNow();
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                //发送成功
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;
            }
            case 2: {
                //发送失败
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                holder.mysendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(i);
                        }
                    }
                });
                break;
            }
            case 3: {
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            }


        }
        if(tbub.isRead()){
            holder.tvRead.setText("已读");
        }else{
            holder.tvRead.setText("未读");
        }
        holder.tvRead.setVisibility(View.GONE);
        if (i != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(i
                    - 1).getSendTime()+"");
            if (showTime != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(showTime);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(showTime);
        }


            holder.imageGroup.setVisibility(View.VISIBLE);

        holder.imageMessage.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every release-like event reports to OnTouchUplistener with the row position,
                // while move events are only logged.
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_CANCEL:{
                        Log.i("info","取消");
                        if(onTouchUplistener!=null){
                            onTouchUplistener.onTouchup(i);

                        }
                        break;
                    }
                    case  MotionEvent.ACTION_OUTSIDE :{
                        Log.i("info","触摸动作超出边界");
                        if(onTouchUplistener!=null){
                            onTouchUplistener.onTouchup(i);

                        }
                        break;
                    }
                    case  MotionEvent.ACTION_UP :{
                        Log.i("info","抬起");
                        if(onTouchUplistener!=null){
                            onTouchUplistener.onTouchup(i);
                        }
                        break;
                    }
                    case  MotionEvent.ACTION_DOWN:{
                        Log.i("info","按下");
                        onitemLongClickListener.onitemLongclick(i, TO_USER_READDELETE, holder.imageMessage);
                        break;
                    }
                    case  MotionEvent.ACTION_MOVE :{
                        Log.i("info","移动");
                        break;
                    }
                    case  MotionEvent.ACTION_POINTER_UP:{
                        Log.i("info","抬起2");
                        if(onTouchUplistener!=null){
                            onTouchUplistener.onTouchup(i);

                        }
                        break;
                    }
                }

                return true;
            }
        });




            }



    /**
     * 对方位置信息提示
     * @param holder
     * @param tbub
     * @param i
     */
    private void fromLocationUserLayout(final FromuserLocationViewHolder holder, final ImMessage tbub, final int i){
        // 加载头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
        // Binds an incoming location: avatar tap, time header, read reporting, then the address,
        // map image and handlers from the decoded content.
        holder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(i,0);
            }
        });
        if (i != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(i - 1).getSendTime()+"");
            if (showTime != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(showTime);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(showTime);
        }
        if(!tbub.isRead()){
            // Binding a location row counts as reading it, reported like text rows.
            ImMessage imMessage=ImMessage.findById(ImMessage.class,tbub.getId());
            if(imMessage!=null){
                imMessage.setRead(true);
                imMessage.save();
            }
            tbub.setRead(true);
            if(timefirst==-1) {
                timefirst = System.currentTimeMillis();
            }
            long timediff=System.currentTimeMillis()-timefirst;

            List<String> msgids=new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            msgids.clear();

        }

        // The content is LocationEntivity JSON carrying the address, a map image URL and two
        // coordinates. Any exception stops the binding silently, so later steps keep what the
        // recycled view had.
        final String content=tbub.getContent();
        try{
            Gson gson=new Gson();

            final LocationEntivity locationentivity=gson.fromJson(content,LocationEntivity.class);
            holder.tvAddr.setText(locationentivity.getAddr());
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//用于指定图片缓存方式，缓存源资源
                    .fitCenter()
                    .dontAnimate();
            // The map image has no placeholder, so the view stays blank until Glide finishes.
            Glide.with(context).load(locationentivity.getUrl()).apply(options).into(holder.imageMessage);

            holder.imageMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping stops voice playback and opens the map screen for the decoded
                    // coordinates and address.
                    stopPlayVoice();
                    toLocationActivity(locationentivity.getLut(), locationentivity.getLat(),locationentivity.getAddr());

                }
            });

            holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onitemLongClickListener.onitemLongclick(i, FROM_USER_LOCATION, holder.imageMessage);
                    return true;
                }
            });
        }catch(Exception ex){

        }



    }

    /**
     * 自己发送位置信息
     * @param holder
     * @param tbub
     * @param i
     */

    private void toLocationUserLayout(final TouserLocationViewHolder holder, final ImMessage tbub, final int i){
        // Binds an own location: send state, hidden read label, time header, then the map image
        // and address.
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.tbMyUserIcon);
        switch (tbub.getSendState()) {
            case 0: {//发送中
                loadingAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();

                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.mysendFailImg.startAnimation(loadingAnimation);
                loadingAnimation.startNow();
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {//发送成功
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;
            }
            case 2: {//发送失败
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                holder.mysendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(i);
                        }
                    }
                });

                break;
            }
            case 3: {
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            }


        }
        if(tbub.isRead()){
            holder.tvRead.setText("已读");
        }else{
            holder.tvRead.setText("未读");
        }
        holder.tvRead.setVisibility(View.GONE);
        if (i != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(i - 1).getSendTime()+"");
            if (showTime != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(showTime);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(showTime);
        }

            holder.imageGroup.setVisibility(View.VISIBLE);
            // The image source starts as filePath, or fileUrl when filePath is empty, and is
            // replaced by the entity's url whenever the content decodes to an entity.
            String imageUrlSrc="";
            if(tbub.getFilePath()!=null&&!tbub.getFilePath().equals("")){
                imageUrlSrc = tbub.getFilePath();
            }else{
                if(tbub.getFileUrl()!=null){
                    imageUrlSrc = tbub.getFileUrl();

                }
            }

            final String content=tbub.getContent();
            // If the content does not decode, the earlier source stays and the address text is not
            // set.
            try{
                Gson gson=new Gson();

                final LocationEntivity locationE=gson.fromJson(content,LocationEntivity.class);
                  imageUrlSrc=locationE.getUrl();
                  holder.tvAddr.setText(locationE.getAddr());

            }catch(Exception ex){

            }


            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//用于指定图片缓存方式，缓存源资源
                    .fitCenter()
                    .dontAnimate();
            Glide.with(context).load(imageUrlSrc).apply(options).into(holder.imageMessage);

            holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onitemLongClickListener.onitemLongclick(i, TO_USER_LOCATION, holder.imageMessage);
                    return true;
                }
            });



            holder.imageMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopPlayVoice();
                    // Content containing the text storage does not open the map; other content is
                    // decoded again and opens ToLocationActivity when it yields an entity.
                    if(!content.contains("storage")){


                            Gson gson=new Gson();

                            LocationEntivity locationEntivity=gson.fromJson(content,LocationEntivity.class);
                            if(locationEntivity!=null){
                                toLocationActivity(locationEntivity.getLut(), locationEntivity.getLat(),locationEntivity.getAddr());

                            }

                    }


                }
            });


    }



    /**
     * 对方发送的表情包
     * @param holder
     * @param tbub
     */
    private void fromuseremojiLayout(final FromuserEmojiViewHolder holder, final ImMessage tbub, final int i) {

        // 加载头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.tbOtherUserIcon);
         // Binds an incoming sticker-code message like the own sticker row, plus avatar tap and
         // read reporting.
         holder.tbOtherUserIcon.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 headUserOnClick.detailsOnClick(i,0);
             }
         });

        if (i != 0) {
            String showTime = getTime(tbub.getSendTime()+"",
                    userList.get(i - 1).getSendTime()+"");
            if (showTime != null) {
                holder.chatTime.setVisibility(View.VISIBLE);
                holder.chatTime.setText(showTime);
            } else {
                holder.chatTime.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(showTime);
        }
        if(!tbub.isRead()){
            Log.i("info","tbub.isRead()=="+tbub.isRead());
            ImMessage imMessage=ImMessage.findById(ImMessage.class,tbub.getId());
            if(imMessage!=null){
                imMessage.setRead(true);
                imMessage.save();
            }
            tbub.setRead(true);
            if(timefirst==-1) {
                timefirst = System.currentTimeMillis();
            }
            long timediff=System.currentTimeMillis()-timefirst;
            List<String> msgids=new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            msgids.clear();


        }

            holder.content.setVisibility(View.VISIBLE);
        String content=tbub.getContent();
        Gson gson=new Gson();
        // Same decoding rules as the own sticker row: empty msgCodes draws nothing, and filled
        // codes render at 100 dp.
        MsgEntity msgentity=gson.fromJson(content, MsgEntity.class);
        if (msgentity.getMsgCodes() == null || "".equals(msgentity.getMsgCodes())) {//当没有表情的时候

        }else{
            try {
                JSONArray array=new JSONArray(msgentity.getMsgCodes());
                holder.content.showMessage(msgentity.getMsgString(), msgentity.getMsgType(),array);
                holder.content.setStickerSize(ScreenUtil.dp2px(100));
                Log.i("info", "iiii==" + array);
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
         // Stores the row position as the content view's tag.
         holder.content.setTag(i);
            holder.content.setOnLongClickListener(new View.OnLongClickListener(){

                @Override
                public boolean onLongClick(View view) {
                    onitemLongClickListener.onitemLongclick(i, FROM_USER_EMOJI, holder.content);
                    return true;
                }
            });

        }



    /**
     * 对方视频
     * @param holder
     * @param tbub
     */

    private void fromuserVedioLayout(final FromuserVedioViewHolder holder, final ImMessage tbub, final int position) {
        // Binds an incoming video: avatar tap, time header, read reporting, the duration from
        // VedioEntity JSON and the cover image.
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(position, 0);
            }
        });
        if (position != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(position - 1).getSendTime()+"");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        if(!tbub.isRead()){
            Log.i("info","tbub.isRead()=="+tbub.isRead());
            ImMessage imMessage=ImMessage.findById(ImMessage.class,tbub.getId());
            if(imMessage!=null){
                imMessage.setRead(true);
                imMessage.save();
            }
            tbub.setRead(true);
            if(timefirst==-1) {
                timefirst = System.currentTimeMillis();
            }
            long timediff=System.currentTimeMillis()-timefirst;
            List<String> msgids=new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            msgids.clear();

        }


        final String content=tbub.getContent();
        Gson gson=new Gson();

        VedioEntity vedioEntity= gson.fromJson(content,VedioEntity.class);
        // vedioSize is treated as milliseconds and formatted as "mm:ss" in the default time zone,
        // so 75000 shows "01:15" when that zone is offset by whole hours; an hour or more wraps
        // because no hour field is printed.
        int voicetime=(int)(vedioEntity.getVedioSize());
        SimpleDateFormat formatter  = new SimpleDateFormat("mm:ss");
        String showtime = formatter.format(voicetime);
        holder.tv_videotime.setText(showtime);


        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//用于指定图片缓存方式，缓存源资源
                .centerCrop()
                .dontAnimate();
        // centerCrop fills the cover view; the source is the entity's remote cover URL.
        Glide.with(context).load(vedioEntity.getGetVedioBitmapUrl()).apply(options).into(holder.image_Msg);


        holder.image_Msg.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                // Video taps are passed on with FROM_USER_VEDIO rather than handled here.
                onclickDownloadListenler.clickDown(position,FROM_USER_VEDIO);
            }
        });

        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View view) {
                onitemLongClickListener.onitemLongclick(position, FROM_USER_VEDIO, holder.image_Msg);
                return true;
            }

        });









    }



    /**
     * 自己视频
     * @param holder
     * @param tbub
     */
    private void touserVedioLayout(final TouserVedioViewHolder holder, final ImMessage tbub, final int position) {
        // Binds an own video like the incoming one, plus send state and the hidden read label.
        int  imgwidth = DimenUtils.getScreenWidth()/3;
        // 加载头像
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);

        switch (tbub.getSendState()) {
            case 0: {//发送中
                loadingAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();

                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.sendFailImg.startAnimation(loadingAnimation);
                loadingAnimation.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {//发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            }
            case 2: {//发送失败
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
            case 3: {
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            }


        }
        if(tbub.isRead()){
            holder.tvread.setText("已读");
        }else{
            holder.tvread.setText("未读");
        }
        holder.tvread.setVisibility(View.GONE);
        if (position != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(position - 1).getSendTime()+"");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }


            holder.image_group.setVisibility(View.VISIBLE);

        final String content=tbub.getContent();
        Gson gson=new Gson();

        final VedioEntity vedioEntity= gson.fromJson(content,VedioEntity.class);
        int voicetime=(int)(vedioEntity.getVedioSize());
        SimpleDateFormat formatter  = new SimpleDateFormat("mm:ss");
        String showtime = formatter.format(voicetime);
        holder.tv_videotime.setText(showtime);

        String localSrc = "";
        // For own videos, filePath holds PathEntivity JSON, and its imgPath thumbnail is used only
        // when that file exists; otherwise the remote thumbnail is.
        if(tbub.getFilePath()!=null&&!tbub.getFilePath().equals("")){


            String videolocalpath=tbub.getFilePath();

            // A filePath that decodes to null, or an entity without imgPath, throws inside the try
            // and falls back to the remote cover.
            PathEntivity pathEntivity=new Gson().fromJson(videolocalpath,PathEntivity.class);
            try{
                File f = new File( pathEntivity.getImgPath());
                if(f.exists()){

                    localSrc=pathEntivity.getImgPath();//图片地址
                }else{
                    localSrc= vedioEntity.getGetVedioBitmapUrl();
                }
            }catch (Exception ex){
                localSrc= vedioEntity.getGetVedioBitmapUrl();
            }

        }else{
            localSrc= vedioEntity.getGetVedioBitmapUrl();
        }

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//用于指定图片缓存方式，缓存源资源
                .centerCrop()
                .dontAnimate();
        Glide.with(context).load(localSrc).apply(options).into(holder.image_Msg);


            holder.image_Msg.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    stopPlayVoice();
                    // Own video taps are passed on with TO_USER_VEDIO.
                    onclickDownloadListenler.clickDown(position, TO_USER_VEDIO);
                }
            });

        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View view) {
                onitemLongClickListener.onitemLongclick(position, TO_USER_VEDIO, holder.image_Msg);

                return true;
            }
        });

    }

    /**
     * 自己发送的文件消息
     * @param holder
     * @param tbub
     */

    private void touserFileLayout(final TouserFileViewHolder holder, final ImMessage tbub, final int position) {
        // 加载头像
        GlideUtils.loadHeadCircularImage(context, myheadurl, holder.headicon);

        // Binds an own file message: send state, hidden read label, time header, name, size and
        // transfer progress.
        switch (tbub.getSendState()) {
            case 0: {//发送中
                loadingAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();

                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                holder.sendFailImg.startAnimation(loadingAnimation);
                loadingAnimation.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {//发送成功
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            }
            case 2: {//发送失败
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
            case 3: {
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            }


        }
        if(tbub.isRead()){
            holder.tvread.setText("已读");
        }else{
            holder.tvread.setText("未读");
        }
        holder.tvread.setVisibility(View.GONE);
        if (position != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(position
                    - 1).getSendTime()+"");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        // The content is FileMsgEntivity JSON giving the name, a size string and a finished flag.
        final String content = tbub.getContent();
        Gson gson = new Gson();

        final FileMsgEntivity fileMsgEntivity = gson.fromJson(content, FileMsgEntivity.class);
        String filename = fileMsgEntivity.getFileName();
        String contentsize = fileMsgEntivity.getFileSize();
        boolean filefinished = fileMsgEntivity.isFilished();
        holder.tvFilename.setText(filename);
        holder.tvFilesize.setText(contentsize);
        // Progress shows only on the row whose msgId matches the last setProgressint call: 0 hides
        // the bar, and any other value shows it with "n%", so 42 gives "42%".
        if (msgID != null) {
            if (tbub.getMsgId().equals(msgID)) {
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
        // A finished file overrides the progress display with the sent text and hides the bar,
        // because this check runs after the progress one.
        if (filefinished) {
            holder.tvFileState.setText("已发送");
            holder.progressBar.setVisibility(View.GONE);
        }


        holder.image_group.setVisibility(View.VISIBLE);

        holder.image_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                // Taps on own files go to the download listener with TO_USER_FILE.
                onclickDownloadListenler.clickDown(position, TO_USER_FILE);
            }
        });

        holder.image_group.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                onitemLongClickListener.onitemLongclick(position, TO_USER_FILE, holder.image_group);
                return true;
            }
        });

    }

    /**
     * 对方发送的文件消息
     * @param holder
     * @param tbub
     */

    private void fromuserFileLayout(final FromuserFileViewHolder holder, final ImMessage tbub, final int position) {
        // 加载头像
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        Log.i("info","收到文件==="+tbub.toString());
        // Binds an incoming file: avatar tap, time header, read reporting, then the name, size,
        // progress, state text and tap handling from the decoded content.
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headUserOnClick.detailsOnClick(position,0);
            }
        });
        if (position != 0) {
            String showTime = getTime(tbub.getSendTime()+"", userList.get(position - 1).getSendTime()+"");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {

            String showTime = getTime(tbub.getSendTime()+"", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);

        }

        if(!tbub.isRead()){
            Log.i("info","tbub.isRead()=="+tbub.isRead());
            ImMessage imMessage=ImMessage.findById(ImMessage.class,tbub.getId());
            if(imMessage!=null){
                imMessage.setRead(true);
                imMessage.save();
            }
            tbub.setRead(true);
            if(timefirst==-1) {
                timefirst = System.currentTimeMillis();
            }
            long timediff=System.currentTimeMillis()-timefirst;
            List<String> msgids=new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            msgids.clear();

        }


        // If decoding the FileMsgEntivity JSON throws, a parse-error toast is shown on this bind
        // and no tap handler is set.
        final String content = tbub.getContent();
        try {
            Gson gson = new Gson();

            final FileMsgEntivity fileMsgEntivity = gson.fromJson(content, FileMsgEntivity.class);
            String filename = fileMsgEntivity.getFileName();
            String contentsize = fileMsgEntivity.getFileSize();
            boolean filefinished = fileMsgEntivity.isFilished();
            // For the matching message the bar shows progressstr followed by %, and at 100 the
            // state switches to the downloaded text with the bar hidden.
            if (msgID != null) {
                if (tbub.getMsgId().equals(msgID)) {
                    if (progressint == 0) {
                        holder.progressBar.setVisibility(View.GONE);
                    } else {
                        Log.i("info", "显示进度progressstr=" + progressstr);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(progressint);
                        holder.tvFileState.setText(progressstr+"%");
                        if(progressint==100){
                            holder.tvFileState.setText("已下载");
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            }


            // The finished flag from the content decides the final state text: downloaded or not
            // downloaded.
            if (filefinished) {
                Log.i("info", "filished==" + filefinished);
                holder.tvFileState.setText("已下载");

                holder.progressBar.setVisibility(View.GONE);
            }else  {
                holder.tvFileState.setText("未下载");

            }


            holder.tvFilename.setText(filename);
            holder.tvFilesize.setText(contentsize);
            holder.filelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopPlayVoice();
                    // The content is decoded again at tap time, so a flag updated since the bind
                    // is honoured.
                    String content1 = tbub.getContent();
                    Gson gson1 = new Gson();

                    FileMsgEntivity fileMsgEntivity1 = gson1.fromJson(content1, FileMsgEntivity.class);
                    String fileurl = tbub.getFilePath();
                    boolean isdown = fileMsgEntivity1.isFilished();


                    // A finished file with a filePath opens through the intent from
                    // ToolsUtils.openFile, or shows a toast when no intent comes back; a finished
                    // file without a path does nothing, and an unfinished one asks the listener to
                    // download with FROM_USER_FILE.
                    if (isdown) {
                        if (fileurl!=null) {
                                //打开文件
                            Intent intent=ToolsUtils.openFile(fileurl);
                            if(intent!=null){
                                context.startActivity(intent);
                            }else{
                                Toast.makeText(context,"文件损坏或路径被更改",Toast.LENGTH_SHORT).show();
                            }



                        }
                    } else {
                        onclickDownloadListenler.clickDown(position, FROM_USER_FILE);
                    }
                }
            });


        }catch(Exception ex){
            ToolsUtils.showToast(context,context.getString(R.string.wenjianjiexicuowu));
        }
        // The long press is set after the try, so it is wired even when decoding fails.
        holder.filelayout.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View view) {
                onitemLongClickListener.onitemLongclick(position, FROM_USER_FILE, holder.filelayout);
                return true;
            }

        });

    }



    /**
     * 跳转到位置信息地址
     * @param lat
     * @param lut
     */
    private void toLocationActivity(double lat, double lut, String addrssdetails){
        // Starts ToLocationActivity with the first two arguments under the extras "lat" and "lut"
        // and the address under "addr"; starting an activity this way needs a context that may
        // start one without FLAG_ACTIVITY_NEW_TASK, as an Activity can.
        Intent intent=new Intent(context, ToLocationActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lut",lut);
        intent.putExtra("addr",addrssdetails);
        context.startActivity(intent);
    }

    /**
     * A static handler that holds the adapter only through a WeakReference, so queued messages do
     * not keep the adapter and its Activity context alive.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<ChatListViewAdapter> mTbAdapter;

        public MyHandler(ChatListViewAdapter tbAdapter) {
            mTbAdapter = new WeakReference<ChatListViewAdapter>(tbAdapter);
        }

        @Override
        public void handleMessage(Message msg) {
            // get() returns null once the adapter has been collected.
            ChatListViewAdapter tbAdapter = mTbAdapter.get();
        }
    }

    /**
     * Public so other code can post to the adapter's handler; it is created in the constructor.
     */
    public MyHandler handler;





    public void setOnreadmsgListenler(OnreadMsgListenler onreadmsgListenler) {
        this.onreadmsgListenler = onreadmsgListenler;
    }

    /**
     * position is the tapped row; every call in this adapter passes 0 as type.
     */
    public interface HeadUserOnClick {//聊天头像点击事件
        void detailsOnClick(int position, int type);
    }
    /**
     * Receives the row position when a read-and-delete press ends, despite the parameter name.
     */
    public interface OnTouchUplistener {//手指抬起
        void onTouchup( int type);
    }
    /**
     * 视频、文件点击下载的回调
     */
    public interface OnclickDownloadListenler {
        void clickDown(int position, int type);
    }

    public interface onStartplayVoice {
        void onclickvoice(int position);
    }

    public interface OnAddFriendListener {//点击验证事件
        void onclickadd();
    }

    /**
     * Each call carries a list with exactly one msgId, and the adapter clears that list right
     * after the call, so an implementation that stores the list instead of its contents will find
     * it empty.
     */
    public interface OnreadMsgListenler{
        void sendread(List<String> msgid);
    }

    /**
     * content is the row's raw JSON. type is 0 for an incoming red packet, 1 for an own one, 2 for
     * an incoming transfer or an own transfer the other side received, and 3 for an own transfer
     * or an incoming transfer this user received.
     */
    public  interface RedPacketOnClick{
        void  redOnClick(String content,int type);
    }
    /**
     * Called with the row position when the resend icon of a state-2 own message is tapped.
     */
    public interface SendErrorListener {//发送失败时的回调方法
        void onClick( int position);
    }

    /**
     * Called with the row position each time a voice row starts playing, before playback begins.
     */
    public interface VoiceIsRead {//语音播放时回调
        public void voiceOnClick(int position);
    }

    /**
     * type is the constant each bind method passes, which is not always the row's own type; view
     * is the view that was pressed.
     */
    public interface OnitemLongClickListener {//长按事件
        void onitemLongclick(int position, int type, View view);
    }
    static class MsgViewHolder{
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.chat_time)
        TextView chatTime;

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.content)
        GifTextView content;

        MsgViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
    /**
     * Holder for incoming dice rows; imgShaizi shows either the roll animation or a face.
     */
    static class ShaizifromViewHolder{
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;

        ShaizifromViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
    /**
     * Holder for own dice rows; getView refers to it by this lower-case class name.
     */
    static class tousershaiziViewHolder{
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.img_shaizi)
        ImageView imgShazi;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.tv_read)
        TextView tvRead;

        tousershaiziViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
    //emoji文字表情包
    static class TouserEmojiViewHolder{
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.mycontent)
        BQMMMessageText mycontent;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.tv_read)
        TextView tvRead;

        TouserEmojiViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Holder for incoming sticker-code rows; content is the BQMM view that renders sticker codes.
     */
    static class FromuserEmojiViewHolder{
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.content_fy)
        GifTextView contentFy;
        @BindView(R.id.content)
        BQMMMessageText content;

        FromuserEmojiViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

    /**
     * A plain inner class filled in getView; being non-static, each instance holds a reference to
     * the adapter.
     */
    public class ToUserMsgViewHolder {//自己文字信息
        public ImageView headicon;//头像
        public TextView chat_time;//显示时间
        public ImageView sendFailImg;//发送失败图片
        public TextView tvread;
        public BQMMMessageText content;

    }


    /**
     * Holder for own sticker images; imageMessage is the view getView resizes to 80 dp.
     */
    static class BqViewHolder{
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.image_message)
        GifImageView imageMessage;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.image_grop)
        LinearLayout imageGrop;

        @BindView(R.id.mychat_time)
        TextView mychatTime;

        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.tv_read)
        TextView tvRead;

        BqViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
    /**
     * Holder for incoming sticker images, read by fromImgUserLayout2.
     */
    static class BqViewHolder2{
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.image_grop)
        LinearLayout imageGrop;



        BqViewHolder2(View view) {
            ButterKnife.bind(this,view);
        }
    }


    /**
     * Filled field by field in getView for own pictures.
     */
    public class ToUserImgViewHolder {//自己图片信息
        public ImageView headicon;//头像
        public TextView chat_time;//显示时间
        public ImageView sendFailImg;//发送失败图片
        public GifImageView image_Msg;//发送的图片信息
        public LinearLayout image_group;
        public TextView tvRead;

        public BubbleImageView bubbleImageView;

    }
    /**
     * Own voice holder; voice_anim is the view whose id is set to the row position for
     * stopPlayVoice.
     */
    public class ToUserVoiceViewHolder {//自己语音信息
        public ImageView headicon;//头像
        public TextView chat_time;//显示时间
        public LinearLayout voice_group;//点击范围
        public LinearLayout voice_image;//图片
        public TextView voice_time;//显示时长
        public ImageView sendFailImg;//发送失败图片

        public View voice_anim;
        public View receiver_voice_unread;//小红点
        public TextView tvread;
    }


    /**
     * Incoming picture holder filled in getView.
     */
    public class FromUserImageViewHolder {//对方图片信息
        public ImageView headicon;//头像
        public TextView chat_time;//显示时间
        public GifImageView image_Msg;//对方发送的图片信息
        public BubbleImageView bubbleImageView;

    }

    /**
     * Incoming voice holder; receiver_voice_unread is the dot hidden on every bind.
     */
    public class FromUserVoiceViewHolder {//对方语音信息

        public ImageView headicon;//头像
        public TextView chat_time;//显示时间
        public LinearLayout voice_group;
        public LinearLayout voice_image;
        public TextView voice_time;//显示时长
        public View voice_anim;
        public View receiver_voice_unread;//小红点
    }

    /**
     * Incoming emoji-text holder; getView fills headicon, chat_time and bqmmMessageText.
     */
    public class FromUserMsgViewHolder {

        public ImageView headicon;//头像
        public TextView chat_time;//显示时间
        public GifTextView content;//显示文字内容
        public BQMMMessageText bqmmMessageText;

    }

    /**
     * Private fields of an inner class are still reachable from the enclosing adapter, which sets
     * and reads them directly.
     */
    public class FromuserRedPacketViewHolder {

        private ImageView headicon;
        private TextView chat_time;
        private RelativeLayout relative_redpacket;
        private TextView beizhu;

    }
    public class TouserRedPacketViewHolder{
        private ImageView sendFailImg;
        private ImageView headicon;
        private TextView beizhu;
        private RelativeLayout relative_redpacket;
        private TextView chat_time;
    }
    /**
     * Shared by incoming transfers and by incoming transfers this user received; both bind methods
     * write the same views.
     */
    static class FromuserTranferViewHolder{
        @BindView(R.id.relative_transfer)
        RelativeLayout relativeTransfer;
        @BindView(R.id.buttom)
        TextView buttom;

        @BindView(R.id.txt_beizhu)
        TextView txtBeizhu;
        @BindView(R.id.txt_money)
        TextView txtMoney;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.name)
        TextView name;

        FromuserTranferViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Own transfer holder filled in getView.
     */
    public class  TouserTranslateViewHolder{

        private ImageView sendFailImg;
        private ImageView headicon;
        private TextView beizhu;
        private RelativeLayout relative_transfer;
        private ImageView image_hb;
        private TextView txt_money;
        private TextView buttom;
        private TextView chat_time;
    }

    /**
     * ButterKnife holder for own transfers the other side received, over the same layout as own
     * transfers.
     */
    static class  TouserTranferGetViewHolder{
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.txt_beizhu)
        TextView txtBeizhu;
        @BindView(R.id.relative_transfer)
        RelativeLayout relativeTransfer;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.txt_money)
        TextView txtMoney;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.name)
        TextView name;

        TouserTranferGetViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
    /**
     * Holder for all prompt rows; imageHb is the red-packet icon made visible for receipts.
     */
    static class PromtViewHolder {
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.txt_red_name)
        TextView txtRedName;

        PromtViewHolder(View view) {
            ButterKnife.bind(this,view);
        }

    }
    /**
     * Holder for the not-a-friend notice with its add link.
     */
    static class DeleteViewHolder {
        @BindView(R.id.tv_withdraw)
        TextView tvWithdraw;

        @BindView(R.id.tv_add)
        TextView tvAdd;

        DeleteViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


    }
    /**
     * Holder for withdraw, block, invite and call notices; only the text view is needed.
     */
    static class CallViewHolder {
        @BindView(R.id.tv_withdraw)
        TextView tvWithdraw;

        CallViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


    }
    /**
     * Holder for own location rows; imageMessage is the bubble-shaped map image.
     */
    static class TouserLocationViewHolder {
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.image_message)
        BubbleImageView imageMessage;
        @BindView(R.id.image_group)
        RelativeLayout imageGroup;

        @BindView(R.id.tv_addr)
        TextView tvAddr;
        @BindView(R.id.tv_read)
        TextView tvRead;


        TouserLocationViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Holder for own read-and-delete images; imageGroup is made visible on every bind.
     */
    static class TouserReadandDelViewHolder {
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.image_message)
        BubbleImageView imageMessage;
        @BindView(R.id.image_group)
        LinearLayout imageGroup;
        @BindView(R.id.tv_read)
        TextView tvRead;

        TouserReadandDelViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }


    /**
     * Holder for incoming read-and-delete images; imageMessage receives the touch handler.
     */
    static class FromuserReadandDelViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.chat_time)
        TextView chatTime;

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image_message)
        BubbleImageView imageMessage;

        FromuserReadandDelViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
    /**
     * Holder for incoming location rows.
     */
    static class FromuserLocationViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.chat_time)
        TextView chatTime;

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tv_addr)
        TextView tvAddr;
        @BindView(R.id.image_message)
        BubbleImageView imageMessage;

        FromuserLocationViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }


    public class TouserReadDelViewHolder{//自己阅后即焚
        private ImageView headicon;//头像
        private TextView chat_time;//显示时间
        private BubbleImageView image_Msg;//发送的图片信息
        private ImageView sendFailImg;//发送失败图片
        private LinearLayout image_group;
        private TextView tvread;

    }
    public class FromuserReadDelViewHolder{//对方阅后即焚
        private ImageView headicon;//头像
        private TextView chat_time;//显示时间
        private BubbleImageView image_Msg;//对方发送的图片信息
    }


    /**
     * Own file holder, filled field by field in getView.
     */
    public  class TouserFileViewHolder{

        private ImageView headicon;//头像
        private TextView chat_time;
        private ImageView fileicon;
        private TextView tvFilename;
        private TextView tvFilesize;
        private TextView tvFileState;
        private ProgressBar progressBar;
        private ImageView sendFailImg;//发送失败图片
        private RelativeLayout image_group;
        private TextView tvread;

    }
    /**
     * Incoming file holder; filelayout receives the tap and long press.
     */
    public  class FromuserFileViewHolder{
        private ImageView headicon;//头像
        private TextView chat_time;
        private ImageView fileicon;
        private RelativeLayout filelayout;
        private TextView tvFilename;
        private TextView tvFilesize;
        private TextView tvFileState;
        private ProgressBar progressBar;

    }

    /**
     * Own video holder; image_Msg shows the cover and tv_videotime the "mm:ss" duration.
     */
    public class TouserVedioViewHolder{//自己视频
        private ImageView headicon;//头像
        private TextView chat_time;//显示时间
        private ImageView image_Msg;//视频封面
        private ImageView sendFailImg;//发送失败图片
        private RelativeLayout image_group;
        private TextView tvread;
        private TextView tv_videotime;

    }
    /**
     * Incoming video holder with the same cover and duration views.
     */
    public class FromuserVedioViewHolder{//对方视频
        private ImageView headicon;//头像
        private TextView chat_time;//显示时间
        private ImageView image_Msg;//视频封面
        private TextView tv_videotime;

    }



   public class FromusercallvedioViewHolder{//对方视频通话
   }

   public class TousercallvedioViewHolder{//自己视频通话

   }

    public class  FromusercallvoiceViewHolder{//对方音频通话
    }


    public class  TousercallvoiceViewHolder{//自己音频通话

    }


}
