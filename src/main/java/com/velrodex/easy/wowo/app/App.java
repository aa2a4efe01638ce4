package com.velrodex.easy.wowo.app;

import android.app.Application;
import android.util.Log;

import com.ixdetec.sop.api.core.BaseApi;
import com.orm.SugarContext;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.utils.ServiceDataAnalyse;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.utils.ToolsUtils;

import org.greenrobot.eventbus.EventBus;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;
import io.socket.emitter.Emitter;

public class App extends Application {
    private static final String TAG = "App";
    private static App instance;

    /** The IM connection; null until initSocket, and again after a logout. */
    public static Socket socket;
    /** Token of the logged-in user, from the login answer. */
    public static String token;
    public static UserEntivity userEntivity;
    /** The user whose one-to-one chat is open, -1 when none. */
    public static long destid = -1;
    /** The other side of the current or last call. */
    public static String rtcdestid;
    /** Network type; 3 is mobile data. */
    public static int NET_STATE;
    /** Set when the user logged out or was logged out, so no reconnect is tried. */
    public static boolean isManualLogout;
    /**
     * Start time of the app; call signals that arrive within 3 s of it (queued while it was not
     * running) are dropped unless their type is messageType. MainActivity clears it after 3 s.
     */
    public static long starttime;
    public static int messageType;
    public static boolean iscallvoiceing;
    public static boolean iscallvideoing;

    /** Id of the logged-in user, as text. */
    public String myuserid;
    /** Chat (1) or group (2) and the id a tapped push notification opens. */
    public int pushfromtype;
    public long pushfromid;
    /** Sticker names of the emoji keyboard. */
    public List<String> bqdatas = new ArrayList<>();
    public ExecutorService mfixedThreadPool;
    public IWXAPI wxapi;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        starttime = System.currentTimeMillis();
        SugarContext.init(this);
        mfixedThreadPool = Executors.newFixedThreadPool(5);
        wxapi = WXAPIFactory.createWXAPI(this, null);
        BaseApi.setHost(getString(R.string.emoji_server_url));
        // A user who stayed logged in comes back with the user saved at login.
        if (ToolsUtils.saveLoginstate(this, false, 2)) {
            userEntivity = ToolsUtils.getUser();
            if (userEntivity != null) {
                myuserid = "" + userEntivity.getId();
            }
        }
    }

    public Socket getSocket() {
        return socket;
    }

    /**
     * Connects to the IM server as the user with this id and token (the two parts of the
     * socket string saved at login, see ToolsUtils.savesocketstr). Every "chat" message that
     * arrives goes to ServiceDataAnalyse; "1108" is posted while connecting or when the
     * connection is lost, and "1115" once connected.
     */
    public void initSocket(String userId, String userToken) {
        if (socket != null) {
            socket.close();
        }
        IO.Options options = new IO.Options();
        options.forceNew = true;
        // Straight to WebSocket: an upgrade from polling can stall, and holds back what is sent meanwhile.
        options.transports = new String[]{WebSocket.NAME};
        options.query = "userId=" + userId + "&token=" + userToken;
        try {
            socket = IO.socket(getString(R.string.socket_url), options);
        } catch (URISyntaxException e) {
            Log.e(TAG, "initSocket: ", e);
            return;
        }
        socket.on("chat", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ServiceDataAnalyse.onMessage(null, args);
            }
        });
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                EventBus.getDefault().post("1115");
            }
        });
        socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                EventBus.getDefault().post("1108");
            }
        });
        EventBus.getDefault().post("1108");
        socket.connect();
    }
}
