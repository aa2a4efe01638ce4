/*
 * Keeps the conversation list in step with the MessageEntivity table for the logged-in user. init
 * builds a CommonAdapter whose convert fills each row's title, preview, time, unread count and
 * head image, hooks row taps to open, registers on EventBus and calls refresh. refresh reloads the
 * public messageEntivities list in place, shows or hides the empty text and asks MainActivity to
 * redraw its counts. Every subscriber, and the wallet branch of open, ends in refresh. title and
 * preview pick their text by the row's numeric type; open picks the screen by type first and then
 * by the uniqueness marker.
 */
package com.velrodex.easy.wowo.uis.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.entities.MsgEntity;
import com.velrodex.easy.wowo.uis.activities.ChatGroupActivity;
import com.velrodex.easy.wowo.uis.activities.ChatlistActivity;
import com.velrodex.easy.wowo.uis.activities.GroupaddActivity;
import com.velrodex.easy.wowo.uis.activities.MainActivity;
import com.velrodex.easy.wowo.uis.activities.MyWalletActivity;
import com.velrodex.easy.wowo.uis.activities.NewFriendsActivity;
import com.velrodex.easy.wowo.uis.activities.NewGroupActivity;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list (first tab): one MessageEntivity row per chat, group, request or money
 * notice of the current user, pinned rows first, then the newest. It reloads whenever a row
 * changes (MessageEntivity, Integer and "1101" events) and updates MainActivity's badges.
 */
public class MessageFragment extends BaseFragment {
    @BindView(R.id.message_list)
    ListView messageList;
    @BindView(R.id.message_empty)
    TextView messageEmpty;

