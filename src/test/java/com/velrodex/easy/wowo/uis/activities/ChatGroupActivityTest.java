/*
 * Robolectric tests that drive the group chat from end to end through GroupTestSupport, which
 * holds the local user me and the friends b and c. Each test builds a group with support.group,
 * opens ChatGroupActivity on it through open, and then works its views: typing, clicks, long
 * presses, raw touch events, and popup menu items reached by reflection. Each test then checks
 * three things: the frames b receives, read with bGets by message type; the ImMessage rows stored
 * under the "me__groupId" key; and the activity's tblist. Frames that b pushes with bSends, and
 * the server's answers, land on other threads, so the tests poll with TestHelper.waitFor instead
 * of asserting at once. setUp makes a fresh support for every test and tearDown closes it.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.GroupTestSupport.click;
import static com.velrodex.easy.wowo.uis.activities.GroupTestSupport.row;
import static com.velrodex.easy.wowo.uis.activities.GroupTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.Gson;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.AiteEntivity;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.entities.MsgEntity;
import com.velrodex.easy.wowo.entities.VoiceEntivity;
import com.velrodex.easy.wowo.entities.model.WithdrawEntity;
import com.velrodex.easy.wowo.utils.IMMessageToJson;
import com.velrodex.easy.wowo.utils.ToolsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Create a group from two friends and chat in it (text, dice, image, voice, AA, and a member's message). */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupActivityTest {
    /**
     * Created anew before each test, so ids, stored rows and queued frames never carry over from
     * one test to the next.
     */
    private GroupTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new GroupTestSupport();
    }

    @After
    public void tearDown() {
        // If the GroupTestSupport constructor throws in setUp, the field stays null, and this
        // check stops tearDown from adding a second failure.
        if (support != null) {
            support.close();
        }
    }

    /**
     * Passes the group in two forms: serialized under "groupSeri", and as a long id under
     * "groupid". The first test shows that the group picker's own intent carries "groupid" in the
     * same way.
     */
    private ChatGroupActivity open(ImGroupEntivity group) {
        Intent intent = new Intent().putExtra("groupSeri", group).putExtra("groupid", group.getId().longValue());
        return support.start(ChatGroupActivity.class, intent);
    }

    /**
     * Group messages are keyed with two underscores, unlike the one-to-one key in
     * ChatMessagesTest. For example, me 1 in group 7 gives "1__7".
     */
    private List<ImMessage> stored(long groupId) {
        return ImMessage.find(ImMessage.class, "uniqueness=?", support.me + "__" + groupId);
    }

    @Test
    public void aGroupMadeFromTwoFriendsGetsWhatIWrite() throws Exception {
        SelecteGroupFriendActivity picker = support.start(SelecteGroupFriendActivity.class, new Intent());
        // The friend list fills asynchronously, so the test waits for all three rows before
        // clicking row 1 and row 2.
        TestHelper.waitFor("my friends", () -> picker.list_friend.getAdapter().getItemCount() == 3);
        click(row(picker.list_friend, 1));
        click(row(picker.list_friend, 2));
        click(picker.ok);
        Dialog name = ShadowDialog.getLatestDialog();
        type(name.findViewById(R.id.edit_creat_name), "周末爬山");
        click(name.findViewById(R.id.ok));
        // The chat starts only after the group has been created and named, so the test waits for a
        // started activity instead of reading it at once.
        TestHelper.waitFor("the chat to open", () -> shadowOf(picker).peekNextStartedActivity() != null);

        Intent chatIntent = shadowOf(picker).getNextStartedActivity();
        long groupId = chatIntent.getLongExtra("groupid", 0);
        assertEquals(ChatGroupActivity.class.getName(), chatIntent.getComponent().getClassName());
        assertEquals("周末爬山", ImGroupEntivity.findById(ImGroupEntivity.class, groupId).getName());
        // b learns of the new group through a type-10 frame whose destId is the new group's id.
        assertEquals("" + groupId, support.bGets(10).getString("destId"));
        // Three members: me plus the two picked friends.
        assertEquals(3, support.members(groupId).size());

        ChatGroupActivity chat = support.start(ChatGroupActivity.class, chatIntent);
        type(chat.mEditTextContent, "明早八点出发");
        click(chat.sendBtn);
        JSONObject sent = support.bGets(34);
        assertEquals("" + groupId, sent.getString("destId"));
        // fromType "2" is the same value that fromB passes to getTbub for b's group texts. The
        // one-to-one reply in ChatMessagesTest uses "1".
        assertEquals("2", sent.getString("fromType"));
        assertEquals("周末爬山", sent.getString("groupName"));
        // The frame's content is itself a serialized MsgEntity, so it is parsed a second time to
        // read the text.
        assertEquals("明早八点出发", new Gson().fromJson(sent.getString("content"), MsgEntity.class).getMsgString());
        // The stored row reaches sendState 1 only after the acknowledgement, so the test polls for
        // it.
        TestHelper.waitFor("the acknowledgement", () -> stored(groupId).size() == 1 && stored(groupId).get(0).getSendState() == 1);
    }

    @Test
    public void friendsPickedBeforeASearchAreAllInTheGroup() throws Exception {
        SelecteGroupFriendActivity picker = support.start(SelecteGroupFriendActivity.class, new Intent());
        TestHelper.waitFor("my friends", () -> picker.list_friend.getAdapter().getItemCount() == 3);
        click(row(picker.list_friend, 1));
        click(row(picker.list_friend, 2));
        type(picker.search_edit, "阿兵");
        click(picker.ok);
        Dialog name = ShadowDialog.getLatestDialog();
        type(name.findViewById(R.id.edit_creat_name), "搜过再建");
        click(name.findViewById(R.id.ok));
        TestHelper.waitFor("the chat to open", () -> shadowOf(picker).peekNextStartedActivity() != null);

        assertEquals(3, support.members(shadowOf(picker).getNextStartedActivity().getLongExtra("groupid", 0)).size());
    }

    @Test
    public void aPermissionDeniedOnceIsAskedForAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ChatGroupActivity chat = open(support.group("再问一次", support.me, support.b));
        assertTrue(Arrays.asList(shadowOf(chat).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
    }

    @Test
    public void theDiceOfTheMorePanelGoesToTheGroup() throws Exception {
        ImGroupEntivity group = support.group("掷骰子", support.me, support.b);
        ChatGroupActivity chat = open(group);

        // Opens the more panel with mess_iv first, the way a user reaches it, and then taps its
        // dice button.
        click(chat.mess_iv);
        click(chat.tbbv.shaizi);

        // The type-56 frame carries the throw as a decimal string, so parseInt followed by the 1
        // to 6 check covers both its format and its range.
        int points = Integer.parseInt(support.bGets(56).getString("content"));
        assertTrue(points >= 1 && points <= 6);
        assertEquals(42, chat.tblist.get(chat.tblist.size() - 1).getType());
    }

    /** A member's text as b's client puts it on the wire. */
    private JSONObject fromB(ImGroupEntivity group, String msgId, String content) throws Exception {
        // The getTbub arguments include the msgId, sender b, 2 for the group, the group id, the
        // serialized text, message type 34 (the same type as my texts read with bGets(34)), send
        // and receive times of now, the sender name and the group name. changeJSONObject turns the
        // result into the JSON frame b sends.
        MsgEntity text = new MsgEntity();
        text.setMsgString(content);
        ImMessage message = ChatGroupBaseActivity.getTbub(1, 1, 0, 21, msgId, support.b, 2, group.getId(), new Gson().toJson(text), 34,
                System.currentTimeMillis(), System.currentTimeMillis(), 0, null, "", 0, "", "阿兵", "", group.getName());
        return IMMessageToJson.changeJSONObject(message);
    }

    @Test
    public void aMemberMessageShowsOnceWithTheGroupName() throws Exception {
        ImGroupEntivity group = support.group("读书会", support.me, support.b);
        ChatGroupActivity chat = open(group);

        // g-1 is sent twice on purpose. The list and the store must each keep it only once.
        support.bSends(fromB(group, "g-1", "今晚读第三章"));
        support.bSends(fromB(group, "g-1", "今晚读第三章"));
        support.bSends(fromB(group, "g-2", "带上书"));
        // b sends the frames in order, so once g-2 has shown, a second g-1 would already be there.
        // A list size of 2 therefore proves the duplicate was dropped.
        TestHelper.waitFor("the last message", () -> chat.tblist.size() == 2);

        assertEquals("今晚读第三章", new Gson().fromJson(chat.tblist.get(0).getContent(), MsgEntity.class).getMsgString());
        assertEquals(1, ImMessage.find(ImMessage.class, "msg_id=?", "g-1").size());
        // The stored row must keep the group name from the frame, and it reads type 22.
        ImMessage shown = stored(group.getId()).get(0);
        assertEquals("读书会", shown.getGroupName());
        assertEquals(22, shown.getType());
    }

    @Test
    public void aFirstMemberTextWithoutASendTimeShowsTheTimeNow() throws Exception {
        ImGroupEntivity group = support.group("没有时间", support.me, support.b);
        ChatGroupActivity chat = open(group);
        MsgEntity text = new MsgEntity();
        text.setMsgString("几点了");
        // Passes 0 for both send and receive time. The row's time label must still show a clock
        // time, not something derived from zero.
        support.bSends(IMMessageToJson.changeJSONObject(ChatGroupBaseActivity.getTbub(1, 1, 0, 21, "g-0", support.b, 2, group.getId(),
                new Gson().toJson(text), 34, 0, 0, 0, null, "", 0, "", "阿兵", "", group.getName())));
        TestHelper.waitFor("b's text", () -> chat.tblist.size() == 1);

        TextView time = row(chat.groupChatList, 0).findViewById(R.id.chat_time);
        // Only the shape is checked, for example "09:41", so the test does not race the clock at a
        // minute boundary.
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void aTappedAvatarOpensTheMemberAndAnAtOrALongPressedAvatarMentionsOne() throws Exception {
        ImGroupEntivity group = support.group("点名", support.me, support.b, support.c);
        ChatGroupActivity chat = open(group);
        support.bSends(fromB(group, "g-6", "谁去？"));
        // Waits both for b's row and for the three members to be loaded, because the avatar tap
        // and the mention rely on the group's users.
        TestHelper.waitFor("b's text and the members", () -> chat.tblist.size() == 1 && ToolsUtils.getGroupUsers(group.getId()).size() == 3);
        View head = row(chat.groupChatList, 0).findViewById(R.id.tb_other_user_icon);
        click(head);
        Intent profile = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(FriendDetailActivity.class.getName(), profile.getComponent().getClassName());
        // A plain tap on b's avatar opens FriendDetailActivity for a result, with b's id under
        // "id".
        assertEquals(support.b, profile.getLongExtra("id", 0));

        // A long press on the same avatar puts a mention of b into the text box. The "@" typed
        // below then opens the member picker for a result.
        head.performLongClick();
        chat.mEditTextContent.append("和");
        chat.mEditTextContent.append("@");
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The picker runs as its own activity from the recorded intent. Its result is handed back
        // with receiveResult, because Robolectric does not deliver it to the chat.
        SelecteLocalFriendActivity picker = support.start(SelecteLocalFriendActivity.class, pick);
        click(row(picker.list_friend, 2));
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Each mention is written as "@" plus the name plus a space. The text typed between the
        // two mentions stays where it was typed.
        assertEquals("@阿兵 和@阿草 ", chat.mEditTextContent.getText().toString());
        click(chat.sendBtn);
        MsgEntity sent = new Gson().fromJson(support.bGets(34).getString("content"), MsgEntity.class);
        // The mentioned ids travel in aiteId in the order they were inserted: first b, then c.
        assertEquals(Arrays.asList(support.b, support.c), sent.getAiteId());
    }

    @Test
    public void aMentionOfMeShowsTheTipUntilItsTextIsShown() throws Exception {
        ImGroupEntivity group = support.group("找你", support.me, support.b);
        MsgEntity mention = new MsgEntity();
        mention.setMsgString("@小明 在吗");
        mention.setAiteId(Collections.singletonList(support.me));
        // Dated a minute before the dice so that it sorts first. The 14 dice then push it far
        // enough up that it is off screen when the chat opens.
        long sent = System.currentTimeMillis() - 60000;
        support.bSends(IMMessageToJson.changeJSONObject(ChatGroupBaseActivity.getTbub(1, 1, 0, 21, "g-at", support.b, 2, group.getId(),
                new Gson().toJson(mention), 34, sent, sent, 0, null, "", 0, "", "阿兵", "", group.getName())));
        // then dice, whose rows leave the tip alone
        for (int i = 0; i < 14; i++) {
            support.bSends(IMMessageToJson.changeJSONObject(ChatGroupBaseActivity.getTbub(1, 1, 0, 42, "g-dice" + i, support.b, 2, group.getId(),
                    "3", 56, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, "", 0, "", "阿兵", "", group.getName())));
        }
        // All 15 rows must be stored before the chat opens, so the chat loads them from storage
        // instead of receiving them live.
        TestHelper.waitFor("b's messages", () -> stored(group.getId()).size() == 15);

        ChatGroupActivity chat = open(group);
        // The tip shows on opening because the mention of me is not yet on screen.
        assertEquals(View.VISIBLE, chat.aiteTip.getVisibility());
        chat.groupChatList.scrollToPosition(0);
        // Forces row 0, the mention, to be laid out. Showing it hides the tip, deletes the
        // AiteEntivity record and marks the message read.
        row(chat.groupChatList, 0);
        assertEquals(View.GONE, chat.aiteTip.getVisibility());
        assertEquals(0, AiteEntivity.count(AiteEntivity.class));
        assertTrue(ImMessage.find(ImMessage.class, "msg_id=?", "g-at").get(0).isRead());
    }

    @Test
    public void anErasedBoxDropsItsMention() throws Exception {
        ImGroupEntivity group = support.group("改主意", support.me, support.b);
        ChatGroupActivity chat = open(group);
        support.bSends(fromB(group, "g-7", "在吗"));
        TestHelper.waitFor("b's text", () -> chat.tblist.size() == 1);
        row(chat.groupChatList, 0).findViewById(R.id.tb_other_user_icon).performLongClick();
        chat.mEditTextContent.getText().clear();
        type(chat.mEditTextContent, "随便说一句");
        click(chat.sendBtn);
        assertEquals(null, new Gson().fromJson(support.bGets(34).getString("content"), MsgEntity.class).getAiteId());
    }

    /** Holds the socket thread at the hand-over of one message until released, the way a slow thread would. */
    public static class HandOver {
        /**
         * The test counts this down to let the held thread go on. The 10-second cap in onMessage
         * ends the hold even without the release.
         */
        final CountDownLatch released = new CountDownLatch(1);
        /**
         * Reaches zero when a type-34 MessageEntivity is posted, which the last test uses as the
         * sign that the held thread finished its work.
         */
        final CountDownLatch listed = new CountDownLatch(1);
        private final String msgId;

        HandOver(String msgId) {
            this.msgId = msgId;
        }

        @Subscribe
        public void onMessage(ImMessage message) throws InterruptedException {
            // Only the matching msgId is held. EventBus's default mode calls subscribers on the
            // posting thread, so waiting here stalls whichever thread posted that ImMessage.
            if (msgId.equals(message.getMsgId())) {
                released.await(10, TimeUnit.SECONDS);
            }
        }

        @Subscribe
        public void onRow(MessageEntivity row) {
            // getType returns a boxed Integer, so the null check must come before the == 34
            // comparison unboxes it.
            if (row.getType() != null && row.getType() == 34) {
                listed.countDown();
            }
        }
    }

    @Test
    public void aMentionShownAtOnceLeavesNoRecordNorTip() throws Exception {
        ImGroupEntivity group = support.group("马上看", support.me, support.b);
        ChatGroupActivity chat = open(group);
        HandOver handOver = new HandOver("g-now");
        // Registering HandOver before b's frame arrives lets it hold the thread when "g-now" is
        // posted.
        EventBus.getDefault().register(handOver);
        MsgEntity mention = new MsgEntity();
        mention.setMsgString("@小明 快看");
        mention.setAiteId(Collections.singletonList(support.me));
        support.bSends(IMMessageToJson.changeJSONObject(ChatGroupBaseActivity.getTbub(1, 1, 0, 21, "g-now", support.b, 2, group.getId(),
                new Gson().toJson(mention), 34, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, "", 0, "", "阿兵", "", group.getName())));
        // The row shows and is laid out while the thread that posted "g-now" is still held.
        // Whatever that thread does after the hand-over therefore runs only after the mention has
        // been seen.
        TestHelper.waitFor("the mention shown", () -> chat.tblist.size() == 1);
        row(chat.groupChatList, 0);
        handOver.released.countDown();
        // Waiting for the conversation row event proves the released thread has run its remaining
        // steps before anything is checked.
        TestHelper.waitFor("its conversation row", () -> handOver.listed.getCount() == 0);
        EventBus.getDefault().unregister(handOver);
        // Runs the main-looper tasks posted by that thread, such as tip visibility changes, before
        // the asserts read them.
        shadowOf(Looper.getMainLooper()).idle();

        // No mention record and no tip must be left behind, even though the message was seen
        // before its handling finished. It is also stored exactly once.
        assertEquals(0, AiteEntivity.count(AiteEntivity.class));
        assertEquals(View.GONE, chat.aiteTip.getVisibility());
        assertEquals(1, ImMessage.find(ImMessage.class, "msg_id=?", "g-now").size());
    }

    @Test
    public void aPullAtTheTopPutsTheEarlierPageAboveTheShownRowsDownToTheFirst() throws Exception {
        ChatGroupActivity chat = openOn(31);
        // 31 texts load as 1, then 16, then 31: opening shows only the newest text, and each pull
        // adds a page of 15 earlier ones.
        assertEquals(1, chat.tblist.size());

        pull(chat);
        TestHelper.waitFor("the page before", () -> chat.tblist.size() == 16);
        pull(chat);
        TestHelper.waitFor("the first page", () -> chat.tblist.size() == 31);
        row(chat.groupChatList, 15);
        // After the second page is inserted above, the row that was on top before (now index 15)
        // is still the first visible one, so the view does not jump to the new rows.
        assertEquals(15, ((LinearLayoutManager) chat.groupChatList.getLayoutManager()).findFirstVisibleItemPosition());
        pull(chat);
        // Nothing should arrive this time, so there is no condition to wait on. The short sleep
        // followed by idling the looper gives any stray load a chance to land before the count is
        // checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31, chat.tblist.size());
    }

    @Test
    public void aDragUpAtTheEndLeavesTheNextPullWorking() throws Exception {
        // 16 texts give 1 shown at open and one page of 15 more to pull.
        ChatGroupActivity chat = openOn(16);
        row(chat.groupChatList, 0);
        // An upward drag (finger from 300 to 100) while at the end must not leave the spring view
        // stuck. The following pull must still load to 16.
        drag(chat, 300, 100);
        pull(chat);
        TestHelper.waitFor("the page before", () -> chat.tblist.size() == 16);
    }

    /** Opens a group chat in which b has sent the given number of texts. */
    private ChatGroupActivity openOn(int texts) throws Exception {
        ImGroupEntivity group = support.group("翻看", support.me, support.b);
        for (int i = 0; i < texts; i++) {
            support.bSends(fromB(group, "g-old" + i, "第" + i + "句"));
        }
        // All texts must be stored before opening, so the first page comes from storage.
        TestHelper.waitFor("b's texts", () -> stored(group.getId()).size() == texts);
        return open(group);
    }

    /** Scrolled to the top of the messages, a finger drags down by 200 px. */
    private static void pull(ChatGroupActivity chat) {
        // Scrolling to the top and laying out row 0 makes the list report that it is at its top. A
        // downward drag then counts as a pull instead of a scroll.
        chat.groupChatList.scrollToPosition(0);
        row(chat.groupChatList, 0);
        drag(chat, 100, 300);
    }

    private static void drag(ChatGroupActivity chat, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        // The three events share one downTime and x of 100, with the move 100 ms and the lift 200
        // ms after the press. The spring view receives them directly, so its own gesture handling
        // runs as it would for a finger.
        chat.springView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        chat.springView.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        chat.springView.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void aLongPressedMemberTextIsCopiedThenDeletedAndMyOwnIsRecalled() throws Exception {
        ImGroupEntivity group = support.group("改口", support.me, support.b);
        ChatGroupActivity chat = open(group);
        type(chat.mEditTextContent, "说错了");
        click(chat.sendBtn);
        String mine = support.bGets(34).getString("msgId");
        support.bSends(fromB(group, "g-3", "收到"));
        TestHelper.waitFor("b's text", () -> chat.tblist.size() == 2);

        // Row 1 is b's text (row 0 is mine, sent first). Its long press builds the popup menu on
        // chat.popupMenu.
        row(chat.groupChatList, 1).findViewById(R.id.content).performLongClick();
        // PopupMenu has no public getter for its listener, so the test reads the private field to
        // pick items without showing the popup.
        PopupMenu.OnMenuItemClickListener menu = ReflectionHelpers.getField(chat.popupMenu, "mMenuItemClickListener");
        menu.onMenuItemClick(chat.popupMenu.getMenu().findItem(R.id.copy));
        assertEquals("收到", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // The create_group item favourites the message. The second tap on the same message gets a
        // different toast, so a message is kept only once.
        menu.onMenuItemClick(chat.popupMenu.getMenu().findItem(R.id.create_group));
        TestHelper.waitFor("the favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        menu.onMenuItemClick(chat.popupMenu.getMenu().findItem(R.id.create_group));
        TestHelper.waitFor("the repeat", () -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        // For a member's text, the search_group item deletes it from both the list and the store.
        menu.onMenuItemClick(chat.popupMenu.getMenu().findItem(R.id.search_group));
        assertEquals(1, chat.tblist.size());
        assertEquals(0, ImMessage.find(ImMessage.class, "msg_id=?", "g-3").size());

        row(chat.groupChatList, 0).findViewById(R.id.mycontent).performLongClick();
        // On my own text the same item id carries the recall title. Picking it sends a type-32
        // frame whose content names my msgId under "msgid".
        MenuItem recall = chat.popupMenu.getMenu().findItem(R.id.search_group);
        assertEquals("撤回", recall.getTitle().toString());
        ReflectionHelpers.<PopupMenu.OnMenuItemClickListener>getField(chat.popupMenu, "mMenuItemClickListener").onMenuItemClick(recall);
        assertEquals(mine, new JSONObject(support.bGets(32).getString("content")).getString("msgid"));
        // My row stays in the list but becomes type 17.
        assertEquals(17, chat.tblist.get(0).getType());
    }

    @Test
    public void aRecallWhileTheChatIsClosedTakesTheRecalledTextFromIt() throws Exception {
        ImGroupEntivity group = support.group("说漏嘴", support.me, support.b);
        support.bSends(fromB(group, "g-4", "秘密"));
        TestHelper.waitFor("b's text", () -> stored(group.getId()).size() == 1);
        WithdrawEntity withdraw = new WithdrawEntity();
        withdraw.setMsgid("g-4");
        // A type-32 frame from b whose content is a WithdrawEntity naming "g-4" recalls b's
        // earlier text.
        support.bSends(IMMessageToJson.changeJSONObject(ChatGroupBaseActivity.getTbub(1, 1, 0, 18, "g-5", support.b, 2, group.getId(),
                new Gson().toJson(withdraw), 32, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, "", 0, "", "阿兵", "", group.getName())));
        // The test waits until the recall itself is stored before opening, so the chat builds its
        // list only from storage.
        TestHelper.waitFor("the recall", () -> ImMessage.find(ImMessage.class, "msg_id=?", "g-5").size() == 1);

        ChatGroupActivity chat = open(group);
        // Only the recall row "g-5" remains, so the recalled "g-4" is not shown once the chat
        // opens.
        assertEquals(1, chat.tblist.size());
        assertEquals("g-5", chat.tblist.get(0).getMsgId());
    }

    @Test
    public void typingStillSendsAfterAChatOpenedOverTheGroupCloses() throws Exception {
        ImGroupEntivity group = support.group("转发", support.me, support.b);
        ActivityController<ChatGroupActivity> chat = Robolectric.buildActivity(ChatGroupActivity.class,
                new Intent().putExtra("groupSeri", group).putExtra("groupid", group.getId().longValue())).setup().pause();
        ActivityController<ChatlistActivity> over = Robolectric.buildActivity(ChatlistActivity.class, new Intent().putExtra("destid", support.b)).setup();
        chat.stop();
        // Closing it: it pauses, the group comes back to the front, then it is destroyed.
        over.get().finish();
        over.pause();
        // The group chat resumes before the one-to-one chat on top is stopped and destroyed.
        // Typing afterwards must still reach b despite that later teardown.
        chat.restart().resume();
        over.stop().destroy();

        type(chat.get().mEditTextContent, "我回来了");
        click(chat.get().sendBtn);
        assertEquals("我回来了", new Gson().fromJson(support.bGets(34).getString("content"), MsgEntity.class).getMsgString());
        // Ends this controller's lifecycle, because it was built directly and not through
        // support.start.
        chat.pause().stop().destroy();
    }

    @Test
    public void aMemberBurnAfterReadingImageShowsFullScreenWhileHeldThenGoes() throws Exception {
        ImGroupEntivity group = support.group("悄悄话", support.me, support.b);
        ChatGroupActivity chat = open(group);
        String picture = "http://127.0.0.1:1/burn.jpg";
        // A type-46 frame from b whose content is only the picture's URL.
        support.bSends(IMMessageToJson.changeJSONObject(ChatGroupBaseActivity.getTbub(1, 1, 0, 36, "g-burn", support.b, 2, group.getId(),
                picture, 46, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, "", 0, "", "阿兵", "", group.getName())));
        TestHelper.waitFor("the picture", () -> chat.tblist.size() == 1);

        View image = row(chat.groupChatList, 0).findViewById(R.id.image_message);
        long down = SystemClock.uptimeMillis();
        // A press alone opens ReadDeleteActivity full screen, with the URL under "img".
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Intent shown = shadowOf(chat).getNextStartedActivity();
        assertEquals(ReadDeleteActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(picture, shown.getStringExtra("img"));
        // The lift 500 ms later ends the hold and removes the message from both the list and the
        // store.
        image.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(0, chat.tblist.size());
        assertEquals(0, ImMessage.find(ImMessage.class, "msg_id=?", "g-burn").size());
    }

    @Test
    public void anAaRequestReachesTheMemberAndAPaidShareReadsPaid() throws Exception {
        ImGroupEntivity group = support.group("聚餐", support.me, support.b);
        ChatGroupActivity chat = open(group);
        click(chat.mess_iv);
        // The AA button sits on the first page of the more panel, tbbv.views.get(0), so the panel
        // is opened first.
        click(chat.tbbv.views.get(0).findViewById(R.id.aa_collection));
        Intent ask = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(SendAAActivity.class.getName(), ask.getComponent().getClassName());
        // Hands back what SendAAActivity would return. Here amt equals money divided by nums (10 /
        // 2 = 5.00), and the type-40 frame must carry "5.00".
        shadowOf(chat).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("nums", "2").putExtra("money", "10")
                .putExtra("discrible", "午饭").putExtra("amt", "5.00"));
        assertEquals("5.00", new JSONObject(support.bGets(40).getString("content")).getString("amt"));

        // A pay password and a balance of 20 let AAActivity pay b's share of 3.00, which is 6
        // split between 2.
        MoneyTests.setPayPassword(support.server, support.me, LoginActivityTest.PHONE);
        support.server.money.deposit(support.me, "20");
        support.bSends(IMMessageToJson.changeJSONObject(ChatGroupBaseActivity.getTbub(1, 1, 0, 34, "g-aa", support.b, 2, group.getId(),
                "{\"msg\":\"打车\",\"nums\":\"2\",\"money\":\"6\",\"amt\":\"3.00\"}", 40, System.currentTimeMillis(),
                System.currentTimeMillis(), 0, null, "", 0, "", "阿兵", "", group.getName())));
        TestHelper.waitFor("b's request", () -> chat.tblist.size() == 2);
        click(row(chat.groupChatList, 1).findViewById(R.id.relative_transfer));
        // AAActivity is started from the intent that the tap on b's row recorded.
        AAActivity aa = support.start(AAActivity.class, shadowOf(chat).getNextStartedActivity());
        type(aa.payPassword, MoneyTests.PAY_PASSWORD);
        click(aa.pay);
        TestHelper.waitFor("the payment", aa::isFinishing);
        // The row's money label changes only after the payment completes, so the test polls the
        // rebound row.
        TestHelper.waitFor("the row paid", () -> "[已付款]".equals(((TextView) row(chat.groupChatList, 1).findViewById(R.id.txt_money)).getText().toString()));
        // The paid flag must also be written to the stored message, not only shown on the row.
        assertTrue(ImMessage.find(ImMessage.class, "msg_id=?", "g-aa").get(0).isPayed());
    }

    @Test
    public void anAlbumImageAndAVoiceReachTheMemberAsUploadedUrls() throws Exception {
        ChatGroupActivity chat = open(support.group("相册", support.me, support.b));
        // Luban writes under external storage
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("storage"));
        // A real 64 by 64 PNG on disk is needed, because the picked path is read and compressed
        // before upload.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(chat.tbbv.views.get(0).findViewById(R.id.image_bottom_group));
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        ArrayList<Media> picked = new ArrayList<>();
        picked.add(new Media(photo.getPath(), 0, 1));
        // Hands back one picked Media for that path, with the result code and the "select_result"
        // extra that the chat reads from the picker.
        shadowOf(chat).receiveResult(pick, 19901026, new Intent().putParcelableArrayListExtra("select_result", picked));
        // Only the scheme and host are checked, since the test does not fix the local server's
        // port. The type-3 frame carries the uploaded URL, not the local path.
        assertTrue(support.bGets(3).getString("content").startsWith("http://127.0.0.1:"));

        long down = SystemClock.uptimeMillis();
        chat.btAudio.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(1100); // shorter recordings (by the wall clock) are dropped
        // Both events carry the same event time, so only the sleep above makes the recording long
        // enough. A type-16 frame then carries a VoiceEntivity with the uploaded URL.
        chat.btAudio.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 0, 0, 0));
        VoiceEntivity voice = new Gson().fromJson(support.bGets(16).getString("content"), VoiceEntivity.class);
        assertTrue(voice.getUrl().startsWith("http://127.0.0.1:"));
    }
}
