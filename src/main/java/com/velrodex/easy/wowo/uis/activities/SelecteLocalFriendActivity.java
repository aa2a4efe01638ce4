/*
 * Shows the user's local friends as a sorted, filterable list and acts on a tapped friend
 * according to the extras it was started with. initViews reads those extras and then calls
 * initView, which builds the adapter and sort helpers, loads every friend into mBFriends and calls
 * initData; initData turns mBFriends into the displayed mFriends, so the helpers must exist before
 * it runs. Pressing Enter in the search box swaps mBFriends for a database nick-name match, and
 * clearing the box reloads the full list. A tap either opens a forwarding dialog, hands the friend
 * back to the caller, or opens the friend's detail screen, and a posted "关闭" event closes the
 * screen.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.GroupFriendEntivity;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.MsgEntity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.adapters.FriendAdpter;
import com.velrodex.easy.wowo.uis.widgets.sidebar.CharacterParserUtil;
import com.velrodex.easy.wowo.uis.widgets.sidebar.CountryComparator;
import com.velrodex.easy.wowo.uis.widgets.sidebar.CountrySortModel;
import com.velrodex.easy.wowo.uis.widgets.sidebar.GetCountryNameSort;
import com.velrodex.easy.wowo.uis.widgets.sidebar.SideBar;
import com.velrodex.easy.wowo.utils.OnMulitClicklistener;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.google.gson.Gson;
import com.ixdetec.bqmmsdk.widget.BQMMMessageText;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 选择好友
 */

public class SelecteLocalFriendActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener, SwipeRefreshLayout.OnRefreshListener {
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
    /**
     * Replaced in initViews by the "mFriendEntivities" extra, which may be null; friends whose id
     * appears here are left out of the list.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.selector_group)
    TextView selectorGroup;
    private FriendAdpter mAdapter;

    private LinearLayoutManager mLayoutManager;
    /**
     * The list the adapter displays; click handlers read it at position - 1, so adapter positions
     * are taken as one ahead of its indices.
     */
    private List<CountrySortModel> mFriends;

    /**
     * Comma-joined ids of the entries whose isSelecte is set, rebuilt on each ok click.
     */
    String uid = "";
    PGService mPgService;
    private int lastVisibleItem = 0;
    private CountryComparator pinyinComparator;
    private CharacterParserUtil characterParserUtil;
    private GetCountryNameSort countryChangeUtil;
    private List<GroupFriendEntivity> groufriends;
    private String tagstring;
    /**
     * On Enter key-down with non-blank text, queries ImFriendEntivity rows for the current user
     * with is_black "0" and keeps those whose nick contains the text as a case-sensitive
     * substring.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String str = search_edit.getText().toString().trim();
                if (str != null && !"".equals(str.toString())) {
                    // mBFriends is replaced before the query, so after a search with no match it
                    // is empty while the list still shows the earlier rows.
                    mBFriends = new ArrayList<ImFriendEntivity>();
                    List<ImFriendEntivity> queryFriends = ImFriendEntivity.find(ImFriendEntivity.class, "currentid = ? and is_black=? ", "" + App.getInstance().myuserid, "0");
                    if (queryFriends != null && queryFriends.size() > 0) {
                        for (int x = 0; x < queryFriends.size(); x++) {
                            if (ToolsUtils.getNick(queryFriends.get(x)).contains(str)) {
                                mBFriends.add(queryFriends.get(x));
                            }
                        }
                    }
                    // No match only shows a toast; initData runs only when something matched.
                    if (mBFriends.size() == 0) {
                        ToolsUtils.showToast(SelecteLocalFriendActivity.this, "没有查询到该好友");
                    } else {
                        initData();
                    }
                }


                // Every Enter key-down is consumed, even with blank text, so the EditText gets no
                // default Enter handling; other keys fall through.
                return true;
            }
            return false;
        }
    };
    private ImMessage imMessage;
    private int intenttag;
    /**
     * Source list that initData filters; set from ToolsUtils.getWFriendsInfo or from a search.
     */
    private List<ImFriendEntivity> mBFriends;
    private ImMessage colactionmsg;


