package com.yuyh.library.utils.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows messages in one reused Toast, so a new message replaces the one on screen instead of
 * queueing behind it. BaseActivity hands it the application context.
 */
public class ToastUtils {
    private static Context context;
    private static Toast toast;

    public static void init(Context appContext) {
        context = appContext;
    }

    public void showSingleToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
