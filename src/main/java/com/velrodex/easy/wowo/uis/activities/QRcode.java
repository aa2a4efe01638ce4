/*
 * Shows a QR code built from the intent's extras, with the current user's name below it and a
 * round avatar or logo in the center, and closes itself once a payment is reported. initUI chooses
 * a caption and payload from the "type" extra, encodes the payload at 520 dp through create2Code,
 * then chooses the center image. While the screen exists it is registered on the default EventBus.
 * An incoming chat message of type 39 shows a toast and posts the string 付款成功, which getEventbean
 * receives on the main thread and answers by finishing.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.GetmoneyEntivity;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.PayTransferEntivity;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.velrodex.easy.wowo.zxing.encode.EncodingHandler;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideCircleTransform;
import com.yuyh.library.utils.GlideUtils;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QRcode extends BaseSwipeBackActivity {
    @BindView(R.id.qr_code)
    ImageView mQRcode;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.text_details)
    TextView textDetails;
    @BindView(R.id.center_img)
    ImageView centerImg;
    /**
     * Read from the "type" extra, which defaults to 0. The values are 0 for a friend, 1 for a
     * group, and -1 and -11 for the two payment payloads; any other value leaves the QR image
     * empty.
     */
    private int QRtype;
    private static final String TAG= QRcode.class.getSimpleName();
    String userId;
    private String centerImgStr;
    private GetmoneyEntivity getmoneyEntivity;
    private PayTransferEntivity payTransferEntivity;
    @Override
    public int getContentViewId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.qr_code);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroy; without the unregister, the
        // default bus would keep a reference to the finished activity.
        EventBus.getDefault().register(this);
        initUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventbean(String bean){
        // Receives every String event but reacts only to the exact success text, which getMessage
        // in this same class posts.
        if(bean.equals("付款成功")){
            finish();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(ImMessage bean){

        // Only message type 39 counts. The success string is posted on the bus instead of
        // finishing directly, so every String subscriber, this one included, sees it.
        if (bean.getMessageType()==39){
            showToast("对方已支付");
            EventBus.getDefault().post("付款成功");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initUI(){
        // myInfo is dereferenced only in the fallback below, so a missing stored user matters only
        // when no qrString extra was passed.
        ImFriendEntivity myInfo = ToolsUtils.getUser();
        Intent intent=getIntent();
        userId=intent.getStringExtra("qrString");
        QRtype=intent.getIntExtra("type",0);
        centerImgStr=intent.getStringExtra("img");
        getmoneyEntivity= (GetmoneyEntivity) intent.getSerializableExtra("getmoney");
        payTransferEntivity= (PayTransferEntivity) intent.getSerializableExtra("paymoney");
        //若窝号为空，就取当前用户的窝号
        if("".equals(userId) || userId==null){
            userId=""+ myInfo.getId();
        }
        tvName.setText(App.userEntivity.getName());
        Bitmap qrBitmap=null;
        // The prefix tells payload kinds apart: a_ plus an id for a friend, b_ plus an id for a
        // group, and c_ or d_ plus Gson JSON of the matching payment entity.
        if (QRtype==0){//加好友
            textDetails.setText(R.string.richscan_up_qr_code_add_me_be_friend);
            qrBitmap=create2Code("a_"+userId);
        }else if(QRtype==1){//加群
            textDetails.setText(R.string.richscan_up_qr_code_add_our_group);
            qrBitmap=create2Code("b_"+userId);
        }else if(QRtype==-1){//无需加好友扫二维码向我付款
            textDetails.setText("无需加好友，扫二维码向我付钱");
            String js = new Gson().toJson(getmoneyEntivity);
            qrBitmap=create2Code("c_"+js);
        }else if(QRtype==-11){//无需加好友扫二维码向我收钱
            textDetails.setText("无需加好友，扫二维码向我收钱");
            String js = new Gson().toJson(payTransferEntivity);
            qrBitmap=create2Code("d_"+js);
        }
        // The "img" extra is replaced first by the getmoney receipt head URL, then by the paymoney
        // payment head URL, so when both extras are passed the paymoney image wins; a null URL
        // from either falls back to the logo.
        if (getmoneyEntivity!=null){
            centerImgStr = getmoneyEntivity.getReceiptHeadUrl();
        }
        if (payTransferEntivity!=null){
            centerImgStr=payTransferEntivity.getPaymentHeadUrl();
        }
        mQRcode.setImageBitmap(qrBitmap);
        // A null or empty URL shows the local logo116 image. A remote image shows the logo while
        // loading or on error and is cropped to a circle.
        if(centerImgStr!=null&&!"".equals(centerImgStr)){
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.mipmap.logo)
                    .error(R.mipmap.logo)
                    .transform(new GlideCircleTransform(this))
                    .centerCrop()
                    .dontAnimate();
            Glide.with(this).load(centerImgStr).apply(options).into(centerImg);
        }else{
            GlideUtils.loadLocalImage(QRcode.this,R.mipmap.logo116,centerImg);
        }
    }
    /**
     * Returns null when encoding fails; the stack trace is printed and the screen then shows no QR
     * image.
     */
    private Bitmap create2Code(String qrString){
        int dip=520;
        Bitmap qrBitmap=null;
        try {
            qrBitmap= EncodingHandler.create2Code(qrString, dpTOpx(dip));
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return qrBitmap;
    }
    /**
     * Converts dp to pixels, rounded to the nearest pixel: at density 3.0, 520 dp gives 1560.5,
     * which the cast truncates to 1560; at density 1.5 it gives 780.
     */
    public int dpTOpx(float dpValue){
        final  float scale=getResources().getDisplayMetrics().density;
        return (int)(dpValue*scale+0.5f);
    }
}
