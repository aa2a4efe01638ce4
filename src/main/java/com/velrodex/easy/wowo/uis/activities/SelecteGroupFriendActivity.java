/*
 * Shows the user's non-blocked friends as a selectable list that can be filtered by text, and on
 * confirm either creates a group from the picked ids or hands the ids back to the caller.
 * initViews reads the intent extras and starts a background thread that loads friends from the
 * local store, plus a saved list from SharedPreferences when type is 1, then posts a string event.
 * getStringevent receives it on the main thread and calls initData, which builds and sorts the
 * rows. Rows live in allFriends, so a pick survives filtering. onAgreeNewFriendClick toggles picks
 * and gates the ok button, and onClick joins the picked ids with friendid into uid.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.MsgEntity;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.adapters.FriendAdpter;
import com.velrodex.easy.wowo.uis.dialogs.MyAlertDialogManages;
import com.velrodex.easy.wowo.uis.widgets.sidebar.CharacterParserUtil;
import com.velrodex.easy.wowo.uis.widgets.sidebar.CountryComparator;
import com.velrodex.easy.wowo.uis.widgets.sidebar.CountrySortModel;
import com.velrodex.easy.wowo.uis.widgets.sidebar.GetCountryNameSort;
import com.velrodex.easy.wowo.uis.widgets.sidebar.SideBar;
import com.velrodex.easy.wowo.utils.DataFactor;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：邀请加群 or 新建群组 or 选择联系人
 */

