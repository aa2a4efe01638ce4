/*
 * Runs the app's home screen: a four-page ViewPager (messages, friends, find, settings) whose
 * bottom tabs and title switchToCurrent keeps in step, with badge counts read from local tables.
 * init wires up EventBus, a connectivity receiver, a push alias, the location client and one Timer
 * that starts a location request every 20 minutes and refreshes one group's members every 30
 * minutes; onDestroy unregisters the bus and receiver, cancels the Timer and destroys the location
 * client. EventBus subscribers receive String, Integer, CircleNums, EventEntity and ImMessage
 * posts, and the network callbacks here save friends or groups locally before posting "1001",
 * "1101" or 1003 onward. The shared Handler carries Timer ticks, a delayed reset and APK download
 * progress onto the main thread, and scan results come back through onActivityResult, routed by
 * their first character.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bilibili.magicasakura.widgets.TintImageView;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.constant.Constant;
import com.velrodex.easy.wowo.entities.AddFriendEntity;
import com.velrodex.easy.wowo.entities.AddFriendResultEntivity;
import com.velrodex.easy.wowo.entities.CircleNums;
import com.velrodex.easy.wowo.entities.EventEntity;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.entities.SearchUserEntity;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.entities.VersionEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.service.IMIntentService;
import com.velrodex.easy.wowo.uis.adapters.FixedSpeedScroller;
import com.velrodex.easy.wowo.uis.adapters.FragmentAdapter;
import com.velrodex.easy.wowo.uis.fragments.FindFragment;
import com.velrodex.easy.wowo.uis.fragments.FriendFragment;
import com.velrodex.easy.wowo.uis.fragments.MessageFragment;
import com.velrodex.easy.wowo.uis.fragments.SetFragment;
import com.velrodex.easy.wowo.utils.NetworkConnectChangedReceiver;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.velrodex.easy.wowo.view.AutoSplitTextView;
import com.velrodex.easy.wowo.view.MylimitViewPager;
import com.google.gson.Gson;
import com.liaoinstan.springview.utils.DensityUtil;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.DownUtils;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.view.progress.SVProgressHUD;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面Activity
 */
