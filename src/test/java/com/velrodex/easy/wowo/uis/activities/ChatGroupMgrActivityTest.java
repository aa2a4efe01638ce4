/*
 * Robolectric tests of ChatGroupMgrActivity, the group settings screen, using the same
 * GroupTestSupport fixture as the chat tests. open stores the group's members and then starts the
 * screen with the groupSeri and groupid extras the chat uses. The order of ids given to
 * support.group decides who may rename: with me first the rename goes through, and with b first it
 * is refused with a toast. Renaming goes through AlterNickSign, whose result is handed back by
 * hand. The tests then check the frame b receives and the stored group, which they poll for.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.GroupTestSupport.click;
import static com.velrodex.easy.wowo.uis.activities.GroupTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.TipEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The group's settings: rename (through AlterNickSign), and leave. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupMgrActivityTest {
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

    /**
     * Members are stored before the screen starts, so it finds them locally when it opens.
     */
    private ChatGroupMgrActivity open(ImGroupEntivity group) throws Exception {
        support.storeMembers(group.getId());
        Intent intent = new Intent().putExtra("groupSeri", group).putExtra("groupid", group.getId().longValue());
        return support.start(ChatGroupMgrActivity.class, intent);
    }

    @Test
    public void theCreatorRenamesTheGroupForEveryMember() throws Exception {
        ImGroupEntivity group = support.group("旧名字", support.me, support.b);
        ChatGroupMgrActivity settings = open(group);

        click(settings.findViewById(R.id.linear_group_name));
        Intent edit = shadowOf(settings).getNextStartedActivityForResult().intent;
        // AlterNickSign runs from the recorded intent. Its result is fed back to the settings
        // screen with receiveResult, because Robolectric does not deliver it.
        AlterNickSign alter = support.start(AlterNickSign.class, edit);
        type(alter.findViewById(R.id.edit_text), "新名字");
        click(alter.findViewById(R.id.ok));
        assertEquals(Activity.RESULT_OK, shadowOf(alter).getResultCode());
        shadowOf(settings).receiveResult(edit, Activity.RESULT_OK, shadowOf(alter).getResultIntent());

        // Every member learns the new name through a type-25 frame whose content is the new name.
        // The stored group follows asynchronously.
        assertEquals("新名字", support.bGets(25).getString("content"));
        TestHelper.waitFor("the stored name", () -> "新名字".equals(ImGroupEntivity.findById(ImGroupEntivity.class, group.getId()).getName()));
    }

    @Test
    public void onlyTheCreatorMayRename() throws Exception {
        ImGroupEntivity group = support.group("别人的群", support.b, support.me);
        ChatGroupMgrActivity settings = open(group);

        click(settings.findViewById(R.id.linear_group_name));

        // A refused rename starts nothing and only shows the zhiyouqunzhu string as a toast.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(settings.getString(R.string.zhiyouqunzhu), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPinnedGroupOpensPinnedWithoutPinningItAgain() throws Exception {
        ImGroupEntivity group = support.group("置顶的群", support.me, support.b);
        // Saves a pin for this group and user, with destType 2, before opening. The screen must
        // then show isTopChat checked.
        TipEntity pin = new TipEntity();
        pin.setDestId("" + group.getId());
        pin.setUserId("" + support.me);
        pin.setDestType(2);
        pin.save();
        ChatGroupMgrActivity settings = open(group);
        // The switch is set after loading, so the test polls it instead of asserting at once.
        TestHelper.waitFor("the pin shown", settings.isTopChat::isChecked);

        click(settings.isNotDisturb);

        TestHelper.waitFor("the mute's answer", () -> ShadowToast.showedToast("设置成功"));
        // A "pin succeeded" toast would mean that setting the switch on load fired its listener
        // and pinned the group again.
        assertFalse(ShadowToast.showedToast("置顶成功"));
    }

    @Test
    public void leavingTakesMeOutOfTheGroupAndTellsTheOthers() throws Exception {
        ImGroupEntivity group = support.group("要退的群", support.b, support.me);
        ChatGroupMgrActivity settings = open(group);

        // The exit asks for confirmation first, and its positive button does the leaving.
        click(settings.findViewById(R.id.exit_group));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // b is told through a type-9 frame whose fromId is me. The local group row is then
        // deleted.
        assertEquals("" + support.me, support.bGets(9).getString("fromId"));
        TestHelper.waitFor("the group to go", () -> ImGroupEntivity.findById(ImGroupEntivity.class, group.getId()) == null);
        // Any member rows left for the group must not include me.
        for (ImFriendEntivity member : support.members(group.getId())) {
            assertFalse(member.getUserId() == support.me);
        }
    }
}