    /** The rows shown; MainActivity sums their unread counts for its badge. */
    public List<MessageEntivity> messageEntivities = new ArrayList<>();
    private CommonAdapter<MessageEntivity> mAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.layout_messagefragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        mAdapter = new CommonAdapter<MessageEntivity>(getActivity(), R.layout.item_message, messageEntivities) {
            @Override
            protected void convert(ViewHolder holder, MessageEntivity row, int position) {
                // A uniqueness of "__" marks a group row; open checks the same value, and "_" for
                // one-to-one rows.
                boolean group = "__".equals(row.getUniqueness());
                holder.setText(R.id.item_name, title(row, group));
                holder.setText(R.id.item_content, preview(row));
                // A row without a time shows blank instead of a formatted date.
                holder.setText(R.id.item_time, row.getTime() == null ? "" : TimeUtil.getAllTime(row.getTime()));
                // Counts above 99 are capped: 150 shows "99+" and 7 shows "7". A count of 0 hides
                // the badge on the next line.
                holder.setText(R.id.item_num, row.getMessageNum() > 99 ? "99+" : "" + row.getMessageNum());
                holder.setVisible(R.id.item_num, row.getMessageNum() > 0);
                GlideUtils.loadHeadCircularImage(getActivity(), row.getImgUrl(), (ImageView) holder.getView(R.id.item_head));
            }
        };
        messageList.setAdapter(mAdapter);
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(messageEntivities.get(position));
            }
        });
        EventBus.getDefault().register(this);
        refresh();
    }

    private String title(MessageEntivity row, boolean group) {
        // A null type counts as 0, which matches neither code and falls to the name below.
        int type = row.getType() == null ? 0 : row.getType();
        if (type == 11) {
            return getString(R.string.new_friend);
        } else if (type == 13) {
            return getString(R.string.group_apply);
        }
        // Group rows show the group name, and all other rows the contact's nick.
        return group ? row.getGroupname() : row.getNick();
    }

    /**
     * The text of a text/emoji message (type 34) is inside its MsgEntity JSON; other messages
     * whose content is a URL or JSON show their list label, as IMMessageToJson gives it.
     */
    private String preview(MessageEntivity row) {
        // Uses the same null-as-0 rule as title. Type 0 and any unlisted type show the raw
        // content.
        switch (row.getType() == null ? 0 : row.getType()) {
            case 34:
                try {
                    // Any failure here, such as content that is not MsgEntity JSON, is caught and
                    // the raw content is shown instead.
                    return new Gson().fromJson(row.getContent(), MsgEntity.class).getMsgString();
                } catch (Exception e) {
                    return row.getContent();
                }
            case 13: return getString(R.string.group_apply);
            case 3: return getString(R.string.imgforlist);
            case 4: return getString(R.string.fileforlist);
            case 16: return getString(R.string.voiceforlist);
            case 29: return getString(R.string.locaktion);
            case 30: return getString(R.string.videolist);
            case 17: return getString(R.string.redpackegeforlist);
            case 18: return getString(R.string.transforlist);
            case 40: return getString(R.string.aashoukuan);
            case 39: return getString(R.string.kuanxiangdaozhang);
            case 56: return getString(R.string.touziforlist);
            case 32: return getString(R.string.returnmsg);
            case 46: return getString(R.string.yuehoujifen2);
            case 42:
            case 43: return getString(R.string.yuyincallist);
            case 44:
            case 45: return getString(R.string.shipincalllist);
            case 251: return getString(R.string.beiyaoqingjiaqun);
            default: return row.getContent();
        }
    }

    /**
     * Friend requests (11) and group-join requests (13) open their lists, a pinned group (251)
     * its invitation, the payment notice (39 or 1111111) the wallet with its count cleared, other
     * group rows the group chat and one-to-one rows the chat.
     */
    private void open(MessageEntivity row) {
        // The order of checks matters: type codes are tested before uniqueness, so a group row of
        // type 251 opens the invitation and not the group chat.
        int type = row.getType() == null ? 0 : row.getType();
        Bundle bundle = new Bundle();
        if (type == 11) {
            startActivity(NewFriendsActivity.class);
        } else if (type == 13) {
            startActivity(NewGroupActivity.class);
        } else if (type == 251) {
            // The group id is passed here as a String, but as a long for ChatGroupActivity below.
            bundle.putString("groupid", "" + row.getDestid());
            bundle.putString("name", row.getGroupname());
            startActivity(GroupaddActivity.class, bundle);
        } else if (type == 39 || type == 1111111) {
            // The count is cleared and saved, and the list reloaded, before the wallet opens, so
            // the badge is already gone on return.
            row.setMessageNum(0L);
            row.save();
            refresh();
            startActivity(MyWalletActivity.class);
        } else if ("__".equals(row.getUniqueness())) {
            bundle.putLong("groupid", row.getDestid());
            startActivity(ChatGroupActivity.class, bundle);
        } else if ("_".equals(row.getUniqueness())) {
            bundle.putLong("destid", row.getDestid());
            // The unread count goes to ChatlistActivity along with the id; this branch does not
            // clear it.
            bundle.putLong("nums", row.getMessageNum());
            startActivity(ChatlistActivity.class, bundle);
        }
    }

    /** Reloads the rows of the current user and the tab badges. */
    public void refresh() {
        // The list is refilled in place because the adapter holds this same list. With no
        // logged-in user, it ends empty and the empty text shows.
        messageEntivities.clear();
        if (App.getInstance().myuserid != null) {
            // Sugar's find takes where, arguments, group-by, order-by and limit; group-by and
            // limit are left unset here.
            messageEntivities.addAll(MessageEntivity.find(MessageEntivity.class, "fromid=?",
                    new String[]{App.getInstance().myuserid}, null, "istop desc, time desc", null));
        }
        mAdapter.notifyDataSetChanged();
        messageEmpty.setVisibility(messageEntivities.isEmpty() ? View.VISIBLE : View.GONE);
        // The badges are redrawn only when the host is MainActivity; anywhere else, the reload
        // just updates the list.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showActivityMsgNum();
            ((MainActivity) getActivity()).showActivityFrdNum();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEntivity(MessageEntivity row) {
        // The posted row itself isn't read; any row change reloads everything.
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRowsChanged(Integer code) {
        // Any Integer posted on the bus reloads the list, whatever its value.
        refresh();
    }

    /** "1101": the groups changed (a new group gets its conversation row). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupsChanged(String event) {
        if ("1101".equals(event)) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes, so events no longer refresh released views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
