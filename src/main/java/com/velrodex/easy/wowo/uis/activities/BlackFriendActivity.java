/*
 * Lists the current user's blacklisted friends. initViews builds an adapter over mFriends and
 * opens the friend's details on a tap. onResume refills the same list from storage each time the
 * screen shows, so a mark removed in the details screen is reflected on return.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The blacklist: the current user's friends marked isBlack "1". A row opens the friend's details,
 * where the mark is taken off; the list reloads on return.
 */
public class BlackFriendActivity extends BaseSwipeBackActivity {
    @BindView(R.id.black_friend_list)
    ListView blackFriendList;
    @BindView(R.id.black_friend_empty)
    TextView blackFriendEmpty;

    /**
     * The adapter holds this exact list. It must be changed in place with clear and addAll,
     * because assigning a new list would leave the adapter showing the old one.
     */
    private final List<ImFriendEntivity> mFriends = new ArrayList<>();
    private CommonAdapter<ImFriendEntivity> mAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_black_friend;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.black_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mAdapter = new CommonAdapter<ImFriendEntivity>(this, R.layout.item_friend, mFriends) {
            @Override
            protected void convert(ViewHolder holder, ImFriendEntivity friend, int position) {
                // The letter header is hidden, so rows are not grouped alphabetically here.
                holder.setVisible(R.id.item_letter, false);
                holder.setText(R.id.item_name, ToolsUtils.getNick(friend));
                GlideUtils.loadHeadCircularImage(BlackFriendActivity.this, friend.getHeadUrl(), (ImageView) holder.getView(R.id.item_head));
            }
        };
        blackFriendList.setAdapter(mAdapter);
        blackFriendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes mFriends directly, which is valid because the adapter is backed
                // by the same list.
                bundle.putLong("id", mFriends.get(position).getId());
                bundle.putInt("type", 0);
                startActivity(FriendDetailActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after initViews on first start, which is what fills the list the
        // first time.
        mFriends.clear();
        mFriends.addAll(ImFriendEntivity.find(ImFriendEntivity.class, "currentid = ? and is_black = ?", App.getInstance().myuserid, "1"));
        mAdapter.notifyDataSetChanged();
        // The empty text shows whenever the query returns no rows.
        blackFriendEmpty.setVisibility(mFriends.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
