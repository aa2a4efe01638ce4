/*
 * Runs a sign-up screen where the user enters nickname, phone, SMS code, password, an optional
 * referrer id, sex, age group and region, picks a head image, and submits. Submitting runs
 * judgeDataEntire, then an optional referrer confirmation dialog, then uploadImage. uploadImage
 * uploads the compressed image on a worker thread and posts the returned URL as a HEAD_IMG_URL
 * message, and handleMessage then re-reads the fields and calls register. The same Handler drives
 * the one-second SMS code countdown through TIME_SUB messages, and onDestroy clears both kinds.
 * The text watcher and the agreement checkbox share the isAgreed flag to enable or disable the
 * register button.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.RegisEntity;
import com.velrodex.easy.wowo.entities.RequestRefereeEntity;
import com.velrodex.easy.wowo.entities.RequstBean;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.utils.CitySelectUtil;
import com.velrodex.easy.wowo.utils.FileSaveUtil;
import com.velrodex.easy.wowo.utils.HttpAssist;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The activity is itself the checkbox, Handler, text watcher and city-select listener, so all of
 * those callbacks share its fields.
 */
public class RegisterActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener, Handler.Callback, TextWatcher, CitySelectUtil.IOnCitySelectListener {
    private static final String TAG = RegisterActivity.class.getSimpleName();
    /**
     * Request code for CountrySelectActivity; its RESULT_OK reply carries the chosen name in the
     * "country" extra.
     */
    public static final int REQUEST_COUNTRY = 1000;
    private boolean isAgreed = false;
    /**
     * Kept in a field so the R.id.affirm case in onClick can dismiss it.
     */
    private AlertDialog affirmDialog;
    private String btmsg;
    private String mobileStr = "+86";
    /**
     * The Handler is built with this activity as its callback on the thread that constructs the
     * activity. Every message, including the one sent from the upload thread, is therefore handled
     * in handleMessage on that thread.
     */
    private Handler handler = new Handler(this);
    /**
     * Compressed image produced by Luban in onActivityResult; uploadImage sends this file.
     */
    private File photoFile;
    /**
     * Message code whose obj carries the uploaded head image URL; handling it triggers
     * registration.
     */
    private static final int HEAD_IMG_URL = 1001;

    private String permissionInfo;
    /**
     * Request code passed to requestPermissions in getPersimmions.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    private String userId;
    private Uri imageUri;
    /**
     * Local path of the picked or camera image; Luban compresses this file, and handleMessage
     * passes it on to register.
     */
    private String chosepath;
    /**
     * Becomes true only when Luban compression succeeds. judgeDataEntire refuses to submit without
     * it, and uploadImage uses it to choose between uploading and sending an empty URL.
     */
    private boolean haveImg;
    private int CAMERA_JAVA_REQUEST_CODE = 5;
    // 获取验证码倒计时
    public static final int TIME_SUB = 1002;
    /**
     * Seconds left in the code countdown; it is reset to 60 when it runs out, so the next tap
     * starts from 60 again.
     */
    private int timeNum = 60;
    private String headImgUrl = "";

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HEAD_IMG_URL:
                // This runs on the handler's thread after uploadImage. The fields are read now,
                // not when submit was tapped, so edits made during the upload are the ones sent.
                headImgUrl = (String) msg.obj;//返回头像的url
                String nickStr = nick.getText().toString().trim();
                String phoneStr = phoneNumber.getText().toString().trim();
                String authCodeStr = authCode.getText().toString().trim();
                String passwordStr = pwd.getText().toString().trim();
                String recommandUserId = referrer.getText().toString().trim();

                // Sex is taken from the group's first two children by position: child 0 gives the
                // male string, child 1 the female string, and neither checked sends an empty
                // string.
                RadioButton male = (RadioButton) groupSex.getChildAt(0);
                RadioButton female = (RadioButton) groupSex.getChildAt(1);

