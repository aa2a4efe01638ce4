/*
 * Runs the friend profile screen against the test server. openFriend logs in, befriends a user on
 * the server, stores the same friend locally and waits until the profile shows the name. The tests
 * use the top-right popup to set a remark, delete or block, and they open the friend's album and
 * picture viewer. Others cover a profile that never loads and a stranger opened from a chat.
 * Conversation rows are local MessageEntivity records with uniqueness "_", which the delete and
 * block checks count. Controllers are kept in fields so tearDown can destroy the screens after
 * each test.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.ContactActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.MyCircleItem;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.entities.SendCircleEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.server.StandInServer;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A friend's profile: remark, delete (with that friend's conversation only), block, album. */
@RunWith(RobolectricTestRunner.class)
public class FriendDetailActivityTest {
    /**
     * Set by openFriend or by the test itself; null in tests that never assign it.
     */
    private StandInServer server;
    private long me;
    private long friend;
    /**
     * Null unless a test builds the album, so tearDown destroys only what was made.
     */
    private ActivityController<MycircleActivty> albumController;
    private ActivityController<FriendDetailActivity> detailController;

    /** Destroys the album, so that it does not stay on the bus to reload on a later test's "点赞". */
    @After
    public void tearDown() {
        if (albumController != null) {
            albumController.destroy();
        }
        if (detailController != null) {
            detailController.destroy();
        }
        // Runs after both destroys, so the screens close before the Sugar context ends.
        SugarContext.terminate();
    }

    @Test
    public void remarkThenDeleteTakesOnlyThatConversation() throws Exception {
        FriendDetailActivity detail = openFriend();
        // A second friend's conversation is saved first, so the delete must keep one row and
        // remove only the friend's.
        long otherFriend = server.addUser("13700137002", "secret", "阿美");
        conversation(otherFriend);
        conversation(friend);

        click(detail.right);
        // The popup's remark entry opens the remark screen; saving there updates both the local
        // record and the still-open profile.
        click(detail.popupWindow.getContentView().findViewById(R.id.tb_remark));
        Intent next = shadowOf(detail).getNextStartedActivity();
        AlterRemarkActivity remark = Robolectric.buildActivity(AlterRemarkActivity.class, next).setup().get();
        remark.remarkEdit.setText("老同学");
        click(remark.sure);
        assertEquals("老同学", ToolsUtils.getMyFriendForId(friend).getRemark());
        assertEquals("老同学", detail.name.getText().toString());

        click(detail.right);
        click(detail.popupWindow.getContentView().findViewById(R.id.tb_delete));
        // The confirmation dialog's positive button carries out the delete.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TestHelper.waitFor("the removal", detail::isFinishing);

        // The delete is checked in three places: the server no longer pairs them, the local friend
        // record is gone, and only the other friend's conversation row is left.
        assertFalse(server.friends.areFriends(me, friend));
        assertNull(ToolsUtils.getMyFriendForId(friend));
        List<MessageEntivity> left = MessageEntivity.find(MessageEntivity.class, "uniqueness = ?", "_");
        assertEquals(1, left.size());
        assertEquals(otherFriend, (long) left.get(0).getDestid());
    }

    @Test
    public void blockedFriendIsMarkedAndTheirConversationGoes() throws Exception {
        FriendDetailActivity detail = openFriend();
        conversation(friend);

        click(detail.right);
        click(detail.popupWindow.getContentView().findViewById(R.id.tb_addtoback));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TestHelper.waitFor("the block", detail::isFinishing);

        // A block keeps the local friend record and marks it "1", but removes that friend's
        // conversation.
        assertEquals("1", ToolsUtils.getMyFriendForId(friend).getIsBlack());
        assertEquals(0, MessageEntivity.count(MessageEntivity.class, "uniqueness = ?", new String[]{"_"}));
    }