    @Override
    protected String getTitleText() {

        return getString(R.string.searchmyfriend);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        search_edit.clearFocus();
        // Guarded because registering the same subscriber twice makes EventBus throw; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPgService = PGService.getInstance();
        mFriendEntivities = (List<ImFriendEntivity>) getIntent().getSerializableExtra("mFriendEntivities");
        search_edit.setOnKeyListener(onKeyListener);
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box restores the full friend list; typing non-empty text does
                // nothing until Enter is pressed.
                if (StringUtils.isEmpty(s.toString().trim())) {
                    mBFriends = ToolsUtils.getWFriendsInfo();
                    initData();
                }
            }
        });
        // Defaults to 0; any non-zero value shows the group selector, and 11 routes taps to the
        // forwarding dialog.
        intenttag = getIntent().getIntExtra("tag", 0);
        // A value containing "@" with a groups extra limits the list to group members; exactly "@"
        // makes a tap return the friend to the caller.
        tagstring = getIntent().getStringExtra("tags");
        imMessage = (ImMessage) getIntent().getSerializableExtra("msg");
        colactionmsg = (ImMessage) getIntent().getSerializableExtra("imessage");
        groufriends = (List<GroupFriendEntivity>) getIntent().getSerializableExtra("groups");
        if (intenttag != 0) {
            selectorGroup.setVisibility(View.VISIBLE);
        }
        // Must follow the extra reads, because initData uses tagstring, groufriends and
        // mFriendEntivities.
        initView();
        ToolsUtils.closeKeyboard(this, search_edit);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_groupfriend;
    }

    /**
     * Rebuilds mFriends from mBFriends, dropping ids in mFriendEntivities and, in group mode,
     * friends absent from groufriends, then sorts and hands the list to the adapter. Example:
     * mBFriends ids {1,2,3}, group uids {2,3}, excluded {3} gives only friend 2.
     */
    private void initData() {
        mFriends = new ArrayList<>();
        if (tagstring != null && tagstring.contains("@") && groufriends != null) {
            Log.i("info", "initData: mBFriends" + mBFriends.toString());
            for (int i = 0; i < mBFriends.size(); i++) {
                // The group loop does not break after a match, so a friend whose uid appears in
                // two group entries is added once per entry.
                for (int j = 0; j < groufriends.size(); j++) {
                    if (mBFriends.get(i).getId().equals(groufriends.get(j).getUid())) {
                        if (mFriendEntivities == null || mFriendEntivities.size() == 0) {
                            mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil));
                        } else {
                            boolean isZai = false;
                            for (int zb = 0; zb < mFriendEntivities.size(); zb++) {
                                if (mFriendEntivities.get(zb).getId().equals(mBFriends.get(i).getId())) {

                                    isZai = true;
                                    break;

                                }

                            }
                            if (!isZai) {

                                mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil));
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < mBFriends.size(); i++) {

                // A null or empty exclusion list keeps every friend.
                if (mFriendEntivities == null || mFriendEntivities.size() == 0) {

                    mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil));

                } else {
                    boolean isZai = false;
                    for (int j = 0; j < mFriendEntivities.size(); j++) {
                        if (mFriendEntivities.get(j).getId().equals(mBFriends.get(i).getId())) {

                            isZai = true;
                            break;

                        }

                    }
                    if (!isZai) {

                        mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil));
                    }

                }
            }
        }
        // Sorting before refresh keeps the order getPositionForSection relies on when a sidebar
        // letter is touched.
        Collections.sort(mFriends, pinyinComparator);// 根据a-z进行排序源数据
        // The adapter gets the same list object the click handlers index, so positions and entries
        // stay in step.
        mAdapter.refresh(mFriends);

    }

    private void initView() {

        // Helpers are built here because initData passes characterParserUtil and countryChangeUtil
        // to changeFriendEntvity and sorts with pinyinComparator.
        friend_sidebar.setTextView(friend_dialog);
        friend_sidebar.setVisibility(View.GONE);
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        // 设置右侧触摸监听
        friend_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // -1 means no entry starts with that letter, so the list does not scroll.
                if (position != -1) {
                    list_friend.getLayoutManager().scrollToPosition(position);
                }
            }
        });

        list_friend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mFriends = new ArrayList<>();
        // The adapter starts on an empty list; initData at the end of this method fills it.
        mAdapter = new FriendAdpter(getApplicationContext(), mFriends);

        mAdapter.setItemClickListener(this);

        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0, 1, getResources().getColor(R.color.black_divider)));
        swipeRefreshWidget.setOnRefreshListener(this);
        // Places the refresh spinner 24dp below the top; onRefresh only hides it again.
        swipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        mBFriends = ToolsUtils.getWFriendsInfo();
        initData();
    }


    /**
     * Builds a preview of imMessage for forwarding: type 34 shows text through BQMMMessageText,
     * type 3 loads the content as an image, and any other type shows neither view. imMessage must
     * be non-null here, since getMessageType is called on it.
     */
    protected void dialog(final Bundle bd, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogview = LayoutInflater.from(this).inflate(R.layout.farwarding_msg_layout, null);
        builder.setView(dialogview);
        TextView tv_send = (TextView) dialogview.findViewById(R.id.tv_send);
        TextView tv_cancle = (TextView) dialogview.findViewById(R.id.tv_cancle);
        BQMMMessageText tv_content = (BQMMMessageText) dialogview.findViewById(R.id.tv_content);
        ImageView img_content = (ImageView) dialogview.findViewById(R.id.img_content);
        if (imMessage.getMessageType().intValue() == 34) {
            tv_content.setVisibility(View.VISIBLE);
            Log.i("info", "iiii==" + imMessage.getContent());
            MsgEntity msgentity = new Gson().fromJson(imMessage.getContent(), MsgEntity.class);
            // With sticker codes the text is shown through showMessage at a 100dp sticker size;
            // without them it is plain text at 40dp with 6dp padding.
            if (msgentity.getMsgCodes() != null && !"".equals(msgentity.getMsgCodes())) {
                try {
                    JSONArray array = new JSONArray(msgentity.getMsgCodes());
                    tv_content.showMessage(msgentity.getMsgString(), msgentity.getMsgType(), array);
                    tv_content.setStickerSize(ScreenUtil.dp2px(100));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                tv_content.setText(msgentity.getMsgString());
                tv_content.setStickerSize(ScreenUtil.dp2px(40));
                tv_content.setPadding(ScreenUtil.dp2px(6), ScreenUtil.dp2px(6), ScreenUtil.dp2px(6), ScreenUtil.dp2px(6));

            }

        } else if (imMessage.getMessageType().intValue() == 3) {
            img_content.setVisibility(View.VISIBLE);
            // Tapping the preview image opens ImagePagerActivity on that single picture, sized
            // from the view's measured bounds.
            img_content.setOnClickListener(new OnMulitClicklistener() {
                @Override
                public void onMultiClick(View v) {
                    List<String> pics = new ArrayList<>();
                    pics.add(imMessage.getContent());
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                    ImagePagerActivity.startImagePagerActivity(SelecteLocalFriendActivity.this, pics, 0, imageSize);

                }
            });
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().dontAnimate();
            Glide.with(this).load(imMessage.getContent()).apply(options).into(img_content);


        }
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Send sets result code 111, adds the tapped friend's id as "destid" next to the "id" and
        // "type" already in the bundle, opens ChatlistActivity with the message and closes this
        // screen.
        tv_send.setOnClickListener(new OnMulitClicklistener() {
            @Override
            public void onMultiClick(View v) {
                alertDialog.dismiss();
                setResult(111);
                bd.putLong("destid", mFriends.get(position - 1).getId());
                bd.putSerializable("msg", imMessage);
                startActivity(ChatlistActivity.class, bd);
                SelecteLocalFriendActivity.this.finish();
            }
        });
        tv_cancle.setOnClickListener(new OnMulitClicklistener() {
            @Override
            public void onMultiClick(View v) {
                alertDialog.dismiss();

            }
        });
    }

    /**
     * Called by the adapter on a row tap; the row's friend is at position - 1 in mFriends.
     */
    @Override
    public void onAgreeNewFriendClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", mFriends.get(position - 1).getId());
        bundle.putInt("type", 1);
        if (intenttag == 11) {
            dialog(bundle, position);
        } else if (tagstring != null && !"".equals(tagstring) && tagstring.equals("@")) {

            // Returns result code 1212 carrying friendname and friendid, then finishes.
            Intent putintent = new Intent();
            putintent.putExtra("friendname", mFriends.get(position - 1).getNickName());
            putintent.putExtra("friendid", mFriends.get(position - 1).getId());
            setResult(1212, putintent);
            finish();

        } else {
            startActivity(FriendDetailActivity.class, bundle);
            Log.e("AAAAAAAAAAAAA", "cccccccccccccccccccccccccc");
        }

    }

    @OnClick({R.id.pre_v_back, R.id.ok, R.id.selector_group})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            // Collects selected ids, e.g. selected ids 5 and 9 build "5,9," and the trailing comma
            // is cut to give "5,9"; with none selected uid stays "".
            case R.id.ok:
                uid = "";
                if (mFriends != null && mFriends.size() > 0) {
                    for (int x = 0; x < mFriends.size(); x++) {
                        if (mFriends.get(x).isSelecte) {
                            uid += mFriends.get(x).getId() + ",";
                        }
                    }
                }
                if (uid.length() > 0 && uid.endsWith(",")) {

                    uid = uid.substring(0, uid.length() - 1);

                }

                break;
            case R.id.selector_group:
                // Passes the current message on to ChoseGroupActivity.
                Bundle bundle = new Bundle();
                bundle.putSerializable("msg", imMessage);
                startActivity(ChoseGroupActivity.class, bundle);
                break;
        }
    }


    /**
     * Stops the spinner at once; nothing is reloaded.
     */
    @Override
    public void onRefresh() {

        swipeRefreshWidget.setRefreshing(false);
    }


    /**
     * Runs on the main thread; a String event equal to "关闭" finishes the screen and any other
     * string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String o) {
        switch (o) {
            case "关闭":
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
