/*
 * Turns each ImMessage of datas into one row. getItemViewType folds kind() and isOwn() into a view
 * type that is also the index into LAYOUTS. onCreateViewHolder inflates that layout and passes the
 * side on as the type's parity, which MsgHolder uses to pick its ids. onBindViewHolder fills time
 * and head, then a per-kind step fills the bubble, which then gets the long-press listener; all
 * rows read datas directly and share one Gson for content parsing.
 */
package com.velrodex.easy.wowo.uis.adapters;

import android.content.Context;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.FanYiBean;
import com.velrodex.easy.wowo.entities.FileMsgEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.MsgEntity;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.entities.VedioEntity;
import com.velrodex.easy.wowo.entities.VoiceEntivity;
import com.velrodex.easy.wowo.entities.model.LocationEntivity;
import com.velrodex.easy.wowo.uis.widgets.MediaManager;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The stored messages of a one-to-one chat (ChatHistoryActivity), in the chat's row layouts: text
 * (2, 34), image (3, 55), voice (16), file (4), location (29) and video (30) on the side of their
 * sender, anything else as a centred notice. Whether a message is the user's own comes from its
 * display type (ImMessage.type), as in ChatListViewAdapter.
 * Tapping an incoming text asks for its translation (FanYiOnClick: isRefresh 0 when there is none
 * yet, 1 to show the stored one, 2 to hide it); tapping a voice plays it; tapping a file or video
 * hands it to OnclickDownloadListenler; a long press goes to OnlongclickMsgListenler. Incoming
 * messages not read yet are marked read and reported to OnreadMsgListenler when shown.
 */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<ChatRecyclerAdapter.MsgHolder> {

    /**
     * Called directly with a list holding the one msgId of a message found unread while binding,
     * so it must be non-null whenever such a row can be shown.
     */
    public interface OnreadMsgListenler {
        void sendread(List<String> unreadmsg);
    }

    /**
     * Gets the position at press time, the display type from getType and the pressed bubble. It is
     * called directly, so it must be non-null.
     */
    public interface OnlongclickMsgListenler {
        void msgLongClick(int position, int type, View msgview);
    }

    public interface OnclickDownloadListenler {
        void clickDown(int position, int type);
    }

    /**
     * The text it receives is what the row shows: the parsed msgString, or the raw content when
     * parsing fails.
     */
    public interface FanYiOnClick {
        void fanYiOnClick(String text, int position, int isRefresh);
    }

    /**
     * Kinds from TEXT to VIDEO count from 0, so kind * 2 and kind * 2 + 1 index the incoming and
     * own layouts of LAYOUTS, and NOTICE * 2 = 12 is its last entry. Renumbering them breaks that
     * pairing.
     */
    private static final int TEXT = 0;
    private static final int IMAGE = 1;
    private static final int VOICE = 2;
    private static final int FILE = 3;
    private static final int LOCATION = 4;
    private static final int VIDEO = 5;
    private static final int NOTICE = 6;
    /** Display types of the user's own messages (the others are incoming). */
    private static final Set<Integer> OWN_TYPES = new HashSet<>(Arrays.asList(
            1, 3, 5, 7, 9, 12, 15, 17, 19, 21, 24, 25, 27, 33, 35, 40, 42, 100, 104));

    private final Context context;
    /**
     * Kept as passed, not copied: getItemCount and every bind read the caller's list, so changes
     * to it need a notify call on the adapter.
     */
    private final List<ImMessage> datas;
    private final OnreadMsgListenler onreadMsgListenler;
    private final OnlongclickMsgListenler onlongclickMsgListenler;
    /**
     * May stay null. The tap handlers read this field when the tap happens, so setting it after
     * rows are bound still takes effect.
     */
    private OnclickDownloadListenler onclickDownloadListenler;
    private FanYiOnClick fanYiOnClick;
    private final Gson gson = new Gson();

    public ChatRecyclerAdapter(Context context, List<ImMessage> datas, OnreadMsgListenler onreadMsgListenler,
                               OnlongclickMsgListenler onlongclickMsgListenler) {
        this.context = context;
        this.datas = datas;
        this.onreadMsgListenler = onreadMsgListenler;
        this.onlongclickMsgListenler = onlongclickMsgListenler;
    }

    public void setOnclickDownloadListenler(OnclickDownloadListenler onclickDownloadListenler) {
        this.onclickDownloadListenler = onclickDownloadListenler;
    }

    public void setFanYiListener(FanYiOnClick fanYiOnClick) {
        this.fanYiOnClick = fanYiOnClick;
    }

    private static boolean isOwn(ImMessage message) {
        return OWN_TYPES.contains(message.getType());
    }

    /**
     * A null messageType counts as 0 and, like any value not listed, becomes NOTICE. For example,
     * 55 gives IMAGE and 17 gives NOTICE.
     */
    private static int kind(ImMessage message) {
        int messageType = message.getMessageType() == null ? 0 : message.getMessageType();
        switch (messageType) {
            case 2:
            case 34:
                return TEXT;
            case 3:
            case 55:
                return IMAGE;
            case 16:
                return VOICE;
            case 4:
                return FILE;
            case 29:
                return LOCATION;
            case 30:
                return VIDEO;
            default:
                return NOTICE;
        }
    }

    /**
     * Example: messageType 16 with an own display type gives VOICE * 2 + 1 = 5, the
     * layout_voiceto_list_item entry, while messageType 2 from the other side gives 0. Notices
     * skip isOwn and always give 12, so results stay in 0 to 12.
     */
    @Override
    public int getItemViewType(int position) {
        ImMessage message = datas.get(position);
        int kind = kind(message);
        return kind == NOTICE ? NOTICE * 2 : kind * 2 + (isOwn(message) ? 1 : 0);
    }

    /**
     * Indexed by view type: even entries are incoming layouts and odd ones own layouts, in kind
     * order, with the notice layout at 12.
     */
    private static final int[] LAYOUTS = {
            R.layout.layout_emojitextfrom_list_item, R.layout.layout_emojitextto_list_item,
            R.layout.layout_imagefrom_list_item, R.layout.layout_imageto_list_item,
            R.layout.layout_voicefrom_list_item, R.layout.layout_voiceto_list_item,
            R.layout.layout_filefrom_list_item, R.layout.layout_fileto_list_item,
            R.layout.layout_locationfrom_list_item, R.layout.layout_locationto_list_item,
            R.layout.layout_vediofrom_list_item, R.layout.layout_vedioto_list_item,
            R.layout.layout_withdraw_item};

    @Override
    public MsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The side is the type's parity, so MsgHolder looks up my-prefixed ids for odd types. The
        // notice type 12 is even and is built as incoming, but notice binding only uses the notice
        // field and takes the side from the message.
        return new MsgHolder(LayoutInflater.from(context).inflate(LAYOUTS[viewType], parent, false), viewType % 2 == 1);
    }

    @Override
    public void onBindViewHolder(final MsgHolder holder, int position) {
        final ImMessage message = datas.get(position);
        int kind = kind(message);
        // Notices get only their text: no time, head or long-press listener.
        if (kind == NOTICE) {
            holder.notice.setText(noticeText(message, isOwn(message)));
            return;
        }
        // A new formatter is made per bind; a null sendTime shows as the epoch in the device's
        // time zone.
        holder.time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date(message.getSendTime() == null ? 0 : message.getSendTime())));
        // Own rows take the head of the user from ToolsUtils.getUser, or load null when there is
        // none, and always hide the send-fail mark and read label. Their layouts must therefore
        // contain mysend_fail_img and tv_read.
        if (holder.own) {
            UserEntivity user = ToolsUtils.getUser();
            GlideUtils.loadHeadCircularImage(context, user == null ? null : user.getHeadUrl(), holder.head);
            holder.sendFail.setVisibility(View.GONE);
            holder.read.setVisibility(View.GONE);
        } else {
            GlideUtils.loadHeadCircularImage(context, message.getImageIconUrl(), holder.head);
            // The flag is set and save is called before the listener runs, so a message is
            // reported only on the first bind that sees it unread; later rebinds skip this block.
            if (!message.isRead()) {
                message.setRead(true);
                message.save();
                List<String> ids = new ArrayList<>();
                ids.add(message.getMsgId());
                onreadMsgListenler.sendread(ids);
            }
        }
        View bubble;
        switch (kind) {
            case TEXT:
                bubble = bindText(holder, message);
                break;
            case IMAGE:
                bubble = holder.image;
                Glide.with(context).load(message.getContent()).into(holder.image);
                break;
            case VOICE:
                bubble = bindVoice(holder, message);
                break;
            case FILE:
                // Gson returns null for null or empty content, which leaves name and size blank;
                // the progress bar is always hidden here.
                FileMsgEntivity file = gson.fromJson(message.getContent(), FileMsgEntivity.class);
                holder.fileName.setText(file == null ? "" : file.getFileName());
                holder.fileSize.setText(file == null ? "" : file.getFileSize());
                holder.progressBar.setVisibility(View.GONE);
                bubble = holder.fileLayout;
                bubble.setOnClickListener(downloadClick(holder, message));
                break;
            case LOCATION:
                // Location rows get no tap listener, only the long press.
                LocationEntivity location = gson.fromJson(message.getContent(), LocationEntivity.class);
                holder.address.setText(location == null ? "" : location.getAddr());
                Glide.with(context).load(location == null ? null : location.getUrl()).into(holder.image);
                bubble = holder.image;
                break;
            // Only VIDEO reaches this branch, since notices returned earlier and every other kind
            // has its own case. getVedioSize is taken as milliseconds and shown as minutes and
            // seconds.
            default:
                VedioEntity video = gson.fromJson(message.getContent(), VedioEntity.class);
                Glide.with(context).load(video == null ? null : video.getGetVedioBitmapUrl()).into(holder.image);
                holder.videoTime.setText(video == null ? "" : new SimpleDateFormat("mm:ss", Locale.getDefault()).format(new Date(video.getVedioSize())));
                bubble = holder.image;
                bubble.setOnClickListener(downloadClick(holder, message));
                break;
        }
        // Listeners are set again on every bind, replacing those of the message the recycled
        // holder showed before. Returning true consumes the press, so no click follows.
        bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclickMsgListenler.msgLongClick(holder.getAdapterPosition(), message.getType(), v);
                return true;
            }
        });
    }

    /**
     * If parsing throws, or yields null so that getMsgString throws, the raw content is shown. Own
     * texts stop after this with no translation or tap. Own and incoming texts use different view
     * types, so an own holder never carries an incoming row's listener.
     */
    private View bindText(final MsgHolder holder, final ImMessage message) {
        String text;
        try {
            text = gson.fromJson(message.getContent(), MsgEntity.class).getMsgString();
        } catch (Exception e) {
            text = message.getContent();
        }
        final String shown = text;
        holder.text.setText(shown);
        if (holder.own) {
            return holder.text;
        }
        // Joins the dst of every trans_result with no separator, so "Hello" and "world" give
        // "Helloworld". An unparsable, null or empty content_fy leaves it empty.
        String translation = "";
        try {
            FanYiBean fanYiBean = gson.fromJson(message.getContent_fy(), FanYiBean.class);
            StringBuilder builder = new StringBuilder();
            for (FanYiBean.TransResultBean result : fanYiBean.getTrans_result()) {
                builder.append(result.getDst());
            }
            translation = builder.toString();
        } catch (Exception e) {
            // no translation yet
        }
        final boolean translated = translation.length() > 0;
        holder.translation.setText(translation);
        // GONE unless a translation exists and isShowFY is "1", which also hides what a recycled
        // holder showed before.
        holder.translation.setVisibility(translated && "1".equals(message.getIsShowFY()) ? View.VISIBLE : View.GONE);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fanYiOnClick != null) {
                    // translated is fixed at bind time, but isShowFY is read at tap time. No
                    // translation gives 0, a translation with isShowFY "1" gives 2, and a
                    // translation that is not shown gives 1.
                    int isRefresh = !translated ? 0 : "1".equals(message.getIsShowFY()) ? 2 : 1;
                    fanYiOnClick.fanYiOnClick(shown, holder.getAdapterPosition(), isRefresh);
                }
            }
        });
        return holder.text;
    }

    /**
     * Starts from the message's own voice url and length and fills each from the content JSON only
     * when the url is null or empty or the length is 0. If content is not voice JSON or parses to
     * null, the exception is caught and the message values stay.
     */
    private View bindVoice(MsgHolder holder, ImMessage message) {
        String url = message.getUserVoiceUrl();
        float seconds = message.getUserVoiceTime();
        try {
            VoiceEntivity voice = gson.fromJson(message.getContent(), VoiceEntivity.class);
            if (url == null || url.isEmpty()) {
                url = voice.getUrl();
            }
            if (seconds == 0) {
                seconds = voice.getTime();
            }
        } catch (Exception e) {
            // content is no voice JSON: only what the message holds
        }
        // Math.round turns 2.5 seconds into 3 and 2.4 into 2, shown with a trailing double quote.
        holder.voiceTime.setText(Math.round(seconds) + "\"");
        // The null check lets layouts without receiver_voice_unread through; where it exists it is
        // always hidden.
        if (holder.voiceUnread != null) {
            holder.voiceUnread.setVisibility(View.GONE);
        }
        final String playUrl = url;
        holder.voiceGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaManager.playSound(context, playUrl, null, AudioManager.STREAM_MUSIC);
            }
        });
        return holder.voiceGroup;
    }

    /**
     * Both the position and the listener are read when the tap happens, not when the row is bound.
     */
    private View.OnClickListener downloadClick(final MsgHolder holder, final ImMessage message) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickDownloadListenler != null) {
                    onclickDownloadListenler.clickDown(holder.getAdapterPosition(), message.getType());
                }
            }
        };
    }

    /**
     * Only messageType 32 depends on the side: an own message gives uwithdrawamsg, otherwise the
     * sender's name in double quotes is followed by withdrawamsg. Unlisted types, and a null
     * messageType read as 0, show the raw content.
     */
    private String noticeText(ImMessage message, boolean own) {
        int messageType = message.getMessageType() == null ? 0 : message.getMessageType();
        switch (messageType) {
            case 32:
                return own ? context.getString(R.string.uwithdrawamsg)
                        : "\"" + message.getFromname() + "\"" + context.getString(R.string.withdrawamsg);
            case 17:
                return context.getString(R.string.redpackegeforlist);
            case 18:
            case 20:
            case 21:
                return context.getString(R.string.transforlist);
            case 40:
                return context.getString(R.string.aashoukuan);
            case 42:
            case 43:
                return context.getString(R.string.yuyincallist);
            case 44:
            case 45:
                return context.getString(R.string.shipincalllist);
            case 46:
                return context.getString(R.string.readanddelete);
            case 56:
                return context.getString(R.string.touziforlist);
            default:
                return message.getContent();
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * One holder class serves every layout. Each field is looked up once and is null when the
     * inflated layout lacks that id, so binding must only touch the fields of the row's kind and
     * side. fileLayout is image_group for own rows and relative_file for incoming ones.
     */
    static class MsgHolder extends RecyclerView.ViewHolder {
        final boolean own;
        final TextView time;
        final ImageView head;
        final ImageView sendFail;
        final TextView read;
        final TextView text;
        final TextView translation;
        final ImageView image;
        final View voiceGroup;
        final TextView voiceTime;
        final View voiceUnread;
        final View fileLayout;
        final TextView fileName;
        final TextView fileSize;
        final View progressBar;
        final TextView address;
        final TextView videoTime;
        final TextView notice;

        MsgHolder(View view, boolean own) {
            super(view);
            this.own = own;
            time = view.findViewById(own ? R.id.mychat_time : R.id.chat_time);
            head = view.findViewById(own ? R.id.tb_my_user_icon : R.id.tb_other_user_icon);
            sendFail = view.findViewById(R.id.mysend_fail_img);
            read = view.findViewById(R.id.tv_read);
            text = view.findViewById(own ? R.id.mycontent : R.id.content);
            translation = view.findViewById(R.id.content_fy);
            image = view.findViewById(R.id.image_message);
            voiceGroup = view.findViewById(R.id.voice_group);
            voiceTime = view.findViewById(R.id.voice_time);
            voiceUnread = view.findViewById(R.id.receiver_voice_unread);
            fileLayout = view.findViewById(own ? R.id.image_group : R.id.relative_file);
            fileName = view.findViewById(R.id.file_name);
            fileSize = view.findViewById(R.id.file_size);
            progressBar = view.findViewById(R.id.progressbar);
            address = view.findViewById(R.id.tv_addr);
            videoTime = view.findViewById(R.id.tv_videotime);
            notice = view.findViewById(R.id.tv_withdraw);
        }
    }
}
