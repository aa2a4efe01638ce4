/*
 * Runs ChatlistActivity end to end against the server from TestHelper.server(). setUp registers
 * two befriended users, logs both in, connects the friend's socket and connects the app side as
 * me. Each test opens the chat through open(), which first attaches a listener that collects what
 * the friend receives, except type 33. Because sends, acks and loads finish on other threads,
 * tests poll with TestHelper.waitFor and then assert on the ListView adapter, the Sugar ImMessage
 * and MessageEntivity tables and the friend's received JSON. tearDown destroys the activity,
 * drains App's thread pool, closes both sockets and ends the Sugar context, in that order.
 */
package com.velrodex.easy.wowo.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v7.widget.PopupMenu;
import android.widget.ListView;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import com.google.gson.Gson;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.FileMsgEntivity;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.entities.MsgEntity;
import com.velrodex.easy.wowo.entities.VedioEntity;
import com.velrodex.easy.wowo.entities.VoiceEntivity;
import com.velrodex.easy.wowo.entities.model.LocationEntivity;
import com.velrodex.easy.wowo.entities.model.WithdrawEntity;
import com.velrodex.easy.wowo.server.StandInServer;
import com.velrodex.easy.wowo.utils.ServiceDataAnalyse;
import com.velrodex.easy.wowo.utils.IMMessageToJson;
import com.velrodex.easy.wowo.utils.ServiceDataAnalyseTest;
import com.velrodex.easy.wowo.utils.ToolsUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.Socket;

