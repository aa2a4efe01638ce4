/*
 * Hands each intent it receives, at creation and when reused, to the app-wide WeChat API object,
 * which calls back onReq or onResp. onResp turns a payment response into one EventBus post and
 * then closes the screen. The activity shows nothing of its own.
 */
package com.velrodex.easy.wowo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.MyEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收微信支付结果：成功发出 MyEvent 2，其他结果发出 MyEvent 3（RechargeActivity 等待它们）。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent that is not WeChat's answer closes the screen.
        if (!App.getInstance().wxapi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current for the reused activity before the new answer is
        // handled.
        setIntent(intent);
        App.getInstance().wxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(TAG, "onResp: " + baseResp.errCode);
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only payment responses are posted, with errStr as the event payload; responses of
            // other types just close the screen.
            EventBus.getDefault().post(new MyEvent<>(baseResp.errCode == BaseResp.ErrCode.ERR_OK ? 2 : 3, baseResp.errStr));
        }
        finish();
    }
}
