/*
 * Lets the user enter a top-up amount and pay it through one of two payment SDKs, chosen with a
 * radio group. Typing enables the next button. Its click asks PGService for either a WeChat order,
 * whose fields are copied into a PayReq and sent through IWXAPI, or a signed order string, which
 * payBao hands to the Alipay PayTask on a worker thread. The Alipay result returns to the main
 * thread through mHandler, while results posted as a MyEvent arrive over EventBus, which is
 * registered in initViews and unregistered in onDestroy. Both success paths open MyWalletActivity
 * and finish. A QR chain (login, getAppList, getPayCodeUrl, wxorders) passes a token, an appid and
 * the amount from each step to the next.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.MyEvent;
import com.velrodex.easy.wowo.entities.WxpayBean;
import com.velrodex.easy.wowo.entities.weixinAPPIDInfo;
import com.velrodex.easy.wowo.entities.weixinAPPIDbean;
import com.velrodex.easy.wowo.entities.weixinBean;
import com.velrodex.easy.wowo.entities.weixinQRData;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.utils.CashierInputFilter;
import com.velrodex.easy.wowo.utils.PayResult;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseSwipeBackActivity implements TextWatcher {
    private static final String TAG = RechargeActivity.class.getSimpleName();
    /**
     * The what-code that the worker thread in payBao puts on its Message and that mHandler matches
     * to read the Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.money_type)
    TextView moneyType;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    private PGService mPGservice;
    private String type;
    private static final int SET_PAY_PASSWORD = 1000;
    private static final int CREATE_BILL = 3;

    /**
     * 1 selects the WeChat branch and 2 the Alipay branch in onClick; starting at 1 means a click
     * before the radio group is touched takes the WeChat path.
     */
    private int paytype = 1;


    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * creates the activity, the main thread, so handleMessage may show toasts and start activities
     * after payBao's worker posts to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    Log.i(TAG, "handleMessage: ==" + payResult.toString());
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // TextUtils.equals is null-safe, so a missing status falls through to the
                    // failure toast like any other non-success value.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("充值成功");
                        // Success leaves this screen: the wallet opens and finish removes the
                        // filled form from the back stack.
                        startActivity(MyWalletActivity.class);
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast("充值失败");
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
    private IWXAPI iwxapi;

    @Override
    public int getContentViewId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.recharge);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must pair with the unregister in onDestroy; getevent is only delivered while this
        // activity is registered.
        EventBus.getDefault().register(this);
        mPGservice = PGService.getInstance();
        //钱币类型
        type = getIntent().getStringExtra("type");
        // Input passes through CashierInputFilter before the text changes, so onTextChanged only
        // reacts to text the filter accepted.
        InputFilter[] filters = {new CashierInputFilter()};
        //验证输入金额
        money.setFilters(filters);
        money.addTextChangedListener(this);
        //按钮禁用
        next.setAlpha(0.5f);
        // Starts disabled because the field starts empty; onTextChanged switches this state from
        // then on.
        next.setEnabled(false);
        //0是人民币，其他是美元
        if ("0".equals(type)) {
            // Only the exact string "0" shows the yuan sign; a missing extra (null) or any other
            // value shows the dollar sign.
            moneyType.setText("￥");
        } else {
            moneyType.setText("$");
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Ids other than the two pay buttons leave paytype as it was.
                switch (checkedId) {
                    case R.id.wx_pay:
                        paytype = 1;
                        break;
                    case R.id.zfb_pay:
                        paytype = 2;
                        break;
                }
            }
        });

        // Created with a null app id; the PayReq built in onClick carries the appId from the
        // server's response instead.
        iwxapi = WXAPIFactory.createWXAPI(this, null); //初始化微信api

    }

    //支付成功之后回调返回事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getevent(MyEvent myEvent) {
        // Code 2 is handled like the Alipay success path, code 3 only shows the failure toast, and
        // any other code is ignored.
        if (myEvent.getCode() == 2) {
            showToast("充值成功");
            startActivity(MyWalletActivity.class);
            finish();
        } else if (myEvent.getCode() == 3) {
            showToast("充值失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus keeps a reference to the destroyed activity and could still
        // deliver events to it.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.next)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.next:
                // The amount goes out as the raw, untrimmed field text; the enabled button only
                // guarantees that it is non-empty.
                if (paytype == 1) {
                    PGService.getInstance().weixinPay(money.getText().toString()).subscribe(new AbsAPICallback<WxpayBean>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            // On the WeChat branch a failed order request is only logged, so the
                            // user gets no toast.
                            Log.i(TAG, "onResultError: ", ex);
                        }

                        @Override
                        public void onNext(WxpayBean wxpayBean) {
                            Log.i(TAG, "onNext: " + wxpayBean.toString());
                            // Every PayReq field, the signature included, is copied one-to-one
                            // from the server's WxpayBean; sendReq hands off to the WeChat app,
                            // and the outcome comes back later rather than through this callback.
                            PayReq payReq = new PayReq();
                            //在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                            payReq.appId = wxpayBean.getAppId();
                            payReq.partnerId = wxpayBean.getPartnerId();
                            payReq.prepayId = wxpayBean.getPrepayId();
                            payReq.nonceStr = wxpayBean.getNonceStr();
                            payReq.timeStamp = wxpayBean.getTimeStamp();
                            payReq.packageValue = wxpayBean.getPackageValue();
                            payReq.sign = wxpayBean.getSign();
                            iwxapi.sendReq(payReq);// 拉起微信支付
                        }
                    });
                } else if (paytype == 2) {
                    // The server returns a complete signed order string, which payBao passes
                    // unchanged to the Alipay SDK.
                    PGService.getInstance().getpaySign(money.getText().toString()).subscribe(new AbsAPICallback<String>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast("服务器异常，请稍后再试");
                        }

                        @Override
                        public void onNext(String s) {
                            payBao(s);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 判断是否需要设置支付密码
     */
    private void doNext() {
        // Does nothing for an empty or whitespace-only amount. With no pay info on the current
        // user, a dialog offers to open IdentityProvingActivity with the amount and currency type;
        // otherwise a sign is requested for the fixed amount "0.01", not moneyStr, and paid
        // through payBao.
        final String moneyStr = money.getText().toString().trim();
        if (!"".equals(moneyStr)) {
            String payinfo = ToolsUtils.getUser().getPayInfo();
            if (payinfo == null || payinfo.equals("")) {
                new AlertDialog.Builder(this)
                        .setTitle("未设置支付密码")
                        .setMessage("是否现在去设置支付密码？")
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // 去设置支付密码
                                Intent intent = new Intent(RechargeActivity.this, IdentityProvingActivity.class);
                                intent.putExtra("money", moneyStr);
                                intent.putExtra("type", type);
                                startActivity(intent);
                            }
                        }).create().show();
            } else {
                PGService.getInstance().getpaySign("0.01").subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast("服务器异常，请稍后再试");
                    }

                    @Override
                    public void onNext(String s) {
                        Log.i(TAG, "onNext: s=" + s);
                        payBao(s);
                    }
                });
            }
        }
    }


    //---------------------------    支付宝支付 相关(分割线)------------------------------------

    private void payBao(final String signdata) {
        // The worker thread runs the SDK call and only posts its result map; handleMessage then
        // does all UI work on the handler's thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                Log.i("info", "orderinfo==" + signdata);
                PayTask alipay = new PayTask(RechargeActivity.this);
                // payV2 returns only when the payment flow ends; the second argument true asks the
                // SDK to show its own loading indicator.
                final Map<String, String> result = alipay.payV2(signdata, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
    //---------------------------    支付宝支付 相关(分割线)-----------------------------------------


    //进入招商银行支付页面
    private void setPayZH(String money) {
        // Only the amount is passed; RechargeZHWebViewActivity builds the payment URL from it.
        Intent intentzh = new Intent(this, RechargeZHWebViewActivity.class);
        intentzh.putExtra("money", money);
        startActivity(intentzh);
        hideProgress();
    }


    /**
     * 跳转到网页进行境外支付
     *
     * @param moneyStr
     */
    private void doOverSeasPay(String moneyStr) {
        showProgress(null);
        String uid = App.getInstance().myuserid;
        // The amount fills both price and total with num fixed at 1, e.g. moneyStr "12.5" gives
        // price=12.5&num=1&total=12.5 followed by the user id.
        String payUrl = getString(R.string.help_page_host) + "/Checkout/api.php?name=ACU" +
                "&price=" + moneyStr +
                "&num=1" +
                "&total=" + moneyStr +
                "&uid=" + uid;
        Log.e(TAG, "doOverSeasPay:  这里是支付接口 -------  " + payUrl);
        Intent intent = new Intent(this, RechargeWebViewActivity.class);
        intent.putExtra("payUrl", payUrl);
        startActivity(intent);
        hideProgress();
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only emptiness matters: one or more characters give full opacity and enable the button,
        // an empty field gives half opacity and disables it.
        if (charSequence != null && charSequence.length() > 0) {
            next.setAlpha(1f);
            next.setEnabled(true);
        } else {
            next.setAlpha(0.5f);
            next.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


    //------------------------------------------------------微信充值相关--------------------------------------

    //微信充值登录
    private void login(final double amount) {
        // First step of the QR flow: the token from this response goes to getAppList with the
        // amount, and a failure hides the progress shown here.
        showProgress(null);
        mPGservice.login("YOUR_ACCOUNT", "YOUR_PASSWORD").subscribe(new AbsAPICallback<weixinBean>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(getResources().getString(R.string.weixin_qr_pay_no));
                hideProgress();
            }

            @Override
            public void onNext(weixinBean loginBean) {
                getAppList(loginBean.getToken(), amount);
            }
        });
    }

    //获取应用appid
    private void getAppList(final String token, final double amount) {
        mPGservice.getAppList(token).subscribe(new AbsAPICallback<weixinBean>() {
            @Override
            protected void onResultError(ApiException ex) {
                // The app list is read from the error path: an ApiException with code 0 counts as
                // a good response whose display message holds JSON, parsed with Gson into
                // weixinAPPIDbean.
                String appid = "";
                if (ex.getCode() == 0) {
                    //数据获取成功
                    Gson mgson = new Gson();
                    weixinAPPIDbean mweixinAPPIDbean = mgson.fromJson(ex.getDisplayMessage(), weixinAPPIDbean.class);
                    List<weixinAPPIDInfo> mweixinAPPIDInfos = mweixinAPPIDbean.getMweixinAPPIDInfo();
                    // Only the first entry's app_id is used; an empty or null list, or a null or
                    // empty id, ends the flow with the weixin_qr_get_no toast.
                    if (mweixinAPPIDInfos != null && mweixinAPPIDInfos.size() > 0)
                        appid = mweixinAPPIDInfos.get(0).getApp_id();
                    if (appid == null || "".equals(appid)) {
                        showToast(getResources().getString(R.string.weixin_qr_get_no));
                        hideProgress();
                    } else {
                        getPayCodeUrl(token, appid, amount);
                    }

                } else {
                    showToast(getResources().getString(R.string.weixin_qr_get_no));
                    hideProgress();
                }
            }

            @Override
            public void onNext(weixinBean bean) {
                // Here a normal onNext ends the flow as a failure, because the usable result
                // arrives through onResultError above.
                hideProgress();
                showToast(getResources().getString(R.string.weixin_qr_get_no));
            }
        });
    }

    /**
     * 获取微信充值二维码
     *
     * @param token
     * @param appid
     * @param amount
     */
    private void getPayCodeUrl(final String token, String appid, final double amount) {
        // The amount is truncated to an int for this request, e.g. 2000.0 becomes "2000", while
        // wxorders later gets amount / 100 as text, e.g. "20.0".
        mPGservice.getPayCodeUrl(token, (int) amount + "", "ACU", appid).subscribe(new AbsAPICallback<weixinQRData>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(getResources().getString(R.string.weixin_qr_getqr_no));
            }

            @Override
            public void onNext(weixinQRData qrData) {
                // Records the order with the trade number from the QR response and carries the
                // native code URL forward for display.
                wxorders(ToolsUtils.getPhpUid(), qrData.getOut_trade_no(), amount / 100 + "", qrData.getNative_code_url());
            }
        });
    }

    /**
     *
     * @param uid
     * @param outTradeNo
     * @param money
     * @param url
     */
    private void wxorders(String uid, String outTradeNo, String money, final String url) {
        mPGservice.wxorders(uid, outTradeNo, money).subscribe(new AbsAPICallback<weixinBean>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(getResources().getString(R.string.weixin_qr_getor_no));
            }

            @Override
            public void onNext(weixinBean bean) {
                // The QR URL reaches ShowQRcodeActivity, under the key self_code_url, only after
                // the order has been recorded.
                hideProgress();
                Bundle bundle = new Bundle();
                bundle.putString("self_code_url", url);
                startActivity(ShowQRcodeActivity.class, bundle);
            }
        });
    }

}
