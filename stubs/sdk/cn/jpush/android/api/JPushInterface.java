// Stand-in for JPush (push service): there is no push server, so nothing is pushed; the alias is kept.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    /** No push notifications are ever shown, so there are none to clear. */
    public static void clearAllNotifications(Context context) {
    }
}
