// Stand-in for ShareSDK's WechatHandlerActivity: the Activity base of the app's WeChat callback screen (wxapi.WXEntryActivity).
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
}
