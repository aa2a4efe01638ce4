/*
 * Robolectric tests of the one-to-one chat ChatlistActivity with b, using GroupTestSupport.
 * chatWithB opens the chat through the "destid" extra. stored counts the rows kept under the
 * "me_b" key, which has a single underscore, unlike the group key. The tests cover a text in each
 * direction, recalling my text through the menu held in a private field, a dice throw, and a draft
 * that survives destroying the screen.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.GroupTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.ImMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Text both ways, dice, withdrawing and a draft. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesTest {
    private GroupTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new GroupTestSupport();
    }

    @After
    public void tearDown() {
        support.close();
    }

    private ChatlistActivity chatWithB() {
        return support.start(ChatlistActivity.class, new Intent().putExtra("destid", support.b));
    }

    private int stored() {
        // One underscore joins the two user ids for a one-to-one chat. For example, me 1 and b 2
        // give "1_2".
        return ImMessage.find(ImMessage.class, "uniqueness=?", support.me + "_" + support.b).size();
    }

    @Test
    public void textGoesToBAndBsAnswerShowsInTheChat() throws Exception {
        ChatlistActivity chat = chatWithB();
        chat.messEt.setText("你好，阿兵");
        click(chat.sendBtn);
        JSONObject sent = support.bGets(34);
        assertEquals("你好，阿兵", new JSONObject(sent.getString("content")).getString("msgString"));

        // b's reply is built by hand as a raw frame, with fromType "1" and its content a JSON
        // string holding msgString.
        support.bSends(new JSONObject().put("msgId", "b-1").put("fromId", "" + support.b).put("destId", "" + support.me)
                .put("fromType", "1").put("messageType", "34").put("content", "{\"msgString\":\"在的\"}")
                .put("sendTime", "" + System.currentTimeMillis()).put("fromName", "阿兵"));
        // Two rows, my text and b's, and both must also be stored.
        TestHelper.waitFor("b's answer in the chat", () -> chat.pulltolist.getAdapter().getCount() == 2);
        TestHelper.waitFor("both stored", () -> stored() == 2);
    }

    @Test
    public void iWithdrawWhatISentWithinTwoMinutes() throws Exception {
        ChatlistActivity chat = chatWithB();
        chat.messEt.setText("发错了");
        click(chat.sendBtn);
        String msgId = support.bGets(34).getString("msgId");
        TestHelper.waitFor("the stored message", () -> stored() == 1);

        View row = chat.pulltolist.getAdapter().getView(0, null, chat.pulltolist);
        row.findViewById(R.id.mycontent).performLongClick();
        // The chat keeps its long-press menu in a private field, so the test reads it by
        // reflection. performIdentifierAction then runs the recall item without showing the menu.
        Menu menu = ReflectionHelpers.getField(chat, "menu");
        assertEquals("撤回", menu.findItem(R.id.search_group).getTitle().toString());
        menu.performIdentifierAction(R.id.search_group, 0);
        JSONObject recall = support.bGets(32);
        // The type-32 frame's content names my msgId under "msgid". The stored row is then
        // removed, which the test polls for.
        assertEquals(msgId, new JSONObject(recall.getString("content")).getString("msgid"));
        TestHelper.waitFor("the withdrawn row gone", () -> ImMessage.find(ImMessage.class, "msg_id=?", msgId).isEmpty());
    }

    @Test
    public void aDiceThrowSendsOneToSix() throws Exception {
        ChatlistActivity chat = chatWithB();
        click(chat.tbbv.shaizi);
        int thrown = Integer.parseInt(support.bGets(56).getString("content"));
        // The message shows the thrown value if the 1 to 6 check fails.
        assertTrue("thrown " + thrown, thrown >= 1 && thrown <= 6);
    }

    @Test
    public void anUnsentTextStaysAsADraftForTheNextVisit() throws Exception {
        // Built with a controller so the screen can go through pause, stop and destroy with the
        // text still unsent.
        ActivityController<ChatlistActivity> first = Robolectric.buildActivity(ChatlistActivity.class,
                new Intent().putExtra("destid", support.b)).setup();
        first.get().messEt.setText("还没写完");
        first.pause().stop().destroy();
        ChatlistActivity again = chatWithB();
        // The draft shows up in the new screen after it opens, not during setup, so the test polls
        // for it.
        TestHelper.waitFor("the draft", () -> "还没写完".equals(again.messEt.getText().toString()));
    }
}
