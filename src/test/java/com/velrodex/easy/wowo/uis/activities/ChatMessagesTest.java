package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.GroupTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.ImMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C1, C7, C11: text both ways, dice, and searching the stored history. */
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
        return ImMessage.find(ImMessage.class, "uniqueness=?", support.me + "_" + support.b).size();
    }

    @Test
    public void textGoesToBAndBsAnswerShowsInTheChat() throws Exception {
        ChatlistActivity chat = chatWithB();
        chat.messEt.setText("你好，阿兵");
        click(chat.sendBtn);
        JSONObject sent = support.bGets(34);
        assertEquals("你好，阿兵", new JSONObject(sent.getString("content")).getString("msgString"));

        support.bSends(new JSONObject().put("msgId", "b-1").put("fromId", "" + support.b).put("destId", "" + support.me)
                .put("fromType", "1").put("messageType", "34").put("content", "{\"msgString\":\"在的\"}")
                .put("sendTime", "" + System.currentTimeMillis()).put("fromName", "阿兵"));
        TestHelper.waitFor("b's answer in the chat", () -> chat.pulltolist.getAdapter().getCount() == 2);
        TestHelper.waitFor("both stored", () -> stored() == 2);
    }

    @Test
    public void aDiceThrowSendsOneToSix() throws Exception {
        ChatlistActivity chat = chatWithB();
        click(chat.tbbv.shaizi);
        int thrown = Integer.parseInt(support.bGets(56).getString("content"));
        assertTrue("thrown " + thrown, thrown >= 1 && thrown <= 6);
    }

    @Test
    public void theHistorySearchFindsTextOrSaysNothingMatched() throws Exception {
        ChatlistActivity chat = chatWithB();
        chat.messEt.setText("周末去爬山");
        click(chat.sendBtn);
        support.bGets(34);
        TestHelper.waitFor("the stored message", () -> stored() == 1);

        ChatHistoryActivity history = support.start(ChatHistoryActivity.class,
                new Intent().putExtra("uid", "" + support.b).putExtra("startMsgId", "").putExtra("isGroup", 1));
        assertEquals(1, history.pullList.getAdapter().getItemCount());
        history.search.setText("爬山");
        history.search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertNull(ShadowToast.getLatestToast());
        history.search.setText("游泳");
        history.search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(history.getString(R.string.none_find_chat_history), ShadowToast.getTextOfLatestToast());
    }
}