    @Test
    public void albumShowsTheFriendsPosts() throws Exception {
        FriendDetailActivity detail = openFriend();
        final boolean[] posted = new boolean[1];
        // Posts as the friend (its id is the second argument), so the album has one post to show.
        // Errors are ignored, so a failed post appears as a timeout in the wait below.
        PGService.getInstance().postcircle("http://127.0.0.1/a.png", "" + friend, "春天").subscribe(new AbsAPICallback<SendCircleEntivity>() {
            @Override
            public void onNext(SendCircleEntivity sendCircleEntivity) {
                posted[0] = true;
            }

            @Override
            protected void onResultError(ApiException ex) {
            }
        });
        TestHelper.waitFor("the post", () -> posted[0]);

        click(detail.album);
        Intent next = shadowOf(detail).getNextStartedActivity();
        // "frienid" carries the friend's id as a string.
        assertEquals("" + friend, next.getStringExtra("frienid"));
        // The controller is kept so tearDown destroys the album.
        albumController = Robolectric.buildActivity(MycircleActivty.class, next).setup();
        MycircleActivty album = albumController.get();
        TestHelper.waitFor("the album", () -> album.recyclerview.getAdapter().getItemCount() == 1);
        assertEquals("阿强", album.name.getText().toString());

        // A picture of a post opens the viewer on it, with the post's text, likes and comments.
        album.recyclerview.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // RecyclerView creates view holders only during layout, so
        // findViewHolderForAdapterPosition needs this measure and layout first.
        album.recyclerview.layout(0, 0, 480, 800);
        click(album.recyclerview.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img1));
        Intent viewer = shadowOf(album).getNextStartedActivity();
        assertEquals("http://127.0.0.1/a.png", viewer.getStringArrayListExtra(ImagePagerActivity.INTENT_IMGURLS).get(0));
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, viewer).setup().get();
        assertEquals(View.VISIBLE, pager.dtail.getVisibility());
        assertEquals("春天", pager.tvtext.getText().toString());

        // After a like the same picture opens the post as liked.
        click(pager.pariseLayout);
        // The like count "1" shows the server accepted the like. The album then reloads to one
        // item again.
        TestHelper.waitFor("the like", () -> "1".equals(pager.tvParise.getText().toString()));
        TestHelper.waitFor("the album again", () -> album.recyclerview.getAdapter().getItemCount() == 1);
        // Laid out again because the reload rebinds the rows, and the old holder would not carry
        // the liked post.
        album.recyclerview.layout(0, 0, 480, 800);
        click(album.recyclerview.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img1));
        Intent again = shadowOf(album).getNextStartedActivity();
        assertEquals(1, ((MyCircleItem.ListBean) again.getSerializableExtra("circlebean")).getImFeedPraises().size());
    }

    /** From a chat (type 3) with someone whose profile does not load: the album waits, the chat opens. */
    @Test
    public void unloadedProfileStillOpensTheChat() throws Exception {
        me = ContactActivityTest.logIn(TestHelper.server());
        // Id 777 has no user on the server, so the profile never loads.
        detailController = Robolectric.buildActivity(FriendDetailActivity.class, new Intent().putExtra("id", 777L).putExtra("type", 3)).setup();
        FriendDetailActivity detail = detailController.get();

        click(detail.album);
        // The album button starts nothing while the profile is missing, yet the send button still
        // opens the chat with that id.
        assertNull(shadowOf(detail).getNextStartedActivity());
        click(detail.sure);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatlistActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(777L, chat.getLongExtra("destid", 0));
    }

    /** Blocking someone who is not a friend, from a chat (type 3), closes the screen. */
    @Test
    public void blockingSomeoneNotAFriendClosesTheScreen() throws Exception {
        server = TestHelper.server();
        me = ContactActivityTest.logIn(server);
        // Not befriended and not stored locally, so the screen sees a stranger.
        long stranger = server.addUser("13700137001", "secret", "阿强");
        detailController = Robolectric.buildActivity(FriendDetailActivity.class, new Intent().putExtra("id", stranger).putExtra("type", 3)).setup();
        FriendDetailActivity detail = detailController.get();
        TestHelper.waitFor("the profile", () -> "阿强".equals(detail.name.getText().toString()));

        click(detail.right);
        click(detail.popupWindow.getContentView().findViewById(R.id.tb_addtoback));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TestHelper.waitFor("the block", detail::isFinishing);
        // Blocking a stranger closes the screen without creating a local friend record.
        assertNull(ToolsUtils.getMyFriendForId(stranger));
    }

    /** A friend who has no picture: their profile shows. */
    @Test
    public void friendWithoutAPictureShowsTheirProfile() throws Exception {
        // openFriend already waits for the name, so reaching the end is the check that a null
        // picture still shows the profile.
        openFriend(null);
    }

    /** Logs in, makes 阿强 a friend (server and local) and opens their profile. */
    private FriendDetailActivity openFriend() throws Exception {
        return openFriend("http://127.0.0.1/head.png");
    }

    /** The same, 阿强 with that picture (null: none). */
    private FriendDetailActivity openFriend(String head) throws Exception {
        server = TestHelper.server();
        me = ContactActivityTest.logIn(server);
        friend = server.addUser("13700137001", "secret", "阿强");
        server.friends.befriend(me, friend);
        // The same head value goes to the server's user and to the local record below, null
        // included.
        ContactActivityTest.setUser(server, friend, "headUrl", head);
        ImFriendEntivity stored = new ImFriendEntivity();
        stored.setId(friend);
        stored.setName("阿强");
        stored.setHeadUrl(head);
        // The local record is tied to the logged-in user through currentid.
        stored.setCurrentid(me);
        stored.setIsBlack("0");
        stored.save();
        Intent intent = new Intent().putExtra("id", friend).putExtra("type", 1);
        detailController = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup();
        FriendDetailActivity detail = detailController.get();
        TestHelper.waitFor("the profile", () -> "阿强".equals(detail.name.getText().toString()));
        return detail;
    }

    /** The conversation-list row of a one-to-one chat with user. */
    private void conversation(long user) {
        MessageEntivity row = new MessageEntivity();
        row.setFromid(me);
        row.setDestid(user);
        row.setUniqueness("_");
        // The conversation's type is fixed at 34 and its time set to now, with me as sender and
        // user as the other party.
        row.setType(34);
        row.setTime(System.currentTimeMillis());
        row.save();
    }
}