                String sex = "";
                if (male.isChecked()) {
                    sex = getResources().getString(R.string.male);
                } else if (female.isChecked()) {
                    sex = getResources().getString(R.string.female);
                }
                // province and cityStr are the values last stored by onCitySelect.
                register(headImgUrl, phoneStr, passwordStr, nickStr, authCodeStr, recommandUserId, chosepath, sex,province,cityStr);
                break;
            case TIME_SUB:
                // Each tick decrements first. After a tap shows "60s", the ticks show 59s down to
                // 1s, and the tick that reaches 0 restores the label, colour and enabled state
                // instead of scheduling another tick.
                timeNum--;
                if (timeNum > 0) {
                    getSign.setText(timeNum + "s");
                    handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                } else {
                    getSign.setText(R.string.get_auth_code);
                    getSign.setTextColor(getResources().getColor(R.color.colorAccent));
                    timeNum = 60;
                    getSign.setEnabled(true);
                }
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks and any queued HEAD_IMG_URL message so none reach
        // handleMessage after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Region chosen in onCitySelect; judgeDataEntire requires cityStr to be non-empty, and both
     * values are sent with register.
     */
    String cityStr = "";
    String province= "";
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.register)
    Button register;
    @BindView(R.id.nick)
    EditText nick;
    @BindView(R.id.country_code)
    TextView countryCode;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.auth_code)
    EditText authCode;
    @BindView(R.id.get_sign)
    TextView getSign;
    @BindView(R.id.sex_select_group)
    RadioGroup groupSex;
    @BindView(R.id.age_select_group)
    RadioGroup groupAge;
    @BindView(R.id.bt_niandai)
    Button btNiandai;
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.registration_protocol)
    TextView registrationProtocol;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.is_agree)
    CheckBox isAgree;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.img_backgroud)
    ImageView imgBack;
    @BindView(R.id.dqxz)
    TextView dqxz;
    @BindView(R.id.activity_register)
    LinearLayout activityRegister;
    @BindView(R.id.referrer)
    EditText referrer;
    /**
     * Shared service instance obtained in initViews; every network request here subscribes to one
     * of its methods.
     */
    PGService mPgService;
    /**
     * Rebound to a new wheel each time intDilog or showPopwindow inflates its layout.
     */
    WheelView wheelView;


    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.register);
    }

    /**
     * Background animations, created and chained by runAnimation.
     */
    private TranslateAnimation right;
    private TranslateAnimation right2;
    private TranslateAnimation left;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        countryStr = getString(R.string.chain);
        mPgService = PGService.getInstance();
        // The checkbox and the four required fields all report to this activity, so
        // onCheckedChanged and afterTextChanged keep the register button state current.
        isAgree.setOnCheckedChangeListener(this);
        country.setText(getResources().getString(R.string.china));
        getPersimmions();
        ToolsUtils.setEditTextInhibitInputSpeChat(nick, 8);
        nick.addTextChangedListener(this);
        phoneNumber.addTextChangedListener(this);
        authCode.addTextChangedListener(this);
        pwd.addTextChangedListener(this);
        if (Build.VERSION.SDK_INT >= 23) {//为手机获取权限
            getPersimmions();
        }
    }

    /**
     * Shows the age group picker as an AlertDialog around a WheelView of seven decade labels. Only
     * a click records a choice; a scroll selection is just logged. Clicking position 1 stores
     * "90后" in agechose, sets the button to "我是90后" and closes the dialog.
     */
    public void intDilog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.UIAlertViewStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.age_layout_dialog, null);
        wheelView = (WheelView) view.findViewById(R.id.wheelview);

        final List<String> lists = new ArrayList<>();
        lists.add("00后");
        lists.add("90后");
        lists.add("80后");
        lists.add("70后");
        lists.add("60后");
        lists.add("50后");
        lists.add("40后");

        wheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelData(lists);

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                Log.i(TAG, "onItemSelected: " + position);
            }
        });
        wheelView.setWheelClickable(true);
        wheelView.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                agechose = lists.get(position);
                btNiandai.setText("我是" + agechose);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the same age group wheel in a PopupWindow the size of the display instead of a dialog.
     * The popup is focusable, and outside touches do not close it. It is anchored at the bottom of
     * activityRegister and shifted by minus that view's on-screen top, so a view at y 72 gives a y
     * offset of -72.
     */
    private void showPopwindow() {
        View popView = View.inflate(this, R.layout.age_layout_dialog, null);
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popWindow = new PopupWindow(popView, width, height);
        popWindow.setAnimationStyle(R.style.pupAnimation);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        int loc[] = new int[2];
        activityRegister.getLocationOnScreen(loc);
        popWindow.showAtLocation(activityRegister, Gravity.BOTTOM, 0, -loc[1]);
        wheelView = (WheelView) popView.findViewById(R.id.wheelview);

        final List<String> lists = new ArrayList<>();
        lists.add("00后");
        lists.add("90后");
        lists.add("80后");
        lists.add("70后");
        lists.add("60后");
        lists.add("50后");
        lists.add("40后");


        wheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelData(lists);
        wheelView.setWheelClickable(true);
        wheelView.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                agechose = lists.get(position);
                btNiandai.setText("我是" + agechose);
                popWindow.dismiss();
            }
        });
    }

    /**
     * Age group label last clicked in either picker; empty until a click happens.
     */
    private String agechose = "";

    /**
     * True when the locale language ends with "zh". This picks the domestic or overseas region
     * dialog and decides how onCitySelect stores its arguments.
     */
    private boolean isZh() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    @OnClick({R.id.pre_v_back, R.id.country, R.id.get_sign, R.id.dqxz, R.id.register, R.id.registration_protocol, R.id.bt_niandai, R.id.head_img})
    @Override
    public void onClick(View view) {
        // R.id.affirm is not in the annotation list. It still reaches this method because
        // showAffirmDialog sets this activity as that view's click listener.
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.country:
                startActivityForResult(CountrySelectActivity.class, REQUEST_COUNTRY);
                break;
            case R.id.get_sign:

                // Checks run in this order: empty, not 11 characters, then ToolsUtils.isMobile.
                // Only a number passing all three starts the countdown and requests a code.
                // Disabling the view first stops further taps from starting a second countdown
                // until the final tick enables it again.
                String phoneNumberStr = phoneNumber.getText().toString().trim();
                boolean isMobileNO = ToolsUtils.isMobile(phoneNumberStr);
                if (phoneNumberStr.length() <= 0) {
                    showToast("手机号不能为空");
                } else {
                    if (phoneNumberStr.length() != 11) {
                        showToast("请输入11位数的手机号");
                    } else {
                        if (isMobileNO) {
                            getSign.setEnabled(false);
                            getSign.setText(timeNum + "s");
                            getSign.setTextColor(getResources().getColor(R.color.middle_gray_2));
                            handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                            getValidateNum(phoneNumberStr);
                        } else {
                            Log.i("info", "phone==" + phoneNumberStr);
                            showToast(getResources().getString(R.string.error_phone));
                        }
                    }
                }
                break;
            case R.id.register:
                judgeDataEntire();
                break;
            case R.id.head_img:
                try {
                    // Request code 77 is the one onActivityResult handles for ImagePicker results;
                    // an exception here is reported as a permission problem.
                    ToolsUtils.chosePics(this, 77, 1, true, true);
                } catch (Exception e) {
                    showToast("请先在权限设置中允许拍照和读取文件权限");
                }

                break;
            case R.id.dqxz:
                // In a zh locale the domestic dialog receives the current province and city;
                // otherwise the overseas dialog is used. Both report back through onCitySelect.
                if (isZh())
                    CitySelectUtil.showCitySelectDialog(this, province,cityStr,this);
                else
                    CitySelectUtil.showOverseasSelectDialog(this, this);
                break;
            case R.id.registration_protocol:
                ToolsUtils.showToast(this, "暂无注册协议");
                break;
            case R.id.bt_niandai:
                intDilog();
                break;
            case R.id.affirm:
                // Confirmation from the referrer dialog. This continues submission with the same
                // uploadImage step that judgeDataEntire takes directly when no referrer is
                // entered.
                affirmDialog.dismiss();
                uploadImage(photoFile);
                break;
        }
    }


    /**
     * Validates trimmed input in a fixed order and toasts only the first failure: nickname, phone
     * present, phone length 11, ToolsUtils.isMobile, code, password present, password of at least
     * 6 characters, head image, then region. A password "12345" stops at the length check. Without
     * a network connection nothing happens.
     */
    private void judgeDataEntire() {
        if (ToolsUtils.currentNetState(this)) {
            String nickStr = nick.getText().toString().trim();
            String phoneStr = phoneNumber.getText().toString().trim();
            String authCodeStr = authCode.getText().toString().trim();
            String passwordStr = pwd.getText().toString().trim();
            if ("".equals(nickStr)) {
                showToast(getResources().getString(R.string.please_import_nick));
            } else if ("".equals(phoneStr)) {
                showToast(getResources().getString(R.string.please_import_correct_phone));
            } else if (phoneStr.length() != 11) {
                Log.i("info", "====" + phoneStr.length());
                showToast("请输入11位正确的手机号");
            } else if (!(ToolsUtils.isMobile(phoneStr))) {
                showToast(getResources().getString(R.string.error_phone));
            } else if (authCodeStr.equals("")) {
                showToast(getResources().getString(R.string.please_import_auth_code));
            } else if ("".equals(passwordStr)) {
                showToast(getResources().getString(R.string.please_import_psd));
            } else if (passwordStr.length() < 6) {
                showToast(getResources().getString(R.string.password_least_six));
            } else if (!haveImg) {
                showToast("请设置您的个性头像");
            } else if (TextUtils.isEmpty(cityStr)){
                showToast("请选择地区");
            }else {
                RadioButton male = (RadioButton) groupSex.getChildAt(0);
                RadioButton female = (RadioButton) groupSex.getChildAt(1);

                String sex = "";
                if (male.isChecked()) {
                    sex = getResources().getString(R.string.male);
                } else if (female.isChecked()) {
                    sex = getResources().getString(R.string.female);
                }
                // A non-empty referrer id must first be looked up and confirmed, and the
                // R.id.affirm click then calls uploadImage.
                if (!referrer.getText().toString().trim().equals("")) {
                    showAffirmDialog();
                } else {
                    uploadImage(photoFile);
                }
            }
        }

    }

    /**
     * Set from R.string.chain in initViews and replaced by the country returned from
     * CountrySelectActivity.
     */
    private String countryStr;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: " + resultCode + "--" + requestCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 66:
                    // Camera result: the path of imageUri is sent to cropping with request code
                    // 3333. The aspect argument is the screen width in dp over 250, so 360 dp
                    // gives 1.44.
                    chosepath = FileSaveUtil.getPath(this, imageUri);
                    File imageFile = new File(chosepath);
                    if (imageFile.exists()) {
                        Uri url = Uri.fromFile(imageFile);
                        int w = ScreenUtil.px2dp(ScreenUtil.getScreenWidth(this));
                        Log.i("info", "w===" + w);
                        float aspectY = w / 250f;
                        ToolsUtils.cropImageUri(this, url, 800, 600, 3333, aspectY);
                    } else {
                        ToolsUtils.showToast(this, "所选图片不存在");
                    }
                    break;
                case 3333:

                    // Compresses the file at chosepath, the path stored when case 66 ran.
                    Luban.with(this)
                            .load(new File(chosepath))
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    String path = file.getPath();
                                    GlideUtils.loadHeadCircularImage(RegisterActivity.this, path, headImg);
                                    photoFile = file;
                                    haveImg = true;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 当压缩过程出现问题时调用
                                }
                            }).launch();
                    break;
                case REQUEST_COUNTRY:
                    // data is read without a null check, so the country picker must return an
                    // Intent carrying the "country" extra.
                    countryStr = data.getStringExtra("country");
                    country.setText(countryStr);
                    break;

            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            switch (requestCode) {
                case 77:
                    // Only a result of exactly one image is used; any other count leaves the
                    // current head image unchanged.
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (images.size() == 1) {
                        chosepath = images.get(0).path;
                        Luban.with(this)
                                .load(new File(chosepath))
                                .setCompressListener(new OnCompressListener() { //设置回调
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        String path = file.getPath();
                                        GlideUtils.loadHeadCircularImage(RegisterActivity.this, path, headImg);
                                        photoFile = file;
                                        haveImg = true;
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // 当压缩过程出现问题时调用
                                    }
                                }).launch();
                    }
                    break;
            }
        }
    }


    /**
     * Requests an SMS code for the number. An ApiException with code -1 shows the phone error
     * text, and any other error shows the generic network message. The countdown started in
     * onClick runs on whatever the result.
     */
    private void getValidateNum(String thephoneNumber) {
        Log.i("info", "===" + thephoneNumber);
        mPgService.getValidateNums(thephoneNumber).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                if (ex.getCode() == -1) {
                    showToast(getResources().getString(R.string.phone_error));
                } else {
                    showToast(getResources().getString(R.string.net_visit_exception));
                }
            }

            @Override
            public void onNext(String s) {
                showToast("验证码获取成功");
            }
        });
    }

    // 调用获取推荐人信息的方法
    private void queryReferee() {
        // Looks up the referrer for the entered phone number. On success it writes that id into
        // the referrer field and disables the field so it cannot be edited; a failure is only
        // logged.
        String mobile = phoneNumber.getText().toString().trim();
        mPgService.getrefer(mobile).subscribe(new AbsAPICallback<RequestRefereeEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                Log.e(TAG, "onResultError: 获取推荐人信息失败---");
            }

            @Override
            public void onNext(RequestRefereeEntity requestRefereeEntity) {
                int refereeId = requestRefereeEntity.getInfo().getId();
                referrer.setText("" + refereeId);
                referrer.setEnabled(false);
            }
        });
    }

    /**
     * Sends the registration, and both callbacks close the progress that uploadImage opened.
     * Success stores the new id in userId, returns result code 2 with the phone number in the
     * "number" extra, and finishes the activity. Failure passes the server text to showDialog.
     */
    private void register(String headUrl, String mobile, String pwd, String account
            , String validateNum, String recommandUserId, String preriod, String sex,String province,String city) {
        Log.i(TAG, "register: "+province+city);
        mPgService.register(headUrl, mobile, pwd, account, validateNum, recommandUserId, "90", sex,province,city).subscribe(new AbsAPICallback<RegisEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        try {
                            String exStr = ex.getDisplayMessage();
                            Log.i(TAG, "onResultError: exStr=" + exStr);
                            // The error's display message is expected to be a JSON RequstBean. Its
                            // data string becomes the dialog text. A message that is not JSON
                            // (a network error's own text) is the dialog text itself.
                            RequstBean resultentity = new Gson().fromJson(exStr, RequstBean.class);
                            // When parsing yields null, no dialog is shown and only the progress
                            // is closed.
                            if (resultentity != null) {
                                Log.i(TAG, "onResultError: " + resultentity.getData());
                                showDialog(resultentity.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showDialog(ex.getDisplayMessage());
                        }
                    }

                    @Override
                    public void onNext(RegisEntity regisEntity) {
                        hideProgress();
                        Log.i(TAG, "onNext: ==" + regisEntity.toString());
                        showToast(getResources().getString(R.string.register_success));
                        userId = regisEntity.getId() + "";
                        Intent intent = new Intent();
                        intent.putExtra("number", mobile);
                        setResult(2, intent);
                        finish();
                    }
                });

    }

    /**
     * Shows the message with one button whose text depends on it: "手机号码已存在" gets the find_psd
     * text, and anything else, null included, gets "我知道了". btmsg is a field, so the click handler
     * checks the value set by the latest call. The find_psd button opens NewPasswordActivity with
     * tag 1 and closes this screen.
     */
    private void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        btmsg = "";
        if (message != null && message.equals("手机号码已存在")) {
            btmsg = getResources().getString(R.string.find_psd);
        } else {
            btmsg = "我知道了";
        }
        builder.setMessage(message);
        builder.setPositiveButton(btmsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (btmsg.equals(getResources().getString(R.string.find_psd))) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("tag", 1);
                    startActivity(NewPasswordActivity.class, bundle);
                    dialog.dismiss();
                    RegisterActivity.this.finish();
                } else {
                    dialog.dismiss();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }

    /**
     * Register is enabled only when the box is ticked and the auth code is non-empty. The next
     * text change overrides this through afterTextChanged, which also looks at the four fields.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Stored so that afterTextChanged can include the checkbox in its test.
        isAgreed = isChecked;
        String authCodeString = authCode.getText().toString();
        if (isAgreed && !authCodeString.equals("")) {
            register.setEnabled(true);
            register.setAlpha(1f);
        } else {
            register.setEnabled(false);
            register.setAlpha(0.5f);
        }
    }

    //获取权限
    @TargetApi(23)
    protected void getPersimmions() {
        if ((Build.VERSION.SDK_INT >= 23)) {
            ArrayList<String> permissions = new ArrayList<>();
            // 读写权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            // 相机权限
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                permissionInfo += "Manifest.permission.CAMERA Deny \n";
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        boolean notAdded = true;
        // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(permission)) {
            permissionsList.add(permission);
            notAdded = false;
        }
        return notAdded;
    }

    /**
     * Shows the "正在提交" progress. registration's callbacks, or a failed upload, close it.
     */
    public void uploadImage(final File photoFile) {
        showProgress("正在提交");
        if (haveImg) {
            // The network upload runs off the main thread, and only the resulting URL crosses
            // back, as a HEAD_IMG_URL message through handler.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Log.i(TAG, "run: 文件地址：" + photoFile.getPath());
                    String s = HttpAssist.uploadFile(photoFile, "", false);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String code = jsonObject.getString("code");
                        // A code of "1" means success, and the URL is the first element of
                        // data.info. For example, {"code":"1","data":{"info":["u"]}} posts "u".
                        if (code.equals("1")) {
                            String data = jsonObject.getJSONObject("data").getJSONArray("info").getString(0);
                            Message msg = handler.obtainMessage();
                            msg.what = HEAD_IMG_URL;
                            msg.obj = data;
                            handler.sendMessage(msg);
                        } else {
                            showToast(getResources().getString(R.string.net_visit_exception));
                            finish();
                        }
                    } catch (Exception e) {// no answer (null) or not the JSON above
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                showToast(getResources().getString(R.string.net_visit_exception));
                            }
                        });
                    }
                }
            }.start();

        } else {
            // Without an image, an empty URL is posted, so handleMessage still calls register,
            // with an empty head image address.
            Message msg = handler.obtainMessage();
            msg.what = HEAD_IMG_URL;
            msg.obj = "";
            handler.sendMessage(msg);

        }

    }


    /**
     * Looks up the referrer id, passing it as both arguments of getUserById. An error shows a
     * dialog with no_search_referrer_id, and submission goes no further. Success shows the
     * referrer's name, id and mobile with a confirm view wired to onClick. The dialog is sized to
     * 85% of the display width, so 1080 px gives 918.
     */
    private void showAffirmDialog() {
        if (ToolsUtils.currentNetState(this)) {
            String referrerId = referrer.getText().toString().trim();
            mPgService.getUserById(referrerId, referrerId).subscribe(new AbsAPICallback<ImFriendEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    View viewUpdate = LayoutInflater.from(RegisterActivity.this).inflate(R.layout.dialog_version_update_no, null);
                    TextView updateTxt = (TextView) viewUpdate.findViewById(R.id.text);
                    updateTxt.setText(R.string.no_search_referrer_id);
                    final Dialog dialog = new Dialog(RegisterActivity.this, R.style.DialogStyle);
                    dialog.setContentView(viewUpdate);
                    dialog.show();
                }

                @Override
                public void onNext(ImFriendEntivity imFriendEntivity) {
                    View dview = LayoutInflater.from(RegisterActivity.this).inflate(R.layout.recommend_data_affirm, null);
                    TextView affirm_text = (TextView) dview.findViewById(R.id.affirm);
                    TextView username_tx = (TextView) dview.findViewById(R.id.user_name);
                    TextView userid_tx = (TextView) dview.findViewById(R.id.user_id);
                    TextView usermobile_tx = (TextView) dview.findViewById(R.id.user_mobile);
                    affirm_text.setOnClickListener(RegisterActivity.this);
                    username_tx.setText(getString(R.string.referrer) + imFriendEntivity.getRealName());
                    userid_tx.setText(getString(R.string.referrer_id) + imFriendEntivity.getId());
                    usermobile_tx.setText(getString(R.string.referrer_mobile) + imFriendEntivity.getMobile());


                    affirmDialog = new AlertDialog.Builder(RegisterActivity.this).setView(dview).create();
                    affirmDialog.show();
                    // Only the width of the shown dialog's window attributes is changed; the other
                    // attributes are kept.
                    WindowManager.LayoutParams attributes = affirmDialog.getWindow().getAttributes();
                    Display d = RegisterActivity.this.getWindowManager().getDefaultDisplay();
                    attributes.width = (int) ((d.getWidth()) * 0.85);
                    affirmDialog.getWindow().setAttributes(attributes);
                }
            });
        }

    }


    /**
     * Empty TextWatcher callbacks; afterTextChanged does the work.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }
    /**
     * Register is enabled only when all four fields are non-empty and the box is ticked. The text
     * is not trimmed here, unlike in judgeDataEntire.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // The non-short-circuit | evaluates all five tests, but the result is the same as with ||.
        if ("".equals(nick.getText().toString())
                | "".equals(phoneNumber.getText().toString())
                | "".equals(authCode.getText().toString()) |
                "".equals(pwd.getText().toString()) | !isAgreed) {
            register.setEnabled(false);
            register.setAlpha(0.5f);
        } else {
            register.setEnabled(true);
            register.setAlpha(1f);
        }
    }

    /**
     * Moves imgBack sideways in an endless cycle. right runs once, sliding from 0 to minus one
     * parent width over 25 s. Then left and right2 alternate: left goes from -1 to +1 widths and
     * right2 from +1 back to -1, each over 50 s. With a 1080 px parent each 50 s leg travels 2160
     * px. fillAfter holds each end position until the next animation starts.
     */
    public void runAnimation() {

        right = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        right2 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        left = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        right.setDuration(25000);
        right2.setDuration(50000);
        left.setDuration(50000);
        right.setFillAfter(true);
        right2.setFillAfter(true);
        left.setFillAfter(true);
        right.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgBack.startAnimation(left);
            }
        });
        right2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgBack.startAnimation(left);
            }
        });
        left.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgBack.startAnimation(right2);
            }
        });
        imgBack.startAnimation(right);
    }

    /**
     * In a zh locale both names are stored, and the label shows one name when they are equal and
     * otherwise both separated by two spaces, so ("广东","深圳") shows "广东  深圳". Otherwise the first
     * argument alone is treated as the region: it is stored in cityStr, and province is cleared.
     */
    @Override
    public void onCitySelect(String province, String city) {
        if (isZh()) {
            this.province = province;
            this.cityStr = city;
            if (province.equals(city)) {
                dqxz.setText(city);
            } else {
                dqxz.setText((province + "  " + city));
            }
        } else {
            this.cityStr = province;
            this.province = "";
            dqxz.setText(cityStr);
        }
    }
}