public class SelecteGroupFriendActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener, TextWatcher {
    private static final String TAG = SelecteGroupFriendActivity.class.getSimpleName();
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.list_friend)
    RecyclerView list_friend;
    @BindView(R.id.friend_dialog)
    TextView friend_dialog;
    @BindView(R.id.friend_sidebar)
    SideBar friend_sidebar;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.notification)
    TextView notification;
    private FriendAdpter mAdapter;
    /**
     * Rows currently shown, rebuilt by each initData call; a click indexes into it after
     * subtracting one from the adapter position.
     */
    private List<CountrySortModel> mFriends;
    PGService mPgService;
    /**
     * Comma-joined ids, rebuilt by each ok press in onClick and read later by createGroup when the
     * request is sent.
     */
    String uid = "";
    /**
     * Read from the "type" extra; 0 enables pick-count gating and the create-group dialog, any
     * other value returns the picked ids as the result instead.
     */
    private int type = 0;//0：群组，1：sok
    /**
     * Only consulted when type is 0: 1 needs one pick to enable ok, any other value needs two and
     * keeps the notification visible until then.
     */
    private int goGroup = 0;//0:新建群组，1：邀请联系人
    /**
     * Source entities for initData; replaced by the loader thread and by every search.
     */
    private List<ImFriendEntivity> mBFriends;
    private CharacterParserUtil characterParserUtil;
    private CountryComparator pinyinComparator;
    private GetCountryNameSort countryChangeUtil;
    //sok用————————————————————————————————————————————————
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    /**
     * Rebuilt from allFriends on each click when type is 0; only its size is used, to decide
     * whether ok is enabled.
     */
    private List<CountrySortModel> chosefriends = new ArrayList<>();
    /** Every row built so far, one per friend, so a pick outlasts a search that hides or rebuilds it. */
    private List<CountrySortModel> allFriends = new ArrayList<>();
    /**
     * From the "destid" extra and may be null; when present it is appended last to uid.
     */
    private String friendid;

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_groupfriend;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.selecte_group_friend);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy is what lets getStringevent receive the
        // loader thread's marker.
        EventBus.getDefault().register(SelecteGroupFriendActivity.this);
        type = getIntent().getIntExtra("type", 0);
        goGroup = getIntent().getIntExtra("goGroup", 0);
        friendid = getIntent().getStringExtra("destid");
        ok.setVisibility(View.VISIBLE);
        Log.i(TAG, "initViews: friendid==" + friendid + "\n" + goGroup + "\n" + type);
        mPgService = PGService.getInstance();
        swipeRefreshLayout.setRefreshing(false);
        // Pull-to-refresh only stops the spinner; it does not reload anything.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        ToolsUtils.closeKeyboard(this, null);
        showProgress("正在拉取好友列表");
        // Loading runs off the main thread; mBFriends and mFriendEntivities are written here and
        // read only after the event below reaches the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    SharedPreferences userSP = getSharedPreferences("User", 0);
                    String str = userSP.getString("data", "");
                    // When parsing yields null, mFriendEntivities keeps its empty list, so
                    // initData skips the period marking.
                    ArrayList<ImFriendEntivity> savedFriends = DataFactor.jsonToArrayList(str, ImFriendEntivity.class);
                    if (savedFriends != null) {
                        mFriendEntivities = savedFriends;
                    }
                }
                // Only entries owned by the current user id and with is_black equal to "0" are
                // loaded.
                mBFriends = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", App.getInstance().myuserid, "0");
                // Hands control to getStringevent. Because delivery is on the main thread, it runs
                // after initViews returns, by which point initView has created the adapter and
                // comparator.
                EventBus.getDefault().post("读取完毕了");
            }
        }).start();
        //初始化拼音转换类
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(SelecteGroupFriendActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getStringevent(String event) {
        // Any other String posted on the bus is ignored here.
        if (event.equals("读取完毕了")) {
            hideProgress();
            initData();
        }
    }

    /**
     * For example, if friend 7 matches a saved entry with currentid 7, its period becomes "1". Its
     * existing row is reused, or a new one is built; then all rows are sorted with
     * pinyinComparator and pushed to the adapter.
     */
    private void initData() {
        mFriends = new ArrayList<>();
        for (int i = 0; i < mBFriends.size(); i++) {
            if (mFriendEntivities != null && mFriendEntivities.size() != 0) {
                int size = mFriendEntivities.size();
                Log.e(TAG, "initData: size------" + size);
                for (int l = 0; l < size; l++) {
                    // Both ids are turned into text so they compare by their printed form
                    // regardless of their numeric types.
                    String friendID = "" + mFriendEntivities.get(l).getCurrentid();
                    String mBid = "" + mBFriends.get(i).getId();
                    Log.e(TAG, "initData:  friendId---" + friendID + "--mBid---" + mBid);
                    if (friendID.equals(mBid)) {
                        mBFriends.get(i).setPeriod("1");
                    }
                }
                // Both branches add the same row; the only difference is whether period marking
                // ran first.
                mFriends.add(friendRow(mBFriends.get(i)));
            } else {
                mFriends.add(friendRow(mBFriends.get(i)));
            }
        }
        //排序
        Collections.sort(mFriends, pinyinComparator);
        // The adapter receives the same list object that onAgreeNewFriendClick later indexes into.
        mAdapter.refresh(mFriends);
    }

    /** The row of this friend: the one built before, with its pick, or a new one. */
    private CountrySortModel friendRow(ImFriendEntivity friend) {
        // Linear search by getId equality, so the first row built for an id is reused and its
        // isSelecte flag carries across searches.
        for (CountrySortModel row : allFriends) {
            if (row.getId().equals(friend.getId())) {
                return row;
            }
        }
        // Uses the parser utilities created in initView, so initView must run before any call
        // here.
        CountrySortModel row = ToolsUtils.changeFriendEntvity(friend, characterParserUtil, countryChangeUtil);
        allFriends.add(row);
        return row;
    }

    private void initView() {
        // The sidebar is hidden, but its letter listener is still wired below.
        friend_sidebar.setVisibility(View.GONE);
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        search_edit.addTextChangedListener(this);
        ok.setTextColor(getResources().getColor(R.color.nomal_color));
        // Type 0 starts with ok disabled and half transparent. The notification is shown only when
        // goGroup is not 1.
        if (type == 0) {
            tvTitle.setText(R.string.tianjiaqunchengyuan);
            ok.setAlpha(0.5f);
            if (goGroup != 1) notification.setVisibility(View.VISIBLE);
            ok.setEnabled(false);
        }
        friend_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the first character of the touched letter to an adapter position; -1 means
                // no row starts with it.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    list_friend.getLayoutManager().scrollToPosition(position);
                }
            }
        });
        list_friend.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        mFriends = new ArrayList<>();
        // The adapter starts with an empty list until initData refreshes it.
        mAdapter = new FriendAdpter(this.getApplicationContext(), mFriends, 1);
        mAdapter.setItemClickListener(this);
        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(this.getApplicationContext(), 0, 1, getResources().getColor(R.color.black_divider)));
        // Enter runs the same filter as afterTextChanged.
        search_edit.setOnKeyListener(onKeyListener);
    }

    /**
     * Position is offset by one, so position 3 toggles mFriends[2]. Because that row object is
     * shared with allFriends, the toggle is also seen by the count and by onClick.
     */
    @Override
    public void onAgreeNewFriendClick(View v, int position) {
        int index = position - 1;
        if (mFriends.get(index).isSelecte) {
            mFriends.get(index).isSelecte = false;
        } else {
            mFriends.get(index).isSelecte = true;
        }
        mAdapter.refresh(mFriends);
        if (type == 0) {
            boolean selected;
            // The count covers allFriends, including picks hidden by the current search.
            chosefriends.clear();
            for (int i = 0; i < allFriends.size(); i++) {
                selected = allFriends.get(i).isSelecte;
                if (selected) {
                    chosefriends.add(allFriends.get(i));
                    Log.i("info", "====" + chosefriends.size());
                }
            }
            if (goGroup != 1) {
                // Two picks or more enable ok and hide the notification; dropping back to one
                // disables ok again.
                if (chosefriends.size() >= 2 ) {
                    notification.setVisibility(View.GONE);
                    ok.setAlpha(1.0f);
                    ok.setEnabled(true);
                } else {
                    ok.setAlpha(0.5f);
                    ok.setEnabled(false);
                    notification.setVisibility(View.VISIBLE);
                }
            } else {
                if (chosefriends.size() >= 1) {
                    ok.setAlpha(1.0f);
                    ok.setEnabled(true);
                } else {
                    ok.setAlpha(0.5f);
                    ok.setEnabled(false);
                    // The background is changed only in this branch and is not restored when ok is
                    // re-enabled.
                    ok.setBackgroundResource(R.drawable.shape_nosure_bt);
                }
            }

        }
    }

    /**
     * Reached through the click listeners installed by SelecteGroupFriendActivity_ViewBinding on
     * the back and ok views.
     */
    @OnClick({R.id.ok, R.id.pre_v_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
                // Reset on each press so earlier joins don't accumulate.
                uid = "";
                if (allFriends.size() > 0) {
                    for (int i = 0; i < allFriends.size(); i++) {
                        // With picks 5 and 9 and friendid 3, this builds "5,9,3"; with no friendid
                        // it builds "5,9,", which the trim below turns into "5,9".
                        if (allFriends.get(i).isSelecte)
                            uid += allFriends.get(i).getId() + ",";
                    }
                }
                if (friendid != null) {
                    uid += friendid;
                }
                if (uid.length() > 0 && uid.endsWith(",")) {
                    uid = uid.substring(0, uid.length() - 1);
                }
                if (type == 0) {
                    // In the dialog callback, which 0 creates the group with the typed name and 1
                    // shows the enter-a-group-name prompt; other values do nothing.
                    MyAlertDialogManages.initShowCreatGroup(this, new MyAlertDialogManages.OnAlertOkSelectId() {
                        @Override
                        public void onOkClick(int which, String inputNanme) {
                            switch (which) {
                                case 0:
                                    createGroup(inputNanme);
                                    break;
                                case 1:
                                    showToast(getResources().getString(R.string.p_input_group));
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } else {
                    // For type other than 0, the joined ids go back in the "uids" extra with
                    // RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("uids", uid);
                    setResult(RESULT_OK, intent);
                    scrollToFinishActivity();
                }
                break;
            default:
                break;
        }
    }


    /**
     * description:创建群组
     */
    private void createGroup(String name) {
        // Sends the uid string prepared by onClick together with the current user id.
        showProgress(null);
        final UserEntivity userEntivity = ToolsUtils.getUser();
        Log.i(TAG, "createGroup: " + uid + "-" + name);
        mPgService.createGroup(name, uid, "" + App.getInstance().myuserid)
                .subscribe(new AbsAPICallback<ImGroupEntivity>() {
                    @Override
                    public void onNext(ImGroupEntivity bean) {
                        // The group is stamped with the current user as owner and creator, then
                        // saved to the local store before the chat screen opens.
                        bean.setCurrentid(userEntivity.getId());
                        bean.setCreaterId(userEntivity.getId());
                        bean.save();
                        showToast(getResources().getString(R.string.create_group_success));
                        hideProgress();
                        if (type == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("groupSeri", bean);
                            bundle.putLong("groupid", bean.getId());
                            MsgEntity entity = new MsgEntity();
                            entity.setMsgString(getString(R.string.gropiscreate));
                            new Gson().toJson(entity);
                            bundle.putInt("newgroup", 22);
                            startActivity(ChatGroupActivity.class, bundle);
                            scrollToFinishActivity();
                        } else {
                            scrollToFinishActivity();
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast("创建失败，请重试");
                        Log.i("-----", "--001" + "ex.getDisplayMessage()" + "--" + ex.getDisplayMessage());
                    }
                });
    }

    /**
     * Acts only on the ACTION_DOWN of Enter and consumes it even when the text is blank; other
     * keys pass through.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String searchStr = search_edit.getText().toString().trim();
                // Unlike afterTextChanged, blank text on Enter leaves the list unchanged.
                if (searchStr != null && !"".equals(searchStr.toString())) {
                    mBFriends = new ArrayList<>();
                    List<ImFriendEntivity> listFriendEntivites = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", App.getInstance().myuserid, "0");
                    if (listFriendEntivites != null && listFriendEntivites.size() > 0) {
                        for (int i = 0; i < listFriendEntivites.size(); i++) {
                            // A friend matches when the text is a case-sensitive substring of its
                            // mobile, remark, name or nickname.
                            if (listFriendEntivites.get(i).getMobile().contains(searchStr) || listFriendEntivites.get(i).getRemark().contains(searchStr) || listFriendEntivites.get(i).getName().contains(searchStr) || listFriendEntivites.get(i).getNickName().contains(searchStr)) {
                                mBFriends.add(listFriendEntivites.get(i));
                            }
                        }
                    }
                    initData();
                }
                return true;
            }
            return false;
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit queries the store again on the main thread and rebuilds the shown rows. Picks
        // persist in allFriends.
        String searchStr = search_edit.getText().toString().trim();
        if (searchStr != null && !"".equals(searchStr.toString())) {
            mBFriends = new ArrayList<>();
            List<ImFriendEntivity> listFriendEntivites = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", App.getInstance().myuserid, "0");
            if (listFriendEntivites != null && listFriendEntivites.size() > 0) {
                for (int i = 0; i < listFriendEntivites.size(); i++) {
                    if (listFriendEntivites.get(i).getMobile().contains(searchStr) || listFriendEntivites.get(i).getRemark().contains(searchStr) || listFriendEntivites.get(i).getName().contains(searchStr) || listFriendEntivites.get(i).getNickName().contains(searchStr)) {
                        mBFriends.add(listFriendEntivites.get(i));
                    }
                }
            }
            initData();
        } else {
            // Empty text restores the full friend list.
            mBFriends = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", App.getInstance().myuserid, "0");
            initData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and click listeners through
        // SelecteGroupFriendActivity_ViewBinding.
        ButterKnife.bind(this);
    }
}
