/*
 * Lists a group's members in sorted order, searches them by name, and lets the group owner remove
 * a member. Members load first from the local store on a background thread, with duplicate user
 * ids removed. That thread posts the result on EventBus, and getGroupmembers receives it on the
 * main thread and falls back to a server fetch when the store is empty. Every load path goes
 * through showListUser, which converts members to CountrySortModel rows, sorts them and refreshes
 * the adapter; since it appends, callers clear mFriends first. Pressing Enter runs a name search
 * against the server list, and a confirmed kick sends a request and then removes the row.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.SearchUserEntity;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.adapters.FriendAdpter;
import com.velrodex.easy.wowo.uis.widgets.sidebar.CharacterParserUtil;
import com.velrodex.easy.wowo.uis.widgets.sidebar.CountryComparator;
import com.velrodex.easy.wowo.uis.widgets.sidebar.CountrySortModel;
import com.velrodex.easy.wowo.uis.widgets.sidebar.GetCountryNameSort;
import com.velrodex.easy.wowo.uis.widgets.sidebar.SideBar;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查看群成员
 */
public class GroupUsersActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener, SwipeRefreshLayout.OnRefreshListener, TextWatcher, FriendAdpter.onLongclickLisetler, FriendAdpter.onDeleteClickListener {
    private static final String TAG = GroupUsersActivity.class.getSimpleName();

