/*
 * Tests the member screen of a group, opened with a "groupId" extra: one test removes a member as
 * the group's creator, the other types two search strings in quick succession. Both tests build
 * the group and store its members through GroupTestSupport, start the activity with it, and wait
 * for the adapter to reach 4 rows before acting, because the list loads off the test thread. A
 * fresh support object is made before each test and closed after it.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.GroupTestSupport.click;
import static com.velrodex.easy.wowo.uis.activities.GroupTestSupport.row;
import static com.velrodex.easy.wowo.uis.activities.GroupTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The group's members; the creator removes the member whose row was tapped. */
@RunWith(RobolectricTestRunner.class)
public class GroupUsersActivityTest {
    /**
     * Created in setUp and closed in tearDown; it stays null only if its constructor threw, which
     * is why tearDown checks it.
     */
    private GroupTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new GroupTestSupport();
    }

    @After
    public void tearDown() {
        if (support != null) {
            support.close();
        }
    }

    @Test
    public void theCreatorRemovesTheTappedMember() throws Exception {
        ImGroupEntivity group = support.group("三人行", support.me, support.b, support.c);
        support.storeMembers(group.getId());
        // The group id travels as a String extra built by concatenation; iscreater true opens the
        // screen for the group's creator, who can remove members.
        Intent intent = new Intent().putExtra("groupId", "" + group.getId()).putExtra("iscreater", true);
        GroupUsersActivity users = support.start(GroupUsersActivity.class, intent);
        // The adapter holds one row more than the three members, so 4 means the load finished;
        // after the removal the same count drops to 3.
        TestHelper.waitFor("the members", () -> users.list_friend.getAdapter().getItemCount() == 4);

        // Row order is not assumed: the loop starts at row 1 and walks down until the name field
        // reads "阿草".
        int position = 1;
        while (!"阿草".equals(((TextView) row(users.list_friend, position).findViewById(R.id.item_name)).getText().toString())) {
            position++;
        }
        // Tapping the delete icon only asks for confirmation; the removal starts when the latest
        // dialog's positive button is pressed.
        click(row(users.list_friend, position).findViewById(R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("" + support.c, support.bGets(9).getString("fromId"));
        TestHelper.waitFor("the toast", () -> "已将阿草踢出该群".equals(ShadowToast.getTextOfLatestToast()));
        List<Long> left = new ArrayList<>();
        for (ImFriendEntivity member : support.members(group.getId())) {
            left.add(member.getUserId());
        }
        // The stored members must change as well as the list: three members minus the removed one
        // leaves 2 ids, and support.c must not be among them.
        assertEquals(2, left.size());
        assertEquals(false, left.contains(support.c));
        assertEquals(3, users.list_friend.getAdapter().getItemCount());
    }

    @Test
    public void twoQuickKeystrokesInTheSearchBoxListEachMemberOnce() throws Exception {
        ImGroupEntivity group = support.group("搜一搜", support.me, support.b, support.c);
        support.storeMembers(group.getId());
        GroupUsersActivity users = support.start(GroupUsersActivity.class, new Intent().putExtra("groupId", "" + group.getId()));
        TestHelper.waitFor("the members", () -> users.list_friend.getAdapter().getItemCount() == 4);

        // The two keystrokes come back to back, so two loads of the list run one after the other.
        type(users.search_edit, "阿");
        type(users.search_edit, "阿草");
        TestHelper.waitFor("a reload", () -> users.list_friend.getAdapter().getItemCount() > 1);
        // After the sleep, idling the main looper delivers the second load's result; a count of
        // exactly 4 shows it replaced the earlier rows, since appended rows would push the count
        // above 4.
        Thread.sleep(500); // the second keystroke's load
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, users.list_friend.getAdapter().getItemCount());
    }
}