public class MainActivity extends BaseActivity  implements AMapLocationListener {
    
    
    private static final String TAG = MainActivity.class.getSimpleName();
    static long startTime = 0L;
    static long consumingTime = 0L;
    private PGService mPgService = PGService.getInstance();
    private App mApp;
    /**
     * Created in init and used only to download the update package in showUpdateDialog.
     */
    private OkHttpClient mOkHttpClient;
    @BindView(R.id.group)
    TextView group;
    private Animation loadingAnimation;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.friend)
    TextView friend;
    @BindView(R.id.set)
    TextView set;
    @BindView(R.id.find_layout)
    RelativeLayout find_layout;
    @BindView(R.id.friend_layout)
    RelativeLayout friendLayout;
    @BindView(R.id.set_layout)
    RelativeLayout set_layout;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.message_layout)
    RelativeLayout messageLayout;
    /**
     * The order in which initFragment adds pages fixes their indices: 0 messages, 1 friends, 2
     * find, 3 settings. onClick, TabOnPageChangeListener and the tagint check in init all rely on
     * these indices.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private MessageFragment messageFragment;
    private FindFragment findFragment;
    private FragmentAdapter mAdapter;
    @BindView(R.id.id_viewpager)
    MylimitViewPager idViewpager;
    /**
     * Loaded once in init from ToolsUtils.getUser and read later by addFriend for the current
     * user's id, so addFriend depends on init having run first.
     */
    private UserEntivity userEntivity;
    @BindView(R.id.message_num)
    TextView message_num;
    @BindView(R.id.friend_num)
    TextView friend_num;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always gives a gap above 2000 ms and only shows the hint.
     */
    long exitTime;
    /**
     * Built once by initMenu and only shown from the plus_add button, so initMenu must run before
     * that button can be used.
     */
    private PopupWindow popupWindow;
    private PopupMenu popupMenu;
    @BindView(R.id.plus_search)
    TintImageView plusSearch;
    @BindView(R.id.plus_add)
    TintImageView plusAdd;
    /**
     * One Timer thread runs both the location task and the group-member task. onDestroy cancels
     * it, and a cancelled Timer cannot take new tasks, so it is not reused after that.
     */
    Timer timer = new Timer();
    @BindView(R.id.find_num)
    TextView find_num;
    @BindView(R.id.find_news)
    TextView findnews;
    @BindView(R.id.mes_jiazai)
    ImageView mejiazai;
    @BindView(R.id.rich_scan)
    ImageView rich_scan;
    @BindView(R.id.img_shangcheng)
    ImageView imgshangcheng;
    //扫描二维码的请求码
    private int richScanCode = 1;
    /**
     * Read from the launching intent's "int" extra in init; -1 when the extra is absent, and only
     * the value 1 has an effect (it selects page 0).
     */
    private int tagint=-1;
    private Menu menu;
    /**
     * Registered for connectivity broadcasts in init and unregistered in onDestroy; the two calls
     * must stay paired or the receiver outlives the activity.
     */
    private NetworkConnectChangedReceiver networkConnectChangedReceiver;
    private boolean photopermiss = true;
    /**
     * Runs on the Timer thread, so instead of touching the location client directly it posts
     * START_LOCATION to myhandler, which runs the request on the main thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = START_LOCATION;
            myhandler.sendMessage(message);
        }
    };
    /**
     * Its value 999 must stay equal to the literal case 999 in myhandler, because the switch
     * matches the number rather than this field.
     */
    private static int START_LOCATION = 999;
    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there. Messages come from the location Timer task (999), the delayed reset in init (5) and
     * DownUtils.downApk, which is handed this handler; unknown codes are ignored.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //版本更新后调用更新
                case 3:
                    // msg.obj must be a VersionEntivity here; a null object shows no dialog.
                    VersionEntivity mVersionEntivity = (VersionEntivity) msg.obj;
                    if (mVersionEntivity != null) {
                        showUpdateDialog(mVersionEntivity);
                    }
                    break;
                //更新下载进度
                case 4:
                    // Any value other than "1" is treated as progress: arg1 drives the bar and obj
                    // is parsed as a float for the label, so obj "42.5" with arg1 42 shows the
                    // plan text followed by "42.5%".
                    if (msg.obj.equals("1")) {//下载完成
                        SVProgressHUD.dismiss(MainActivity.this);

                        // The progress bar is set back to 0 so that the next download's HUD starts
                        // empty instead of at the previous value.
                        SVProgressHUD.getProgressBar(MainActivity.this).setProgress(0);
                        //安装应用
                        File file = new File(Constant.APK_URL, "Yxunite.apk");
                        if (file != null) {
                            // The package is handed to the installer only when hasSameSigner
                            // accepts it; otherwise the file is removed so that a later run does
                            // not find it in place.
                            if (hasSameSigner(file)) {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                startActivity(intent);
                            } else {
                                file.delete();
                                showToast("安装包校验失败");
                            }
                        }
                    } else {
                        SVProgressHUD.getProgressBar(MainActivity.this).setProgress(msg.arg1);
                        SVProgressHUD.setText(MainActivity.this, getResources().getString(R.string.plan) + Float.parseFloat(msg.obj.toString()) + "%");
                    }
                    break;
                // Starts a single location request; onLocationChanged stops the client after the
                // first result, so each Timer tick yields at most one handled location.
                case 999:
                    mlocationClient.startLocation();
                    break;
                // Sent 3000 ms after init; it sets App.starttime back to 0.
                case 5:
                    App.starttime=0;
                    break;

            }
        }

    };


    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    /**
     * 检查安装包与当前应用的包名和签名是否一致
     */
    private boolean hasSameSigner(File apk) {
        // The archive is accepted only if it parses, carries at least one signature, has the same
        // package name as this app and the installed app reports signatures; any exception, for
        // example from the package lookup, also yields false.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Both signature arrays become sets before comparing, so order and duplicates do not
            // matter: archive [A, B] and installed [B, A] compare equal, while [A] against [A, B]
            // does not.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Order matters here: EventBus is registered before anything else can post, initFragment
     * builds the pager before setCurrentItem on page 0, and getlocation creates the client before
     * the Timer task first starts it one second later.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // A pending push target opens its chat screen at once: type 1 passes pushfromid as
        // "destid" to ChatlistActivity, type 2 as "groupid" to ChatGroupActivity, and any other
        // type opens nothing. A pushfromid of 0 means no pending push.
        if(App.getInstance().pushfromid!=0){
        Bundle bundle=new Bundle();
        if(App.getInstance().pushfromtype==1){

                bundle.putLong("destid",App.getInstance().pushfromid);
                startActivity(ChatlistActivity.class,bundle);
        }else if(App.getInstance().pushfromtype==2){
                    bundle.putLong("groupid",App.getInstance().pushfromid);
                    startActivity(ChatGroupActivity.class,bundle);

        }
        }
        mPgService = PGService.getInstance();
        mApp = App.getInstance();
        mOkHttpClient = new OkHttpClient();
        userEntivity = ToolsUtils.getUser();
        tagint=getIntent().getIntExtra("int",-1);
        // Queues message 5, which clears App.starttime three seconds from now.
        myhandler.sendEmptyMessageDelayed(5,3000);
        Log.i(TAG, "init: 注册别名："+App.getInstance().myuserid);
        // Registers the current user id as the push alias, with 11 as the request sequence number.
        JPushInterface.setAlias(MainActivity.this, 11, App.getInstance().myuserid);
        initFragment();
        TimingGetGroupMembers();
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        // Listens for connectivity changes until onDestroy unregisters the receiver.
        registerReceiver(networkConnectChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initMenu();
        if(tagint==1){
            idViewpager.setCurrentItem(0);
        }
        getlocation();
        // First run after 1000 ms, then every 20 × 60 × 1000 = 1,200,000 ms; the Timer keeps this
        // going until onDestroy cancels it.
        timer.schedule(task, 1000, 20 * 60L * 1000);
        try {
            // Unread rows (isread "0") for this user split into two groups: types other than "36"
            // give a number badge, type "36" only a dot. For example 3 unread non-36 rows show "3"
            // with the dot hidden; none of those but one type-36 row shows the dot alone.
            List<CircleNums> circleNumses = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", App.getInstance().myuserid, "0","36");
            List<CircleNums> circleNumses2 = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", App.getInstance().myuserid, "0","36");
            if (circleNumses != null && circleNumses.size() != 0) {
                find_num.setText("" + circleNumses.size());
                find_num.setVisibility(View.VISIBLE);
                findnews.setVisibility(View.GONE);
            } else {
                // Reached only when there are no unread non-36 rows; any exception from either
                // query is swallowed and leaves both badges as the layout defines them.
                if(circleNumses2.size()>0){
                    find_num.setVisibility(View.GONE);
                    findnews.setVisibility(View.VISIBLE);
                }else{
                    find_num.setVisibility(View.GONE);
                    findnews.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){}
        // The intro dialog is shown once: while the "tag" key in the "mytag" preferences is not
        // "yes", it appears one second after init and then the key is written as "yes".
        preferences = getSharedPreferences("mytag", Context.MODE_PRIVATE);
        if(!preferences.getString("tag","0").equals("yes")){
            // Posting through the title view puts the dialog on the main thread after the 1000 ms
            // delay; commit writes the flag synchronously once the dialog is up.
            title.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNewDilog();
                    SharedPreferences.Editor edit=preferences.edit();
                    edit.putString("tag","yes");
                    edit.commit();
                }
            },1000);

        }
    }

    /**
     * Called from onNewIntent, so each new intent delivered to this instance starts
     * IMIntentService again.
     */
    public void startIntentService() {
        Intent intent = new Intent(MainActivity.this, IMIntentService.class);
        startService(intent);
    }

    /**
     * Builds the plus-button popup once, with four entries: join a group, add contacts, create a
     * group and scan a code. Each entry dismisses the popup before navigating.
     */
    public void initMenu() {

        View popupView = getLayoutInflater().inflate(R.layout.main_pup_layout, null);


        // The popup is 140 dp wide and as tall as its content; the final true makes it focusable
        // so it takes key and touch input while open.
        popupWindow = new PopupWindow(popupView, ScreenUtil.dp2px(140), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background drawable is set because on older platforms PopupWindow needs
        // one for setOutsideTouchable to dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        TextView tv_add = (TextView) popupView.findViewById(R.id.tb_addcontact);
        TextView tv_creat = (TextView) popupView.findViewById(R.id.tb_creatgroup);
        TextView tv_group = (TextView) popupView.findViewById(R.id.tb_group);
        TextView tv_saoyisao = (TextView) popupView.findViewById(R.id.tb_saoyisao);

        //添加群
        tv_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Bundle bundle=new Bundle();
                bundle.putString("tag","group");
                startActivity(SeachFriendsActivity.class,bundle);
            }
        });
        //添加通讯录好友
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startActivity(PhoneConstantActivity.class);
            }
        });
        //创建群
        tv_creat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startActivity(SelecteGroupFriendActivity.class);
            }
        });
        //扫一扫
        tv_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
        // From API 23 the camera needs a runtime grant, so the scanner goes through getpermiss;
        // earlier platforms grant it at install time and open the scanner directly.
        if(Build.VERSION.SDK_INT>=23){
            getpermiss();
        }else {
            startActivityForResult(CommonScanActivity.class,richScanCode);
        }
            }
        });


    }


    /**
     * 权限动态申请
     */
    private void getpermiss() {
        // With the camera already granted the scanner opens at once; otherwise a HiPermission
        // dialog asks for it, onFinish opens the scanner and onClose only shows a refusal toast.
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(CommonScanActivity.class, richScanCode);
        } else {
            List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
            permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "相机", R.drawable.permission_ic_camera));
            HiPermission.create(MainActivity.this)
                    .permissions(permissionItems)
                    .checkMutiPermission(new PermissionCallback() {
                        @Override
                        public void onClose() {
                            showToast("您拒绝了权限申请");
                        }

                        @Override
                        public void onFinish() {
                            startActivityForResult(CommonScanActivity.class, richScanCode);
                        }

                        @Override
                        public void onDeny(String permission, int position) {
                            Log.i(TAG, "onDeny" + permission);
                        }

                        @Override
                        public void onGuarantee(String permission, int position) {
                            Log.i(TAG, "onGuarantee" + permission);
                        }
                    });
        }
    }


    /**
     * EventEntity type "1" passes the group id and current user id to ToolsUtils.backGroup; type
     * "2" parses groupcontent as an ImGroupEntivity and saves it through ToolsUtils.creatGroup,
     * silently dropping malformed JSON. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setcirclenums(EventEntity eventEntity) {

        switch (eventEntity.getType()) {
            case "1":
                ToolsUtils.backGroup(eventEntity.getGroupId(), App.getInstance().myuserid);
                break;
            case "2":
                try {
                    ImGroupEntivity mGroupEntivity = new Gson().fromJson(eventEntity.getGroupcontent(), ImGroupEntivity.class);
                    ToolsUtils.creatGroup(mGroupEntivity);
                }catch (Exception e){

                }
                break;

        }
    }

    /**
     * EventBus picks subscribers by parameter type, so this method and netState both receive every
     * String post, including the "1001" and "1101" this class posts itself; each ignores the
     * strings it does not match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setcirclenums(String s) {
        // The second argument to setCircleNum pairs with the badge being cleared: 2 goes with the
        // number badge find_num and 1 with the dot findnews, the same pairing getcircleNums uses.
        if (s.equals("动态已读")) {
            find_num.setVisibility(View.GONE);
            findFragment.setCircleNum(0,2);
        } else if(s.equals("朋友动态已读")){
            findnews.setVisibility(View.GONE);
            findFragment.setCircleNum(0,1);
        }else if(s.equals("禁止滑动")){
            Log.i(TAG, "setcirclenums: 禁止滑动");
            idViewpager.setNoScroll(true);
        }else if(s.equals("允许滑动")){
            idViewpager.setNoScroll(false);
            Log.i(TAG, "setcirclenums: 允许滑动");
        }else if(s.equals("群头像更新")){
            showActivityMsgNum();
        }
    }

    /**
     * The posted CircleNums only acts as a trigger; the count is read again from the table. Unlike
     * init, the else branch shows the dot without checking for type-36 rows, and findFragment gets
     * (1, 1).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getcircleNums(CircleNums s) {
        if (s != null) {
            List<CircleNums> circleNumses = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", App.getInstance().myuserid, "0","36");
            if (circleNumses != null && circleNumses.size() != 0) {
                find_num.setText("" + circleNumses.size());
                find_num.setVisibility(View.VISIBLE);
                findnews.setVisibility(View.GONE);
                findFragment.setCircleNum(circleNumses.size(),2);
            } else {
                findFragment.setCircleNum(1,1);
                find_num.setVisibility(View.GONE);
                findnews.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only "1108" and "1115" change the screen: the first starts the spinning loader and shows the
     * connecting title, the second cancels the spin and puts the message title back. "1106",
     * "1107" and any other string do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netState(String state) {
        if (state.equals("1107") || state.equals("1106")) {

        } else if (state.equals("1108") && mejiazai != null) {
            loadingAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.update_loading_progressbar_anim);
            LinearInterpolator lin = new LinearInterpolator();
            loadingAnimation.setInterpolator(lin);
            // A repeat count of -1 is Animation.INFINITE, so the loader keeps spinning until a
            // "1115" post cancels it.
            loadingAnimation.setRepeatCount(-1);
            mejiazai.setBackgroundResource(R.mipmap.loading);
            mejiazai.startAnimation(loadingAnimation);
            mejiazai.setVisibility(View.VISIBLE);
            loadingAnimation.startNow();
            title.setText(getResources().getString(R.string.now_lianjie));
        } else if (state.equals("1115") && mejiazai != null) {
            if(loadingAnimation!=null){
                loadingAnimation.cancel();
            }
            title.setText(R.string.message);
            mejiazai.setBackground(null);
            mejiazai.setVisibility(View.GONE);
        }
    }


    /**
     * The first run comes after 30 × 60 × 1000 = 1,800,000 ms and then repeats at that period;
     * each run refreshes at most one group, as getGroupMembers shows.
     */
    private void TimingGetGroupMembers() {//定时获取群成员
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getGroupMembers();
            }
        }, 30 * 60 * 1000, 30 * 60 * 1000);
    }


    /**
     * Each intent delivered to this existing instance starts IMIntentService again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startIntentService();
    }


    /**
     * Reflection swaps ViewPager's private mScroller for a FixedSpeedScroller; if the field is
     * missing or cannot be set, the exception is swallowed and the default scroller stays in
     * place.
     */
    private void setViewPagerScrollSpeed() {
        try {
            Field mField;
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(idViewpager.getContext());
            mField.set(idViewpager, mScroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Receives every Integer post, including the 1003 posted by getGroupMember; every branch here
     * only leads to the log line.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNum(Integer s) {
        Log.i(TAG, "showNum: " + s);
        if (s == 321132) {
        } else if (s == 1006) {
        } else {
        }
    }



    /**
     * Running total shared by showActivityMsgNum and setNums; it is reset to 0 before each sum so
     * counts do not pile up across calls.
     */
    private long newsnum;

    /**
     * Recounts unread messages from scratch and updates the message badge.
     */
    public void showActivityMsgNum() {
        newsnum = 0;
        setNums();
    }

    /**
     * Sums getMessageNum over messageFragment's current list, so it needs initFragment to have
     * run; the label update is pushed through runOnUiThread so callers on other threads can use
     * it.
     */
    private void setNums() {
        for (int i = 0; i < messageFragment.messageEntivities.size(); i++) {
            long nums = messageFragment.messageEntivities.get(i).getMessageNum();
            newsnum = newsnum + nums;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (0 == newsnum) {
                    message_num.setVisibility(View.GONE);
                } else {
                    message_num.setVisibility(View.VISIBLE);
                    // The label is capped: a total of 150 shows "99+", 42 shows "42", and a total
                    // of 0 hides the badge.
                    message_num.setText(newsnum > 99 ? "99+" : "" + newsnum);
                }
            }
        });
    }

    /**
     * Sets the message badge straight from the caller's count with the same rules: 0 hides it,
     * above 99 shows "99+".
     */
    public void showActivityMsgNum(int num) {
        if (num == 0) {
            message_num.setVisibility(View.GONE);
        } else {
            message_num.setVisibility(View.VISIBLE);
            message_num.setText(num > 99 ? "99+" : "" + num);
        }
    }

    /**
     * Adds up the message counts of every MessageEntivity row of type "11" or "13" into the friend
     * badge; rows with counts 2 and 5 show "7", and no rows hide it.
     */
    public void showActivityFrdNum() {
        int num = 0;
        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "type=? or type=?", "11", "13");
        if (messageEntivities != null && messageEntivities.size() > 0) {
            for (int i = 0; i < messageEntivities.size(); i++) {
                // The long count goes through a string into Integer.parseInt, so a count outside
                // the int range throws NumberFormatException here.
                num = num + Integer.parseInt("" + messageEntivities.get(i).getMessageNum());
            }
        }

        if (num == 0) {
            friend_num.setVisibility(View.GONE);
        } else {
            friend_num.setVisibility(View.VISIBLE);
            friend_num.setText(num > 99 ? "99+" : "" + num);
        }
    }

    /**
     * Round-robin position into the current user's groups, moved forward by getGroupMembers on the
     * pool thread.
     */
    private int currentG = 0;

    /**
     * Each call either refreshes the group at currentG and moves on, or, once past the end, resets
     * to 0 without fetching. With three groups the runs go 0, 1, 2, reset, 0 and so on, so at 30
     * minutes per run every group is refreshed once every two hours.
     */
    public void getGroupMembers() {
        App.getInstance().mfixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = App.getInstance().myuserid;
                List<ImGroupEntivity> groupsInfo = ImGroupEntivity.find(ImGroupEntivity.class, "currentid = ?", userId);
                // The group list is queried again on every run, so groups added or removed between
                // runs change where the index points.
                if (currentG < groupsInfo.size()) {
                    getGroupMember(groupsInfo.get(currentG).getId(), userId);
                    currentG++;
                } else {
                    currentG = 0;
                }
            }
        });
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // The fields messageFragment and findFragment keep references used later by setNums and
        // the circle subscribers. The offscreen limit of 4 is at least the three other pages, so
        // no page is destroyed while swiping and those references stay attached.
        messageFragment = new MessageFragment();
        fragments.add(messageFragment);
        fragments.add(new FriendFragment());
        findFragment = new FindFragment();
        fragments.add(findFragment);
        fragments.add(new SetFragment());
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // The custom scroller is installed before the adapter is set.
        setViewPagerScrollSpeed();
        idViewpager.setAdapter(mAdapter);
        //保留左右多少fragment不自动销毁
        idViewpager.setOffscreenPageLimit(4);
        //注册回调
        idViewpager.addOnPageChangeListener(new TabOnPageChangeListener());
        // The tab listener is not called for the page shown at start, so the message tab is
        // highlighted here by hand.
        switchToCurrent(R.id.message);
    }


    /**
     * Only system notices with fromType 3 act on types 12, 23, 14 and 25, while messageType 10
     * acts whatever the sender type; each message has one messageType, so at most one branch runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriend(ImMessage s) {
        Log.i(TAG, "addFriend: ==" + s.toString());
        // Type 12 saves the accepted friend with a toast (mode 10) and, on a pool thread, deletes
        // the first pending type "11" row from this user to that destid.
        if (s.getFromType() == 3 && s.getMessageType() == 12) {//系统通知
            getUserById(s.getDestid() + "", 10);
            App.getInstance().mfixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Only the first matching row is deleted; further duplicates stay.
                    List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid = ? and destid = ? and type = ? ", userEntivity.getId() + "", s.getDestid() + "", "11");
                    if (messageEntivities.size() > 0) {
                        messageEntivities.get(0).delete();
                    }
                }
            });
        }
        if (s.getFromType() == 3 && s.getMessageType() == 23) {//系统通知
            getUserById(s.getDestid() + "", 11);
        }

        // Types 10 and 14 fetch the group named by fromid, save it and then load its members
        // through getGroupById; type 14 also shows a toast first.
        if (s.getMessageType() == 10) {
            havegroup = false;
            Log.i(TAG, "addFriend: ===" + s.toString());
            getGroupById(s.getFromid() + "");
        }
        if (s.getFromType() == 3 && s.getMessageType() == 14) {
            showToast(getString(R.string.qunzhutongguo));
            havegroup = false;
            Log.i(TAG, "addFriend: ===" + s.toString());
            getGroupById(s.getFromid() + "");
        }
        // Type 25 refreshes the name of a group already stored locally, via getGroupByid.
        if (s.getFromType() == 3 && s.getMessageType() == 25) {
            getGroupByid(s.getFromid() + "", userEntivity.getId());
        }
    }

    /**
     * Resets all four tabs to the secondary colour and normal icons, then highlights only the
     * chosen one and sets the title. An id outside the switch leaves every tab plain;
     * img_shangcheng changes only the title.
     */
    public void switchToCurrent(int id) {
        message.setTextColor(getResources().getColor(R.color.black_secondary));
        friend.setTextColor(getResources().getColor(R.color.black_secondary));
        group.setTextColor(getResources().getColor(R.color.black_secondary));

        set.setTextColor(getResources().getColor(R.color.black_secondary));

        // setCompoundDrawables draws nothing without bounds, which is why every icon comes through
        // getSwitchDrawable.
        message.setCompoundDrawables(null, getSwitchDrawable(R.mipmap.message), null, null);
        friend.setCompoundDrawables(null, getSwitchDrawable(R.mipmap.friend), null, null);
        group.setCompoundDrawables(null, getSwitchDrawable(R.mipmap.circle_nomal), null, null);

        set.setCompoundDrawables(null, getSwitchDrawable(R.mipmap.setting), null, null);

        switch (id) {
            case R.id.message:
                title.setText(getResources().getString(R.string.message));
                message.setTextColor(getResources().getColor(R.color.main_text_color));
                message.setCompoundDrawables(null, getSwitchDrawable(R.mipmap.message_rest), null, null);
                break;
            case R.id.friend:
                title.setText(getResources().getString(R.string.friend));
                friend.setTextColor(getResources().getColor(R.color.main_text_color));
                friend.setCompoundDrawables(null, getSwitchDrawable(R.mipmap.friend_rest), null, null);
                break;
            case R.id.find_layout:
                title.setText(getResources().getString(R.string.find));
                group.setTextColor(getResources().getColor(R.color.main_text_color));
                group.setCompoundDrawables(null, getSwitchDrawable(R.mipmap.circle_chose), null, null);
                break;
            case R.id.set_layout:
                title.setText(getResources().getString(R.string.set));
                set.setTextColor(getResources().getColor(R.color.main_text_color));
                set.setCompoundDrawables(null, getSwitchDrawable(R.mipmap.setting_set), null, null);
                break;
            case R.id.img_shangcheng:
                title.setText("我们的商城");
                break;

        }
    }

    /**
     * Unlike getGroupById, this only updates a group already in the local table: its currentid and
     * name are overwritten, and a missing receiveTip defaults to 1. When no local row exists
     * nothing is saved, but "1101" is still posted.
     */
    public void getGroupByid(String groupid, long fromid) {
        mPgService.getGroupById(groupid, fromid + "").subscribe(new AbsAPICallback<ImGroupEntivity>() {
                                                                    @Override
                                                                    public void onNext(ImGroupEntivity mGroupEntivity) {
                                                                        ImGroupEntivity localGroup = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupid));
                                                                        if (localGroup != null) {
                                                                            Log.i(TAG, "onNext: ==" + localGroup.toString());
                                                                            localGroup.setCurrentid(fromid);
                                                                            // A stored receiveTip is written back unchanged;
                                                                            // only null becomes 1.
                                                                            Integer receiveTip = localGroup.getReceiveTip();
                                                                            if (receiveTip != null) {
                                                                                localGroup.setReceiveTip(receiveTip);
                                                                            } else {
                                                                                localGroup.setReceiveTip(1);
                                                                            }
                                                                            localGroup.setName(mGroupEntivity.getName());
                                                                            localGroup.save();
                                                                        }
                                                                        EventBus.getDefault().post("1101");
                                                                    }

                                                                    @Override
                                                                    protected void onResultError(ApiException ex) {
                                                                        showToast(getResources().getString(R.string.please_import_right_phone_and_psd));
                                                                    }
                                                                }
        );
    }

    /**
     * The four tab layouts only change the pager page; highlighting and title follow through
     * TabOnPageChangeListener.onPageSelected.
     */
    @Override
    @OnClick({R.id.message_layout, R.id.friend_layout, R.id.find_layout, R.id.set_layout, R.id.plus_search, R.id.plus_add, R.id.shangc_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_layout:
                idViewpager.setCurrentItem(0);
                break;
            case R.id.friend_layout:
                idViewpager.setCurrentItem(1);
                break;
            case R.id.find_layout:
                idViewpager.setCurrentItem(2);
                break;
            case R.id.set_layout:
                idViewpager.setCurrentItem(3);
                break;

            case R.id.shangc_layout:
                startActivity(ShangChenActivity.class);
                break;
            case R.id.plus_search:
                // The friend search screen opens 200 ms after the click, posted through
                // find_layout onto the main thread.
                find_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(SelecteLocalFriendActivity.class);
                    }
                }, 200);
                break;
            case R.id.plus_add:
                popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
                // The popup drops below the plus button, shifted 90 dp left and 12 dp down.
                popupWindow.showAsDropDown(plusAdd, -ScreenUtil.dp2px(90), ScreenUtil.dp2px(12));
                break;

        }
    }

    /**
     * Loads the drawable and sets its bounds to its minimum size, e.g. a 48 × 48 px icon gets
     * bounds (0, 0, 48, 48), so compound drawables can draw it.
     */
    private Drawable getSwitchDrawable(int mipmapId) {
        Drawable img_off = getResources().getDrawable(mipmapId);
        img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
        return img_off;
    }

    private static boolean isOne = true;

    /**
     * Each resume clears this app's notifications and reconnects the socket when none exists, or
     * when it is disconnected while the saved login state is true; super.onResume runs after that.
     */
    @Override
    public void onResume() {
        JPushInterface.clearAllNotifications(MainActivity.this);

        // The result of this ToolsUtils call is the login flag that, together with the socket
        // state, decides whether to reconnect.
        boolean islogining = ToolsUtils.saveLoginstate(MainActivity.this, false, 2);

        try {
            if (App.socket == null || (!App.socket.connected() && islogining)) {

                String savesocketstr = ToolsUtils.savesocketstr(MainActivity.this, "", "", 2);
                // The saved string holds two parts separated by "___": "x___y" becomes
                // initSocket("x", "y"). A string without the separator has no second part, and the
                // resulting exception is swallowed without reconnecting.
                String[] split = savesocketstr.split("___");
                if (split != null) {
                    App.getInstance().initSocket(split[0], split[1]);
                }
            } else {
                Log.i("info", "socket==" + App.socket);
            }
        } catch (Exception e) {

        }

        super.onResume();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Undoes what init set up; EventBus is unregistered first so no subscriber runs while the rest
     * is torn down.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops both the location and group-member tasks.
        timer.cancel();
        unregisterReceiver(networkConnectChangedReceiver);
        fragments.clear();
        mlocationClient.onDestroy();
        mLocationOption = null;
        Log.i("info", "===mainactivity===");
        super.onDestroy();
    }

    /**
     * 申请添加好友
     */
    private void requestFriend(String s) {
        // The input's first character picks the request type and everything from index 2 on is the
        // target: "a_57" sends type "1" for user 57, "b_57" type "2" for group 57. On a type "2"
        // success the group is fetched and saved; an error whose JSON code is "2" fetches and
        // saves the user instead.
        String type;
        if (s.substring(0, 1).equals("a")) {
            type = "1";
        } else {
            type = "2";
        }
        String destid = s.substring(2);
        String fromid = App.getInstance().myuserid;
        mPgService.requestFriend(type, destid, fromid).subscribe(new

                                                                         AbsAPICallback<AddFriendEntity>() {
                                                                             @Override
                                                                             public void onNext(AddFriendEntity s) {
                                                                                 if ("2".equals(type)) {
                                                                                     getGroupById(destid);
                                                                                 } else {
                                                                                     showToast(getResources().getString(R.string.friend_apply_already_commit));
                                                                                 }
                                                                             }

                                                                             @Override
                                                                             protected void onResultError(ApiException ex) {
                                                                                 try {
                                                                                     // The error message is parsed as JSON; if parsing
                                                                                     // throws, the already-submitted toast appears
                                                                                     // instead.
                                                                                     AddFriendResultEntivity mAddFriendResultEntivity = new Gson().fromJson(ex.getDisplayMessage(), AddFriendResultEntivity.class);
                                                                                     if ("2".equals(mAddFriendResultEntivity.getCode())) {
                                                                                         getUserById(destid);
                                                                                     }
                                                                                 } catch (Exception e) {
                                                                                     showToast(getResources().getString(R.string.friend_apply_already_commitno));
                                                                                 }
                                                                             }
                                                                         }

        );
    }

    /**
     * 查询用户信息
     */
    private void getUserById(String destid) {
        // Saves the fetched user as a friend of the current user with isBlack "0" and posts
        // "1001"; unlike the two-argument overload it does not check for an existing friendship
        // first.
        String fromid = App.getInstance().myuserid;
        mPgService.getUserById(fromid, destid).subscribe(new AbsAPICallback<ImFriendEntivity>() {
                                                             @Override
                                                             public void onNext(ImFriendEntivity mFriendEntivity) {
                                                                 mFriendEntivity.setCurrentid(ToolsUtils.getUser().getId());
                                                                 mFriendEntivity.setIsBlack("0");
                                                                 mFriendEntivity.save();
                                                                 EventBus.getDefault().post("1001");
                                                             }

                                                             @Override
                                                             protected void onResultError(ApiException ex) {
                                                                 Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                                                             }
                                                         }
        );
    }


    private boolean havegroup;

    /**
     * Saves the fetched group under the current user with receiveTip 1, creates its chat entry
     * through ToolsUtils.creatgroupmsg, posts "1101" and then loads its members, so the member
     * list is only requested after the group row exists.
     */
    private void getGroupById(String groupid) {
        Log.i(TAG, "getGroupById: 被邀请加群");
        String fromid = App.getInstance().myuserid;


        mPgService.getGroupById(groupid, fromid).subscribe(new AbsAPICallback<ImGroupEntivity>() {
                                                               @Override
                                                               public void onNext(ImGroupEntivity mGroupEntivity) {
                                                                   mGroupEntivity.setCurrentid(Long.parseLong(App.getInstance().myuserid));
                                                                   mGroupEntivity.setReceiveTip(1);
                                                                   mGroupEntivity.save();
                                                                   ToolsUtils.creatgroupmsg(mGroupEntivity.getName(), mGroupEntivity.getHeadUrl(), Long.parseLong(groupid), 2);
                                                                   EventBus.getDefault().post("1101");

                                                                   getGroupMember(Long.parseLong(groupid), App.getInstance().myuserid);
                                                               }

                                                               @Override
                                                               protected void onResultError(ApiException ex) {
                                                                   Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                                                               }
                                                           }
        );
    }


    /**
     * Mode 10 saves the user and shows the agreed toast, mode 11 saves silently; both skip users
     * already in the friend list, and any other mode saves nothing.
     */
    private void getUserById(String destid, int type) {
        String fromid = App.getInstance().myuserid;

        mPgService.getUserById(fromid, destid).subscribe(new AbsAPICallback<ImFriendEntivity>() {
                                                             @Override
                                                             public void onNext(ImFriendEntivity mFriendEntivity) {
                                                                 if (type == 10) {
                                                                     boolean isMyFriendForId = ToolsUtils.isMyFriendForId(mFriendEntivity.getId());//判断是否已是好友
                                                                     if (!isMyFriendForId) {
                                                                         UserEntivity mUserEntivity = ToolsUtils.getUser();
                                                                         mFriendEntivity.setCurrentid(mUserEntivity.getId());
                                                                         mFriendEntivity.setIsBlack("0");
                                                                         mFriendEntivity.save();
                                                                         EventBus.getDefault().post("1001");
                                                                         showToast(mFriendEntivity.getNickName() + getString(R.string.agree_your_friend_apply));
                                                                     }
                                                                 } else if (type == 11) {
                                                                     boolean isMyFriendForId = ToolsUtils.isMyFriendForId(mFriendEntivity.getId());//判断是否已是好友
                                                                     if (!isMyFriendForId) {
                                                                         UserEntivity mUserEntivity = ToolsUtils.getUser();
                                                                         mFriendEntivity.setCurrentid(mUserEntivity.getId());
                                                                         mFriendEntivity.setIsBlack("0");
                                                                         mFriendEntivity.save();
                                                                         EventBus.getDefault().post("1001");
                                                                     }
                                                                 }
                                                             }

                                                             @Override
                                                             protected void onResultError(ApiException ex) {
                                                                 Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                                                             }
                                                         }
        );
    }


    /**
     * Request 1008 with result 1008 only highlights the find tab; the pager page itself is not
     * changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //扫描二维码
        if (requestCode == richScanCode && resultCode == CommonScanActivity.RESULT_SCAN) {
            // A RESULT_SCAN result is expected to carry a "destid" extra. The first character
            // picks the action and the text from index 2 is its payload, e.g. "a_1024" opens
            // FriendDetailActivity for id 1024 with type 0.
            String str = data.getStringExtra("destid");
            Log.i("info", "str==" + str);
            // Both substrings are taken before any prefix check, so a URL result also has to pass
            // through them; a text shorter than two characters is refused.
            if (str.length() < 2) {
                showToast("无法识别的二维码");
                return;
            }
            // Prefix "b" fetches the group before opening its details, with a progress HUD hidden
            // on both success and error.
            final String destid = str.substring(2);
            final String typeStr = str.substring(0, 1);
            if (typeStr.equals("a")) {
                Bundle bundle = new Bundle();
                // A destid that is not a number is refused.
                try {
                    bundle.putLong("id", Long.parseLong(destid));
                } catch (NumberFormatException e) {
                    showToast("无法识别的二维码");
                    return;
                }
                bundle.putInt("type", 0);
                startActivity(FriendDetailActivity.class, bundle);
            } else if (typeStr.equals("b")) {
                String fromid = App.getInstance().myuserid;
                showProgress("正在获取群详情");
                mPgService.getGroupById(destid, fromid).subscribe(new AbsAPICallback<ImGroupEntivity>() {
                    @Override
                    public void onNext(ImGroupEntivity mGroupEntivity) {
                        hideProgress();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("groupSeri", mGroupEntivity);
                        bundle.putLong("groupid", mGroupEntivity.getId());
                        startActivity(GroupDetailsActivity.class, bundle);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        ToolsUtils.showToast(MainActivity.this, "网络异常");
                    }
                });
            } else if (typeStr.equals("c")) {
                // Prefixes "c" and "d" both open PayActivity with the payload, under the extra
                // "money" or "paymoney" respectively.
                Intent payintent=new Intent(this,PayActivity.class);
                payintent.putExtra("money",destid);
                startActivity(payintent);
            } else if (typeStr.equals("d")) {
                Intent payintent=new Intent(this,PayActivity.class);
                payintent.putExtra("paymoney",destid);
                startActivity(payintent);
            }else if (str.contains("http://qm.qq.com")){
                Log.i(TAG, "onActivityResult333: "+str);
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(str)));
            }else if(str.contains("http")){
                Log.i(TAG, "onActivityResult222: "+str);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(str);
                intent.setData(content_url);
                startActivity(intent);
            }else {
                showToast("无法识别的二维码");
            }
        } else if (requestCode == 1008 && resultCode == 1008) {
            switchToCurrent(R.id.find_layout);
        }
    }


    private AlertDialog updateDialog;

    /**
     * 版本更新Dialog
     */
    private void showUpdateDialog(VersionEntivity mVersionEntivity) {
        // The update dialog cannot be cancelled and its cancel button and divider are hidden, so
        // its only way out is the commit button, which starts the download.
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_version_updata, null);
        TextView updateCancel = (TextView) layout.findViewById(R.id.update_cancel);
        TextView updateCommit = (TextView) layout.findViewById(R.id.update_commit);
        TextView version = (TextView) layout.findViewById(R.id.version);
        View partition = layout.findViewById(R.id.partition);
        version.setText(getResources().getString(R.string.have_usable_new_vsesion_V) + mVersionEntivity.getVersions());
        updateCancel.setVisibility(View.GONE);
        partition.setVisibility(View.GONE);
        updateCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                SVProgressHUD.showWithProgress(MainActivity.this, getResources().getString(R.string.plan) + "0%", SVProgressHUD.SVProgressHUDMaskType.Black);
                // Download progress and completion come back to myhandler as message 4, which
                // installs the package after hasSameSigner accepts it.
                DownUtils.downApk(mOkHttpClient, mVersionEntivity.getUrl(), "Yxunite.apk", myhandler, MainActivity.this);
            }
        });
        updateDialog = new AlertDialog.Builder(this).setView(layout).create();
        // Window attributes are changed after show(), once the dialog window exists.
        updateDialog.setCancelable(false);
        updateDialog.show();
        WindowManager.LayoutParams p = updateDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        Display display = getWindowManager().getDefaultDisplay();  //获取屏幕宽、高用
        // The width is 85 % of the screen: on a 1080 px wide display the dialog is 918 px wide.
        p.width = (int) (display.getWidth() * 0.85); //宽度设置为屏幕的0.85
        updateDialog.getWindow().setAttributes(p);     //设置生效
    }

    /**
     * Fetches the group's members, saves them on the pool thread through ToolsUtils.saveGroupUserS
     * and then posts the Integer 1003, which reaches every Integer subscriber, showNum here among
     * them.
     */
    private void getGroupMember(final long groupid, String fromid) {
        mPgService.getGroupMember("" + groupid, fromid).subscribe(new AbsAPICallback<SearchUserEntity>() {
                                                                      @Override
                                                                      public void onNext(final SearchUserEntity mFriendEntivity) {
                                                                          App.getInstance().mfixedThreadPool.execute(new Runnable() {
                                                                              @Override
                                                                              public void run() {
                                                                                  List<ImFriendEntivity> mFriendEntivities = mFriendEntivity.getInfo();
                                                                                  ToolsUtils.saveGroupUserS(mFriendEntivities, groupid);
                                                                                  EventBus.getDefault().post(1003);
                                                                              }
                                                                          });

                                                                      }

                                                                      @Override
                                                                      protected void onResultError(ApiException ex) {
                                                                          Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                                                                      }
                                                                  }
        );
    }


    /**
     * Back needs two presses within 2000 ms to leave: a press at 10,000 ms shows the hint, another
     * at 11,500 ms (gap 1,500) moves the task back and ends the process, while one at 12,500 ms
     * (gap 2,500) only shows the hint again and restarts the window.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Other keys and back key-up events fall through to the superclass.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再次点击退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(false);
                System.exit(0);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClient mlocationClient = null;

    /**
     * 声明AMapLocationClientOption对象
     */
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 定位监听
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location is ignored. On success the latitude and longitude are stored under "lat"
        // and "lnt" through ToolsUtils.saveSf and uploaded with the user id; on any error code the
        // client is just stopped and the error logged.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                Date date = new Date(aMapLocation.getTime());
                df.format(date);
                Log.i("info", "定位成功==" + aMapLocation.getLatitude() + "  " + aMapLocation.getLongitude());
                // The client is stopped after the first result even though its interval is 2000
                // ms, so no further results arrive until the Timer starts it again 20 minutes
                // later.
                mlocationClient.stopLocation();

                final HashMap<String, String> map = new HashMap<>();
                map.put("lat", "" + aMapLocation.getLatitude());
                map.put("lnt", "" + aMapLocation.getLongitude());
                ToolsUtils.saveSf(MainActivity.this, map);
                mPgService.uplocation("" + aMapLocation.getLatitude(), "" + aMapLocation.getLongitude(), App.getInstance().myuserid).subscribe(new AbsAPICallback<ValidateEntivity>() {
                                                                                                                                                    @Override
                                                                                                                                                    protected void onResultError(ApiException ex) {
                                                                                                                                                        // The local map is cleared once the upload answers,
                                                                                                                                                        // whether it succeeded or failed; the values already
                                                                                                                                                        // written by saveSf stay stored.
                                                                                                                                                        map.clear();
                                                                                                                                                    }

                                                                                                                                                    @Override
                                                                                                                                                    public void onNext(ValidateEntivity validateEntivity) {
                                                                                                                                                        if (validateEntivity != null) {
                                                                                                                                                            Log.i("info", "位置提交成功==" + validateEntivity.getInfo());
                                                                                                                                                        }
                                                                                                                                                        map.clear();
                                                                                                                                                    }
                                                                                                                                                }
                );


            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                mlocationClient.stopLocation();
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 设置参数
     */
    public void getlocation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Intro dialog shown once per install from init; it is 300 dp wide, as tall as its text, and
     * only the close text dismisses it.
     */
    private void showNewDilog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.UIAlertViewStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.newin_dialog, null);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_close);
        AutoSplitTextView tvContent = (AutoSplitTextView) view.findViewById(R.id.tvContent);
        tvContent.setText("     APP名称：窝窝－社交聊天、购物、服务、娱乐全不误\n     窝窝是一款全方位的社交聊天、生活购物、社交服务、娱乐为一体的手机应用。\n● 组群聊天：可组建高达10000人的群聊，是移动电商、商会、协会等团体的新体验，一人广播，万人同时接听。\n● 可以发送文本、图片、视频、语音消息社交聊天。\n● 群关键词搜索及添加入群。\n● 安全发送照片，启用照片阅后即焚功能。\n● 通过手机通讯录可邀请加入窝窝、同城人、摇一摇交新朋友。\n● 小视频和美景与好友分享精彩，记录生活点点滴滴。\n● 万商云集窝窝，商家入驻，真实的社交电商，一个购物省钱、分享赚钱的新体验。\n● 轻松链接全球好友，一键与分享地理位置。");
        tvContent.setAutoSplitEnabled(true);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setLayout(DensityUtil.dip2px(this, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Handles the SDK_PERMISSION_REQUEST (127) raised by getPersimmions. The camera starts as
     * granted in the map and is overwritten only by a result for it, so an empty result opens the
     * scanner, while an explicit denial shows a dialog pointing to the permission settings.
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                Map<String, Integer> perms = new HashMap<String, Integer>();

                // Pre-filling the camera as granted also keeps the lookup below from unboxing
                // null.
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ToolsUtils.showDialog(this, "请在权限管理中允许本应用获取相机拍照权限", "", "知道了", null, new ToolsUtils.DialogpositiveCLicklistener() {
                        @Override
                        public void onclick() {

                        }
                    });
                } else {
                    startActivityForResult(CommonScanActivity.class, richScanCode);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * On API 23 and up the scanner opens when addPermission returns true; a camera permission that
     * is missing is collected and requested in one batch with code 127, and the result arrives in
     * onRequestPermissionsResult.
     */
    @TargetApi(23)
    protected void getPersimmions() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                startActivityForResult(CommonScanActivity.class, richScanCode);
            }
            if (permissions.size() > 0) {//有权限没有通过，需要申请
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Returns true when the permission is granted or when a rationale should be shown, adding
     * nothing to the list; otherwise it adds the permission and returns false.
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Request code for requestPermissions; kept different from the scan request code 1 so the two
     * callbacks are not confused.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    /**
     * The "mytag" preferences file, opened in init and read only for the one-time intro flag.
     */
    private SharedPreferences preferences;

    /**
     * Maps pager positions to tab ids in the same order as the fragments list, so swipes and tab
     * clicks both end up in switchToCurrent.
     */
    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Positions outside 0–3 change nothing; the title is also set again inside
         * switchToCurrent.
         */
        @Override
        public void onPageSelected(int position) {

            switch (position) {
                case 0:
                    title.setText(getResources().getString(R.string.message));
                    switchToCurrent(R.id.message);
                    break;
                case 1:
                    title.setText(getResources().getString(R.string.friend));
                    switchToCurrent(R.id.friend);
                    break;
                case 2:
                    title.setText(getResources().getString(R.string.find));
                    switchToCurrent(R.id.find_layout);
                    break;
                case 3:
                    title.setText(getResources().getString(R.string.set));
                    switchToCurrent(R.id.set_layout);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
