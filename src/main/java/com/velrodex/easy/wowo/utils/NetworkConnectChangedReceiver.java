package com.velrodex.easy.wowo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.service.IMIntentService;

/**
 * Registered by MainActivity for connectivity changes: keeps App.NET_STATE (3 on mobile data,
 * 1 on another network, 0 without one) and, when a network is back, starts IMIntentService to
 * reconnect and sync.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            App.NET_STATE = 0;
            return;
        }
        App.NET_STATE = info.getType() == ConnectivityManager.TYPE_MOBILE ? 3 : 1;
        context.startService(new Intent(context, IMIntentService.class));
    }
}
