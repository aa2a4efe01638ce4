/*
 * Builds the world the group tests share. The constructor adds users b and c to the test server,
 * logs b in through the API to get a token, then logs me in. It befriends both with me on the
 * server and locally, and connects my app socket plus a separate socket for b. b's socket puts
 * each "chat" message into bReceived: bGets takes messages out by type, and bSends emits as b.
 * group and members create and read groups through PGService, and start builds and lays out a
 * screen and records its controller. close must be called at the end to destroy those screens,
 * close both sockets, stop the app's thread pool and end the Sugar context.
 */
package com.velrodex.easy.wowo.uis.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.SearchUserEntity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.server.StandInServer;
import com.velrodex.easy.wowo.utils.ServiceDataAnalyse;
import com.velrodex.easy.wowo.utils.ToolsUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

/**
 * Shared by the group tests: me (logged in through LoginActivity, connected, with friends b and c
 * stored), b's own IM connection and what it receives, groups made on the server, screens laid out.
 */
final class GroupTestSupport {
    final StandInServer server;
    final long me;
    final long b;
    final long c;
    private final Socket bSocket;
    /**
     * Synchronized because b's socket thread adds to it while bGets reads it on another thread;
     * iterating still needs the explicit lock bGets takes.
     */
    private final List<JSONObject> bReceived = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    GroupTestSupport() throws Exception {
        server = TestHelper.server();
        b = server.addUser("13800138002", "secretb", "阿兵");
        c = server.addUser("13800138003", "secretc", "阿草");
        // b logs in before me, while the app is still logged out, and only the token is kept for
        // b's socket.
        String bToken = logIn("13800138002", "secretb");
        me = LoginActivityTest.logIn(server);
        server.friends.befriend(me, b);
        server.friends.befriend(me, c);
        friend(b, "阿兵");
        friend(c, "阿草");
        // ServiceDataAnalyse gets the app instance in its static mApp before "chat" messages are
        // routed to onMessage.
        ReflectionHelpers.setStaticField(ServiceDataAnalyse.class, "mApp", App.getInstance());
        App.getInstance().initSocket("" + me, App.token);
        // Adds the listener only when the socket has none, so onMessage is not registered twice.
        if (!App.socket.hasListeners("chat")) {
            App.socket.on("chat", args -> ServiceDataAnalyse.onMessage(null, args));
        }
        TestHelper.waitFor("my connection", () -> App.socket.connected());
        IO.Options options = new IO.Options();
        // forceNew gives b its own connection; without it socket.io can reuse the manager my
        // App.socket holds for the same URL.
        options.forceNew = true;
        options.transports = new String[]{WebSocket.NAME};
        // b is identified by the userId and token in the connection query.
        options.query = "userId=" + b + "&token=" + bToken;
        bSocket = IO.socket(App.getInstance().getString(R.string.socket_url), options);
        bSocket.on("chat", args -> bReceived.add((JSONObject) args[0]));
        bSocket.connect();
        TestHelper.waitFor("b's connection", bSocket::connected);
        // Each login started a main window; this loop takes them all off the started-activities
        // queue, so later getNextStartedActivity calls see only what the test starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the main window each login opened
        }
    }

    void close() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
        bSocket.close();
        // shutdownNow stops queued tasks and interrupts running ones, so app work does not run on
        // into the next test.
        App.getInstance().mfixedThreadPool.shutdownNow();
        if (App.socket != null) {
            // All listeners are removed and the field is cleared, so the next constructor's
            // hasListeners check starts from nothing.
            App.socket.off();
            App.socket.close();
            App.socket = null;
        }
        SugarContext.terminate();
    }

    /** b's login as b's own client makes it (this app stays logged out until my login). */
    private static String logIn(String phone, String password) throws Exception {
        List<JsonObject> answer = new ArrayList<>();
        // Only onNext is passed, so a failed login shows up as a timeout in the wait below.
        PGService.getInstance().loginUser(phone, password).subscribe(answer::add);
        TestHelper.waitFor("b's login", () -> answer.size() == 1);
        return answer.get(0).get("token").getAsString();
    }

    private void friend(long id, String name) {
        ImFriendEntivity friend = new ImFriendEntivity();
        friend.setId(id);
        // Both id and userId hold the user's id. Remark and mobile are empty strings rather than
        // left unset.
        friend.setUserId(id);
        friend.setCurrentid(me);
        friend.setIsBlack("0");
        friend.setName(name);
        friend.setNickName(name);
        friend.setRemark("");
        friend.setMobile("");
        friend.save();
    }

    /** A group made on the server by creator with members; stored here when I am in it. */
    ImGroupEntivity group(String name, long creator, long... members) throws Exception {
        StringBuilder uids = new StringBuilder();
        for (long member : members) {
            // Joins member ids with commas: members 5 and 7 give "5,7", and no members give "".
            uids.append(uids.length() == 0 ? "" : ",").append(member);
        }
        List<ImGroupEntivity> made = new ArrayList<>();
        PGService.getInstance().createGroup(name, uids.toString(), "" + creator).subscribe(made::add);
        TestHelper.waitFor("the group", () -> made.size() == 1);
        ImGroupEntivity group = made.get(0);
        if (creator == me || contains(members, me)) {
            group.setCurrentid(me);
            group.save();
        }
        return group;
    }

    /** The group's members by the server. */
    List<ImFriendEntivity> members(long groupId) throws Exception {
        List<SearchUserEntity> answer = new ArrayList<>();
        // An error adds an empty answer so the wait ends, and a null member list becomes an empty
        // one.
        PGService.getInstance().getGroupMember("" + groupId, "" + me).subscribe(answer::add, e -> answer.add(new SearchUserEntity()));
        TestHelper.waitFor("the members", () -> answer.size() == 1);
        return answer.get(0).getInfo() == null ? new ArrayList<ImFriendEntivity>() : answer.get(0).getInfo();
    }

    /** Stores the server's members of a group as the group chat does. */
    void storeMembers(long groupId) throws Exception {
        ToolsUtils.saveGroupUserS(members(groupId), groupId);
    }

    /** The first message b received of this type since the last call, waiting for it. */
    JSONObject bGets(int messageType) throws Exception {
        // A one-element array lets the lambda hand back the message it finds.
        JSONObject[] found = new JSONObject[1];
        TestHelper.waitFor("b's message " + messageType, () -> {
            synchronized (bReceived) {
                for (JSONObject message : bReceived) {
                    if (message.optInt("messageType") == messageType) {
                        found[0] = message;
                        // Removing inside the for-each is safe only because the loop returns at
                        // once. Messages of other types stay for later calls.
                        bReceived.remove(message);
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    void bSends(JSONObject message) {
        bSocket.emit("chat", message);
    }

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        View decor = controller.get().getWindow().getDecorView();
        // Measured and laid out at exactly 480 by 800, so views have sizes and list rows exist;
        // idling then runs the work the start posted.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The row view at this adapter position, after a new layout pass. */
    static View row(RecyclerView list, int position) {
        // Lays out again so the holder for position exists; only rows that fit in the 800-pixel
        // height get one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Fails with the row's position instead of a NullPointerException when the row was not
        // laid out.
        assertTrue("row " + position + " shown", holder != null);
        return holder.itemView;
    }

    /**
     * The view must be an EditText, or the cast throws.
     */
    static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    static void click(View view) {
        view.performClick();
        // Idling runs the work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean contains(long[] ids, long id) {
        for (long one : ids) {
            if (one == id) {
                return true;
            }
        }
        return false;
    }
}
