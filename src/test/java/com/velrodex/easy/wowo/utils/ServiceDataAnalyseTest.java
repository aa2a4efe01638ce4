/*
 * Opens real socket.io connections to the server from TestHelper.server(). It checks what
 * ServiceDataAnalyse stores in the Sugar database when chat messages arrive, and what
 * PGService.getMsgHistory answers. setUp creates two befriended users and logs both in through
 * LoginActivity, so App.token ends up holding the second user's token. It then opens three
 * connections: the friend's, an extra one for me to send from, and App's own, which receives.
 * Tests emit on these sockets and poll the database with TestHelper.waitFor, and tearDown closes
 * all three and clears App.socket.
 */
package com.velrodex.easy.wowo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.HttpMsgBean;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.entities.MsgEntity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.server.StandInServer;
import com.velrodex.easy.wowo.uis.activities.LoginActivity;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

/**
 * Below the chat screen: one-to-one messages through the stand-in relay reach
 * ServiceDataAnalyse (stored as incoming, one conversation row, each msgId once, refusals shown),
 * and the server's history reads back with the sides and types the chat list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDataAnalyseTest {
    private StandInServer server;
    private long friend;
    private long me;
    private Socket friendSocket;
    private Socket mySocket;

    @Before
    public void setUp() throws Exception {
        server = TestHelper.server();
        friend = server.addUser("13700137001", "secret1", "阿明");
        me = server.addUser("13700137002", "secret2", "小红");
        server.friends.befriend(friend, me);
        // Only the friend's token is kept here, because the second login leaves App.token holding
        // mine, which the connections below read.
        String friendToken = logIn("13700137001", "secret1");
        logIn("13700137002", "secret2");
        // ServiceDataAnalyse keeps the application in a static field, which is set here so the
        // handler works with this test's App.
        ReflectionHelpers.setStaticField(ServiceDataAnalyse.class, "mApp", App.getInstance());
        friendSocket = connect(friend, friendToken);
        // A second connection of mine, to send from; App's connection receives.
        mySocket = connect(me, App.token);
        connectAsMe(me);
    }

    /**
     * Opens the logged-in user's IM connection (App.initSocket with the token of the last login,
     * which hands "chat" to ServiceDataAnalyse), again if something of an earlier test replaced it
     * before it connected.
     */
    public static void connectAsMe(long me) throws Exception {
        String token = App.token;
        // Tries up to three times: the AssertionError from waitFor is swallowed on attempts 1 and
        // 2 and rethrown on the third.
        for (int attempt = 1; ; attempt++) {
            App.getInstance().initSocket("" + me, token);
            // Captured before waiting so the check can tell whether App.socket was replaced by
            // another initSocket call in the meantime.
            Socket mine = App.socket;
            try {
                TestHelper.waitFor("my connection", () -> mine.connected() && App.socket == mine);
                return;
            } catch (AssertionError e) {
                if (attempt == 3) {
                    throw e;
                }
            }
        }
    }

    @After
    public void tearDown() {
        for (Socket socket : new Socket[]{friendSocket, mySocket, App.socket}) {
            if (socket != null) {
                socket.close();
            }
        }
        App.socket = null;
        SugarContext.terminate();
    }

    /** Logs in through LoginActivity; answers the token the server gave. */
    public static String logIn(String phone, String password) throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_psd)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        // The login counts as done once the activity is finishing, and the controller is destroyed
        // before App.token is read.
        TestHelper.waitFor("the login", activity::isFinishing);
        controller.destroy();
        return App.token;
    }

    public static Socket connect(long userId, String token) throws Exception {
        IO.Options options = new IO.Options();
        // forceNew gives a separate connection even to the same URL, and the transport is
        // websocket only; userId and token travel in the query string.
        options.forceNew = true;
        options.transports = new String[]{WebSocket.NAME};
        options.query = "userId=" + userId + "&token=" + token;
        Socket socket = IO.socket(App.getInstance().getString(R.string.socket_url), options);
        socket.connect();
        TestHelper.waitFor("the friend's connection", socket::connected);
        return socket;
    }

    /** A text message (code 2) as a client puts it on the wire. */
    public static JSONObject text(long from, long to, String msgId, String content) {
        // Both time fields are the current time, and the uniqueness is from + "_" + to, as the
        // sender builds it.
        ImMessage message = ToolsUtils.getTbub(1, 1, 0, 1, msgId, from, 1, to, content, 2,
                System.currentTimeMillis(), System.currentTimeMillis(), 0, null, from + "_" + to, 0, "");
        return IMMessageToJson.changeJSONObject(message);
    }

    private List<ImMessage> chat() {
        // A chat is stored under me_friend in either direction: the friend's messages, the refusal
        // of mine and the history all use this key.
        return ImMessage.find(ImMessage.class, "uniqueness=?", me + "_" + friend);
    }

    @Test
    public void textFromAFriendIsStoredAsIncomingWithOneConversationRow() throws Exception {
        friendSocket.emit("chat", text(friend, me, "m1", "你好"));
        TestHelper.waitFor("the message", () -> chat().size() == 1);

        ImMessage received = chat().get(0);
        // Type 0 marks the message as received. Its conversation row has me as fromid, the friend
        // as destid, uniqueness "_" and 1 unread.
        assertEquals(0, received.getType());
        assertEquals("你好", received.getContent());
        assertEquals(friend, received.getDestid().longValue());
        List<MessageEntivity> rows = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?",
                "" + me, "" + friend, "_");
        assertEquals(1, rows.size());
        assertEquals("你好", rows.get(0).getContent());
        assertEquals(1, rows.get(0).getMessageNum());
    }

    @Test
    public void aRepeatedMessageIsKeptOnce() throws Exception {
        JSONObject message = text(friend, me, "m2", "一次");
        friendSocket.emit("chat", message);
        friendSocket.emit("chat", message);
        friendSocket.emit("chat", text(friend, me, "m3", "再一次"));
        // m3 is sent last on the same socket, so waiting for two rows gives the duplicate copy of
        // m2 time to arrive before m2 is counted.
        TestHelper.waitFor("the last message", () -> chat().size() == 2);

        assertEquals(1, ImMessage.find(ImMessage.class, "msg_id=?", "m2").size());
    }

    @Test
    public void myOwnMessagePushedTwiceIsKeptOnce() throws Exception {
        // The handler is called directly, with null as its first argument and my own message,
        // twice; the second call must not add a row with the same msgId.
        ServiceDataAnalyse.onMessage(null, text(me, friend, "s1", "我发的"));
        ServiceDataAnalyse.onMessage(null, text(me, friend, "s1", "我发的"));

        assertEquals(1, ImMessage.find(ImMessage.class, "msg_id=?", "s1").size());
    }

    @Test
    public void aMessageToWhoBlockedMeComesBackRefused() throws Exception {
        final List<Object> answers = new ArrayList<>();
        // The block is set through PGService and its answer awaited before sending, so the message
        // goes out already blocked.
        PGService.getInstance().setBlock(me + "", friend + "").subscribe(answers::add);
        TestHelper.waitFor("the block", () -> answers.size() == 1);
        // A random msgId keeps an earlier row with the same id from making this message look like
        // a duplicate.
        mySocket.emit("chat", text(me, friend, UUID.randomUUID().toString(), "在吗"));
        TestHelper.waitFor("the refusal", () -> !chat().isEmpty());

        ImMessage refusal = chat().get(0);
        assertEquals(53, refusal.getMessageType().intValue());
        assertEquals(37, refusal.getType());
    }

    /** The server's history of this chat before lastMsgId, as ChatlistActivity asks for it. */
    private List<HttpMsgBean> history(String lastMsgId) throws InterruptedException {
        final List<List<HttpMsgBean>> answers = new ArrayList<>();
        // Called the way ChatlistActivity calls it: an empty lastMsgId returns the latest
        // messages, while an id returns only those before it.
        PGService.getInstance().getMsgHistory("15", "" + friend, "1", "" + me, lastMsgId).subscribe(answers::add);
        TestHelper.waitFor("the history", () -> answers.size() == 1);
        return answers.get(0);
    }

    @Test
    public void historyShowsBothSidesNewestFirst() throws Exception {
        final List<Object> acks = new ArrayList<>();
        // The ack only fires once the server has handled h1, so h1 is stored before h2 is sent and
        // their order is fixed.
        friendSocket.emit("chat", text(friend, me, "h1", "早上好"), (io.socket.client.Ack) args -> acks.add(args[0]));
        TestHelper.waitFor("the ack", () -> acks.size() == 1);
        mySocket.emit("chat", text(me, friend, "h2", "早"), (io.socket.client.Ack) args -> acks.add(args[0]));
        TestHelper.waitFor("the ack", () -> acks.size() == 2);

        List<HttpMsgBean> history = history("");

        assertEquals(2, history.size());
        // Newest first: index 0 is my h2 and index 1 the friend's h1.
        ImMessage mine = ToolsUtils.httpToMsg(history.get(0));
        ImMessage theirs = ToolsUtils.httpToMsg(history.get(1));
        assertEquals("h2", mine.getMsgId());
        // httpToMsg gives my own text type 21 and messageType 34, with the text wrapped in
        // MsgEntity JSON, while the friend's message keeps type 0 and plain content.
        assertEquals(21, mine.getType());
        assertEquals(34, mine.getMessageType().intValue());
        assertEquals("早", new Gson().fromJson(mine.getContent(), MsgEntity.class).getMsgString());
        assertEquals(0, theirs.getType());
        assertEquals("早上好", theirs.getContent());
        assertEquals(me + "_" + friend, theirs.getUniqueness());

        // Passing the newest entry's id returns only what is older, which here is h1 alone.
        List<HttpMsgBean> older = history(history.get(0).getId());
        assertEquals(1, older.size());
        assertEquals("h1", older.get(0).getMsgId());
    }
}
