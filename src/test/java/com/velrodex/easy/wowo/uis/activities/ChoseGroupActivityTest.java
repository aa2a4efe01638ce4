/*
 * Forwards a text message to a group through ChoseGroupActivity and checks what the other member
 * receives. GroupTestSupport owns the setup: it provides the users me, b and c, creates groups,
 * starts activities and reads what b gets, and tearDown closes it. The test builds the message
 * with ChatGroupBaseActivity.getTbub and taps the first row of the group list. It then passes the
 * intent that tap started into ChatGroupActivity and reads b's incoming packet.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.GroupTestSupport.click;
import static com.velrodex.easy.wowo.uis.activities.GroupTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.MsgEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A message forwarded to a group chosen from my groups. */
@RunWith(RobolectricTestRunner.class)
public class ChoseGroupActivityTest {
    private GroupTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new GroupTestSupport();
    }

    @After
    public void tearDown() {
        // support is null only if setUp threw before assigning it, so the check keeps tearDown
        // from adding a second failure.
        if (support != null) {
            support.close();
        }
    }

    @Test
    public void aForwardedTextReachesTheChosenGroup() throws Exception {
        ImGroupEntivity group = support.group("转发群", support.me, support.b);
        ImMessage text = ChatGroupBaseActivity.getTbub(1, 1, 0, 0, "f-1", support.c, 1, support.me, "看这个", 2,
                System.currentTimeMillis(), System.currentTimeMillis(), 0, null, support.me + "_" + support.c, 0, "", "阿草", "", "");
        // The message travels in the "msg" extra, and row 0 is expected to be the group just
        // created, as the groupid assertion below checks.
        ChoseGroupActivity chooser = support.start(ChoseGroupActivity.class, new Intent().putExtra("msg", text));

        click(row((RecyclerView) chooser.findViewById(R.id.chose_group_list), 0));
        Intent chat = shadowOf(chooser).getNextStartedActivity();
        assertEquals(group.getId().longValue(), chat.getLongExtra("groupid", 0));
        // The chooser's intent is replayed into ChatGroupActivity before b's packet is read, so
        // the send happens from the chat screen.
        support.start(ChatGroupActivity.class, chat);

        // bGets(34) reads b's packet of that type; destId holds the group id as a string, and
        // content is MsgEntity JSON whose text must match.
        JSONObject forwarded = support.bGets(34);
        assertEquals("" + group.getId(), forwarded.getString("destId"));
        assertEquals("看这个", new Gson().fromJson(forwarded.getString("content"), MsgEntity.class).getMsgString());
    }
}
