/*
 * Robolectric tests of call signalling. GroupTestSupport supplies the users me and b. bSends
 * delivers a message as if it came from b, and bGets returns a message b received with a given
 * type. Outgoing calls start from the chat screen's buttons, and incoming ones from a message from
 * b that makes the app start AScallActivity. The tests check the content of each signal sent back:
 * "1" to call or accept, "2" to end, and "0" to refuse or cancel.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.GroupTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.callmain.Maincallactivity;
import com.velrodex.easy.wowo.callmain.Maincallvoiceactivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Voice and video calls signalled over IM (42/43 voice, 44/45 video) between me and b. */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    private GroupTestSupport support;

    @Before
    public void setUp() throws Exception {
        // Supplies the users me and b, and is closed after each test.
        support = new GroupTestSupport();
        // Call signals within 3 s of the start are taken for stale ones; MainActivity clears this.
        App.starttime = 0;
        // App's statics outlive a test: a call screen that finished without onDestroy leaves its flag.
        App.iscallvoiceing = false;
        App.iscallvideoing = false;
    }

    @After
    public void tearDown() {
        support.close();
    }

    private JSONObject fromB(int messageType, String content) throws Exception {
        // Every field is a string, and msgId gets a nanoTime suffix so each signal carries its own
        // id.
        return new JSONObject().put("msgId", "b-" + System.nanoTime()).put("fromId", "" + support.b)
                .put("destId", "" + support.me).put("fromType", "1").put("messageType", "" + messageType)
                .put("content", content).put("sendTime", "" + System.currentTimeMillis()).put("fromName", "阿兵");
    }

    /** The incoming call screen that ServiceDataAnalyse started. */
    private static Intent ringing() throws Exception {
        // A one-element array lets the lambda hand the intent out.
        Intent[] started = new Intent[1];
        TestHelper.waitFor("the incoming call", () -> {
            // Each poll takes the next started activity off the queue, so unrelated starts are
            // skipped until the call screen appears.
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && AScallActivity.class.getName().equals(started[0].getComponent().getClassName());
        });
        return started[0];
    }

    private ChatlistActivity chatWithB() {
        return support.start(ChatlistActivity.class, new Intent().putExtra("destid", support.b));
    }

    @Test
    public void aVoiceCallFromTheChatRingsBWhoAnswersAndIEndIt() throws Exception {
        ChatlistActivity chat = chatWithB();
        click(chat.tbbv.callvoice);
        // The chat starts the call screen for a result and has already sent b the 42 signal with
        // "1" before that screen is built.
        Intent call = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Maincallvoiceactivity.class.getName(), call.getComponent().getClassName());
        assertEquals("1", support.bGets(42).getString("content"));

        Maincallvoiceactivity screen = support.start(Maincallvoiceactivity.class, call);
        assertTrue(App.iscallvoiceing);
        // b answering with 42 "1" switches the screen's state text to call_talking; this happens
        // asynchronously, hence the waitFor.
        support.bSends(fromB(42, "1"));
        String talking = screen.getString(R.string.call_talking);
        TestHelper.waitFor("b's answer", () -> talking.equals(screen.callState.getText().toString()));

        click(screen.findViewById(R.id.call_hangup));
        // Hanging up a connected voice call sends "2" under type 43 and finishes the screen.
        assertEquals("2", support.bGets(43).getString("content"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancellingAVideoCallBeforeTheAnswerSendsTheCancelFromTheChat() throws Exception {
        ChatlistActivity chat = chatWithB();
        click(chat.tbbv.callvideo);
        Intent call = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals("1", support.bGets(44).getString("content"));
        Maincallactivity screen = support.start(Maincallactivity.class, call);

        click(screen.findViewById(R.id.call_hangup));
        // Hanging up before an answer only sets the CALL_VIDEO_CANCLE result; the chat sends the
        // cancel once the result is fed back to it.
        assertEquals(CalldideoActivity.CALL_VIDEO_CANCLE, shadowOf(screen).getResultCode());
        shadowOf(chat).receiveResult(call, shadowOf(screen).getResultCode(), null);
        assertEquals("0", support.bGets(44).getString("content"));
    }

    @Test
    public void anIncomingVideoCallIsAnsweredAndEndsWhenBHangsUp() throws Exception {
        support.bSends(fromB(44, "1"));
        AScallActivity screen = support.start(AScallActivity.class, ringing());

        // Accepting answers b with 44 "1".
        click(screen.findViewById(R.id.call_accept));
        assertEquals("1", support.bGets(44).getString("content"));
        // b's chat ends a connected video call with "2", which reaches a call in progress by broadcast.
        support.bSends(fromB(44, "2"));
        TestHelper.waitFor("the end of the call", screen::isFinishing);
    }

    @Test
    public void refusingAnIncomingVoiceCallAnswersZero() throws Exception {
        support.bSends(fromB(42, "1"));
        Intent ringing = ringing();
        // A 42 signal gives the ringing intent the type extra "2".
        assertEquals("2", ringing.getStringExtra("type"));
        AScallActivity screen = support.start(AScallActivity.class, ringing);

        click(screen.findViewById(R.id.call_hangup));
        // Refusing before answering sends "0" under type 42 and closes the screen.
        assertEquals("0", support.bGets(42).getString("content"));
        assertTrue(screen.isFinishing());
    }
}
