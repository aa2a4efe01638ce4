/*
 * Shows another user's profile and lets the current user chat with, add, accept, block or delete
 * that user. initViews reads the "id" and "type" extras and looks for a locally stored friend row
 * to set isMyFriend. It picks button texts from type and isMyFriend, then asks the server for the
 * profile and for album previews. The server profile either refreshes the stored friend row and
 * its conversation rows or, for a non-friend, becomes profile directly. Actions call PGService
 * and, on success, update local rows and post changes on EventBus; the activity registers in
 * initViews, unregisters in onDestroy, and closes when it receives "1105", which delFriend posts.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.AddFriendEntity;
import com.velrodex.easy.wowo.entities.AddFriendResultEntivity;
import com.velrodex.easy.wowo.entities.Circlepreview;
import com.velrodex.easy.wowo.entities.GroupFriendEntivity;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.adapters.SendCircleAdapter;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen that shows another user's profile; which actions it offers depends on the "type" extra
 * and on whether a local friend row exists for the shown id.
 */
public class FriendDetailActivity extends BaseSwipeBackActivity {

    PGService mPgService;
    String TAG = FriendDetailActivity.class.getSimpleName();
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.img_sex)
    ImageView img_sex;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    @BindView(R.id.sex)
    TextView tvSex;
    @BindView(R.id.tv_id)
    TextView tvID;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.sure)
    Button sure;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.delete)
    Button delete;
    @BindView(R.id.layout_name)
    LinearLayout layoutName;

    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.line_region)
    TextView lineRegion;
    @BindView(R.id.line_sign)
    TextView lineSign;
    @BindView(R.id.sign_layout)
    LinearLayout signLayout;
    @BindView(R.id.region_layout)
    LinearLayout regionLayout;
    @BindView(R.id.album)
    LinearLayout album;
    /**
     * Local friend row for a friend, or the server result for anyone else; it stays null for a
     * non-friend until refreshProfile's response arrives.
     */
    private ImFriendEntivity profile;
    /**
     * True only when initViews found a stored friend row for uid; it is never changed after that,
     * even when a friend request or acceptance succeeds.
     */
    private boolean isMyFriend = false;
    private int receiveTip = 1;
    /**
     * Value of the "type" extra, default 0; updateThisView and the sure button handle 0 to 3, and
     * any other value falls into the "else" branch of the sure button.
     */
    private int type = 0;
    PopupWindow popupWindow;
    /**
     * Shown user's id from the "id" extra, default 0; it is turned into strings with "" + uid for
     * most server calls and queries.
     */
    private Long uid;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    /**
     * Set by delFriend's success handler so that its background thread can post it after the local
     * rows are deleted.
     */
    private MessageEntivity messageEntivity;
    private SendCircleAdapter adapter;
    /**
     * Conversation rows whose existence makes refreshProfile push a new avatar into stored chat
     * and group rows; they are deleted once that has been started.
     */
    private List<ImMessage> friendschanges = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_friend_detail;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.detail_data);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        mPgService = PGService.getInstance();
        type = getIntent().getIntExtra("type", 0);
        // An id of 0 skips the local lookup, so profile stays null and the screen is treated as a
        // non-friend's.
        uid = getIntent().getLongExtra("id", 0);
        Log.i("info", "uid==" + uid);
        if (0 != uid) {
            profile = ToolsUtils.getMyFriendForId(uid);
        }
        // Both branches fetch the profile from the server; they differ only in isMyFriend, which
        // decides whether a progress dialog is shown and how the response is merged.
        if (profile != null) {
            refreshProfile("" + uid);
            isMyFriend = true;
        } else {
            isMyFriend = false;
            refreshProfile("" + uid);
        }
        updateThisView();
        // Viewing one's own profile hides all action buttons; the ids are compared as strings,
        // e.g. uid 42 and user id 42 both become "42".
        if (("" + uid).equals("" + ToolsUtils.getUser().getId())) {
            sure.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
        }
        getcirclePics();
        initMenu();

    }

    /**
     * Loads up to three album preview images for uid; errors are ignored, so the slots keep
     * whatever the layout shows.
     */
    private void getcirclePics() {
        mPgService.getpreview(App.getInstance().myuserid,""+uid).subscribe(new AbsAPICallback<Circlepreview>() {
            @Override
            protected void onResultError(ApiException ex) {
            }

            @Override
            public void onNext(Circlepreview circlepreview) {
                if(circlepreview!=null&&!StringUtils.isEmpty(circlepreview.getAlbum())){
                    Log.i(TAG, "onNext: "+circlepreview.toString());
                    // The album field is a comma-separated URL list; e.g. "a,b,c,d" loads a into
                    // img1, b into img2, c into img3, and index 3 reaches the default case, which
                    // returns and ends the loop.
                    String[] split = circlepreview.getAlbum().split(",");
                    for (int i = 0;i<split.length;i++){
                        Log.i("info"," ");
                        switch (i){
                            case 0:
                                // Only the first image bypasses the disk cache and shows the
                                // loading image as placeholder and on error; the other two use the
                                // shared GlideUtils loader.
                                RequestOptions options = new RequestOptions().placeholder(R.mipmap.loading).error(R.mipmap.loading)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate();
                                Glide.with(App.getInstance().getApplicationContext()).load(split[0]).apply(options).into(img1);
                                break;
                            case 1:
                                GlideUtils.loadImage(App.getInstance().getApplicationContext(),split[1],img2);
                                break;
                            case 2:
                                GlideUtils.loadImage(App.getInstance().getApplicationContext(),split[2],img3);
                                break;
                            default:
                                return;

                        }
                    }
                }
            }
        });
    }

    /**
     * Confirmation dialog for deleting this contact; only the positive button calls delFriend with
     * uid as a string, and both buttons dismiss first.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("删除联系人将同时删除与他的聊天记录？");
        builder.setTitle("删除提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delFriend(uid + "");
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sets the action buttons from type and isMyFriend; e.g. type 2 for a non-friend labels sure
     * as "agree", and onClick then calls onAgreeNewFriendClick. Types 1 and 3 always show
     * send-message and the more menu, and other values leave the layout's default state.
     */
    private void updateThisView() {
        switch (type) {
            case 0:
                if (isMyFriend) {
                    sure.setText(getString(R.string.send_message));
                    sure.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    right.setImageResource(R.mipmap.more_max);
                    delete.setVisibility(View.GONE);
                } else {
                    sure.setText(getString(R.string.add_friend));
                    sure.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                right.setVisibility(View.VISIBLE);
                right.setImageResource(R.mipmap.more_max);
                delete.setVisibility(View.GONE);
                sure.setText(getString(R.string.send_message));
                sure.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (isMyFriend) {
                    sure.setText(getString(R.string.send_message));
                    sure.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    right.setImageResource(R.mipmap.more_max);
                    delete.setVisibility(View.GONE);
                } else {
                    sure.setText(getString(R.string.agree_));
                    sure.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                sure.setText(getString(R.string.send_message));
                sure.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                right.setImageResource(R.mipmap.more_max);
                delete.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Delivered on the main thread even though delFriend posts "1105" from a background thread;
     * that event ends the delete flow by hiding its progress dialog and returning to MainActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(String event) {
        if (event.equals("1105")) {
            hideProgress();
            Toast.makeText(this, R.string.yout_friendship_already_finish, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Fetches the profile for destid and, for a friend, copies a changed avatar or name into the
     * stored friend row and into the newest conversation row for this pair.
     */
    private void refreshProfile(String destid) {
        if (isMyFriend) {
            // Progress is shown only for friends, because their local data is already on screen
            // only after the response is merged.
            showProgress("");
        }
        Log.i("info", "===更新朋友详情");
        String fromid = App.getInstance().myuserid;
        mPgService.getUserById(fromid, destid).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            public void onNext(ImFriendEntivity mFriendEntivity) {
                hideProgress();
                boolean isUpdate = false;
                // Conversation rows from the current user to uid, newest first, so index 0 is the
                // latest one.
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=?", new String[]{"" + App.getInstance().myuserid, "" + uid}, null, "time desc", null);
                if (isMyFriend) {
                    // TextUtils.equals treats two nulls as equal, so a missing avatar on both
                    // sides counts as unchanged.
                    if (!TextUtils.equals(mFriendEntivity.getHeadUrl(), profile.getHeadUrl())) {
                        isUpdate = true;
                        profile.setHeadUrl(mFriendEntivity.getHeadUrl());
                        profile.save();
                        if (messageEntivities.size() > 0) {
                            MessageEntivity mMessageEntivity = messageEntivities.get(0);
                            mMessageEntivity.setImgUrl(mFriendEntivity.getHeadUrl());
                            mMessageEntivity.save();
                        }
                    }
                    setHeadView();
                    if (!mFriendEntivity.getName().equals(profile.getName())) {
                        isUpdate = true;
                        profile.setName(mFriendEntivity.getName());
                        profile.save();
                        if (messageEntivities.size() > 0) {
                            MessageEntivity mMessageEntivity = messageEntivities.get(0);
                            mMessageEntivity.setNick(mFriendEntivity.getName());
                            mMessageEntivity.save();
                        }
                    }
                    setViewText();
                    // The change events are posted only when the avatar or the name differed, so
                    // an unchanged profile triggers no refresh elsewhere.
                    if (isUpdate) {
                        EventBus.getDefault().post("1001");
                        EventBus.getDefault().post(1010);
                    }
                    if (friendschanges.size() > 0) {
                        // Rewrites the avatar URL on stored messages from this user with from_type
                        // "2" and on group member rows for this uid, off the main thread because
                        // it may touch many rows.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("info", "destid===" + destid);
                                List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "destid = ? and from_type = ? ", destid, "2");
                                if (imMessages.size() > 0) {
                                    for (int i = 0; i < imMessages.size(); i++) {
                                        imMessages.get(i).setImageIconUrl(mFriendEntivity.getHeadUrl());
                                        imMessages.get(i).save();
                                    }
                                    Log.i("info", "===" + imMessages.toString());
                                    EventBus.getDefault().post("头像更新," + destid + "," + mFriendEntivity.getHeadUrl());
                                }
                                List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "uid = ?", destid);
                                if (groupFriendEntivities.size() > 0) {
                                    for (int j = 0; j < groupFriendEntivities.size(); j++) {
                                        Log.i("info", "===" + groupFriendEntivities.get(j).toString());
                                        groupFriendEntivities.get(j).setHeadUrl(mFriendEntivity.getHeadUrl());
                                        groupFriendEntivities.get(j).save();
                                    }
                                    EventBus.getDefault().post("群头像更新");
                                }
                            }
                        }).start();
                        // These deletions run on the calling thread and do not wait for the
                        // background thread above.
                        for (int i = 0; i < friendschanges.size(); i++) {
                            friendschanges.get(i).delete();
                        }
                    }
                } else {
                    // For a non-friend nothing is saved; the server result simply becomes profile,
                    // which enables the avatar and album taps.
                    profile = mFriendEntivity;
                    setHeadView();
                    setViewText();
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                new ToastUtils().showSingleToast(ex.getDisplayMessage());
                hideProgress();
            }
        });
    }

    /**
     * Requires profile to be non-null; both callers run after profile has been set.
     */
    private void setHeadView() {
        String headUrl = profile.getHeadUrl();
        GlideUtils.loadHeadCircularImage(getApplicationContext(), headUrl, img);
    }

    private void setViewText() {
        String nameStr = profile.getName();
        // Sex is matched against the localized male and female strings; any other value leaves the
        // sex icon and text as they were.
        if (getResources().getString(R.string.male).equals(profile.getSex())) {
            img_sex.setImageResource(R.drawable.manimg);
            tvSex.setText(getResources().getString(R.string.male));
        } else if (getResources().getString(R.string.female).equals(profile.getSex())) {
            img_sex.setImageResource(R.drawable.womenimg);
            tvSex.setText(getResources().getString(R.string.female));
        }

        // The region row appears only when a province is set, and shows "province city", e.g.
        // "Hubei Wuhan".
        if (profile.getProvince() != null && !com.yuyh.library.utils.StringUtils.isEmpty(profile.getProvince())) {
            city.setText(profile.getProvince() + " " + profile.getCity());
            lineRegion.setVisibility(View.VISIBLE);
            regionLayout.setVisibility(View.VISIBLE);
        }
        if (profile.getSign() != null && !StringUtils.isEmpty(profile.getSign())) {
            sign.setText("" + profile.getSign());
            signLayout.setVisibility(View.VISIBLE);
            lineSign.setVisibility(View.VISIBLE);
        }
        String remarkStr = profile.getRemark();
        tvID.setText("ID：" + profile.getId());
        // A non-empty remark takes the title and the real name moves to the second line; e.g.
        // remark "Ann" and name "Anna" show "Ann" with the nickname prefix followed by "Anna".
        if (remarkStr != null && !remarkStr.equals("")) {
            name.setText(remarkStr);
            remark.setText(getResources().getString(R.string.nick_point) + nameStr+"    ");
            remark.setVisibility(View.VISIBLE);
        } else {
            name.setText(nameStr);
            remark.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.pre_v_back, R.id.sure, R.id.delete, R.id.right, R.id.img, R.id.album})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.right:

                // popupWindow is built by initMenu, which initViews calls, so it exists before any
                // tap; the menu opens 70dp left of and 12dp below the more icon.
                popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
                //弹出位置
                popupWindow.showAsDropDown(right, -ScreenUtil.dp2px(70), ScreenUtil.dp2px(12));

                break;
            case R.id.img:  //查看头像
                // profile stays null until the response arrives for a
                // non-friend, so taps before that do nothing.
                if (profile != null) {
                    ArrayList<String> imageList = new ArrayList<>();
                    imageList.add(profile.getHeadUrl());
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    Intent intent = new Intent(getApplicationContext(), ImagePagerActivity.class);
                    intent.putStringArrayListExtra("imgurls", imageList);
                    intent.putExtra("position", 0);
                    intent.putExtra("imagesize", imageSize);
                    startActivity(intent);
                }

                break;
            // Friends and the user themself open the circle page without a "type" extra. Everyone
            // else gets type "12". Like the avatar, taps before the profile has loaded do nothing.
            case R.id.album:
                if (profile == null) {
                    break;
                }
                if (isMyFriend && profile != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("frienid", "" + uid);
                    bundle.putString("name", profile.getName());
                    bundle.putString("head", profile.getHeadUrl());
                    startActivity(MycircleActivty.class, bundle);
                }else if(("" + uid).equals("" + ToolsUtils.getUser().getId())){
                    Bundle bundle = new Bundle();
                    bundle.putString("frienid", "" + uid);
                    bundle.putString("name", profile.getName());
                    bundle.putString("head", profile.getHeadUrl());
                    startActivity(MycircleActivty.class, bundle);
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("frienid", "" + uid);
                    bundle.putString("name", profile.getName());
                    bundle.putString("head", profile.getHeadUrl());
                    bundle.putString("type", "12");
                    startActivity(MycircleActivty.class, bundle);
                }
                break;
            case R.id.sure:
                // Request code 1008 ties chat launches to onActivityResult, which closes this
                // screen when the chat screen reports 1008.
                final Bundle bundle = new Bundle();
                if (type == 2) {
                    if (isMyFriend) {
                        bundle.putLong("destid", profile.getId());
                        startActivityForResult(ChatlistActivity.class, 1008, bundle);
                    } else {
                        onAgreeNewFriendClick();
                    }
                } else if (type == 0) {
                    if (isMyFriend) {
                        bundle.putLong("destid", profile.getId());
                        startActivityForResult(ChatlistActivity.class, 1008, bundle);
                    } else {
                        requestFriend();
                    }
                } else {
                    // Types 1, 3 and any other value use uid instead of profile.getId(), so this
                    // branch works before the profile has loaded.
                    bundle.putLong("destid", uid);
                    startActivityForResult(ChatlistActivity.class, 1008, bundle);
                }
                break;
            case R.id.delete:
                dialog();
                break;
        }
    }

    /**
     * Builds the more menu with three items: edit remark, block and delete. The popup is 120dp
     * wide and focusable; with a transparent background and outside touch enabled, a tap outside
     * dismisses it.
     */
    public void initMenu() {
        View popupView = getLayoutInflater().inflate(R.layout.frienddetail_pup_layout, null);
        popupWindow = new PopupWindow(popupView, ScreenUtil.dp2px(120), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        TextView tv_remark = (TextView) popupView.findViewById(R.id.tb_remark);
        TextView tv_addtoback = (TextView) popupView.findViewById(R.id.tb_addtoback);
        TextView tv_dele = (TextView) popupView.findViewById(R.id.tb_delete);

        tv_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("destid", "" + uid);
                // Passes whatever the title shows, which is the remark when one exists and
                // otherwise the name.
                bundle.putString("remark", "" + name.getText().toString());
                startActivity(AlterRemarkActivity.class, bundle);

            }
        });
        tv_addtoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

                // Blocking only happens after the user confirms; the cancel button has no
                // listener.
                ToolsUtils.showDialog(FriendDetailActivity.this, "拉黑此人拒收对方消息?", "再想想", getResources().getString(R.string.ok), null, new ToolsUtils.DialogpositiveCLicklistener() {
                    @Override
                    public void onclick() {
                        setBlock(uid + "", App.getInstance().myuserid);
                    }
                });

            }
        });
        tv_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                dialog();

            }
        });

    }

    /**
     * Accepts the pending friend request from uid, then clears the unread count on the request
     * notice row, whose from_type is "3".
     */
    private void onAgreeNewFriendClick() {

        showProgress(getString(R.string.commiting));
        final UserEntivity userEntivity = ToolsUtils.getUser();
        mPgService.acceptRequest("" + uid, "1", null, null, "" + userEntivity.getId()).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast(getResources().getString(R.string.add_defeat));
                hideProgress();
            }

            @Override
            public void onNext(final ImFriendEntivity entivity) {
                hideProgress();
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and from_type=?", "" + userEntivity.getId(), "" + entivity.getId() + "", "3");
                if (messageEntivities.size() > 0) {
                    MessageEntivity messageEntivity = messageEntivities.get(0);
                    messageEntivity.setMessageNum(0L);
                    messageEntivity.save();
                }
                showToast("已和对方成为好友");
                EventBus.getDefault().post(1010);
                // Saves the new friend locally only if no row exists yet; getUserById then closes
                // the screen.
                if (!ToolsUtils.isMyFriendForId(entivity.getId())) {
                    getUserById(entivity.getId() + "");
                }
            }
        });

    }


    /**
     * Sends a friend request to uid; on success it posts 1010 and closes the screen.
     */
    private void requestFriend() {
        showProgress(null);
        mPgService.requestFriend("1", "" + uid, App.getInstance().myuserid).subscribe(new AbsAPICallback<AddFriendEntity>() {
            @Override
            public void onNext(AddFriendEntity addFriendEntity) {
                hideProgress();
                EventBus.getDefault().post(1010);
                showToast(getResources().getString(R.string.friend_apply_already_commit));
                scrollToFinishActivity();
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                try {
                    // The error message is parsed as JSON; code "2" leads to getUserById, which
                    // saves the user as a friend and closes. Unparsable text, or a null parse
                    // result, lands in the catch and shows a toast; any other code only logs.
                    if ("2".equals(new Gson().fromJson(ex.getDisplayMessage(), AddFriendResultEntivity.class).getCode())) {
                        getUserById(uid + "");
                    }
                } catch (Exception e) {
                    showToast(getResources().getString(R.string.friend_apply_already_commitno));

                }

                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }

    /**
     * Fetches destid's profile and stores it as a friend of the current user, marked as not
     * blocked. The lock is the activity itself, so two callers in this class cannot start it at
     * the same moment.
     */
    synchronized private void getUserById(String destid) {
        String fromid = App.getInstance().myuserid;
        mPgService.getUserById(fromid, destid).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            public void onNext(ImFriendEntivity mFriendEntivity) {
                UserEntivity userEntivity = ToolsUtils.getUser();
                // The stored row is linked to the current user's id through currentid, so friend
                // rows of different accounts can be told apart.
                mFriendEntivity.setCurrentid(userEntivity.getId());
                mFriendEntivity.setIsBlack("0");//不在黑名单
                mFriendEntivity.save();
                mFriendEntivity.setId(mFriendEntivity.getId());
                mFriendEntivity.save();
                EventBus.getDefault().post("1001");
                showToast("已和对方成为好友");
                // After accepting a request (type 2) the app returns to MainActivity with
                // CLEAR_TOP, which removes activities above it; every other type just closes this
                // screen.
                if (type == 2) {
                    Intent intent = new Intent(FriendDetailActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else{
                    scrollToFinishActivity();
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Must pair with the register call in initViews; without it EventBus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Blocks destid for fromid on the server; on success it updates local rows, posts three events
     * and closes; a failure is only logged.
     */
    private void setBlock(String destid, final String fromid) {
        mPgService.setBlock(destid, fromid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(final ValidateEntivity validateEntivity) {
                showToast(getResources().getString(R.string.add_black_list_success));
                // Removes the conversation row for this pair whose uniqueness column is "_". Then
                // the local friend row, if there is one, is marked as blocked ("1").
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", fromid, destid, "_");
                if (messageEntivities.size() > 0) {
                    messageEntivities.get(0).delete();
                }
                // Looked up by uid rather than by destid; the only caller passes uid as destid, so
                // both name the same user.
                ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, uid);
                if (imFriendEntivity != null) {
                    imFriendEntivity.setIsBlack("1");
                    imFriendEntivity.save();
                }
                EventBus.getDefault().post("拉黑_" + destid);
                EventBus.getDefault().post("1101");
                EventBus.getDefault().post(1010);
                scrollToFinishActivity();
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());

            }
        });
    }


    /**
     * friendId is built from uid, so it always parses as a long here.
     */
    public void delFriend(final String friendId) {
        // The progress dialog is closed by onFinish when this method's background thread posts
        // "1105", not by the success handler itself.
        showProgress("正在删除好友...");

        mPgService.delFriend(friendId, App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast(ex.getDisplayMessage());
                hideProgress();
            }

            @Override
            public void onNext(final ValidateEntivity data) {
                //删除朋友表
                ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class,Long.parseLong(friendId));
                if(imFriendEntivity!=null){
                    imFriendEntivity.delete();
                }
                // Marker message of fromType 1002 for this pair; it is posted on EventBus after
                // the local cleanup finishes.
                messageEntivity = new MessageEntivity();
                messageEntivity.setFromType(1002);
                messageEntivity.setDestid(Long.parseLong(friendId));
                try {
                    // Everything from here on, including the cleanup thread, runs only when
                    // myuserid parses as a long; the exception is caught and ignored.
                    final long fromid = Long.parseLong(App.getInstance().myuserid);
                    messageEntivity.setFromid(fromid);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //删除单聊信息记录(ImMessage)

                            List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "uniqueness=? ", fromid + "_" + friendId);
                            if (imMessages.size() > 0) {
                                for (int i = 0; i < imMessages.size(); i++) {
                                    imMessages.get(i).delete();
                                }
                            }

                            // Removes the conversation row for this pair whose uniqueness column
                            // is "_"; only the first match is deleted.
                            List<MessageEntivity> sysList = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and fromid=? and destid=? ", "_", App.getInstance().myuserid, friendId);
                            if(sysList.size()!=0){
                                sysList.get(0).delete();
                            }

                            EventBus.getDefault().post(messageEntivity);
                            EventBus.getDefault().post("1001");
                            // Goes to this activity's onFinish, which hides progress and returns
                            // to MainActivity.
                            EventBus.getDefault().post("1105");
                            EventBus.getDefault().post("1101");
                        }
                    }).start();
                } catch (Exception e) {

                }
            }
        });

    }


    /**
     * Receives an edited friend row, such as one posted after the remark is changed, and updates
     * the title only when the remark is non-empty; an empty remark leaves the view as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeData(ImFriendEntivity imFriendEntivity) {
        if (!TextUtils.isEmpty(imFriendEntivity.getRemark())) {
            name.setVisibility(View.VISIBLE);
            name.setText(imFriendEntivity.getRemark());
            remark.setText(getResources().getString(R.string.nick_point) + imFriendEntivity.getName()+"    ");
            remark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1008:
                if (resultCode == 1008) {
                    setResult(1008);
                    scrollToFinishActivity();
                }
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound here, after the base class's onCreate.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