/**
 * Text both ways, voice, files, video, location, dice, message actions (favourite, recall), images and
 * burn-after-reading images, server history and unread banner, and AA requests in the
 * one-to-one chat, through the stand-in relay.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatlistActivityTest {
    /**
     * Ids returned by addUser: friend is the chat partner passed as destid, and me is the account
     * the app side connects as.
     */
    private long friend;
    private long me;
    /**
     * The friend's own client; tests emit the friend's messages through it and collect what the
     * friend receives.
     */
    private Socket friendSocket;
    /**
     * Set by open() or by tests that build the activity themselves; tearDown destroys it only when
     * set.
     */
    private ActivityController<ChatlistActivity> controller;

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHelper.server();
        friend = server.addUser("13700137001", "secret1", "阿明");
        me = server.addUser("13700137002", "secret2", "小红");
        server.friends.befriend(friend, me);
        // Only the friend's token is kept, for the friend's socket; me is logged in too before
        // connectAsMe.
        String friendToken = ServiceDataAnalyseTest.logIn("13700137001", "secret1");
        ServiceDataAnalyseTest.logIn("13700137002", "secret2");
        // Points ServiceDataAnalyse's static mApp at the App instance of this test, as Robolectric
        // builds a new application per test.
        ReflectionHelpers.setStaticField(ServiceDataAnalyse.class, "mApp", App.getInstance());
        friendSocket = ServiceDataAnalyseTest.connect(friend, friendToken);
        // Connected after the friend and before any test opens the chat.
        ServiceDataAnalyseTest.connectAsMe(me);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        // socketSend keeps re-sending until acknowledged; let it finish while still connected, so
        // nothing of this test is sent over the next test's connection.
        App.getInstance().mfixedThreadPool.shutdown();
        // shutdown lets already queued tasks finish but takes no new ones; awaitTermination blocks
        // up to 40 seconds for them.
        App.getInstance().mfixedThreadPool.awaitTermination(40, TimeUnit.SECONDS);
        if (friendSocket != null) {
            friendSocket.close();
        }
        // App.socket is static, so it is nulled as well as closed, leaving no connection behind
        // for the next test.
        if (App.socket != null) {
            App.socket.close();
            App.socket = null;
        }
        // Terminated last, after the pool has drained.
        SugarContext.terminate();
    }

    /** What the friend's client gets from the relay, read receipts (33) left out. */
    private final List<JSONObject> received = new ArrayList<>();

    /**
     * The listener is attached before the activity is built, so nothing the activity sends on
     * start is missed; setup() runs the activity through create, start, resume and visible.
     */
    private ChatlistActivity open() {
        friendSocket.on("chat", args -> {
            // optString gives "" for a missing messageType, so such messages are kept.
            if (!"33".equals(((JSONObject) args[0]).optString("messageType"))) {
                received.add((JSONObject) args[0]);
            }
        });
        controller = Robolectric.buildActivity(ChatlistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatlistActivity.class).putExtra("destid", friend)).setup();
        return controller.get();
    }

    @Test
    public void typedTextReachesTheFriendAndTheReplyIsShown() throws Exception {
        ChatlistActivity activity = open();

        activity.messEt.setText("你好呀");
        // Clicking send_btn sends what messEt holds.
        activity.findViewById(R.id.send_btn).performClick();
        // received is filled on the socket's thread, hence the polling wait.
        TestHelper.waitFor("the friend receiving it", () -> received.size() == 1);

        JSONObject sent = received.get(0);
        // The typed text goes out as messageType 34 with a MsgEntity JSON as content, not the bare
        // string.
        assertEquals(34, sent.getInt("messageType"));
        assertEquals("你好呀", new Gson().fromJson(sent.getString("content"), MsgEntity.class).getMsgString());
        assertEquals("" + me, sent.getString("fromId"));
        ListView list = activity.findViewById(R.id.pulltolist);
        // Send state starts at 0 and reads 1 once the acknowledgement has reached the app.
        TestHelper.waitFor("the ack", () -> ((ImMessage) list.getAdapter().getItem(0)).getSendState() == 1);
        // Exactly one stored row with this msgId: the acknowledgement does not store the message a
        // second time.
        assertEquals(1, ImMessage.find(ImMessage.class, "msg_id=?", sent.getString("msgId")).size());

        // ServiceDataAnalyseTest.text builds a text from friend to me with msgId r1.
        friendSocket.emit("chat", ServiceDataAnalyseTest.text(friend, me, "r1", "收到"));
        TestHelper.waitFor("the reply in the list", () -> list.getAdapter().getCount() == 2);
        ImMessage reply = (ImMessage) list.getAdapter().getItem(1);
        assertEquals("收到", reply.getContent());
        // The received row carries type 0, a different number from the messageType 34 the own text
        // went out with.
        assertEquals(0, reply.getType());
        // getView must build a view for the received row.
        assertTrue(list.getAdapter().getView(1, null, list) != null);
    }

    @Test
    public void aStickerAloneAndOneMixedWithTextReachTheFriend() throws Exception {
        ChatlistActivity activity = open();
        // Opens the emoji panel; its first child in chat_msg_input_box is then clicked as a
        // sticker.
        activity.findViewById(R.id.emoji).performClick();
        ((ViewGroup) activity.findViewById(R.id.chat_msg_input_box)).getChildAt(0).performClick();
        TestHelper.waitFor("the sticker", () -> received.size() == 1);
        MsgEntity sticker = new Gson().fromJson(received.get(0).getString("content"), MsgEntity.class);
        // A sticker alone goes as a MsgEntity with msgType facetype and its code, here smile01, in
        // msgCodes.
        assertEquals("facetype", sticker.getMsgType());
        assertTrue(sticker.getMsgCodes().contains("smile01"));
        // Reads the listener the activity gave the BQMM keyboard and calls it directly, as the
        // keyboard would for text followed by an emoji.
        IBqmmSendMessageListener keyboard = ReflectionHelpers.getField(BQMM.getInstance(), "sendMessageListener");
        keyboard.onSendMixedMessage(Arrays.<Object>asList("好的", new Emoji("smile01", "微笑")), true);
        TestHelper.waitFor("the mixed text", () -> received.size() == 2);
        // The emoji is written into the text as its name in brackets: 好的 followed by 微笑 gives
        // 好的[微笑].
        assertEquals("好的[微笑]", new Gson().fromJson(received.get(1).getString("content"), MsgEntity.class).getMsgString());
    }

    @Test
    public void aaRequestFromTheFriendGetsARowAndLeavesMyTextDelivered() throws Exception {
        ChatlistActivity activity = open();
        ListView list = activity.findViewById(R.id.pulltolist);
        activity.messEt.setText("吃饭了吗");
        activity.findViewById(R.id.send_btn).performClick();
        // The own text must be listed and acknowledged before the friend's request arrives.
        TestHelper.waitFor("the ack", () -> list.getAdapter().getCount() == 1
                && ((ImMessage) list.getAdapter().getItem(0)).getSendState() == 1);
        long now = System.currentTimeMillis();
        // getTbub builds the friend's request aa1 to me with messageType 40 and content JSON, and
        // IMMessageToJson turns it into the JSON the socket sends.
        friendSocket.emit("chat", IMMessageToJson.changeJSONObject(ToolsUtils.getTbub(1, 1, 0, 0, "aa1", friend, 1, me,
                "{\"msg\":\"聚餐\"}", 40, now, now, 0, null, friend + "_" + me, 0, "")));
        TestHelper.waitFor("the AA row", () -> list.getAdapter().getCount() == 2);
        // The listed row has type 34, though the request went as messageType 40.
        assertEquals(34, ((ImMessage) list.getAdapter().getItem(1)).getType());
        // The arriving request must leave the own text's send state at 1.
        assertEquals(1, (int) ((ImMessage) list.getAdapter().getItem(0)).getSendState());
        // Clicking the row's txt_red_name starts AAActivity with tag 2 and the message as
        // serializable data.
        list.getAdapter().getView(1, null, list).findViewById(R.id.txt_red_name).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(AAActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra("tag", 0));
        // Received messages hold the sender as destid, whom AAActivity pays.
        assertEquals(friend, (long) ((ImMessage) pay.getSerializableExtra("data")).getDestid());
    }

    @Test
    public void anAaRequestThisPhoneNeverGotComesWithTheHistoryAndReadsPaidOncePaid() throws Exception {
        long now = System.currentTimeMillis();
        // This request's content also carries nums, money and amt, all as strings.
        friendSocket.emit("chat", IMMessageToJson.changeJSONObject(ToolsUtils.getTbub(1, 1, 0, 0, "aa2", friend, 1, me,
                "{\"msg\":\"打车\",\"nums\":\"2\",\"money\":\"6\",\"amt\":\"3.00\"}", 40, now, now, 0, null, friend + "_" + me, 0, "")));
        // The live request must be stored before the table is wiped, so the wipe cannot race the
        // storing.
        TestHelper.waitFor("the live request", () -> ImMessage.find(ImMessage.class, "msg_id=?", "aa2").size() == 1);
        ImMessage.deleteAll(ImMessage.class); // as on a phone that was away: only the server's history has it
        // A pay password and a deposit of 5, more than the amt of 3.00, let the server accept the
        // payment.
        MoneyTests.setPayPassword(server, me, "13700137002");
        server.money.deposit(me, "5");

        ChatlistActivity activity = open();
        ListView list = activity.findViewById(R.id.pulltolist);
        // With the local table empty, this single row can only come from the server's history.
        TestHelper.waitFor("the history", () -> list.getAdapter().getCount() == 1);
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_red_name);
        // Before payment the row reads [AA收款][待付款].
        assertEquals("[AA收款][待付款]", row.getText().toString());
        row.performClick();
        // Builds AAActivity from the intent the row click started and runs it to resume.
        AAActivity aa = Robolectric.buildActivity(AAActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        aa.payPassword.setText(MoneyTests.PAY_PASSWORD);
        MoneyTests.click(aa.pay);
        // The payment counts as done once AAActivity finishes itself.
        TestHelper.waitFor("the payment", aa::isFinishing);
        // A fresh getView of the same row now reads [AA收款][已付款], so paying updates the listed
        // message.
        assertEquals("[AA收款][已付款]", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_red_name)).getText().toString());
    }

    @Test
    public void anAaRequestFromTheMorePanelReachesTheFriend() throws Exception {
        ChatlistActivity activity = open();
        // aa_collection on the first page of the more panel starts SendAAActivity for a result.
        activity.tbbv.views.get(0).findViewById(R.id.aa_collection).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SendAAActivity.class.getName(), ask.getComponent().getClassName());
        // Hands back the form's values as string extras; the chat sends them as a messageType 40
        // request with amt passed through unchanged.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("nums", "3").putExtra("money", "10")
                .putExtra("discrible", "晚饭").putExtra("amt", "3.34"));
        TestHelper.waitFor("the request", () -> received.size() == 1);
        assertEquals(40, received.get(0).getInt("messageType"));
        assertEquals("3.34", new JSONObject(received.get(0).getString("content")).getString("amt"));
    }

    @Test
    public void leavingTheChatLeavesItsRowAtNoneUnreadThoughItsLastMessageIsSavedLast() throws Exception {
        ChatlistActivity activity = open();
        activity.messEt.setText("在吗");
        activity.findViewById(R.id.send_btn).performClick();
        // Waits for the friend's copy and for the conversation row between me and friend to exist.
        TestHelper.waitFor("the ack", () -> received.size() == 1 && !conversation().isEmpty());
        assertEquals(1, conversation().get(0).getMessageNum()); // the first row of a conversation counts 1
        // Counted down when onPause's background task first reads the list size, proving that task
        // has started.
        CountDownLatch rowRead = new CountDownLatch(1);
        List<ImMessage> shown = ReflectionHelpers.getField(activity, "msglists");
        // onPause's task reads the row, then the shown messages; it saves the row only after clearMessage has saved its 0
        ReflectionHelpers.setField(activity, "msglists", new ArrayList<ImMessage>(shown) {
            @Override
            public int size() {
                // Main-thread calls are ignored, so only the background task's read counts down.
                if (Thread.currentThread() != getMainLooper().getThread()) {
                    rowRead.countDown();
                }
                return super.size();
            }

            @Override
            public ImMessage get(int index) {
                // Off the main thread, get() waits in 10 ms steps, for at most 5 seconds, until
                // the stored row's count reads 0; the main thread never waits.
                long end = System.currentTimeMillis() + 5000;
                while (Thread.currentThread() != getMainLooper().getThread() && conversation().get(0).getMessageNum() != 0
                        && System.currentTimeMillis() < end) {
                    SystemClock.sleep(10);
                }
                return super.get(index);
            }
        });
        // pause() starts the background task; the latch shows it reached the list before stop()
        // runs.
        controller.pause();
        assertTrue(rowRead.await(5, TimeUnit.SECONDS));
        controller.stop();
        // Draining the pool lets the task save the row before the count is read.
        App.getInstance().mfixedThreadPool.shutdown();
        App.getInstance().mfixedThreadPool.awaitTermination(10, TimeUnit.SECONDS);
        // The row saved after clearMessage still counts 0.
        assertEquals(0, conversation().get(0).getMessageNum());
    }

    /**
     * The conversation row from me to friend with uniqueness "_"; the ids are passed to the query
     * as strings.
     */
    private List<MessageEntivity> conversation() {
        return MessageEntivity.find(MessageEntivity.class, "uniqueness=? and fromid=? and destid=?", "_", me + "", friend + "");
    }

    @Test
    public void ownTextIsFavouritedThenRecalled() throws Exception {
        ChatlistActivity activity = open();
        activity.messEt.setText("说错了");
        activity.findViewById(R.id.send_btn).performClick();
        ListView list = activity.findViewById(R.id.pulltolist);
        TestHelper.waitFor("the ack", () -> list.getAdapter().getCount() == 1
                && ((ImMessage) list.getAdapter().getItem(0)).getSendState() == 1);
        // Kept to check the recall message and the removal of the stored row.
        String msgId = ((ImMessage) list.getAdapter().getItem(0)).getMsgId();

        // Long-clicking own content builds the activity's popupMenu, which is read by reflection
        // together with its click listener.
        list.getAdapter().getView(0, null, list).findViewById(R.id.mycontent).performLongClick();
        PopupMenu popup = ReflectionHelpers.getField(activity, "popupMenu");
        PopupMenu.OnMenuItemClickListener menu = ReflectionHelpers.getField(popup, "mMenuItemClickListener");
        // In this menu create_group favourites the message, which the 收藏成功 toast confirms.
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.create_group));
        TestHelper.waitFor("the favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // For an own message the search_group item is titled 撤回 and recalls it.
        assertEquals("撤回", popup.getMenu().findItem(R.id.search_group).getTitle().toString());
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.search_group));

        TestHelper.waitFor("the recall at the friend", () -> received.size() == 2);
        // The friend gets messageType 32 whose WithdrawEntity content names the recalled msgId.
        assertEquals(32, received.get(1).getInt("messageType"));
        assertEquals(msgId, new Gson().fromJson(received.get(1).getString("content"), WithdrawEntity.class).getMsgid());
        // Locally the message is replaced by a single row of type 17 that shows the notice.
        TestHelper.waitFor("the recall notice", () -> list.getAdapter().getCount() == 1
                && ((ImMessage) list.getAdapter().getItem(0)).getType() == 17);
        assertEquals(0, ImMessage.find(ImMessage.class, "msg_id=?", msgId).size());
        assertEquals("你撤回了一条消息", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_withdraw)).getText().toString());

        // Reopens the chat to check that the notice, and not the message, is what is stored and
        // reloaded.
        controller.destroy();
        controller = Robolectric.buildActivity(ChatlistActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatlistActivity.class)
                .putExtra("destid", friend)).setup();
        ListView reopened = controller.get().findViewById(R.id.pulltolist);
        TestHelper.waitFor("the history", () -> reopened.getAdapter().getCount() > 0);
        // The last and only row of the reloaded history is the type 17 notice.
        assertEquals(17, ((ImMessage) reopened.getAdapter().getItem(reopened.getAdapter().getCount() - 1)).getType());
        assertEquals(1, reopened.getAdapter().getCount());
    }

    @Test
    public void aReceivedTextIsReportedReadThenCopiedAndDeleted() throws Exception {
        List<JSONObject> receipts = new ArrayList<>();
        // A second listener collects only the type 33 messages that received leaves out.
        friendSocket.on("chat", args -> {
            if ("33".equals(((JSONObject) args[0]).optString("messageType"))) {
                receipts.add((JSONObject) args[0]);
            }
        });
        ChatlistActivity activity = open();
        ListView list = activity.findViewById(R.id.pulltolist);
        friendSocket.emit("chat", ServiceDataAnalyseTest.text(friend, me, "r1", "明天见"));
        TestHelper.waitFor("the text", () -> list.getAdapter().getCount() == 1);
        // Only getView runs before the wait, so building the row's view is what reports it read.
        list.getAdapter().getView(0, null, list);
        TestHelper.waitFor("the read receipt", () -> receipts.size() == 1);
        // The receipt's content is a JSON array whose first entry's id is the read message's id,
        // r1.
        assertEquals("r1", new org.json.JSONArray(receipts.get(0).getString("content")).getJSONObject(0).getString("id"));

        list.getAdapter().getView(0, null, list).findViewById(R.id.content).performLongClick();
        PopupMenu popup = ReflectionHelpers.getField(activity, "popupMenu");
        PopupMenu.OnMenuItemClickListener menu = ReflectionHelpers.getField(popup, "mMenuItemClickListener");
        // Copy puts the message text on the clipboard.
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天见", clipboard.getText().toString());
        // For a received message the same search_group item is titled R.string.delete, and it
        // removes the message from the list and the table.
        assertEquals(activity.getString(R.string.delete), popup.getMenu().findItem(R.id.search_group).getTitle().toString());
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.search_group));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, ImMessage.find(ImMessage.class, "msg_id=?", "r1").size());
    }

    @Test
    public void diceAndLocationFromTheMorePanelReachTheFriend() throws Exception {
        ChatlistActivity activity = open();
        // shaizi sends messageType 56 whose content is a single digit from 1 to 6.
        activity.tbbv.shaizi.performClick();
        TestHelper.waitFor("the dice", () -> received.size() == 1);
        assertEquals(56, received.get(0).getInt("messageType"));
        assertTrue(received.get(0).getString("content").matches("[1-6]"));

        activity.tbbv.views.get(0).findViewById(R.id.location_layout).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LocationActivity.class.getName(), pick.getComponent().getClassName());
        // Result code 11 with the address parts and coordinates as extras; poi and pic are empty.
        shadowOf(activity).receiveResult(pick, 11, new Intent().putExtra("dis", "海淀区").putExtra("ste", "中关村大街")
                .putExtra("stenum", "1号").putExtra("poi", "").putExtra("pic", "").putExtra("lat", 39.98).putExtra("lut", 116.31));
        TestHelper.waitFor("the location", () -> received.size() == 2);
        LocationEntivity location = new Gson().fromJson(received.get(1).getString("content"), LocationEntivity.class);
        assertEquals(29, received.get(1).getInt("messageType"));
        // addr is dis, ste and stenum joined with no separator: 海淀区, 中关村大街 and 1号 give 海淀区中关村大街1号.
        assertEquals("海淀区中关村大街1号", location.getAddr());
        // lat and lut pass through unchanged, hence a delta of 0.
        assertEquals(39.98, location.getLat(), 0);
        assertEquals(116.31, location.getLut(), 0);
    }

    @Test
    public void voiceAndFileAreUploadedAndReachTheFriend() throws Exception {
        ChatlistActivity activity = open();
        File voice = File.createTempFile("recording", ".aac");
        Files.write(voice.toPath(), new byte[]{1, 2, 3});
        // onFinished is called directly with a 3-second duration and the recorded file's path.
        activity.onFinished(3f, voice.getPath());
        TestHelper.waitFor("the voice", () -> received.size() == 1);
        assertEquals(16, received.get(0).getInt("messageType"));
        VoiceEntivity sentVoice = new Gson().fromJson(received.get(0).getString("content"), VoiceEntivity.class);
        assertTrue(sentVoice.getUrl().startsWith("http://127.0.0.1:"));
        assertEquals(3f, sentVoice.getTime(), 0);

        File note = File.createTempFile("note", ".txt");
        Files.write(note.toPath(), "会议纪要".getBytes("UTF-8"));
        // Read permission is granted first, so send_file opens the file dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.tbbv.views.get(1).findViewById(R.id.send_file).performClick();
        // Reads the latest dialog's callbacks field and reports the note as the chosen file.
        DialogSelectionListener picked = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "callbacks");
        picked.onSelectedFilePaths(new String[]{note.getPath()});
        TestHelper.waitFor("the file", () -> received.size() == 2);
        // A file goes as messageType 4 carrying the file's own name and its uploaded URL.
        assertEquals(4, received.get(1).getInt("messageType"));
        FileMsgEntivity sentFile = new Gson().fromJson(received.get(1).getString("content"), FileMsgEntivity.class);
        assertEquals(note.getName(), sentFile.getFileName());
        assertTrue(sentFile.getFileUrl().startsWith("http://127.0.0.1:"));
    }

    @Test
    public void aVoiceWhoseUploadFailsStaysUnsentAndNeverReachesTheFriend() throws Exception {
        ChatlistActivity activity = open();
        File voice = File.createTempFile("recording", ".aac");
        // Deletes the temp file so only its path is left and the upload has nothing to read.
        voice.delete();
        activity.onFinished(3f, voice.getPath());
        ImMessage mine = (ImMessage) ((ListView) activity.findViewById(R.id.pulltolist)).getAdapter().getItem(0);
        // Waits for either the send state to leave 0 or a message to reach the friend, so either
        // outcome ends the wait.
        TestHelper.waitFor("the send's end", () -> mine.getSendState() != 0 || !received.isEmpty());
        // State 2 marks the failed send.
        assertEquals(2, mine.getSendState());
        assertTrue(received.isEmpty());
    }

    @Test
    public void aFirstMessageWithoutASendTimeShowsTheTimeNow() throws Exception {
        final List<Object> acks = new ArrayList<>();
        // The friend's message carries 0 where other tests pass the current time, and it is sent
        // before the chat is opened.
        friendSocket.emit("chat", IMMessageToJson.changeJSONObject(ToolsUtils.getTbub(1, 1, 0, 1, "t0", friend, 1, me,
                "没有时间", 2, 0, 0, 0, null, friend + "_" + me, 0, "")), (Ack) args -> acks.add(args[0]));
        // The ack shows the relay took the message before the chat opens.
        TestHelper.waitFor("the ack", () -> acks.size() == 1);
        ChatlistActivity activity = open();
        ListView list = activity.findViewById(R.id.pulltolist);
        TestHelper.waitFor("the message", () -> list.getAdapter().getCount() == 1);
        TextView time = list.getAdapter().getView(0, null, list).findViewById(R.id.chat_time);
        // The row's time reads as two digits, a colon and two digits.
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void openingTheChatShowsTheServersHistoryWithItsMenuAndTheFileAsKept() throws Exception {
        final List<Object> acks = new ArrayList<>();
        friendSocket.emit("chat", ServiceDataAnalyseTest.text(friend, me, "old1", "昨天的消息"), (Ack) args -> acks.add(args[0]));
        friendSocket.emit("chat", ServiceDataAnalyseTest.text(friend, me, "old2", "还在吗"), (Ack) args -> acks.add(args[0]));
        // The file message is sent with filished set to true.
        FileMsgEntivity file = new FileMsgEntivity();
        file.setFileName("note.txt");
        file.setFileUrl("http://127.0.0.1/note.txt");
        file.setFilished(true);
        friendSocket.emit("chat", IMMessageToJson.changeJSONObject(ToolsUtils.getTbub(1, 1, 0, 25, "old3", friend, 1, me,
                new Gson().toJson(file), 4, 1, 1, 0, null, friend + "_" + me, 0, "")), (Ack) args -> acks.add(args[0]));
        // Waits for all three acks and for old3 to be stored locally.
        TestHelper.waitFor("the acks", () -> acks.size() == 3);
        TestHelper.waitFor("the stored file", () -> ImMessage.find(ImMessage.class, "msg_id=?", "old3").size() == 1);

        ChatlistActivity activity = open();
        ListView list = activity.findViewById(R.id.pulltolist);
        TestHelper.waitFor("the history", () -> list.getAdapter().getCount() == 3);
        assertEquals("昨天的消息", ((ImMessage) list.getAdapter().getItem(0)).getContent());
        assertEquals("还在吗", ((ImMessage) list.getAdapter().getItem(1)).getContent());
        assertEquals(0, ((ImMessage) list.getAdapter().getItem(1)).getType());
        // The history's file row reads filished false, though it was sent as true.
        assertFalse(new Gson().fromJson(((ImMessage) list.getAdapter().getItem(2)).getContent(), FileMsgEntivity.class).isFilished());

        // Long-clicking the received text and choosing search_group deletes it from the list and
        // the table.
        list.getAdapter().getView(1, null, list).findViewById(R.id.content).performLongClick();
        PopupMenu popup = ReflectionHelpers.getField(activity, "popupMenu");
        PopupMenu.OnMenuItemClickListener menu = ReflectionHelpers.getField(popup, "mMenuItemClickListener");
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.search_group));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(0, ImMessage.find(ImMessage.class, "msg_id=?", "old2").size());
    }

    @Test
    public void theUnreadBannerLoadsTheUnreadBeyondTheFirstPage() throws Exception {
        // The friend sends 18 texts, u1 to u18.
        friendSendsTexts("u", 18);
        TestHelper.waitFor("the last stored", () -> ImMessage.find(ImMessage.class, "msg_id=?", "u18").size() == 1);
        controller = Robolectric.buildActivity(ChatlistActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatlistActivity.class)
                .putExtra("destid", friend).putExtra("nums", 18L)).setup();
        ListView list = controller.get().findViewById(R.id.pulltolist);
        TextView banner = controller.get().findViewById(R.id.bt_weidu);
        // Only the newest 15 are listed at first, so 18 - 15 = 3 unread are left for the banner.
        TestHelper.waitFor("the first page", () -> list.getAdapter().getCount() == 15);
        assertEquals("3条未读消息", banner.getText().toString());

        // Clicking the banner loads the remaining 3.
        banner.performClick();
        TestHelper.waitFor("the rest of the unread", () -> list.getAdapter().getCount() == 18);
    }

    @Test
    public void twoPullsAtTheTopReachTheOldestOfMoreThanThirtyMessages() throws Exception {
        friendSendsTexts("o", 31);
        ChatlistActivity activity = open();
        ListView list = activity.findViewById(R.id.pulltolist);
        // Pages hold 15: the 31 messages show as 15, then 30 after one pull, then all 31 after the
        // second.
        TestHelper.waitFor("the newest page", () -> list.getAdapter().getCount() == 15);
        pull(activity, list);
        TestHelper.waitFor("the page before", () -> list.getAdapter().getCount() == 30);
        pull(activity, list);
        TestHelper.waitFor("the oldest", () -> list.getAdapter().getCount() == 31);
        // The oldest, 第1条, ends up first.
        assertEquals("第1条", ((ImMessage) list.getAdapter().getItem(0)).getContent());
    }

    /** The friend sends 第1条… as texts with ids idPrefix1…, and the relay acknowledges each. */
    private void friendSendsTexts(String idPrefix, int count) throws Exception {
        final List<Object> acks = new ArrayList<>();
        // Ids run from idPrefix1 to idPrefix followed by count, and texts from 第1条; every ack is
        // awaited before the caller goes on.
        for (int i = 1; i <= count; i++) {
            friendSocket.emit("chat", ServiceDataAnalyseTest.text(friend, me, idPrefix + i, "第" + i + "条"), (Ack) args -> acks.add(args[0]));
        }
        TestHelper.waitFor("the acks", () -> acks.size() == count);
    }

    /** Scrolled to the top of the messages, a finger drags down by 200 px. */
    private static void pull(ChatlistActivity activity, ListView list) {
        // Scrolls to the first row and idles the looper so the list sits at its top before the
        // drag.
        list.setSelection(0);
        shadowOf(getMainLooper()).idle();
        long down = SystemClock.uptimeMillis();
        // DOWN at y=100, MOVE to y=300 and UP there, all with the same downTime: a 200 px downward
        // drag.
        activity.springView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.springView.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        activity.springView.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void videoFromTheAlbumIsUploadedAndReachesTheFriend() throws Exception {
        ChatlistActivity activity = open();
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        // The path the retriever is asked about: the Downloads directory path with the file name
        // appended and no separator between them.
        String compressed = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + video.getName();
        DataSource source = DataSource.toDataSource(compressed);
        // Gives the shadow retriever a duration of 3000 for that path, which the sent vedioSize
        // must equal.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // getFrameAtTime() asks the retriever for the frame at 1 µs.
        ShadowMediaMetadataRetriever.addFrame(source, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

        // image_bottom_group starts PickerActivity for a result, which is answered below with one
        // Media.
        activity.tbbv.views.get(0).findViewById(R.id.image_bottom_group).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PickerActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<Media> picked = new ArrayList<>();
        picked.add(new Media(video.getPath(), 0, 3));
        // 19901026 is passed as the result code together with select_result.
        shadowOf(activity).receiveResult(pick, 19901026, new Intent().putParcelableArrayListExtra("select_result", picked));

        TestHelper.waitFor("the video", () -> received.size() == 1);
        assertEquals(30, received.get(0).getInt("messageType"));
        VedioEntity sent = new Gson().fromJson(received.get(0).getString("content"), VedioEntity.class);
        assertTrue(sent.getVedioUrl().startsWith("http://127.0.0.1:"));
        // Both the video and its frame image must be uploaded.
        assertTrue(sent.getGetVedioBitmapUrl().startsWith("http://127.0.0.1:"));
        assertEquals(3000, sent.getVedioSize());
    }

    /**
     * A picture on the device, as the pickers return its path. External storage (where Luban writes)
     * lies under a "storage" directory, as on a device, for ChatlistActivity's upload check.
     */
    private static String picture() throws Exception {
        // Moves external storage under a "storage" directory in the temp area before any picture
        // is written there.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("storage"));
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // A filled colour gives a real 64x64 PNG to compress.
        bitmap.eraseColor(0xFF3366CC);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The bytes the stand-in's file store serves at url. */
    private static byte[] fetch(String url) throws Exception {
        Path copy = Files.createTempFile("fetched", ".jpg");
        // Downloads the URL over HTTP into a temp file and returns its bytes.
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, copy, StandardCopyOption.REPLACE_EXISTING);
        }
        return Files.readAllBytes(copy);
    }

    @Test
    public void albumImageIsCompressedUploadedAndReachesTheFriendAsAUrl() throws Exception {
        ChatlistActivity activity = open();
        activity.tbbv.views.get(0).findViewById(R.id.image_bottom_group).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<Media> picked = new ArrayList<>();
        // picture() runs after open() and before the result is handed back, so storage is set up
        // before the pick is handled.
        picked.add(new Media(picture(), 0, 1));
        shadowOf(activity).receiveResult(pick, 19901026, new Intent().putParcelableArrayListExtra("select_result", picked));

        TestHelper.waitFor("the image", () -> received.size() == 1);
        // An image goes as messageType 3 with the uploaded URL as the whole content, not JSON.
        assertEquals(3, received.get(0).getInt("messageType"));
        String url = received.get(0).getString("content");
        assertTrue(url.startsWith("http://127.0.0.1:"));
        ImMessage mine = (ImMessage) ((ListView) activity.findViewById(R.id.pulltolist)).getAdapter().getItem(0);
        // The file path kept on the message holds the same bytes the server serves, so the kept
        // file is the one that was uploaded.
        assertTrue(Arrays.equals(Files.readAllBytes(new File(mine.getFilePath()).toPath()), fetch(url)));
    }

    @Test
    public void burnAfterReadingImageIsSentAndAReceivedOneShowsOnlyWhileHeld() throws Exception {
        ChatlistActivity activity = open();
        // read_delete starts ImageGridActivity for a result, which is answered with code 1004 and
        // extra_result_items.
        activity.tbbv.views.get(0).findViewById(R.id.read_delete).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.path = picture();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(activity).receiveResult(pick, 1004, new Intent().putExtra("extra_result_items", items));
        TestHelper.waitFor("the burn-after-reading image", () -> received.size() == 1);
        // messageType 46, with the uploaded URL as content.
        assertEquals(46, received.get(0).getInt("messageType"));
        String url = received.get(0).getString("content");
        assertTrue(fetch(url).length > 0);

        ListView list = activity.findViewById(R.id.pulltolist);
        // The friend sends the same URL back as messageType 46, and it is listed with type 36.
        friendSocket.emit("chat", IMMessageToJson.changeJSONObject(ToolsUtils.getTbub(1, 1, 0, 36, "burn1", friend, 1, me,
                url, 46, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, friend + "_" + me, 0, "")));
        TestHelper.waitFor("the received one", () -> list.getAdapter().getCount() == 2);
        assertEquals(36, ((ImMessage) list.getAdapter().getItem(1)).getType());
        View image = list.getAdapter().getView(1, null, list).findViewById(R.id.image_message);
        ImageView shown = activity.findViewById(R.id.imgdelete);
        long now = SystemClock.uptimeMillis();
        // Holding the image with ACTION_DOWN shows it in imgdelete; the wait is for visibility and
        // a loaded drawable.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        TestHelper.waitFor("the image while held", () -> shown.getVisibility() == View.VISIBLE && shown.getDrawable() != null);

        // Releasing 500 ms later hides the image, removes its row and shows the picisdelete toast.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs the main-thread work the release posted before the checks.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, shown.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.picisdelete), ShadowToast.getTextOfLatestToast());
    }
}
