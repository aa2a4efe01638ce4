/*
 * Tests the one-to-one chat side screens against StandInServer: chat settings (pin and
 * do-not-disturb), chat history with search and translation, and favourites. setUp logs a user in,
 * creates a friend who is also a friend on the server, and stores that friend locally with
 * notifications on. start() opens each screen and records its controller so tearDown can destroy
 * them all before closing the Sugar database. Checks read both the local Sugar tables and the
 * server's chat state. List screens are measured and laid out by hand so RecyclerView binds its
 * rows.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.RegisterActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.TipEntity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.server.StandInServer;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.velrodex.easy.wowo.view.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Chat settings, history search and translation, favourites, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OneToOneChatScreensTest {
    private StandInServer server;
    private long me;
    private long friend;
    /**
     * start() fills this list, and tearDown destroys every activity opened in the test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestHelper.server();
        NewPasswordActivityTest.logIn(server);
        // logIn returns no id, so it is read back from App.myuserid.
        me = Long.parseLong(App.getInstance().myuserid);
        friend = server.addUser("13700137001", "secret1", "阿明");
        server.friends.befriend(me, friend);
        ImFriendEntivity stored = new ImFriendEntivity();
        stored.setId(friend);
        stored.setCurrentid(me);
        stored.setIsBlack("0");
        // A receiveTip of 1 is the unmuted state the tests start from; muting is expected to turn
        // it into 0.
        stored.setReceiveTip("1");
        stored.setNickName("阿明");
        stored.save();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
        SugarContext.terminate();
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setClass overrides any target in the given intent, so callers pass a bare Intent with
        // only extras.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
        controllers.add(controller);
        return controller.get();
    }

    @Test
    public void pinAndDoNotDisturbAreKeptByTheServerAndHere() throws Exception {
        ChatMgrActivity activity = start(ChatMgrActivity.class, new Intent().putExtra("destid", friend));

        click(activity.findViewById(R.id.is_top_chat));
        // Pinning must add one TipEntity row for this user, this friend and destination type 1;
        // the server is checked only after that row appears.
        TestHelper.waitFor("the pin", () -> TipEntity.count(TipEntity.class, "user_id=? and dest_id=? and dest_type=?",
                new String[]{"" + me, "" + friend, "1"}) == 1);
        assertTrue(server.chat.isPinned(me, "1", "" + friend));

        // Muting must change both the stored friend's receiveTip and the server's value to 0.
        click(activity.findViewById(R.id.is_not_disturb));
        TestHelper.waitFor("do not disturb", () -> "0".equals(ToolsUtils.getFriendById("" + friend).getReceiveTip()));
        assertEquals("0", server.chat.receiveTip(me, "1", "" + friend));

        // A second tap on pin toggles it back, removing the row and the server pin.
        click(activity.findViewById(R.id.is_top_chat));
        TestHelper.waitFor("the unpin", () -> TipEntity.count(TipEntity.class, "user_id=? and dest_id=? and dest_type=?",
                new String[]{"" + me, "" + friend, "1"}) == 0);
        assertTrue(!server.chat.isPinned(me, "1", "" + friend));
    }

    @Test
    public void withoutAStoredFriendPinMuteAndHistoryTakeTheChatsId() throws Exception {
        // With no stored friend, the screen has only the destid extra to act on for each action
        // below.
        ImFriendEntivity.deleteAll(ImFriendEntivity.class);
        ChatMgrActivity activity = start(ChatMgrActivity.class, new Intent().putExtra("destid", friend));

        click(activity.findViewById(R.id.is_top_chat));
        TestHelper.waitFor("the pin", () -> TipEntity.count(TipEntity.class, "user_id=? and dest_id=? and dest_type=?",
                new String[]{"" + me, "" + friend, "1"}) == 1);
        assertTrue(server.chat.isPinned(me, "1", "" + friend));
        click(activity.findViewById(R.id.is_not_disturb));
        // No stored friend is left to carry receiveTip, so the success toast is the only local
        // sign that muting finished.
        TestHelper.waitFor("do not disturb", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", server.chat.receiveTip(me, "1", "" + friend));
        click(activity.findViewById(R.id.find_all_chat_message));
        // History must open with the friend's id as uid.
        assertEquals("" + friend, shadowOf(activity).getNextStartedActivity().getStringExtra("uid"));
    }

    @Test
    public void oneTapLiftsAStoredMuteOnTheServerToo() throws Exception {
        final List<Object> answers = new ArrayList<>();
        // Mutes on the server first and then marks the stored friend muted, so the screen opens
        // muted on both sides and one tap must lift both.
        PGService.getInstance().setIgonre("" + friend, "1", "0", "" + me).subscribe(answers::add);
        TestHelper.waitFor("the mute", () -> answers.size() == 1);
        ImFriendEntivity stored = ToolsUtils.getFriendById("" + friend);
        stored.setReceiveTip("0");
        stored.save();
        ChatMgrActivity activity = start(ChatMgrActivity.class, new Intent().putExtra("destid", friend));

        click(activity.findViewById(R.id.is_not_disturb));
        TestHelper.waitFor("the unmute", () -> "1".equals(ToolsUtils.getFriendById("" + friend).getReceiveTip()));
        assertEquals("1", server.chat.receiveTip(me, "1", "" + friend));
    }

    /** An incoming text as ServiceDataAnalyse stores it. */
    private void stored(String msgId, String text) {
        // Built through the app's own factory so its fields match a received text; the uniqueness
        // value me_friend ties it to this chat.
        ImMessage message = ToolsUtils.getTbub(1, 1, 0, 0, msgId, me, 1, friend, text, 2,
                System.currentTimeMillis(), System.currentTimeMillis(), 0, null, me + "_" + friend, 0, "");
        // Marked as sent and read, like the rows a received text leaves.
        message.setSendState(1);
        message.setRead(true);
        message.save();
    }

    @Test
    public void historyFindsTextAndShowsItsTranslation() throws Exception {
        stored("a1", "早上好");
        stored("a2", "晚安");
        ChatHistoryActivity activity = start(ChatHistoryActivity.class,
                new Intent().putExtra("uid", "" + friend).putExtra("startMsgId", "").putExtra("isGroup", 1));
        RecyclerView list = activity.findViewById(R.id.content_lv);
        // Measuring and laying out by hand makes the RecyclerView create and bind view holders,
        // which the later findViewHolderForAdapterPosition calls rely on.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());

        EditText search = activity.findViewById(R.id.search);
        search.setText("没有的话");
        // An Enter key press runs the search; the text matches neither stored message, so the
        // not-found toast is expected.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(activity.getString(R.string.none_find_chat_history), ShadowToast.getTextOfLatestToast());

        // Position 1 holds the second stored text, a2.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        TextView text = row.itemView.findViewById(R.id.content);
        assertEquals("晚安", text.getText().toString());
        text.performClick();
        // currentShowFy lays the list out again on every poll, so each check reads a freshly bound
        // row.
        TestHelper.waitFor("the translation", () -> currentShowFy(list).equals("1"));
        list.layout(0, 0, 1080, 1920);
        TextView translation = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content_fy);
        assertEquals(View.VISIBLE, translation.getVisibility());
        assertEquals("晚安", translation.getText().toString());
    }

    /**
     * Answers 1 when the translation view of the row at position 1 is visible and 0 otherwise,
     * after measuring and laying out again.
     */
    private static String currentShowFy(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView translation = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content_fy);
        return translation.getVisibility() == View.VISIBLE ? "1" : "0";
    }

    @Test
    public void favouriteIsListedAndSentBackToTheChat() throws Exception {
        final List<Object> answers = new ArrayList<>();
        // The favourite's content is a JSON object whose msgString field holds the text.
        PGService.getInstance().addcolaction("1", "", "{\"msgString\":\"收藏这句\"}", "阿明", "" + me, "" + friend)
                .subscribe(answers::add);
        TestHelper.waitFor("the favourite", () -> answers.size() == 1);
        CollectionActivity activity = start(CollectionActivity.class, new Intent().putExtra("tag", 1).putExtra("destid", friend));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestHelper.waitFor("the list", () -> list.getAdapter().getItemCount() >= 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // Long-pressing the last row opens a dialog, and its send entry is expected to return the
        // favourite to the chat.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_send));
        assertTrue(activity.isFinishing());
        // The screen must finish with result code 112211 and an imessage extra carrying
        // messageType 34, type 21 and uniqueness me_friend.
        assertEquals(112211, shadowOf(activity).getResultCode());
        ImMessage message = (ImMessage) shadowOf(activity).getResultIntent().getSerializableExtra("imessage");
        assertEquals(34, message.getMessageType().intValue());
        assertEquals(21, message.getType());
        assertEquals(me + "_" + friend, message.getUniqueness());
    }

    @Test
    public void deletingAfterALoadMoreReloadsFromTheFirstPage() throws Exception {
        final List<Object> answers = new ArrayList<>();
        // Saves 21 favourites, one more than the 20 the first page is expected to hold.
        for (int i = 1; i <= 21; i++) {
            PGService.getInstance().addcolaction("1", "", "{\"msgString\":\"收藏" + i + "\"}", "阿明", "" + me, "" + friend)
                    .subscribe(answers::add);
        }
        TestHelper.waitFor("the favourites", () -> answers.size() == 21);
        CollectionActivity activity = start(CollectionActivity.class, new Intent().putExtra("tag", 1).putExtra("destid", friend));
        PullToRefreshRecyclerView list = activity.findViewById(R.id.recycler_view);
        TestHelper.waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);
        list.measure(0, 0);
        // A very tall layout binds every row, so the list reaches its last item and can load more
        // once scrolling settles.
        list.layout(0, 0, 1080, 100000);
        // Reporting an idle scroll state is what triggers the load of the second page, which adds
        // the 21st item.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestHelper.waitFor("the second page", () -> list.getAdapter().getItemCount() == 21);

        list.layout(0, 0, 1080, 100000);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dele));
        View empty = activity.findViewById(R.id.nocircle);
        // Deleting one of 21 leaves 20 on the server, and a reload from page one returns all 20.
        // The wait also ends if the empty view shows, so that case still reaches the count
        // assertion.
        TestHelper.waitFor("the reload", () -> list.getAdapter().getItemCount() == 20 || empty.getVisibility() == View.VISIBLE);
        assertEquals(20, list.getAdapter().getItemCount());
    }
}
