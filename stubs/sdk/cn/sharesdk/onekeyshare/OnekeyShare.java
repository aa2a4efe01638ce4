// Stand-in for ShareSDK's OnekeyShare: fills the share for WeChat and hands its title, text and url to the platform share chooser.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * No ShareSDK platform is installed, so show() offers the "Wechat" entry: the customize callback
 * fills its parameters and the system chooser sends them on (ACTION_SEND, plain text).
 */
public class OnekeyShare {
    private static final String PLATFORM_NAME = "Wechat";
    private static final int ACTION_SHARE = 9;

    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    /** Sign-in by the platform's own app never happens here. */
    public void disableSSOWhenAuthorize() {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public void show(Context context) {
        Platform platform = new Platform(PLATFORM_NAME);
        Platform.ShareParams params = new Platform.ShareParams();
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        HashMap<String, Object> values = params.toMap();
        String text = values.containsKey("text") ? String.valueOf(values.get("text")) : "";
        if (values.containsKey("url")) {
            text = text.isEmpty() ? String.valueOf(values.get("url")) : text + " " + values.get("url");
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (values.containsKey("title")) {
            send.putExtra(Intent.EXTRA_SUBJECT, String.valueOf(values.get("title")));
        }
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, (CharSequence) values.get("title"));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
            if (callback != null) {
                callback.onComplete(platform, ACTION_SHARE, values);
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, ACTION_SHARE, e);
            }
        }
    }
}
