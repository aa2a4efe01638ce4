/*
 * Exercises group search, join applications, approval and invitations under Robolectric, with all
 * users, groups and server access coming from a GroupTestSupport made fresh for each test.
 * Searching opens GroupDetailsActivity, whose apply button sends an application that user b
 * receives. NewGroupActivity shows that application to the group's creator and approves it.
 * GroupaddActivity accepts an invitation and opens the group chat. Membership is checked against
 * the server through support.members, and asynchronous steps are polled with TestHelper.waitFor.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.GroupTestSupport.click;
import static com.velrodex.easy.wowo.uis.activities.GroupTestSupport.row;
import static com.velrodex.easy.wowo.uis.activities.GroupTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.AddFriendEntity;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.velrodex.easy.wowo.entities.ShengqingGroupBean;
import com.velrodex.easy.wowo.nets.PGService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Find a group by name and ask to join; the creator approves in NewGroupActivity; an
 * invitation is accepted in GroupaddActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SeachGroupActivityTest {
    /**
     * Built anew in setUp and closed in tearDown; it holds the test users me, b and c.
     */
    private GroupTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new GroupTestSupport();
    }

    @After
    public void tearDown() {
        // If the GroupTestSupport constructor threw, support is still null and there is nothing to
        // close.
        if (support != null) {
            support.close();
        }
    }

    /**
     * Scans the group's server-side member list for the user id; an empty list gives false.
     */
    private boolean inGroup(long groupId, long userId) throws Exception {
        for (ImFriendEntivity member : support.members(groupId)) {
            if (member.getUserId() == userId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aFoundGroupGetsMyJoinRequest() throws Exception {
        // The group holds b and c but not me, so only an approved application could add me.
        ImGroupEntivity group = support.group("登山队", support.b, support.c);
        SeachGroupActivity search = support.start(SeachGroupActivity.class, new Intent());
        // The partial name "登山" still finds the group "登山队", so the search matches part of the
        // name.
        type(search.searchEdit, "登山");
        search.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestHelper.waitFor("the groups found", () -> search.friendsList.getAdapter().getItemCount() == 1);

        // Tapping the only result opens the group card with the group id under "groupid".
        click(row(search.friendsList, 0));
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(group.getId().longValue(), details.getLongExtra("groupid", 0));
        GroupDetailsActivity card = support.start(GroupDetailsActivity.class, details);
        TestHelper.waitFor("the members", () -> card.groupMember.getAdapter().getItemCount() == 2);
        // Tapping member row 1 opens that member's profile, which carries user c's id under "id".
        click(row(card.groupMember, 1));
        assertEquals(support.c, shadowOf(card).getNextStartedActivity().getLongExtra("id", 0));
        click(card.apply_add);

        // What b receives under 13 carries the application as JSON in its "content" field.
        ShengqingGroupBean application = new Gson().fromJson(support.bGets(13).getString("content"), ShengqingGroupBean.class);
        assertEquals("" + support.me, application.getFromId());
        assertEquals("登山队", application.getGroupName());
        TestHelper.waitFor("the toast", () -> "加群申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // After applying, the button is disabled, and the application alone does not make me a
        // member.
        assertFalse(card.apply_add.isEnabled());
        assertFalse(inGroup(group.getId(), support.me));
    }

    @Test
    public void aCardOpenedByIdOpensTheChatAndOneWithoutAGroupOpensNoMembers() throws Exception {
        // With no group id in the intent, the card has nothing to show and its more button starts
        // nothing.
        GroupDetailsActivity bare = support.start(GroupDetailsActivity.class, new Intent());
        click(bare.per_more);
        assertNull(shadowOf(bare).getNextStartedActivity());

        ImGroupEntivity group = support.group("名片群", support.b, support.me);
        // Here the card is opened by type 11 with the group id under "id" rather than "groupid".
        Intent byId = new Intent().putExtra("type", 11).putExtra("id", group.getId().longValue());
        GroupDetailsActivity card = support.start(GroupDetailsActivity.class, byId);
        // The button turns to the send-message label only once the group, with me in it, has
        // loaded.
        TestHelper.waitFor("the group", () -> card.getString(R.string.send_message).equals(card.apply_add.getText().toString()));
        click(card.apply_add);
        assertEquals(group.getId().longValue(), shadowOf(card).getNextStartedActivity().getLongExtra("groupid", 0));
    }

    @Test
    public void theCreatorApprovesAnApplication() throws Exception {
        // me is listed first in this group, and the application below arrives for me to approve.
        ImGroupEntivity group = support.group("合唱团", support.me, support.b);
        List<AddFriendEntity> asked = new ArrayList<>();
        // Asks the server to add c to the group; the replies collected in the list are not
        // checked.
        PGService.getInstance().requestFriend("2", "" + group.getId(), "" + support.c).subscribe(asked::add);
        // The application is stored locally as a type 13 message from me before the screen opens.
        TestHelper.waitFor("the application", () -> MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", "" + support.me, "13").size() == 1);

        NewGroupActivity applications = support.start(NewGroupActivity.class, new Intent());
        ListView list = applications.listview;
        TestHelper.waitFor("the row", () -> {
            // A ListView creates child rows only when measured and laid out, so every poll lays it
            // out at 480 by 800.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 1;
        });
        click(list.getChildAt(0).findViewById(R.id.agree));

        // The approval toast is matched by its "同意" text, since the full text is not fixed here.
        TestHelper.waitFor("the approval", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("同意"));
        assertTrue(inGroup(group.getId(), support.c));
        // Approval rewrites the stored application's JSON so its states field becomes 1.
        TestHelper.waitFor("the answered row", () -> new Gson().fromJson(MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?",
                "" + support.me, "13").get(0).getContent(), ShengqingGroupBean.class).getStates() == 1);
    }

    @Test
    public void anInvitationIsAcceptedAndTheChatOpens() throws Exception {
        ImGroupEntivity group = support.group("邀请我的群", support.b, support.c);
        // This screen takes the group id as a String, unlike the long extras used elsewhere.
        Intent intent = new Intent().putExtra("groupid", "" + group.getId()).putExtra("name", "邀请我的群");
        GroupaddActivity invitation = support.start(GroupaddActivity.class, intent);
        // The member list must finish loading first, because confirming depends on it.
        TestHelper.waitFor("the members", () -> invitation.members.size() == 2);

        click(invitation.sure);

        TestHelper.waitFor("the chat to open", () -> shadowOf(invitation).peekNextStartedActivity() != null);
        assertEquals(ChatGroupActivity.class.getName(), shadowOf(invitation).getNextStartedActivity().getComponent().getClassName());
        assertTrue(inGroup(group.getId(), support.me));
        // Accepting sends b a type 8 payload whose "fromId" is me.
        assertEquals("" + support.me, support.bGets(8).getString("fromId"));
        TestHelper.waitFor("the stored group", () -> ImGroupEntivity.findById(ImGroupEntivity.class, group.getId()) != null);
    }

    @Test
    public void anInvitationWhoseMembersDidNotLoadIsNotConfirmed() throws Exception {
        // The server has no group 99999, so no members load and tapping confirm starts nothing.
        Intent intent = new Intent().putExtra("groupid", "99999").putExtra("name", "不在了的群");
        GroupaddActivity invitation = support.start(GroupaddActivity.class, intent);

        click(invitation.sure);

        assertNull(shadowOf(invitation).getNextStartedActivity());
    }

    @Test
    public void theApplicationsScreenLeavesTheBusWhenClosed() {
        // The applications screen subscribes to the default EventBus while alive and must
        // unsubscribe on destroy.
        ActivityController<NewGroupActivity> applications = Robolectric.buildActivity(NewGroupActivity.class).setup();
        assertTrue(EventBus.getDefault().isRegistered(applications.get()));
        applications.destroy();
        assertFalse(EventBus.getDefault().isRegistered(applications.get()));
    }
}
