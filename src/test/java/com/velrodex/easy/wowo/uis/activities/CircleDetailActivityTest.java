/*
 * Checks the notices screen, CircleDetailActivity, and the full-post screen,
 * CirclealldetailActivity, against the server from TestHelper.server(). The first test seeds a
 * post with a like, a comment and a reply, then stores three notices with notice(). The test
 * object is subscribed to the EventBus only while the notices screen is set up, so onString
 * records what the screen posts. It then checks the listed notices and their read state, taps the
 * first one, and builds the detail screen from the started intent. The second test opens the
 * detail of a post already deleted and expects that screen to finish.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.CommentActivityTest.call;
import static com.velrodex.easy.wowo.uis.activities.CommentActivityTest.logIn;
import static com.velrodex.easy.wowo.uis.activities.CommentActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.CircleNums;
import com.velrodex.easy.wowo.server.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The notices list opens the post they are about, shown in full. */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailActivityTest {
    /**
     * Strings received on the bus while the test is registered.
     */
    private final List<String> posted = new ArrayList<>();

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Subscribe
    public void onString(String event) {
        posted.add(event);
    }

    @Test
    public void noticeOpensThePostInFull() throws Exception {
        StandInServer server = TestHelper.server();
        long me = logIn(server, "13800138001", "阿明");
        long friend = server.addUser("13800138002", "pw", "小丽");
        String feedId = post(me, "新买的相机");
        call("getparise", "userId", "" + friend, "feedId", feedId);
        call("getconmment", "userId", "" + friend, "replyId", "", "feedId", feedId, "content", "好看");
        call("getconmment", "userId", "" + me, "replyId", "" + friend, "feedId", feedId, "content", "谢谢");
        // The type 36 notice uses feedId "1" and no message; the list leaves it out and keeps it
        // unread.
        notice(me, 36, "1", null);
        notice(me, 38, feedId, null);
        notice(me, 37, feedId, "好看");
        // Registered only around setup, so just the posts made while the screen opens are
        // collected.
        EventBus.getDefault().register(this);

        CircleDetailActivity notices = Robolectric.buildActivity(CircleDetailActivity.class).setup().get();
        EventBus.getDefault().unregister(this);
        ListView list = (ListView) notices.findViewById(R.id.notice_list);
        // populateItems lays out the list's children so getChildAt works without a real layout
        // pass.
        shadowOf(list).populateItems();

        // Two rows, newest first: the type 38 notice (creattime 1700000000038) shows
        // circle_liked_you, then the type 37 notice (1700000000037) shows its message.
        assertEquals(2, list.getCount());
        assertEquals(notices.getString(R.string.circle_liked_you), ((TextView) list.getChildAt(0).findViewById(R.id.notice_msg)).getText().toString());
        assertEquals("好看", ((TextView) list.getChildAt(1).findViewById(R.id.notice_msg)).getText().toString());
        // Opening the screen marks each unread notice of mine except type 36 as read, and posts
        // "动态已读" on the bus.
        assertEquals(0, CircleNums.count(CircleNums.class, "unicid=? and isread=? and type!=?", new String[]{"" + me, "0", "36"}));
        assertEquals(1, CircleNums.count(CircleNums.class, "unicid=? and isread=? and type=?", new String[]{"" + me, "0", "36"}));
        assertTrue(posted.contains("动态已读"));

        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(notices).getNextStartedActivity();
        assertEquals(feedId, open.getStringExtra("feedid"));
        // The detail screen is built from the intent the tap started, which carries the feedid
        // extra.
        CirclealldetailActivity detail = Robolectric.buildActivity(CirclealldetailActivity.class, open).setup().get();
        TextView comments = (TextView) detail.findViewById(R.id.detail_comments);
        // The post loads asynchronously; non-empty comment text means it has arrived.
        TestHelper.waitFor("the post", () -> comments.getText().length() > 0);
        assertEquals("新买的相机", ((TextView) detail.findViewById(R.id.detail_text)).getText().toString());
        assertEquals("小丽", ((TextView) detail.findViewById(R.id.detail_praises)).getText().toString());
        // Comments are joined one per line, and the reply line puts the reply string between its
        // author and the user replied to.
        assertEquals("小丽: 好看\n阿明" + detail.getString(R.string.reply) + "小丽: 谢谢", comments.getText().toString());
    }

    @Test
    public void deletedPostClosesTheDetail() throws Exception {
        StandInServer server = TestHelper.server();
        long me = logIn(server, "13800138001", "阿明");
        String feedId = post(me, "删掉的动态");
        call("deletecircle", "circleId", feedId, "userId", "" + me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CirclealldetailActivity.class).putExtra("feedid", feedId);

        CirclealldetailActivity detail = Robolectric.buildActivity(CirclealldetailActivity.class, intent).setup().get();

        // deletecircle removed the post first, so the detail screen gets no post back and finishes
        // itself.
        TestHelper.waitFor("the refusal", detail::isFinishing);
    }

    /** A moments notice as ServiceDataAnalyse stores it. */
    private static void notice(long me, int type, String feedId, String msg) {
        // Every notice comes from 小丽 with the same post text; only type, feedId and msg vary.
        CircleNums notice = new CircleNums();
        notice.setType(type);
        notice.setUnicid("" + me);
        notice.setIsread("0");
        notice.setFromusername("小丽");
        notice.setFeedid(feedId);
        notice.setMsg(msg);
        notice.setFeedmsg("新买的相机");
        notice.setCreattime(1700000000000L + type); // a fixed time: the higher type is the newer notice
        notice.save();
    }
}
