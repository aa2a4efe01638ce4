/*
 * Lists the current user's friends from the local database in a RecyclerView with a letter side
 * bar. init wires up the adapter, the row tap that opens a friend's detail, and the side bar that
 * scrolls to the first row of a letter. It then registers on EventBus and calls refresh. refresh
 * rebuilds the shared mFriends list from ImFriendEntivity rows, turns each into a CountrySortModel
 * keyed by the initials of its display name, sorts the list and tells the adapter. onDestroyView
 * undoes the bus registration.
 */
package com.velrodex.easy.wowo.uis.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.uis.activities.ChoseGroupActivity;
import com.velrodex.easy.wowo.uis.activities.FriendDetailActivity;
import com.velrodex.easy.wowo.uis.activities.NewFriendsActivity;
import com.velrodex.easy.wowo.uis.activities.SectionalizationManagerActivity;
import com.velrodex.easy.wowo.uis.adapters.FriendAdpter;
import com.velrodex.easy.wowo.uis.widgets.sidebar.CharacterParserUtil;
import com.velrodex.easy.wowo.uis.widgets.sidebar.CountryComparator;
import com.velrodex.easy.wowo.uis.widgets.sidebar.CountrySortModel;
import com.velrodex.easy.wowo.uis.widgets.sidebar.GetCountryNameSort;
import com.velrodex.easy.wowo.uis.widgets.sidebar.SideBar;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.uis.fragments.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The contacts tab: entries for new friends, groups and groupings above the stored friends of the
 * current user (blacklisted ones left out), sorted by the initials of their names, with a letter
 * index down the side. It reloads when a friend is added ("1001") or removed ("1105").
 */
public class FriendFragment extends BaseFragment {
    @BindView(R.id.friend_list)
    RecyclerView friendList;
    @BindView(R.id.friend_sidebar)
    SideBar friendSidebar;
    @BindView(R.id.friend_dialog)
    TextView friendDialog;

    /**
     * Shared with FriendAdpter, which reads it directly. refresh clears and refills this same list
     * instead of replacing it, so the adapter always sees the current rows.
     */
    private final List<CountrySortModel> mFriends = new ArrayList<>();
    private FriendAdpter mAdapter;
    private final CharacterParserUtil characterParserUtil = new CharacterParserUtil();
    private final GetCountryNameSort countryChangeUtil = new GetCountryNameSort();

    @Override
    public int getContentViewId() {
        return R.layout.layout_friendfragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        friendList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new FriendAdpter(getActivity(), mFriends);
        mAdapter.setHintHeadview(true);
        mAdapter.setItemClickListener(new FriendAdpter.FriendListClickListener() {
            @Override
            public void onAgreeNewFriendClick(View view, int position) {
                // Adapter positions are one ahead of mFriends (the hidden header row).
                Bundle bundle = new Bundle();
                bundle.putLong("id", mFriends.get(position - 1).getId());
                bundle.putInt("type", 0);
                startActivity(FriendDetailActivity.class, bundle);
            }
        });
        friendList.setAdapter(mAdapter);
        // While the side bar is touched, it shows the current letter in friendDialog.
        friendSidebar.setTextView(friendDialog);
        friendSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first char of the touched label is looked up. A result of -1 means no
                // row for that letter, and the list stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    friendList.scrollToPosition(position);
                }
            }
        });
        // Registered before the first refresh so that later friend changes reload the list.
        // onDestroyView unregisters, so a newly created view can register again; EventBus rejects
        // a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        refresh();
    }

    /** Reloads the friends of the current user from the database. */
    public void refresh() {
        // Cleared first so a reload never duplicates rows. With no logged-in user id, the list
        // ends empty.
        mFriends.clear();
        if (App.getInstance().myuserid != null) {
            // Selects rows owned by the current user id whose is_black column equals "0", passed
            // as string arguments.
            for (ImFriendEntivity friend : ImFriendEntivity.find(ImFriendEntivity.class, "currentid = ? and is_black = ?", App.getInstance().myuserid, "0")) {
                // The name from ToolsUtils.getNick is what is shown. Its initials are the sort
                // key, and the side bar letter is derived from that key.
                String name = ToolsUtils.getNick(friend);
                String sortKey = characterParserUtil.getInitials(name);
                mFriends.add(new CountrySortModel(friend.getId(), name, friend.getNickName(), friend.getHeadUrl(),
                        countryChangeUtil.getSortLetterBySortKey(sortKey), sortKey));
            }
        }
        // Sorted once the whole list is built and before the adapter is notified, so rows appear
        // in CountryComparator's order.
        Collections.sort(mFriends, new CountryComparator());
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendsChanged(String event) {
        // String events reach every String subscriber on the bus, so only these two codes cause a
        // reload here.
        if ("1001".equals(event) || "1105".equals(event)) {
            refresh();
        }
    }

    @Override
    @OnClick({R.id.new_friends_layout, R.id.group_chat_layout, R.id.grouping_layout})
    public void onClick(View v) {
        // Only the three ids in the @OnClick list reach here; any other id matches no case and
        // does nothing.
        switch (v.getId()) {
            case R.id.new_friends_layout:
                startActivity(NewFriendsActivity.class);
                break;
            case R.id.group_chat_layout:
                startActivity(ChoseGroupActivity.class);
                break;
            case R.id.grouping_layout:
                startActivity(SectionalizationManagerActivity.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down, so events stop calling refresh on views that
        // are going away.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
