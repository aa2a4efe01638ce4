/*
 * Drives CircleActivity against the server from TestHelper.server(), using CommentActivityTest's
 * static helpers to log in, post and call endpoints directly. Most tests log in as one user with
 * one friend, seed posts, open the feed through open(), and then wait on the CircleAdapter's data,
 * because loading finishes off the test's own steps. Likes, comments and deletions go through the
 * item views and dialogs, and their effect is checked both in the adapter and in what
 * getcircledetail returns. Every opened controller is kept so that tearDown can destroy it.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.CommentActivityTest.call;
import static com.velrodex.easy.wowo.uis.activities.CommentActivityTest.logIn;
import static com.velrodex.easy.wowo.uis.activities.CommentActivityTest.post;
import static com.velrodex.easy.wowo.uis.activities.RegisterActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.CircleNums;
import com.velrodex.easy.wowo.server.StandInServer;
import com.velrodex.easy.wowo.uis.adapters.CircleAdapter;
import com.velrodex.easy.wowo.widgets.CommentListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The moments feed pages, takes likes and comments, and shows new notices. */
@RunWith(RobolectricTestRunner.class)
public class CircleActivityTest {
    private StandInServer server;
    private long me;
    private long friend;
    /**
     * Each feed that open() creates, in order; tearDown destroys all of them.
     */
    private final List<ActivityController<CircleActivity>> controllers = new ArrayList<>();

    /** Destroys the feeds, so that none stays on the bus to reload on a later test's "点赞". */
    @After
    public void tearDown() {
        for (ActivityController<CircleActivity> controller : controllers) {
            controller.destroy();
        }
        // Ends the Sugar ORM context that logIn's saved user and the stored notices were written
        // through.
        SugarContext.terminate();
    }

    private CircleActivity open() {
        // setup() takes the activity through create, start and resume before it is handed back.
        ActivityController<CircleActivity> controller = Robolectric.buildActivity(CircleActivity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    @Test
    public void feedLoadsPageByPage() throws Exception {
        logInWithFriend();
        // 21 posts are one more than the first page holds, so page one has 20 and exactly one is
        // left for page two.
        for (int i = 1; i <= 21; i++) {
            post(friend, "第" + i + "条");
        }
        CircleActivity activity = open();
        CircleAdapter adapter = adapter(activity);
        TestHelper.waitFor("the first page", () -> adapter.getDatas().size() == 20);
        // Newest first: the 21st post heads page one, and the 1st post ends page two at index 20.
        assertEquals("第21条", adapter.getDatas().get(0).getFeedText());

        // Calls the listener the list would call on reaching its end, which asks for the next
        // page.
        moreListener(activity).onMoreAsked(21, 1, 20);
        TestHelper.waitFor("the second page", () -> adapter.getDatas().size() == 21);

        assertEquals("第1条", adapter.getDatas().get(20).getFeedText());

        // A reload of page 1 (after a like or a post) starts the paging again.
        EventBus.getDefault().post("点赞");
        // Dropping back to 20 shows the second page was discarded by the reload; reaching 21 again
        // shows paging restarted from page two.
        TestHelper.waitFor("the reload", () -> adapter.getDatas().size() == 20);
        moreListener(activity).onMoreAsked(21, 1, 20);
        TestHelper.waitFor("the second page again", () -> adapter.getDatas().size() == 21);
    }

    @Test
    public void likeCommentAndDeleteTheComment() throws Exception {
        logInWithFriend();
        String feedId = post(friend, "周末去爬山");
        CircleActivity activity = open();
        CircleAdapter adapter = adapter(activity);
        TestHelper.waitFor("the feed", () -> adapter.getDatas().size() == 1);

        click(item(activity).findViewById(R.id.circle_item_praise));
        // The toast arrives before the list reloads, so the like and the reload are awaited
        // separately; the praise line then shows the logged-in user's name.
        TestHelper.waitFor("the like", () -> activity.getString(R.string.praisesuccess).equals(ShadowToast.getTextOfLatestToast()));
        TestHelper.waitFor("the reload", () -> adapter.getDatas().get(0).getImFeedPraises().size() == 1);
        assertEquals("阿明", ((TextView) item(activity).findViewById(R.id.circle_item_praises)).getText().toString());

        // Tapping comment only opens the input bar, which is visible at once with no wait.
        item(activity).findViewById(R.id.circle_item_comment).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editTextBodyLl).getVisibility());
        ((TextView) activity.findViewById(R.id.circleEt)).setText("带上我");
        click(activity.findViewById(R.id.sendIv));
        TestHelper.waitFor("the comment", () -> adapter.getDatas().get(0).getImFeedComments().size() == 1);
        assertEquals(activity.getString(R.string.pinglunsuccess), ShadowToast.getTextOfLatestToast());
        // The server's copy of the post is read as well, so the comment is known to be stored and
        // not just drawn.
        assertEquals("带上我", detail(feedId).getAsJsonArray("imFeedComments").get(0).getAsJsonObject().get("content").getAsString());

        // Tapping the first line of the comment list opens a choice dialog, where chooseItem taps
        // the delete entry.
        click(((CommentListView) item(activity).findViewById(R.id.commentList)).getChildAt(0));
        chooseItem(activity.getString(R.string.delete));
        TestHelper.waitFor("the deletion", () -> adapter.getDatas().get(0).getImFeedComments().isEmpty());
        assertEquals(activity.getString(R.string.deletepinglunok), ShadowToast.getTextOfLatestToast());
        assertEquals(0, detail(feedId).getAsJsonArray("imFeedComments").size());
    }

