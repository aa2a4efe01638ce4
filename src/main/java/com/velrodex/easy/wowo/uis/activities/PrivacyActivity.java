/*
 * Settings screen that shows three privacy switches loaded from the locally stored user, sends
 * each switch change to the server, and copies an accepted change back into the stored user. It
 * also opens the password and blacklist screens, an invitation share sheet and a logout. initViews
 * gets the service and calls updateUI, which fills userId and the three flag fields.
 * onCheckedChanged then overwrites one flag, and updatePrivateSetting sends all three together, so
 * these fields are the state shared between the switches and the request. Logout goes through a
 * confirmation dialog into doExit, which clears session state before opening the login screen.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.PrefsUtils;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.HashMap;

import me.panpf.switchbutton.SwitchButton;

public class PrivacyActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.pre_v_back)
    ImageView backImg;
    @BindView(R.id.alter_psd)
    LinearLayout alterPSD;
    @BindView(R.id.alter_pay_psd)
    LinearLayout alterPayPSD;
    @BindView(R.id.black_list)
    LinearLayout blackList;
    @BindView(R.id.exit)
    Button exit;

    @BindView(R.id.is_notification)
    SwitchButton isNotifaction;
    @BindView(R.id.is_verify)
    SwitchButton isVerify;
    @BindView(R.id.is_find_by_phone)
    SwitchButton isFindByPhone;

    PGService mPgService;
    /**
     * Set from the stored user's id in updateUI and sent with every settings update; it stays null
     * when no user is stored.
     */
    String userId;
    /**
     * Each flag holds whatever the stored user had until its switch is toggled, then "1" or "0";
     * updatePrivateSetting always sends all three together.
     */
    String searchMobile;
    String needAuth;
    String newNotification;
    /**
     * Scratch value for the latest toggle, "1" when checked and "0" otherwise, which
     * onCheckedChanged copies into the one flag that belongs to the toggled switch.
     */
    String value;
    private static final String TAG = PrivacyActivity.class.getSimpleName();
    private static final int UPDATE_PRIVATE_SET = 1000;
    @Override
    public int getContentViewId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.system_set);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The service must exist before updateUI runs, because updateUI attaches the switch
        // listeners whose changes lead to mPgService calls.
        mPgService = PGService.getInstance();
        updateUI();
    }
    /**
     * ButterKnife routes clicks from these six ids here. Both password entries open
     * NewPasswordActivity and differ only in the "type" extra, which carries a localized string
     * rather than a code.
     */
    @OnClick({R.id.pre_v_back, R.id.alter_psd, R.id.fankui_list,R.id.alter_pay_psd, R.id.black_list, R.id.tuichu_list})
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.alter_psd:
                intent = new Intent(this, NewPasswordActivity.class);
                intent.putExtra("type", getResources().getString(R.string.alter_psd));
                startActivity(intent);
                break;
            case R.id.alter_pay_psd:
                intent = new Intent(this, NewPasswordActivity.class);
                intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                startActivity(intent);
                break;
            case R.id.black_list:
                startActivity(BlackFriendActivity.class);
                break;
            // This id opens the invitation share sheet rather than a separate screen.
            case R.id.fankui_list:
                doshare(this);
                break;
            case R.id.tuichu_list:
                showDialog();
                break;
        }
    }
    /**
     * Static so any screen can open the invitation sheet with its own context. The listener
     * methods are empty, so completion, errors and cancellation are all ignored.
     */
    public static void doshare(Context context){
        OnekeyShare oks=new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.disableSSOWhenAuthorize();

        oks.setCallback(
                new PlatformActionListener() {

                    public void onError(Platform platform, int action, Throwable throwable) {
                    }

                    public void onComplete(Platform platform, int action,
                                           HashMap<String, Object> result) {
                    }

                    public void onCancel(Platform platform, int action) {
                    }
                });

        // WeChat and WeChat Moments share an invitation web page
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Platforms are matched by name string, and platforms other than these two keep
                // the sheet's default parameters. The image is the current user's head URL, so
                // App.userEntivity must be set before sharing.
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setTitle("窝窝");
                    paramsToShare.setUrl("https://www.pgyer.com/4n9B");
                    paramsToShare.setText("我在窝窝邀请你一起来畅聊");
                    paramsToShare.setImageUrl(App.userEntivity.getHeadUrl());
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    Log.d("ShareSDK", paramsToShare.toMap().toString());
                }

                 // Gets the same parameters as the Wechat branch, without the log line.
                 if ("WechatMoments".equals(platform.getName()))
                {

                    paramsToShare.setTitle("窝窝");
                    paramsToShare.setUrl("https://www.pgyer.com/4n9B");
                    paramsToShare.setText("我在窝窝邀请你一起来畅聊");
                    paramsToShare.setImageUrl(App.userEntivity.getHeadUrl());
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }
            }
        });

        oks.show(context);



    }
    /**
     * Confirmation before logout. Only the positive button leads to doExit; the negative one just
     * closes the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出提示");
        builder.setMessage("退出后将不能接收到任何消息");
        builder.setPositiveButton(R.string.backto, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The push alias is replaced with a fixed value before doExit clears the session.
                // The application context is used because this activity finishes inside doExit.
                JPushInterface.setAlias(getApplicationContext(), 11, "11");
                doExit();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
       AlertDialog dialog=builder.create();

        dialog.show();

    }

    /**
     * Maps the checked state to "1"/"0", stores it in the switch's own flag, then sends all three
     * flags. Example: turning the verify switch off sets value and needAuth to "0", and the
     * request still carries the current searchMobile and newNotification.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            value = "1";

        } else {
            value = "0";
        }
        switch (buttonView.getId()) {
            case R.id.is_notification:
                newNotification = value;
                // The local preference uses "1" for on but "2" for off, unlike the "0" sent to the
                // server, so anything reading newnotifiction must test for those two values.
                if(isChecked){
                    isNotifaction.setChecked(true);
                    new PrefsUtils(App.getInstance(),"newnotifiction").put("newnotifiction","1");
                }else{
                    isNotifaction.setChecked(false);
                    new PrefsUtils(App.getInstance(),"newnotifiction").put("newnotifiction","2");
                }
                updatePrivateSetting();
                break;
            case R.id.is_verify:
                needAuth = value;
                updatePrivateSetting();
                break;
            case R.id.is_find_by_phone:
                searchMobile = value;
                updatePrivateSetting();
                break;
        }

    }
    public void updatePrivateSetting(){
        // When ToolsUtils reports no network, nothing is sent and no message appears. The switch
        // keeps its new position, and the flag field already holds the new value.
        if(ToolsUtils.currentNetState(PrivacyActivity.this)){

            Log.i(TAG, "updatePrivateSetting: needauth=="+needAuth);
            mPgService.updatePrivateSetting(needAuth, newNotification, searchMobile, userId)
                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            Log.i("info", "ex==" + ex.getDisplayMessage()+ex.getCode());
                            new ToastUtils().showSingleToast(ex.getDisplayMessage());    //操作失败
                        }

                        @Override
                        public void onNext(ValidateEntivity validateEntivity) {
                            // After the server accepts the change, the stored user is rewritten on
                            // a background thread, so the next updateUI reads the new flags.
                            // needAuth and newNotification are read when the thread runs.
                            new Thread(){
                                public void run() {
                                    super.run();
                                    String mobile=""+searchMobile;// a local, so a toggle made meanwhile keeps its value
                                    UserEntivity user= ToolsUtils.getUser();


                                    // With no stored user nothing is saved locally, although the
                                    // server call has already succeeded.
                                    if (user!=null){
                                        user.setSearchMobile(mobile);
                                        user.setNeedAuth(needAuth);
                                        user.setNewNotification(newNotification);
                                        user.save();
                                    }

                                }
                            }.start();
                        }
                    });
        }
    }
    /**
     * Ends the session by marking the logout as manual, emptying the token, saving a logged-out
     * state, closing and dropping the shared socket and clearing the wxlogin entry, then opening
     * LoginActivity.
     */
    public void doExit() {
        App.isManualLogout=true;
        App.token="";
        Intent intent = new Intent(PrivacyActivity.this,LoginActivity.class);
        ToolsUtils.saveLoginstate(PrivacyActivity.this, false, 1);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back from the
        // login screen cannot return here or to any screen behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if(App.getInstance().getSocket()!=null) {
            App.getInstance().getSocket().disconnect();
            App.getInstance().getSocket().close();
            App.socket=null;
        }
        ToolsUtils.savesb(PrivacyActivity.this,"wxlogin","");
        startActivity(intent);
        finish();
    }

    /**
     * Listeners are attached only after the three setChecked calls, so loading the stored values
     * does not fire onCheckedChanged and resend them. With no stored user, the switches keep their
     * layout defaults and never get listeners.
     */
    private void updateUI() {
        UserEntivity user= ToolsUtils.getUser();
        if (user!=null) {
            userId="" + user.getId();
            searchMobile = user.getSearchMobile();
            needAuth = user.getNeedAuth();
            newNotification = user.getNewNotification();
            // 3 switchbuttons
            isFindByPhone.setChecked(judgeValue(searchMobile));
            isVerify.setChecked(judgeValue(needAuth));
            isNotifaction.setChecked(judgeValue(newNotification));
            isNotifaction.setOnCheckedChangeListener(this);
            isVerify.setOnCheckedChangeListener(this);
            isFindByPhone.setOnCheckedChangeListener(this);
        }
    }

    private void setbackcolor(com.kyleduo.switchbutton.SwitchButton switchButton){
        if (switchButton.isChecked()) {
            switchButton.setBackColorRes(R.color.button_color);
        }else {
            switchButton.setBackColorRes(R.color.off_color);
        }

    }

    /**
     * Only the exact string "1" counts as on. Null, "0" or any other value gives false, so a
     * missing flag shows as off.
     */
    public boolean judgeValue(String value) {
        return "1".equals(value);
    }

}
