/*
 * Receives the answers WeChat sends back to the app. onCreate and onNewIntent pass the launching
 * intent to the shared API object held by App, and the SDK then calls onReq or onResp on this
 * activity. A successful login answer posts its authorization code on the default EventBus,
 * wrapped in an event tagged 1. Denied, banned and cancelled answers each show a short toast
 * instead. Every answer that reaches onResp closes the activity.
 */
package com.velrodex.easy.wowo.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.MyEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收微信登录授权结果，成功时通过 EventBus 发出授权 code。
 */
public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        try {
            // An exception thrown while handling the launching intent is logged rather than
            // crashing the activity.
            App.getInstance().wxapi.handleIntent(getIntent(), this);
        }catch (Exception e){
            Log.i(TAG, "onCreate: ",e);
        }
    }
    //微信发来的请求只记录日志
    @Override
    public void onReq(BaseReq baseReq) {
            Log.i(TAG, "onReq: 微信授权请求");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(TAG, "onResp: "+baseResp.transaction+"\n"+baseResp.errCode);
        // Error codes not listed here show no message and go straight to finish.
        switch(baseResp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                // Only a SendAuth login answer carries a code; a share's answer just finishes.
                if (!(baseResp instanceof SendAuth.Resp)) {
                    break;
                }
                SendAuth.Resp resp=(SendAuth.Resp) baseResp;
                Log.i(TAG, "onResp: "+resp.code);
                EventBus.getDefault().post(new MyEvent<>(1,resp.code));
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this,"您拒绝了登录授权", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_BAN:
                Toast.makeText(this,"暂不支持微信登录", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this,"您取消了登录授权", Toast.LENGTH_SHORT).show();
                break;
        }
        // This runs after every branch, so each answer closes the activity.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent; unlike onCreate, no
        // exception is caught here.
        setIntent(intent);
        App.getInstance().wxapi.handleIntent(intent, this);
    }
}
