/*
 * Turns a shake of the phone into a server lookup for a nearby user and shows the match in a popup
 * at the bottom of the screen. On creation it starts a location client; the first good fix is
 * saved to shared preferences under "lat" and "lnt", sent to the server, and the client is
 * stopped. While the activity is in the foreground it listens to the accelerometer. A strong
 * enough reading starts a one-second sequence: vibration, the layouts splitting apart with a
 * sound, a second vibration, then the layouts closing and yaoyiyao requesting a match with the
 * saved coordinates. onDestroy frees the location client, the popup and both sound players.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ValidateEntivity;
import com.velrodex.easy.wowo.entities.YaoyiYao;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import mabeijianxi.camera.util.StringUtils;

/**
 * 摇一摇
 */
public class ShakeActivity extends BaseSwipeBackActivity implements SensorEventListener, AMapLocationListener {
    private SensorManager sensorManager = null;//唯一传感器
    private Vibrator vibrator = null;//手机震动，当用户摇一摇后，手机震动
    /**
     * Set when a shake is detected and cleared only by the last step of the one-second sequence,
     * so readings during the sequence never start a second one. If the activity is finishing, that
     * step returns early and the flag stays set.
     */
    private boolean isShake = false;//摇一摇是否启动标志
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.shake_top_line)
    ImageView topLineIv;
    @BindView(R.id.shake_top_layout)
    LinearLayout topLayout;
    @BindView(R.id.shake_bottom_line)
    ImageView bottomLineIv;
    @BindView(R.id.shake_bottom_layout)
    LinearLayout bottomLayout;
    /**
     * Each player is released before a new one is created for the next shake or match. onDestroy
     * stops and releases both.
     */
    private MediaPlayer shakeSound, matchSound;//摇一摇声音
    @BindView(R.id.linear)
    LinearLayout linearLayout;
    @BindView(R.id.img_bottom)
    ImageView imgbottom;
    private PGService pgService;
    /**
     * Kept so that yaoyiyao can dismiss the previous result before a new request, and onDestroy
     * can dismiss the last one.
     */
    private PopupWindow mPopWindow = null;//摇一摇结果弹窗
    @BindView(R.id.setting)
    TextView tvSetting;

    @Override
    public int getContentViewId() {
        return R.layout.activity_shake;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.yaoyiyao);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The line images are shown only while a shake sequence runs; the closing animation hides
        // them again.
        topLineIv.setVisibility(View.GONE);
        bottomLineIv.setVisibility(View.GONE);
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);// 从系统服务中获取传感器管理器
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        pgService = PGService.getInstance();//服务器接口
        // Location starts here because yaoyiyao reads the coordinates that onLocationChanged
        // saves, not a live position.
        getlocation();
        initTitle();
    }

    private void initTitle() {
        tvSetting = (TextView) findViewById(R.id.setting);
        // Tapping the setting text opens PostImagesActivity.
        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShakeActivity.this, PostImagesActivity.class));
            }
        });
    }

    @OnClick(R.id.pre_v_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registration in onResume and removal here mean shakes are detected only while the
        // activity is in the foreground.
        sensorManager.unregisterListener(this);// 程序暂停时取消注册
    }

    @Override
    protected void onResume() {
        super.onResume();// 注册监听器
        // The default accelerometer is sampled at the normal rate, and readings arrive in
        // onSensorChanged.
        sensorManager.registerListener(this, sensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);// sensorManager.SENSOR_DELAY_NORMAL传递数据的延迟快慢的一个参数
    }

    /**
     * Builds a new popup for each match, filling in the avatar through Glide, the name, a distance
     * line and a sex icon. Tapping the card opens FriendDetailActivity with type 0 and the user id
     * parsed as a long, which throws NumberFormatException if the id is not numeric.
     */
    private void showPopupWindow(final YaoyiYao yaoyiyao) {
        // 利用layoutInflater获得View
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pup_yaoyiyao, null);

        mPopWindow = new PopupWindow(this);
        mPopWindow.setContentView(contentView);
        // The popup is 7/8 of the screen width, so 1080 px gives 1080*7/8 = 945 px, and it is 100
        // dp tall.
        mPopWindow.setWidth(ScreenUtil.getScreenWidth(this) * 7 / 8);
        mPopWindow.setHeight(ScreenUtil.dp2px(100));
        YaoyiYao.UserBean user = yaoyiyao.getUser();

        ImageView img = (ImageView) contentView.findViewById(R.id.img_icon);
        TextView tvName = (TextView) contentView.findViewById(R.id.tv_name);
        TextView tvdistense = (TextView) contentView.findViewById(R.id.tv_location);
        ImageView imgsex = (ImageView) contentView.findViewById(R.id.img_sex);
        RelativeLayout relative_pop = (RelativeLayout) contentView.findViewById(R.id.relative_pop);
        relative_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShakeActivity.this, FriendDetailActivity.class);
                intent.putExtra("id", Long.parseLong(yaoyiyao.getUser().getId()));
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        Glide.with(this).load(user.getHeadUrl()).into(img);
        tvName.setText(user.getName());
        // The distance string is parsed as a float, divided by 2000 and truncated. For example
        // "4500" gives 2 and the text "距您2公里", while any value under 2000 gives 0 and the "within
        // 1" text. A null or non-numeric string throws.
        int km = (int) (Float.parseFloat(yaoyiyao.getDistance()) / 2000);
        String distanceText;
        if (km == 0) {
            distanceText = "距您1公里内";
        } else {
            distanceText = "距您" + km + "公里";
        }
        tvdistense.setText(distanceText);
        // The icon shows only for a non-empty sex, matched against the localized male and female
        // strings. Any other value leaves the view visible with whatever image the layout gives
        // it.
        if (!StringUtils.isEmpty(user.getSex())) {
            imgsex.setVisibility(View.VISIBLE);
            if (user.getSex().equals(getResources().getString(R.string.male))) {
                imgsex.setImageResource(R.drawable.manimg);
            } else if (user.getSex().equals(getResources().getString(R.string.female))) {
                imgsex.setImageResource(R.drawable.womenimg);
            }
        } else {
            imgsex.setVisibility(View.GONE);
        }

        // The background must be set before showing, so the popup itself is fully transparent and
        // only its content view is drawn.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopWindow.setBackgroundDrawable(dw);
        // imgbottom only supplies the window to attach to. The popup sits at the bottom centre,
        // with a y offset of -80 px.
        mPopWindow.showAtLocation(imgbottom, Gravity.BOTTOM, 0, -80);

    }

    /**
     * Sets the alpha of the whole activity window, from 0.0 for transparent to 1.0 for opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        //values[0]:X轴，values[1]：Y轴，values[2]：Z轴
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Readings are in m/s². Gravity alone puts about 9.8 on whichever axis points down, so
            // the z axis, which is vertical when the phone lies flat, needs more than 15 while x
            // or y need only more than 10.
            if ((Math.abs(values[0]) > 10 || Math.abs(values[1]) > 10 || Math
                    .abs(values[2]) > 15) && !isShake) {
                //摇动手机后，再伴随震动提示~~
                isShake = true;
                // The thread only sleeps. All work on views, the vibrator and the players is
                // posted back with runOnUiThread at 0 ms, 500 ms and 1000 ms.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            //摇动手机后，再伴随震动提示~~
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vibrator.vibrate(300);
                                    topLineIv.setVisibility(View.VISIBLE);
                                    bottomLineIv.setVisibility(View.VISIBLE);
                                    startAnimation(false);
                                    if (shakeSound != null) {
                                        shakeSound.release();
                                    }
                                    // Any previous player was released just above, so only one
                                    // shake sound is held at a time.
                                    shakeSound = MediaPlayer.create(ShakeActivity.this, R.raw.shake_sound_male);
                                    shakeSound.start();
                                    Log.i("info","11111");
                                }
                            });
                            Thread.sleep(500);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vibrator.vibrate(300);
                                    Log.i("info","22222");
                                }
                            });
                            Thread.sleep(500);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Once the activity is finishing, no views are touched and no
                                    // request is sent.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    // The flag is cleared before the request, so a new shake can
                                    // begin while a match is still loading.
                                    isShake = false;
                                    startAnimation(true);
                                    Log.i("info","33333");
                                    yaoyiyao();
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    private void yaoyiyao() {
        // Closes the previous result so that only the newest match is ever on screen.
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
        // These are the keys written by onLocationChanged after the first successful fix.
        String lat = ToolsUtils.getSf(this, "lat");
        String lnt = ToolsUtils.getSf(this, "lnt");
        // A request error, a null response or a response with no user all produce the same "no
        // match" toast. Only a response with a user plays the match sound and shows the popup.
        pgService.yaoyiyao(lat, lnt, App.getInstance().myuserid)
                .subscribe(new AbsAPICallback<YaoyiYao>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        ToolsUtils.showToast(ShakeActivity.this, getString(R.string.noyaoyiyao));
                    }

                    @Override
                    public void onNext(YaoyiYao yaoyiYao) {
                        if (yaoyiYao != null) {//不是null
                            if (yaoyiYao.getUser() == null) {
                                ShakeActivity.this.showToast(ShakeActivity.this.getString(R.string.noyaoyiyao));
                            } else {
                                if (matchSound != null) {
                                    matchSound.release();
                                }
                                matchSound = MediaPlayer.create(ShakeActivity.this, R.raw.shake_match);
                                matchSound.start();
                                showPopupWindow(yaoyiYao);
                            }

                        } else {
                            ShakeActivity.this.showToast(ShakeActivity.this.getString(R.string.noyaoyiyao));
                        }
                    }
                });
    }


    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * With isBack false, the top layout moves up by half its own height and the bottom layout
     * moves down by half its own. With isBack true, both move from those offsets back to 0. Each
     * move takes 200 ms. setFillAfter keeps the layouts at their end offsets, so they stay apart
     * between the two calls.
     */
    private void startAnimation(boolean isBack) {
        float topFromYValue, topToYValue, bottomFromYValue, bottomToYValue;
        if (isBack) {//反向，回到原始，展开动画
            topFromYValue = -0.5f;
            topToYValue = 0.0f;
            bottomFromYValue = 0.5f;
            bottomToYValue = 0.0f;
        } else {//收缩动画
            topFromYValue = 0.0f;
            topToYValue = -0.5f;
            bottomFromYValue = 0.0f;
            bottomToYValue = 0.5f;
        }

        TranslateAnimation topAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, topFromYValue,
                TranslateAnimation.RELATIVE_TO_SELF, topToYValue);
        topAnimation.setDuration(200);
        topAnimation.setFillAfter(true);
        TranslateAnimation bottomAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, bottomFromYValue,
                TranslateAnimation.RELATIVE_TO_SELF, bottomToYValue);
        bottomAnimation.setDuration(200);
        bottomAnimation.setFillAfter(true);

        if (isBack) {
            // Only the closing animation hides the line images, and it does so when the bottom
            // half ends. Both halves share the same duration.
            bottomAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //动画结束后，执行停止摇一摇的UI变化
                    topLineIv.setVisibility(View.GONE);
                    bottomLineIv.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        bottomLayout.startAnimation(bottomAnimation);
        topLayout.startAnimation(topAnimation);
    }

    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClient mlocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;


    /**
     * Error code 0 means success. A success stops the client, so only the first fix is used, then
     * saves the coordinates as decimal strings, hides progress and uploads them. Upload errors are
     * ignored, and a successful upload is only logged. A failure stops and restarts the client at
     * once. A null location is ignored.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {

                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间

                Log.i("info", "定位成功==" + amapLocation.getLatitude() + "  " + amapLocation.getLongitude());
                // Stopping here keeps the 2000 ms interval from delivering more fixes that would
                // overwrite the saved coordinates.
                mlocationClient.stopLocation();

                HashMap<String, String> map = new HashMap<>();
                map.put("lat", amapLocation.getLatitude() + "");
                map.put("lnt", amapLocation.getLongitude() + "");
                ToolsUtils.saveSf(ShakeActivity.this, map);
                hideProgress();
                PGService.getInstance().uplocation(amapLocation.getLatitude() + "", amapLocation.getLongitude() + "",
                        App.getInstance().myuserid).
                        subscribe(new AbsAPICallback<ValidateEntivity>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                            }

                            @Override
                            public void onNext(ValidateEntivity validateEntivity) {
                                if (validateEntivity != null) {
                                    Log.i("info", "位置提交成功==" + validateEntivity.getInfo());
                                }

                            }
                        });
            } else {
                //定位失败时重新定位；ErrCode是错误码，errInfo是错误信息
                mlocationClient.stopLocation();
                mlocationClient.startLocation();
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }


    /**
     * Creates the client in high-accuracy mode with this activity as the listener and a 2000 ms
     * interval. Fixes keep coming until onLocationChanged stops the client after the first
     * success.
     */
    public void getlocation() {
// 初始化定位
        mlocationClient = new AMapLocationClient(this);
// 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
// 设置定位监听
        mlocationClient.setLocationListener(this);
// 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
// 设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
// 启动定位
        mlocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
        if (shakeSound != null) {
            // A player is stopped first only if it is playing, then always released.
            // super.onDestroy runs last, after all resources are freed.
            if (shakeSound.isPlaying()) {
                shakeSound.stop();
            }
            shakeSound.release();
        }
        if (matchSound != null) {
            if (matchSound.isPlaying()) {
                matchSound.stop();
            }
            matchSound.release();
        }
        super.onDestroy();
    }
}
