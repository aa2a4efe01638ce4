/*
 * Shows the user's friend-circle feed in a swipe-to-refresh list, loading it page by page through
 * CirclePresenter and doing likes, comments, feed deletion and background changes through
 * PGService. The update2* methods of CircleContract.View make the network calls and change the
 * adapter's list; after likes and comments succeed they reload page 1. The comment box's target is
 * held in commentConfig, which updateEditTextBodyVisible sets and the global-layout listener reads
 * to scroll the chosen item above the keyboard. EventBus String and CircleNums events, registered
 * in onCreate and unregistered in onDestroy, trigger reloads and unread-count updates. Changing
 * the background runs image pick, crop (request 3333), then a background upload whose URL returns
 * as an event.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.CircleNums;
import com.velrodex.easy.wowo.entities.CommontsEntity;
import com.velrodex.easy.wowo.entities.ImageEntity;
import com.velrodex.easy.wowo.entities.MyCircleItem;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.mvp.contract.CircleContract;
import com.velrodex.easy.wowo.mvp.modle.CommentConfig;
import com.velrodex.easy.wowo.mvp.modle.CommentItem;
import com.velrodex.easy.wowo.mvp.modle.FavortItem;
import com.velrodex.easy.wowo.mvp.presenter.CirclePresenter;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.uis.adapters.CircleAdapter;
import com.velrodex.easy.wowo.utils.HttpAssist;
import com.velrodex.easy.wowo.utils.MyDialog;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.velrodex.easy.wowo.utils.circleutils.CommonUtils;
import com.velrodex.easy.wowo.widgets.CommentListView;
import com.velrodex.easy.wowo.widgets.dialog.UpLoadDialog;
import com.google.gson.Gson;
import com.lzy.imagepicker.bean.ImageItem;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.orhanobut.logger.Logger;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.entities.ResultEntity;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.view.image.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class CircleActivity extends BaseSwipeBackActivity implements CircleContract.View, EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the image picker started from initMenu; onActivityResult matches it to
     * start the crop step.
     */
    public static final int CHOSE_IMG = 101;
    /**
     * Passed to presenter.loadData and handed back as the type in update2loadData: 1 replaces the
     * adapter's list, 0 appends a page to it.
     */
    private static final int TYPE_PULLREFRESH = 1;
    private static final int TYPE_UPLOADREFRESH = 0;
    protected static final String TAG = MainActivity.class.getSimpleName();

    private SuperRecyclerView recyclerView;
    private CircleAdapter circleAdapter;
    private LinearLayoutManager layoutManager;
    private RelativeLayout edittextbody;
    private EditText editText;
    private ImageView sendIv;
    private LinearLayout nocircle;
    private TextView tvnocicle;
    private ImageView imBack;
    private TextView tvTitle;
    private TextView tvRight;

    /**
     * These five measurements are written by the global-layout listener and
     * measureCircleItemHighAndCommentItemOffset, and getListviewOffset combines them into the
     * scroll offset.
     */
    private int screenHeight;
    private int editTextBodyHeight;
    private int currentKeyboardH;
    private int selectCircleItemH;
    private int selectCommentItemOffset;

    private CirclePresenter presenter;
    /**
     * Which feed item, and for replies which comment, the open comment box targets; it is null
     * whenever the box is hidden through updateEditTextBodyVisible(GONE, null).
     */
    private CommentConfig commentConfig;
    private RelativeLayout titleBar;

    private RelativeLayout bodyLayout;
    String[] thum;
    String videoFile;
    private PopupMenu popupMenu;
    private TextView tvItem;
    private PopupWindow popupWindow;//弹窗
    private UpLoadDialog uploadDialog;
    private LinearLayout dynamicLayout;
    private Menu menu;
    private PGService mPgService;
    private CircleImageView friendIcon;
    /**
     * Path of the picked image, kept from the picker result until the crop result so it can become
     * the header background and the upload source.
     */
    private String choesimgpath;
    /**
     * Kept as a field so onCreate can start the first load by calling it directly, not only
     * through a swipe.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * The last page asked for: a refresh, and any reload that replaces the list with page 1, sets
     * it to 1; each load-more asks for the next.
     */
    private int pageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        // Registered before any load starts so String and CircleNums events are caught; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        presenter = new CirclePresenter(this);
        initView();

        // Posting waits until the refresh view is attached so the spinner can show;
        // setRefreshing(true) does not fire onRefresh by itself, so the listener is called by hand
        // to start the first page load.
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getsendmsg(String even) {
        if (even.equals("发布成功") || even.equals("点赞")) {
            presenter.loadData(1, App.getInstance().myuserid, TYPE_PULLREFRESH);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.recycle();
        }
        circleAdapter.getDatas().clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected String getTitleText() {
        return "朋友圈";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_circle;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * Finds views, wires adapter callbacks and loads the unread counts; setViewTreeObserver comes
     * last because its listener reads edittextbody, which is assigned further down.
     */
    @SuppressLint({"ClickableViewAccessibility", "InlinedApi"})
    private void initView() {
        initTitle();
        initUploadDialog();
        nocircle = (LinearLayout) findViewById(R.id.nocircle);
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        dynamicLayout = (LinearLayout) findViewById(R.id.dynamic_layout);
        friendIcon = (CircleImageView) findViewById(R.id.friend_icon);
        tvItem = (TextView) findViewById(R.id.tv_item);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        tvnocicle = (TextView) findViewById(R.id.tv_nocircle);
        tvnocicle.setText("您的朋友圈暂时没有任何动态");
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Fixed top margin places the empty-feed message below the list header area, centred
        // horizontally.
        rlp.setMargins(0, ScreenUtil.dp2px(330), 0, 0);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nocircle.setLayoutParams(rlp);

        // -1 is MATCH_PARENT, stretching the load-more progress view across the list.
        recyclerView.getMoreProgressView().getLayoutParams().width = -1;
        //实现列表点击空白区域隐藏评论栏
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is consumed only when it closes the comment box, so that tap does not
                // also reach the list; otherwise the list handles it normally.
                boolean consumed = false;
                if (edittextbody.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null);
                    consumed = true;
                }
                return consumed;
            }
        });


        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset to 1 so the next load-more asks for page 2.
                pageNo = 1;
                presenter.loadData(pageNo, App.getInstance().myuserid, TYPE_PULLREFRESH);
            }
        };
        recyclerView.setRefreshListener(refreshListener);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        circleAdapter = new CircleAdapter(this);
        circleAdapter.setOnnumsClickLisenter(new CircleAdapter.OnnumsClickLisenter() {
            @Override
            public void onnumsclick(final String s) {
                // The chosen option comes back as its label text, so the labels in this array and
                // the case labels below must stay identical.
                MyDialog.ShowDialog(CircleActivity.this, "", new String[]{"复制号码", "拨打电话"}, new MyDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String result) {
                        switch (result) {
                            case "复制号码":
                                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                cmb.setText(s);
                                showToast("已复制到剪贴板");
                                break;
                            case "拨打电话":
                                // ACTION_DIAL only opens the dialer with the number filled in; the
                                // user still places the call.
                                Intent intent = new Intent(android.content.Intent.ACTION_DIAL, Uri.parse("tel:" + s));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                break;
                        }
                    }
                });
            }
        });
        circleAdapter.setCirclePresenter(presenter);
        recyclerView.setAdapter(circleAdapter);
        UserEntivity user = ToolsUtils.getUser();
        if (user != null) {
            Log.i("info", "img==" + user.getFeedBackImage());
            // Only a non-empty saved background URL replaces the adapter's default header image.
            if (user.getFeedBackImage() != null && !StringUtils.isEmpty(user.getFeedBackImage()))
                circleAdapter.setBackgroudUrl(user.getFeedBackImage());
        }

        edittextbody = (RelativeLayout) findViewById(R.id.editTextBodyLl);
        editText = (EditText) findViewById(R.id.circleEt);
        sendIv = (ImageView) findViewById(R.id.sendIv);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send icon shows its ready state whenever the box holds any text; toString
                // never returns null, so only emptiness decides.
                if (editText.getText().toString() == null || StringUtils.isEmpty(editText.getText().toString())) {
                    sendIv.setBackgroundResource(R.drawable.biz_chat_comment_send);
                } else {
                    sendIv.setBackgroundResource(R.drawable.biz_chat_comment_send_ready);
                }
            }
        });
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Trimming rejects whitespace-only comments before the presenter is called;
                    // update2AddComment later reads the box text again itself.
                    String content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(CircleActivity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    presenter.addComment(content, commentConfig);
                }
                // Runs after a sent comment and also when presenter is null, hiding the box and
                // clearing commentConfig.
                updateEditTextBodyVisible(View.GONE, null);
            }
        });
        ToolsUtils.getCirclenums(this);
        circleAdapter.setOnnewsItemOclickListenler(new CircleAdapter.OnnewsItemOclickListenler() {
            @Override
            public void newsClick() {
                // The new-message flag is cleared before opening the detail screen so the header
                // notice no longer counts as new.
                ToolsUtils.saveCirclenums(CircleActivity.this, false);
                startActivity(new Intent(CircleActivity.this, CircleDetailActivity.class));
            }
        });
        //修改背景点击事件
        circleAdapter.setOnbackgroudClickListenler(new CircleAdapter.OnbackgroudClickListenler() {
            @Override
            public void backgroudclick(View view) {
                initMenu();
            }
        });
        //删除item事件
        circleAdapter.setOndeleteClickListenler(new CircleAdapter.OndeleteClickListenler() {
            @Override
            public void clickdelete(int position, String gposition) {
                if (presenter != null) {
                    presenter.deleteComment(position, gposition);
                }

            }
        });
        // Unread rows for this user whose type is not "36" give the count and, through the last
        // row found, the entry shown in the header; with none the unread display is cleared.
        List<CircleNums> circleNumses1 = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", App.getInstance().myuserid, "0", "36");
        if (circleNumses1 != null && circleNumses1.size() != 0) {
            CircleNums circleNums = circleNumses1.get(circleNumses1.size() - 1);
            circleAdapter.setUnread(circleNumses1.size(), circleNums);
        } else {
            circleAdapter.setUnread(0, null);
        }
        // Unread rows of type "36" are not counted; each is marked read and saved at once.
        List<CircleNums> circleNumses3 = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", App.getInstance().myuserid, "0", "36");
        if (circleNumses3.size() > 0) {
            for (int i = 0; i < circleNumses3.size(); i++) {
                circleNumses3.get(i).setIsread("1");
                circleNumses3.get(i).save();
            }
        }
        setViewTreeObserver();

    }

    /**
     * Opens a dialog with one option that starts the picker for a single image; if starting it
     * throws, a toast asks for camera and file permission and the dialog stays open.
     */
    public void initMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.change_cirlce_bg_pup, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The window background is made transparent so only the inflated layout's own shape shows.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        TextView tv_add = (TextView) view.findViewById(R.id.tb_addcontact);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ToolsUtils.chosePics(CircleActivity.this, CHOSE_IMG, 1, true, true);
                    alertDialog.dismiss();
                } catch (Exception e) {
                    showToast("请先在权限设置中允许拍照和读取文件权限");
                }
            }
        });
    }

    private void initUploadDialog() {
        uploadDialog = new UpLoadDialog(this);
    }

    private void initTitle() {
        titleBar = (RelativeLayout) findViewById(R.id.main_title_bar);
        imBack = (ImageView) findViewById(R.id.pre_v_back);
        tvTitle = (TextView) findViewById(R.id.pre_tv_title);
        tvRight = (TextView) findViewById(R.id.ok);
        tvTitle.setText(R.string.circles);
        tvRight.setVisibility(View.VISIBLE);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CircleActivity.this, PostImagesActivity.class));
            }
        });
    }


    /**
     * Tracks the soft keyboard's height from layout changes of bodyLayout, hides the comment box
     * when the keyboard closes and scrolls the target item above the box when it opens.
     */
    private void setViewTreeObserver() {
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                // r.top is forced to the status bar height so the visible height is measured the
                // same way with or without an immersive status bar.
                if (r.top != statusBarH) {
                    //在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                    r.top = statusBarH;
                }
                // Example: screenH 1920, r.bottom 1100, r.top 60 gives a visible height of 1040
                // and keyboardH 880; with the keyboard closed r.bottom is 1920, so keyboardH is
                // 60.
                int keyboardH = screenH - (r.bottom - r.top);
                Log.d(TAG, "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);

                // currentKeyboardH starts at 0, so the first layout with a measured height always
                // passes this check once.
                if (keyboardH == currentKeyboardH) {//有变化时才处理，否则会陷入死循环
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = edittextbody.getHeight();

                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    // Hiding here also sets commentConfig to null, so the scroll step below is
                    // skipped until the box is opened again.
                    updateEditTextBodyVisible(View.GONE, null);
                    return;
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // The +1 matches measureCircleItemHighAndCommentItemOffset, which also places
                    // feed index n at layout position n + 1.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 1, getListviewOffset(commentConfig));
                }
            }
        });


    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    private int getStatusBarHeight() {
        // Stays 0 when the system has no status_bar_height dimension, so the offset math then
        // assumes no status bar.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /*
     * 监听返回键
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press only closes an open comment box; repeats of a held key are ignored,
        // and a press with the box hidden leaves the screen normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && edittextbody != null && edittextbody.getVisibility() == View.VISIBLE) {
            updateEditTextBodyVisible(View.GONE, null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Asks for confirmation; on confirm it sends the delete request and removes the feed from the
     * list straight away, without waiting for the server's answer.
     */
    protected void dialog(final String circleId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.suretodelete);
        builder.setTitle(getResources().getString(R.string.hint));
        builder.setPositiveButton(App.getInstance().getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                PGService.getInstance().deletecircle(circleId, App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {

                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {

                    }
                });
                // The item is found by feedId, not by position, and only the first match is
                // removed before the loop stops.
                List<MyCircleItem.ListBean> circleItems = circleAdapter.getDatas();
                for (int i = 0; i < circleItems.size(); i++) {
                    String feedid = circleItems.get(i).getFeedId();
                    if (circleId.equals(feedid)) {
                        circleItems.remove(i);
                        circleAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton returns the button only after show(), so the colour is applied after the
        // dialog is shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.nomal_color));

    }

    @Override
    public void update2DeleteCircle(String circleId) {
        dialog(circleId);

    }

    /*通过recyclerview设置点赞事件*/
    @Override
    public void update2AddFavorite(int circlePosition, final FavortItem addItem) {
        final List<MyCircleItem.ListBean> datas = circleAdapter.getDatas();
        PGService.getInstance().getparise(App.getInstance().myuserid, datas.get(circlePosition).getFeedId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                Toast.makeText(CircleActivity.this, R.string.praisesuccess, Toast.LENGTH_SHORT).show();
                presenter.loadData(1, App.getInstance().myuserid, TYPE_PULLREFRESH);
            }
        });

    }

    @Override
    public void update2DeleteFavort(int circlePosition) {
        // The like is removed by feedId; the server's own info text becomes the toast, and page 1
        // is reloaded only when a response object arrives.
        List<MyCircleItem.ListBean> datas = circleAdapter.getDatas();
        String feedId = datas.get(circlePosition).getFeedId();
        PGService.getInstance().delparise(feedId, App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                Toast.makeText(CircleActivity.this, "操作失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                if (validateEntivity != null) {
                    Toast.makeText(CircleActivity.this, validateEntivity.getInfo(), Toast.LENGTH_SHORT).show();
                    presenter.loadData(1, App.getInstance().myuserid, TYPE_PULLREFRESH);
                }
            }
        });

    }

    @Override
    public void update2AddComment(int circlePosition, CommentItem addItem, CommentConfig config) {
        List<MyCircleItem.ListBean> datas = circleAdapter.getDatas();
        String s = editText.getText().toString();
        if (StringUtils.isEmpty(s)) {
            Toast.makeText(CircleActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String replyid = "";
            if (config.commentType == CommentConfig.Type.REPLY) {
                replyid = config.getReplyUserid();
            } else {
                replyid = "";
            }
            PGService.getInstance().getconmment(App.getInstance().myuserid, replyid, datas.get(circlePosition).getFeedId(), s).subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    // The box was cleared on sending, so the text goes back into it.
                    editText.setText(s);
                    Toast.makeText(CircleActivity.this, "评论失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(ValidateEntivity validateEntivity) {
                    Toast.makeText(CircleActivity.this, R.string.pinglunsuccess, Toast.LENGTH_SHORT).show();
                    presenter.loadData(1, App.getInstance().myuserid, TYPE_PULLREFRESH);
                }
            });
        }
        // Cleared in both branches right after the request is started, before any reply arrives,
        // which is why the error callback puts the text back.
        editText.setText("");

    }

    @Override
    public void update2DeleteComment(int circlePosition, final String commentId) {
        List<MyCircleItem.ListBean> datas = circleAdapter.getDatas();
        String feedId = datas.get(circlePosition).getFeedId();
        Log.i(TAG, "update2DeleteComment: " + feedId + "--" + commentId);
        final List<CommontsEntity> imFeedComments = datas.get(circlePosition).getImFeedComments();
        Log.i(TAG, "update2DeleteComment: " + imFeedComments.toString());
        PGService.getInstance().deleteComment(App.getInstance().myuserid, feedId, commentId).subscribe(new AbsAPICallback<ResultEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(getString(R.string.deletepinglunerror));
            }

            @Override
            public void onNext(ResultEntity resultEntity) {
                // Success is detected by comparing the server's info text with a string resource,
                // so the two texts must match exactly.
                if (resultEntity.getInfo().equals(getString(R.string.deletepinglunsuccess))) {
                    showToast(getString(R.string.deletepinglunok));
                    for (int i = 0; i < imFeedComments.size(); i++) {
                        String id = imFeedComments.get(i).getId();
                        if (commentId.equals(id)) {
                            imFeedComments.remove(i);
                            circleAdapter.notifyDataSetChanged();
                            // Returning after the first matching id removes one comment and skips
                            // the log line below.
                            return;
                        }
                    }
                } else {
                    showToast(getString(R.string.deletepinglunerror));
                }
                Log.i(TAG, "onNext: " + resultEntity.toString());
            }
        });
    }

    //动态编辑框是否可见
    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
        edittextbody.setVisibility(visibility);


        measureCircleItemHighAndCommentItemOffset(commentConfig);

        if (View.VISIBLE == visibility) {
            editText.requestFocus();
            //弹出键盘
            editText.setHint(TextUtils.isEmpty(commentConfig.getUserName()) ? "" : getResources().getString(R.string.reply) + commentConfig.getUserName());
            CommonUtils.showSoftInput(editText.getContext(), editText);

        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(editText.getContext(), editText);
        }
    }

    @Override
    public void update2loadData(int loadType, List<MyCircleItem.ListBean> datas, int type) {

        switch (type) {
            case TYPE_UPLOADREFRESH:
                Log.i("info", "下拉更多");
                circleAdapter.getDatas().addAll(datas);
                break;
            case TYPE_PULLREFRESH:
                Log.i("info", "刷新、、、");
                recyclerView.setRefreshing(false);
                Log.i(TAG, "update2loadData: ==" + datas.toString());
                circleAdapter.setDatas(datas);
                // Reset here too, so reloads started by events or by likes and comments also
                // restart paging from page 2.
                pageNo = 1;
                break;
            case 3:
                showToast("服务器或网络异常，请稍候！");
                recyclerView.setRefreshing(false);
                circleAdapter.getDatas().addAll(datas);
                break;
        }
        if (type != 3) {//页面展示数据
            // Load-more stays on only while the total is a multiple of 20: 40 items keep the
            // listener, 35 remove it and hide the progress view.
            if (circleAdapter.getDatas().size() % 20 == 0) {
                recyclerView.setupMoreListener(new OnMoreListener() {
                    @Override
                    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                        Log.i("info", "进入上拉加载更多");
                        // Pre-increment means a list refreshed to page 1 asks next for page 2,
                        // then 3, and so on.
                        presenter.loadData(++pageNo, App.getInstance().myuserid, TYPE_UPLOADREFRESH);

                    }
                }, 1);
            } else {
                recyclerView.removeMoreListener();
                recyclerView.hideMoreProgress();
            }
            // An empty batch ends paging even when the total is a multiple of 20, for example 40
            // items followed by an empty page.
            if (datas.size() == 0) {
                recyclerView.removeMoreListener();
                recyclerView.hideMoreProgress();
            }
            if (circleAdapter.getDatas().size() == 0) {
                nocircle.setVisibility(View.VISIBLE);
            } else {
                nocircle.setVisibility(View.GONE);
            }
            circleAdapter.notifyDataSetChanged();
            // Posted after every non-error load; neither String subscriber in this class acts on
            // this text, since it matches none of their checks.
            EventBus.getDefault().post("朋友动态已读");
        } else {
            recyclerView.removeMoreListener();
            recyclerView.hideMoreProgress();
            circleAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 计算出来的需要偏移的距离
     *
     * @param commentConfig
     * @return
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        // With no target there is nothing to align, so no offset is applied.
        if (commentConfig == null)
            return 0;
        // Example: 1920 screen, 400 item, 800 keyboard, 120 box and 150 title give 450, so the
        // item's top sits 450 below the list top and its bottom ends just above the comment box.
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight - titleBar.getHeight();//plus title height
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            listviewOffset += selectCommentItemOffset;
        }
        Log.i(TAG, "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }

    /**
     * 测量偏移量
     *
     * @param commentConfig
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {

        // With no target the previous measurements are kept.
        if (commentConfig == null)
            return;

        //firstVisibleItemPosition和lastVisibleItemPosition标识的是显示在recyclerview的第一个条目,最后一个条目的位置
        int firstPosition = layoutManager.findFirstVisibleItemPosition();

        // Child indexes count from the first visible row, so the adapter position minus
        // firstPosition finds the item's view; it is null when the item is off screen, leaving the
        // old height.
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition + 1 - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }

        if (commentConfig.commentType == CommentConfig.Type.REPLY) {//回复评论的情况
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    // Each step adds the gap between a view's bottom and its parent's height,
                    // climbing until the item root. Example: comment bottom 200 in a 300-high list
                    // adds 100; list bottom 500 in a 520-high item adds 20, giving 120.
                    View parentView = selectCommentItem;
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("info", requestCode + "====" + resultCode);
        switch (requestCode) {
            case CHOSE_IMG:
                // Backing out of the picker returns no data, and nothing is chosen.
                if (data == null) {
                    break;
                }
                // Only the first picked image is used, since the picker was asked for one.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images.size() > 0) {
                    choesimgpath = images.get(0).path;
                    Logger.e("图片返回路径===" + choesimgpath);
                    File file = new File(choesimgpath);
                    if (file.exists()) {
                        // Example: a 360dp-wide screen gives x = 360 / 250 = 1.44, passed on to
                        // the crop call.
                        int w = ScreenUtil.px2dp(ScreenUtil.getScreenWidth(this));
                        Log.i("info", "w===" + w);
                        float x = (float) w / 250;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ToolsUtils.cropImageUri(this, file, 800, 600, 3333, x);
                        } else {
                            Uri uri = Uri.fromFile(file);
                            ToolsUtils.cropImageUri(this, uri, 800, 600, 3333, x);
                        }
                    } else {
                        ToolsUtils.showToast(this, "所选文件不存在");
                    }
                }
                break;
            default:
        }

        // Checked separately from the first switch, so only a crop result (3333) with RESULT_OK
        // reaches the upload.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 3333:
                        if (choesimgpath != null) {
                            Log.i("info", "data1==" + choesimgpath);
                            // The local file is shown as the background at once, before the upload
                            // finishes.
                            circleAdapter.setBackgroudUrl(choesimgpath);
                            // The upload blocks on the network, so it runs off the main thread;
                            // the first info entry of the parsed reply is posted as a String event
                            // for setcirclenums, and any parse failure ends the thread without an
                            // event.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String response = HttpAssist.uploadFile(new File(choesimgpath), "", false);
                                    Log.i("info", "s1==" + response);
                                    try {
                                        ImageEntity imageEntity = new Gson().fromJson(response, ImageEntity.class);
                                        EventBus.getDefault().post(imageEntity.getData().getInfo().get(0));
                                    } catch (Exception e) {

                                    }

                                }
                            }).start();
                        }
                        break;
                    default:
                }
                break;
        }
    }


    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setcirclenums(String s) {
        if (s.equals("动态已读")) {
            circleAdapter.setUnread(0, null);
        } else if (s.contains("http")) {
            // The URL is saved on the server first and, once a response arrives, into the local
            // user record so the next initView shows it.
            PGService.getInstance().setcircleback(s, App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                }

                @Override
                public void onNext(ValidateEntivity validateEntivity) {
                    if (validateEntivity != null) {
                        UserEntivity user = ToolsUtils.getUser();
                        if (user != null) {
                            user.setFeedBackImage(s);
                            user.save();
                        }
                    }
                }
            });

        }
    }

    /*通过接收推送消息的方法刷新listview中的item*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getcircleNums(CircleNums s) {
        if (s != null) {
            presenter.loadData(1, App.getInstance().myuserid, TYPE_PULLREFRESH);
            List<CircleNums> circleNumses = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", App.getInstance().myuserid, "0", "36");
            if (circleNumses != null && circleNumses.size() != 0) {
                CircleNums circleNums = circleNumses.get(circleNumses.size() - 1);
                circleAdapter.setUnread(circleNumses.size(), circleNums);
            }
        }
    }
}
