/*
 * Runs a group search screen. initViews sets up the RecyclerView with a GroupAdpter and puts a key
 * listener on the search field. Pressing Enter with non-blank text calls queryGroup, which sends
 * the current user id and the text through PGService and replaces the shown list with the result's
 * info. groupEntivities is shared by the adapter refresh and the item click handler. A tap reads
 * the group at that position and opens GroupDetailsActivity with it, while the txt_clean view
 * closes the screen.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.SearchGroupEntity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.adapters.GroupAdpter;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.List;

public class SeachGroupActivity extends BaseSwipeBackActivity implements GroupAdpter.GroupListClickListener {

    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.txt_clean)
    TextView txt_clean;
    @BindView(R.id.friends_list)
    RecyclerView friendsList;
    @BindView(R.id.activity_seach_friends)
    LinearLayout activitySeachFriends;
    /**
     * Last search result; item clicks index into it, so it must hold exactly what the adapter
     * shows.
     */
    List<ImGroupEntivity> groupEntivities;

    private GroupAdpter mSearchGroupAdpter;
    PGService mPgService;

    @Override
    public int getContentViewId() {
        return R.layout.activity_seach_friends;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.add_group);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        mSearchGroupAdpter = new GroupAdpter(this);
        friendsList.setLayoutManager(new LinearLayoutManager(this));
        // Taps on rows come back to onGroupListClick on this activity.
        mSearchGroupAdpter.setItemClickListener(this);
        friendsList.addItemDecoration(new DividerItemDecorationUtils(this,
                0, 1, getResources().getColor(R.color.black_divider)));
        friendsList.setAdapter(mSearchGroupAdpter);
        // Starts empty and is replaced wholesale by each successful search.
        groupEntivities = new ArrayList<>();
        searchEdit.setHint(R.string.please_input_group_name);
        // The listener field is assigned during construction, before initViews runs, so it is
        // already non-null here.
        searchEdit.setOnKeyListener(onKeyListener);
    }

    @OnClick(R.id.txt_clean)
    public void onClick() {
        scrollToFinishActivity();
    }

    /**
     * On error, progress is hidden and only a log line is written, so the previous result stays on
     * screen and in groupEntivities.
     */
    private void queryGroup(String input_searcher) {
        showProgress("");
        mPgService.queryGroup(App.getInstance().myuserid, input_searcher).
                subscribe(new AbsAPICallback<SearchGroupEntity>() {
                    @Override
                    public void onNext(SearchGroupEntity searchGroupEntity) {
                        hideProgress();
                        // The adapter gets the same list reference, which keeps click positions in
                        // line with groupEntivities.
                        groupEntivities = searchGroupEntity.getInfo();
                        mSearchGroupAdpter.refresh(groupEntivities);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }

    // Starts the search when Enter is pressed in the search field
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        // Consumes only the Enter key-down event, even when the text is blank. Every other event
        // returns false so the EditText handles it as usual.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String txt = searchEdit.getText().toString().trim();
                // Whitespace-only input trims to an empty string and sends no query, for example "
                // ".
                if (txt != null && !"".equals(txt.toString())) {
                    queryGroup(txt.toString());
                }
                return true;
            }
            return false;
        }
    };

    @Override
    public void onGroupListClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupSeri", groupEntivities.get(position));
        bundle.putLong("groupid", groupEntivities.get(position).getId());
        startActivity(GroupDetailsActivity.class, bundle);
    }

}
