/*
 * Checks the three MainActivity tabs against rows saved for a user who has just logged in through
 * the test server. The conversation list is checked for order, preview text and badges, the friend
 * list for sorting and the blacklist filter, and the "me" tab for its entries. Each test logs in
 * with LoginActivityTest.logIn, saves rows under the returned id, and only then starts
 * MainActivity via MainActivityTest.startMain, so the lists load those rows. Navigation is read
 * with next(), and EventBus posts make the open lists reload. Cleanup is shared with
 * MainActivityTest.
 */
package com.velrodex.easy.wowo.uis.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.uis.activities.ChatlistActivity;
import com.velrodex.easy.wowo.uis.activities.ChoseGroupActivity;
import com.velrodex.easy.wowo.uis.activities.FanKuiActivity;
import com.velrodex.easy.wowo.uis.activities.FriendDetailActivity;
import com.velrodex.easy.wowo.uis.activities.LoginActivityTest;
import com.velrodex.easy.wowo.uis.activities.MainActivityTest;
import com.velrodex.easy.wowo.uis.activities.MainActivity;
import com.velrodex.easy.wowo.uis.activities.MyWalletActivity;
import com.velrodex.easy.wowo.uis.activities.NewFriendsActivity;
import com.velrodex.easy.wowo.uis.activities.PrivacyActivity;
import com.velrodex.easy.wowo.uis.activities.QRcode;
import com.velrodex.easy.wowo.uis.activities.SectionalizationManagerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Conversation list, friend list, the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @After
    public void tearDown() {
        MainActivityTest.cleanUp();
    }

    private static Intent next() {
        // Reads the application shadow rather than one activity's, so intents started from any tab
        // are seen in start order; each call consumes one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Saves a conversation row owned by me, with its peer, uniqueness marker, type, unread count,
     * time and preview content. The row is returned so a test can also post it on EventBus.
     */
    private static MessageEntivity row(long me, long dest, String uniqueness, int type, long unread, long time, String content) {
        MessageEntivity row = new MessageEntivity();
        row.setFromid(me);
        row.setDestid(dest);
        row.setUniqueness(uniqueness);
        row.setType(type);
        row.setMessageNum(unread);
        row.setTime(time);
        row.setContent(content);
        row.setNick("小红");
        row.save();
        return row;
    }

    @Test
    public void conversationsNewestFirstWithBadgesAndTheirScreens() throws Exception {
        long me = LoginActivityTest.logIn(TestHelper.server());
        // The first row is type 34 with msgString JSON, 3 unread, time 2000; the second is type 11
        // under "___", 2 unread, time 1000.
        row(me, 10002, "_", 34, 3, 2000, "{\"msgString\":\"你好\"}");
        row(me, 10003, "___", 11, 2, 1000, "加个好友");
        MainActivity activity = MainActivityTest.startMain();
        ListView list = (ListView) activity.findViewById(R.id.message_list);

        // Newest first, so the time-2000 row is index 0 and its preview is msgString taken out of
        // the JSON.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("你好", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_content)).getText().toString());
        // The message badge sums the unread counts 3 + 2 = 5, while the friend badge shows only
        // the 2 of the "___" row.
        assertEquals("5", ((TextView) activity.findViewById(R.id.message_num)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.friend_num)).getText().toString());

        // Position 0 opens ChatlistActivity with destid 10002; position 1, the "___" row, opens
        // NewFriendsActivity instead.
        list.performItemClick(null, 0, 0);
        Intent chat = next();
        assertEquals(ChatlistActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(10002L, chat.getLongExtra("destid", 0));
        list.performItemClick(null, 1, 1);
        assertEquals(NewFriendsActivity.class.getName(), next().getComponent().getClassName());

        // A new conversation arrives: the list reloads and the badge passes 99.
        EventBus.getDefault().post(row(me, 10004, "_", 2, 97, 3000, "在吗"));
        // The posted row adds 97 unread, giving 3 + 2 + 97 = 102, which is above 99 and so shows
        // as "99+".
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("99+", ((TextView) activity.findViewById(R.id.message_num)).getText().toString());

        // A chat left on an image or a recall shows its label, a payment or a pinned-group invitation its notice, not URL or JSON.
        row(me, 10005, "_", 3, 0, 4000, "http://127.0.0.1/a.jpg");
        // Peer 0 under "___" with type 39 is the payment row, and time 4200 puts it between the
        // image row and the recall row.
        row(me, 0, "___", 39, 0, 4200, "{\"amount\":\"20.00\",\"fromName\":\"阿兵\"}");
        row(me, 10006, "_", 32, 0, 4500, "{\"msgid\":\"m1\"}");
        // Only this row is posted, yet the reload reads all four new rows, ordered 5000, 4500,
        // 4200, 4000 as the checks below expect.
        EventBus.getDefault().post(row(me, 20001, "__", 251, 0, 5000, "{\"id\":20001}"));
        assertEquals("你被邀请加入群聊", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_content)).getText().toString());
        assertEquals("[撤回了一条消息]", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_content)).getText().toString());
        assertEquals("您有一笔款项到账", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.item_content)).getText().toString());
        assertEquals("[图片]", ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.item_content)).getText().toString());
    }

    @Test
    public void thePaymentNoticeOpensTheWalletAndItsCountClears() throws Exception {
        long me = LoginActivityTest.logIn(TestHelper.server());
        // The only row, with 2 unread, so the badge shows exactly its count.
        MessageEntivity paid = row(me, 0, "___", 39, 2, 4200, "{\"amount\":\"20.00\",\"fromName\":\"阿兵\"}");
        MainActivity activity = MainActivityTest.startMain();
        assertEquals("2", ((TextView) activity.findViewById(R.id.message_num)).getText().toString());

        ListView list = (ListView) activity.findViewById(R.id.message_list);
        // Opening it starts MyWalletActivity and writes messageNum 0 back to the stored row. With
        // nothing unread left, the badge is hidden.
        list.performItemClick(null, 0, 0);
        assertEquals(MyWalletActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(0L, (long) MessageEntivity.findById(MessageEntivity.class, paid.getId()).getMessageNum());
        assertEquals(View.GONE, activity.findViewById(R.id.message_num).getVisibility());
    }

    @Test
    public void friendsSortedWithoutTheBlacklistAndTheEntries() throws Exception {
        long me = LoginActivityTest.logIn(TestHelper.server());
        // The third friend has isBlack "1" and must be left out of the list.
        friend(me, 10002, "Bob", "0");
        friend(me, 10003, "阿明", "0");
        friend(me, 10004, "小黑", "1");
        MainActivity activity = MainActivityTest.startMain();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.friend_list);

        // Two friends remain visible, plus one further item at position 0, which makes 3. The
        // friend with initial A sorts ahead of the one starting with B, so it sits at position 1.
        assertEquals(3, list.getAdapter().getItemCount());
        // RecyclerView only creates view holders during layout, so it is measured and laid out at
        // a fixed 480x800 first.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("阿明", ((TextView) first.findViewById(R.id.item_name)).getText().toString());
        MainActivityTest.click(first);
        Intent detail = next();
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(10003L, detail.getLongExtra("id", 0));

        friend(me, 10005, "Carl", "0");
        // Posting the string "1001" makes the friend list reload from the database, adding the
        // friend saved just before: 3 visible friends plus one item.
        EventBus.getDefault().post("1001");
        assertEquals(4, list.getAdapter().getItemCount());

        MainActivityTest.click(activity.findViewById(R.id.new_friends_layout));
        assertEquals(NewFriendsActivity.class.getName(), next().getComponent().getClassName());
        MainActivityTest.click(activity.findViewById(R.id.grouping_layout));
        assertEquals(SectionalizationManagerActivity.class.getName(), next().getComponent().getClassName());
        MainActivityTest.click(activity.findViewById(R.id.group_chat_layout));
        assertEquals(ChoseGroupActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void meTabShowsTheUserAndOpensItsScreens() throws Exception {
        long me = LoginActivityTest.logIn(TestHelper.server());
        MainActivity activity = MainActivityTest.startMain();

        assertEquals("小明", ((TextView) activity.findViewById(R.id.set_name)).getText().toString());
        MainActivityTest.click(activity.findViewById(R.id.set_qrcode));
        Intent qr = next();
        assertEquals(QRcode.class.getName(), qr.getComponent().getClassName());
        // The own QR code is opened with type 0, and feedback below with tag 11.
        assertEquals(0, qr.getIntExtra("type", -1));
        MainActivityTest.click(activity.findViewById(R.id.set_wallet));
        assertEquals(MyWalletActivity.class.getName(), next().getComponent().getClassName());
        MainActivityTest.click(activity.findViewById(R.id.set_privacy));
        assertEquals(PrivacyActivity.class.getName(), next().getComponent().getClassName());
        MainActivityTest.click(activity.findViewById(R.id.set_fankui));
        Intent feedback = next();
        assertEquals(FanKuiActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(11, feedback.getIntExtra("tag", 0));
        // The login leaves the new user's id on App as a string.
        assertEquals("" + me, App.getInstance().myuserid);
    }

    /**
     * Saves a friend of me under the given id; a black value of "1" is what the friend list
     * filters out.
     */
    private static void friend(long me, long id, String nickName, String black) {
        ImFriendEntivity friend = new ImFriendEntivity();
        friend.setId(id);
        friend.setCurrentid(me);
        friend.setNickName(nickName);
        friend.setIsBlack(black);
        friend.save();
    }
}