    /**
     * Swiping to refresh only stops the spinner; it does not reload members.
     */
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.list_friend)
    RecyclerView list_friend;
    @BindView(R.id.friend_dialog)
    TextView friend_dialog;
    @BindView(R.id.friend_sidebar)
    SideBar friend_sidebar;
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.tv_content)
    TextView tvcontent;
    @BindView(R.id.relative_noresult)
    LinearLayout relattive_noresult;

    /**
     * Built over mFriends and refreshed with it after every change.
     */
    private FriendAdpter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private CountryComparator pinyinComparator;
    private GetCountryNameSort countryChangeUtil;
    private CharacterParserUtil characterParserUtil;
    PGService mPgService;
    String groupId;
    /**
     * Stays 0 in this class, which sends initData down the local-store path.
     */
    private int type = 0;
    String uid = "";
    /**
     * Set from the "iscreater" intent extra; only when it is true do rows get delete buttons wired
     * to ondeleteclick.
     */
    private boolean iscreater;//是否是群主

    /**
     * The rows on screen. Each load, search and kick edits this list and then refreshes the
     * adapter with it.
     */
    private List<CountrySortModel> mFriends = new ArrayList<>();
    /**
     * Updated on every scroll and read when scrolling stops, to tell whether the last item is in
     * view.
     */
    private int lastVisibleItem = 0;

    @Override
    protected String getTitleText() {
        return getString(R.string.group_details_title);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_groupfriend;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registration must come before initView, because initData's background thread may post
        // its result at once and an unregistered activity would miss it.
        EventBus.getDefault().register(this);
        ok.setVisibility(View.GONE);
        mPgService = PGService.getInstance();
        groupId = getIntent().getStringExtra("groupId");
        iscreater = getIntent().getBooleanExtra("iscreater", false);
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        // The letter sidebar is hidden, but its listener is still wired to the adapter's sections.
        friend_sidebar.setVisibility(View.GONE);
        friend_sidebar.setTextView(friend_dialog);
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        search_edit.addTextChangedListener(this);
        ToolsUtils.closeKeyboard(this, search_edit);

        friend_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The letter is mapped to the first row of that section; -1 means no row starts
                // with it, so the list does not move.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    list_friend.getLayoutManager().scrollToPosition(position);
                }
            }
        });
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        list_friend.setLayoutManager(mLayoutManager);

        mFriends = new ArrayList<>();
        mAdapter = new FriendAdpter(getApplicationContext(), mFriends);
        mAdapter.setItemClickListener(this);
        if (iscreater) {
            mAdapter.setShowdelete(true);
            mAdapter.setOnDeleteClickListener(this);
        }
        // The adapter is told to show its header view, which offsets adapter positions from
        // mFriends indexes (see onAgreeNewFriendClick).
        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0, 1, getResources().getColor(R.color.black_divider)));
        initData();
        search_edit.setOnKeyListener(onKeyListener);
        swipeRefreshWidget.setOnRefreshListener(this);
        swipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        list_friend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling has stopped with the last adapter item visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    swipeRefreshWidget.setRefreshing(true);
                    swipeRefreshWidget.setRefreshing(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void initData() {
        if (mFriends == null) {
            mFriends = new ArrayList<>();
        }
        // The current rows are sorted and shown while the load runs. The progress dialog stays up
        // until a load result or the search hides it.
        Collections.sort(mFriends, pinyinComparator);
        mAdapter.refresh(mFriends);
        showProgress("正在拉取好友列表");
        if (type != 5) {
            // Used as a seen-set keyed by user id. Any non-empty value marks an id as seen,
            // because only TextUtils.isEmpty is checked.
            final Map<Long, String> map = new HashMap<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<ImFriendEntivity> storedUsers = ToolsUtils.getAllGroupUsers(groupId);
                    List<ImFriendEntivity> groupUserS = new ArrayList<>();
                    for (int i = 0; i < storedUsers.size(); i++) {
                        String seen = map.get(storedUsers.get(i).getUserId());

                        // With stored user ids 7, 7, 9, the first 7 and the 9 are kept and the
                        // second 7 is deleted from the store.
                        if (!TextUtils.isEmpty(seen)) {
                            storedUsers.get(i).delete();
                        } else {
                            map.put(storedUsers.get(i).getUserId(), "3");
                            groupUserS.add(storedUsers.get(i));
                        }
                    }
                    for (int i = 0; i < groupUserS.size(); i++) {
                        Log.i(TAG, "run:groupusers ==" + groupUserS.get(i).toString());
                    }
                    // Posted from the worker thread; the subscriber below runs it on the main
                    // thread, so no view is touched here.
                    EventBus.getDefault().post(groupUserS);
                }
            }).start();

        } else {
            // The server branch posts the member list on the same bus, so both branches end in
            // getGroupmembers.
            PGService.getInstance().getGroupMember(groupId + "", App.getInstance().myuserid).subscribe(new AbsAPICallback<SearchUserEntity>() {
                @Override
                public void onNext(SearchUserEntity searchUserEntity) {
                    Log.i("info", "查询到的群成员==" + searchUserEntity.getInfo().toString());
                    final List<ImFriendEntivity> info = searchUserEntity.getInfo();
                    EventBus.getDefault().post(info);
                }

                @Override
                protected void onResultError(ApiException ex) {
                    Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                }
            });
        }


    }

    /**
     * Runs on the main thread for every List posted on the default bus, whether it comes from the
     * local-store thread or from the server branch of initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGroupmembers(List<ImFriendEntivity> groupUserS) {
        // Each load replaces the list, so loads started by quick keystrokes add no duplicates.
        mFriends.clear();
        showListUser(groupUserS);
        // An empty local list falls back to a server fetch, whose result replaces the list too.
        if (groupUserS.size() == 0) {
            getGroupMember(groupId, App.getInstance().myuserid);
        }
        hideProgress();
    }

    /**
     * 从服务器直接拉取群成员请求
     *
     * @param groupId
     * @param fromid
     */
    private void getGroupMember(String groupId, String fromid) {
        // Fetches members straight from the server. A null member list leaves the current rows as
        // they are, and the progress dialog is hidden on success and on error alike.
        showProgress("正在拉取成员列表");
        mPgService.getGroupMember(groupId, fromid).subscribe(new AbsAPICallback<SearchUserEntity>() {
            @Override
            public void onNext(SearchUserEntity searchUserEntity) {
                Log.i(TAG, "onNext: " + searchUserEntity.toString());
                List<ImFriendEntivity> temps = searchUserEntity.getInfo();
                if (temps != null) {
                    mFriends.clear();
                    showListUser(temps);
                }
                hideProgress();
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }


    @Override
    public void onAgreeNewFriendClick(View view, int position) {
        Bundle bundle = new Bundle();
        // The adapter position is one ahead of the mFriends index, so a tap at position 3 opens
        // mFriends.get(2).
        bundle.putLong("id", mFriends.get(position - 1).getId());
        bundle.putInt("type", 0);
        startActivity(FriendDetailActivity.class, bundle);
    }

    @Override
    @OnClick({R.id.pre_v_back, R.id.ok})
    public void onClick(View v) {
        // Only the back button is handled; a tap on ok does nothing.
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
        }
    }

    /**
     * 获取到所有用户
     *
     * @param temps
     */
    private void showListUser(List<ImFriendEntivity> temps) {
        // Appends to mFriends without clearing it, so two calls with the same 3 members give 6
        // rows unless the caller clears in between.
        for (int i = 0; i < temps.size(); i++) {
            ImFriendEntivity friends = temps.get(i);
            CountrySortModel sortModel = ToolsUtils.changeFriendEntvity(friends, characterParserUtil, countryChangeUtil);
            mFriends.add(sortModel);
        }
        // The list is re-sorted after every append, so rows always follow the comparator order
        // whatever order the server or the store used.
        Collections.sort(mFriends, pinyinComparator);
        Log.i(TAG, "showListUser: " + mFriends.size());
        mAdapter.refresh(mFriends);
    }

    @Override
    public void onRefresh() {
        // Stops the spinner at once without fetching anything.
        swipeRefreshWidget.setRefreshing(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text reloads the full, unfiltered list from the store; clearing the field
        // changes nothing. Filtering by name happens only on Enter, in dosearch.
        String trim = search_edit.getText().toString().trim();
        tvcontent.setVisibility(View.GONE);
        if (!"".equals(trim)) {
            mFriends.clear();
            initData();
        }
    }

    /**
     * 查询 凡是包含关键字的都要加入 查询中
     */
    private void dosearch() {
        showProgress("正在查询");
        final String trim = search_edit.getText().toString().trim();
        if (!"".equals(trim)) {
            // The search always fetches the whole member list from the server and filters it on
            // the device.
            mPgService.getGroupMember(groupId, App.getInstance().myuserid).subscribe(new AbsAPICallback<SearchUserEntity>() {
                @Override
                public void onNext(SearchUserEntity searchUserEntity) {
                    final List<ImFriendEntivity> seachtemps = searchUserEntity.getInfo();
                    List<ImFriendEntivity> seachdatas = new ArrayList<>();
                    if (seachtemps != null && seachtemps.size() > 0) {
                        for (int k = 0; k < seachtemps.size(); k++) {
                            ImFriendEntivity friends = seachtemps.get(k);
                            // The match is a case-sensitive substring test; with members "Lina"
                            // and "Bo", the query "in" keeps only "Lina".
                            if (friends.getName().contains(trim)) {
                                seachdatas.add(friends);
                            }
                        }
                        // With matches, the rows are replaced by them and the no-result view is
                        // hidden. With none, the rows are cleared and the no-result view shows the
                        // query.
                        if (seachdatas.size() > 0) {
                            relattive_noresult.setVisibility(View.GONE);
                            mFriends.clear();
                            hideProgress();
                            showListUser(seachdatas);
                        } else {
                            hideProgress();
                            relattive_noresult.setVisibility(View.VISIBLE);
                            tvcontent.setText(trim);
                            mFriends.clear();
                            showListUser(seachdatas);
                        }
                    } else {
                        // An empty server list shows the no-result view with the query but keeps
                        // the rows already on screen.
                        hideProgress();
                        relattive_noresult.setVisibility(View.VISIBLE);
                        tvcontent.setText(trim);


                    }

                }

                @Override
                protected void onResultError(ApiException ex) {
                    hideProgress();
                    Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                }
            });
        } else {
            // A blank query hides the no-result view and reloads every member from the local
            // store.
            hideProgress();
            relattive_noresult.setVisibility(View.GONE);
            mFriends.clear();
            initData();
        }


    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean ishandle = false;
            //回车键
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                ishandle = true;
                dosearch();
            }
            return ishandle;
        }
    };

    @Override
    public void onLongclick(int position) {
    }

    @Override
    public void ondeleteclick(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否将该成员踢出该群");
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The row is read at confirmation time. It, its name and id are captured so the
                // removal, the toast and the "踢人出群_" + userId message can still use them after
                // the request returns.
                // Errors are silently ignored and leave the list unchanged.
                final CountrySortModel countrySortModel = mFriends.get(position);
                final String name = countrySortModel.getName();
                final Long userId = countrySortModel.getId();
                Log.i(TAG, "onClick: " + groupId + "--" + userId);
                PGService.getInstance().tichugroup(groupId, userId + "", App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        showToast("已将" + name + "踢出该群");
                        // The captured row object is removed rather than a position, and the
                        // adapter is then redrawn in full.
                        mFriends.remove(countrySortModel);
                        mAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post("踢人出群_" + userId);
                    }
                });
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