    @Test
    public void noticeShowsInTheHeaderAndOwnPostIsDeleted() throws Exception {
        logInWithFriend();
        String feedId = post(me, "我的第一条");
        CircleActivity activity = open();
        CircleAdapter adapter = adapter(activity);
        TestHelper.waitFor("the feed", () -> adapter.getDatas().size() == 1);

        // A notice addressed to me, unread and about my post; it is saved and also posted on the
        // bus so the open feed updates its header.
        CircleNums notice = new CircleNums();
        notice.setType(38);
        notice.setUnicid("" + me);
        notice.setIsread("0");
        notice.setFeedid(feedId);
        notice.save();
        EventBus.getDefault().post(notice);
        // Runs the main looper so the bus delivery and the header rebind happen before the header
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        View head = holderView(activity, 0);
        // The header text is circle_new_notices formatted with a count of 1.
        assertEquals(activity.getString(R.string.circle_new_notices, 1), ((TextView) head.findViewById(R.id.circle_news_text)).getText().toString());
        click(head.findViewById(R.id.circle_news_layout));
        assertEquals(CircleDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Deleting one's own post asks for confirmation in a support AlertDialog; after the
        // positive button the adapter is emptied at once, before the server has answered.
        click(item(activity).findViewById(R.id.circle_item_delete));
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(adapter.getDatas().isEmpty());
        // Waits until getcircledetail answers code 4 for the removed feed; a failed call raises an
        // AssertionError rather than being retried.
        TestHelper.waitFor("the server", () -> {
            try {
                return call("getcircledetail", "feedId", feedId).get("code").getAsInt() == 4;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void backingOutOfTheCoverPickerKeepsTheFeed() throws Exception {
        logInWithFriend();
        CircleActivity activity = open();

        // Tapping the cover opens a dialog whose tb_addcontact entry starts the picker, which is
        // then answered with RESULT_CANCELED and no data.
        click(holderView(activity, 0).findViewById(R.id.circle_cover));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tb_addcontact));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);

        // A cancelled pick must start nothing further and must leave the feed open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void friendsLikeCommentAndPostArriveAsNotices() throws Exception {
        // GroupTestSupport brings its own users, so logInWithFriend is not called; the finally
        // block closes the support even when an assertion fails.
        GroupTestSupport support = new GroupTestSupport();
        try {
            String feedId = post(support.me, "我的动态");
            // b likes and comments on my post through the server, then posts on their own; each of
            // the three should reach me as a stored notice.
            call("getparise", "userId", "" + support.b, "feedId", feedId);
            call("getconmment", "userId", "" + support.b, "replyId", "", "feedId", feedId, "content", "拍得好");
            post(support.b, "阿兵的新动态");
            TestHelper.waitFor("the notices", () -> CircleNums.count(CircleNums.class, "unicid=?", new String[]{"" + support.me}) == 3);

            // Sorted by type: 36 carries b's new post text, 37 carries the comment text and my
            // feedId, and 38 carries the liker's name.
            List<CircleNums> notices = CircleNums.find(CircleNums.class, "unicid=?", new String[]{"" + support.me}, null, "type", null);
            assertEquals(36, (int) notices.get(0).getType());
            assertEquals("阿兵的新动态", notices.get(0).getFeedmsg());
            assertEquals(37, (int) notices.get(1).getType());
            assertEquals("拍得好", notices.get(1).getMsg());
            assertEquals(feedId, notices.get(1).getFeedid());
            assertEquals(38, (int) notices.get(2).getType());
            assertEquals("阿兵", notices.get(2).getFromusername());
        } finally {
            support.close();
        }
    }

    private void logInWithFriend() throws Exception {
        // Sets the fields the feed tests share: me logged in on the device, and friend linked by
        // befriend so that friend's posts appear in my feed.
        server = TestHelper.server();
        me = logIn(server, "13800138001", "阿明");
        friend = server.addUser("13800138002", "pw", "小丽");
        server.friends.befriend(me, friend);
    }

    private static CircleAdapter adapter(CircleActivity activity) {
        return (CircleAdapter) ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
    }

    /** The view of the first post (adapter position 1; the header is 0). */
    private static View item(CircleActivity activity) {
        return holderView(activity, 1);
    }

    private static View holderView(CircleActivity activity, int position) {
        // Idles the main looper first so pending layout has run; findViewHolderForAdapterPosition
        // gives null for a position not yet laid out, and reading itemView would then fail.
        shadowOf(Looper.getMainLooper()).idle();
        return ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView()
                .findViewHolderForAdapterPosition(position).itemView;
    }

    /** What SuperRecyclerView calls when the list is scrolled to its end. */
    private static OnMoreListener moreListener(CircleActivity activity) throws Exception {
        // The listener is read from the private field by reflection, so this name must match the
        // library's field.
        Field field = SuperRecyclerView.class.getDeclaredField("mOnMoreListener");
        field.setAccessible(true);
        return (OnMoreListener) field.get(activity.findViewById(R.id.recyclerView));
    }

    private static JsonObject detail(String feedId) throws Exception {
        return call("getcircledetail", "feedId", feedId).getAsJsonObject("data");
    }

    /** Taps the item with this text in the list dialog on top (MyDialog). */
    static void chooseItem(String text) {
        // The latest dialog must be a platform AlertDialog, not the support one used for delete
        // confirmation, or the cast fails.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (text.equals(dialog.getListView().getItemAtPosition(i))) {
                // Clicks with a null view and the position as id, then idles the looper so the
                // choice's handler runs before returning.
                dialog.getListView().performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No entry matched, so the test fails naming the text it looked for.
        throw new AssertionError("no item " + text);
    }
}
