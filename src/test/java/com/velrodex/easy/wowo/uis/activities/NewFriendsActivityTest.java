/*
 * Exercises the friend-request screen. A request is filed on StandInServer through PGService, and
 * a matching local MessageEntivity row of type 11 is saved as the incoming notice leaves it. After
 * the screen opens, the tests wait for it to zero that row's unread count before acting. They then
 * press agree on the first row and check the server friendship, the stored friend and which
 * request rows remain. One test reaches the screen only through EventBus, with a type-12 notice.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.ContactActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.AddFriendEntity;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.server.StandInServer;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Friend requests: the request row, agree, both sides friends. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendsActivityTest {
    /**
     * Only the tests that keep the controller set this field; tearDown destroys it when it is
     * present.
     */
    private ActivityController<NewFriendsActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        SugarContext.terminate();
    }

    @Test
    public void agreeingMakesBothFriends() throws Exception {
        StandInServer server = TestHelper.server();
        long me = ContactActivityTest.logIn(server);
        long other = server.addUser("13700137001", "secret", "阿强");
        ask(me, other);
        final MessageEntivity row = requestRow(me, other);
        NewFriendsActivity activity = Robolectric.buildActivity(NewFriendsActivity.class).setup().get();
        // Opening the screen clears the row's unread count, and waiting for zero shows the list
        // has loaded before the agree button is looked up.
        TestHelper.waitFor("the unread count", () -> MessageEntivity.findById(MessageEntivity.class, row.getId()).getMessageNum() == 0);

        // Position 0 must already have a bound view holder, which setup gives the single row.
        click(activity.newFriendsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.agree));
        // Agreeing ends with the screen finishing, so isFinishing marks the whole round trip as
        // done.
        TestHelper.waitFor("the new friend", activity::isFinishing);

        assertTrue(server.friends.areFriends(me, other));
        assertEquals("阿强", ToolsUtils.getMyFriendForId(other).getName());
        // After agreeing to the only request, no row of type 11 may remain.
        assertEquals(0, MessageEntivity.count(MessageEntivity.class, "type = ?", new String[]{"11"}));
    }

    /** Agreeing to one request keeps the others. */
    @Test
    public void agreeingToOneKeepsTheOtherRequests() throws Exception {
        StandInServer server = TestHelper.server();
        long me = ContactActivityTest.logIn(server);
        long other = server.addUser("13700137001", "secret", "阿强");
        long third = server.addUser("13700137002", "secret", "阿美");
        ask(me, third);
        ask(me, other);
        MessageEntivity older = requestRow(me, third);
        // Moves the request from third one second into the past so that the request from other is
        // newer. The test expects that newer row at position 0, and afterwards only the row for
        // third may be left.
        older.setTime(older.getTime() - 1000);
        older.save();
        requestRow(me, other);
        controller = Robolectric.buildActivity(NewFriendsActivity.class).setup();
        NewFriendsActivity activity = controller.get();

        click(activity.newFriendsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.agree));
        TestHelper.waitFor("the new friend", activity::isFinishing);
        List<MessageEntivity> left = MessageEntivity.find(MessageEntivity.class, "type = ?", "11");
        assertEquals(1, left.size());
        // In these rows destid holds the requester's id, as requestRow sets it.
        assertEquals(third, (long) left.get(0).getDestid());
    }

    /** Agreeing to someone already stored as a friend closes the progress. */
    @Test
    public void agreeingToAStoredFriendClosesTheProgress() throws Exception {
        StandInServer server = TestHelper.server();
        long me = ContactActivityTest.logIn(server);
        long other = server.addUser("13700137001", "secret", "阿强");
        ask(me, other);
        requestRow(me, other);
        // The friend is already stored locally for this user, yet agreeing must still make the
        // friendship on the server and close the progress dialog.
        ImFriendEntivity stored = new ImFriendEntivity();
        stored.setId(other);
        stored.setName("阿强");
        stored.setCurrentid(me);
        stored.setIsBlack("0");
        stored.save();
        controller = Robolectric.buildActivity(NewFriendsActivity.class).setup();

        click(controller.get().newFriendsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.agree));
        TestHelper.waitFor("the progress to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.friends.areFriends(me, other));
    }

    /** Notice 12 (the other side agreed) removes their request row: the screen is on EventBus. */
    @Test
    public void agreedNoticeRemovesTheRequestRow() throws Exception {
        long me = ContactActivityTest.logIn(TestHelper.server());
        // 777 is not a server user; the test needs only a local row whose destid the notice can
        // match.
        final MessageEntivity row = requestRow(me, 777L);
        Robolectric.buildActivity(NewFriendsActivity.class).setup();
        TestHelper.waitFor("the unread count", () -> MessageEntivity.findById(MessageEntivity.class, row.getId()).getMessageNum() == 0);
        ImMessage notice = new ImMessage();
        // fromType 3, messageType 12 and destid 777 together make the agreed notice for the row
        // above.
        notice.setFromType(3);
        notice.setMessageType(12);
        notice.setDestid(777L);

        // Posted on the default bus, the notice reaches the screen only because the screen
        // registered there during setup.
        EventBus.getDefault().post(notice);
        TestHelper.waitFor("the request row to go", () -> MessageEntivity.count(MessageEntivity.class, "type = ?", new String[]{"11"}) == 0);
    }

    /** other asks me to be friends. */
    private static void ask(long me, long other) throws Exception {
        // A one-element array lets the anonymous callback set a flag that the waiting lambda can
        // read.
        final boolean[] asked = new boolean[1];
        PGService.getInstance().requestFriend("1", "" + me, "" + other).subscribe(new AbsAPICallback<AddFriendEntity>() {
            @Override
            public void onNext(AddFriendEntity addFriendEntity) {
                asked[0] = true;
            }

            @Override
            protected void onResultError(ApiException ex) {
            }
        });
        TestHelper.waitFor("the request", () -> asked[0]);
    }

    /** The row notice 11 leaves for a request from other. */
    private static MessageEntivity requestRow(long me, long other) {
        MessageEntivity row = new MessageEntivity();
        row.setFromid(me);
        row.setDestid(other);
        row.setType(11);
        row.setFromType(3);
        row.setNick("阿强");
        row.setContent("阿强请求添加你为好友");
        row.setTime(System.currentTimeMillis());
        // An unread count of 1 gives the screen something to clear, and the tests wait on that.
        row.setMessageNum(1);
        row.save();
        return row;
    }
}
