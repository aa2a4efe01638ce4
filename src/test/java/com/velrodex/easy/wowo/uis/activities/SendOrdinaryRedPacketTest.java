/*
 * Tests the money flow of red packets against the local server, using MoneyTests to create users,
 * log in, click and read balances. filledIn builds the send screen and taps send. The server's
 * result decides whether the screen finishes with result code 10 or shows a toast. PGService calls
 * are subscribed through answer, which stores either the reply or the ApiException in an
 * AtomicReference that TestHelper.waitFor polls. Balances come back as strings with two decimals,
 * so amounts are compared as text.
 */
package com.velrodex.easy.wowo.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.RedPacketHistoryEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.server.StandInServer;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Red packets: refused without balance; sent, opened once by the friend, shown in the details. */
@RunWith(RobolectricTestRunner.class)
public class SendOrdinaryRedPacketTest {

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void refusedWithoutBalance() throws Exception {
        StandInServer server = TestHelper.server();
        long me = MoneyTests.user(server, "13900139001", "小红");
        long friend = MoneyTests.user(server, "13900139002", "小明");
        MoneyTests.logIn(me, "小红");
        // The sender has no deposit here, so a 1 yuan packet is refused and the screen stays open.
        SendOrdinaryRedPacket send = filledIn(friend, "1", MoneyTests.PAY_PASSWORD).get();

        TestHelper.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
    }

    @Test
    public void sentOpenedOnceAndShown() throws Exception {
        StandInServer server = TestHelper.server();
        long me = MoneyTests.user(server, "13900139001", "小红");
        long friend = MoneyTests.user(server, "13900139002", "小明");
        // Five in, 2.5 sent: the sender's balance then reads "2.50".
        server.money.deposit(me, "5");
        MoneyTests.logIn(me, "小红");
        SendOrdinaryRedPacket send = filledIn(friend, "2.5", MoneyTests.PAY_PASSWORD).get();
        TestHelper.waitFor("the red packet", send::isFinishing);
        ShadowActivity sent = shadowOf(send);
        // On success the screen finishes with result code 10. The result intent carries the
        // friend's id as a String under "destid" and the note under "liuyan".
        assertEquals(10, sent.getResultCode());
        Intent result = sent.getResultIntent();
        assertEquals("" + friend, result.getStringExtra("destid"));
        assertEquals("恭喜", result.getStringExtra("liuyan"));
        assertEquals("2.50", MoneyTests.balance(me));

        String redPacketId = result.getStringExtra("redPacketId");
        String friendId = "" + friend;
        // The history reports status "1" for the packet before anyone has opened it.
        assertEquals("1", history(redPacketId, friendId).getRedPacket().getStatus());
        AtomicReference<Object> opened = new AtomicReference<>();
        // answer clears the reference first, so the wait below sees only this call's reply, which
        // here is the opened amount.
        PGService.getInstance().openRedPacket(redPacketId, friendId).subscribe(answer(opened));
        TestHelper.waitFor("the share", () -> opened.get() != null);
        assertEquals("2.50", opened.get());
        // The second open reuses the reference, and answer resets it to null again before this
        // call.
        PGService.getInstance().openRedPacket(redPacketId, friendId).subscribe(answer(opened));
        // A second open by the same user comes back as an ApiException with a refusal message, and
        // the friend's balance stays at 2.50.
        TestHelper.waitFor("the second try", () -> opened.get() instanceof ApiException);
        assertEquals("你已经领过这个红包了", ((ApiException) opened.get()).getDisplayMessage());
        assertEquals("2.50", MoneyTests.balance(friend));

        // The details screen takes the whole history object under "redPacketId", not the id
        // string.
        Intent details = new Intent().putExtra("redPacketId", history(redPacketId, friendId)).putExtra("type", 0);
        RedPackageDetailsActivity shown = Robolectric.buildActivity(RedPackageDetailsActivity.class, details).setup().get();
        assertEquals("恭喜", shown.redContent.getText().toString());
        assertEquals(shown.getString(R.string.red_packet_opened), shown.redStatus.getText().toString());
    }

    @Test
    public void groupPacketOnlyForAMembersGroup() throws Exception {
        StandInServer server = TestHelper.server();
        long me = MoneyTests.user(server, "13900139001", "小红");
        server.money.deposit(me, "5");
        MoneyTests.logIn(me, "小红");
        // The server finds no recipient for this destid, so the group packet is refused and the
        // 5.00 balance is untouched.
        SendRedPackageGroupActivity send = Robolectric.buildActivity(SendRedPackageGroupActivity.class,
                new Intent().putExtra("destid", 424242L)).setup().get();
        send.count.setText("2");
        send.money.setText("1");
        send.payPassword.setText(MoneyTests.PAY_PASSWORD);
        MoneyTests.click(send.send);

        TestHelper.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("收红包的人不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("5.00", MoneyTests.balance(me));
    }

    /**
     * Fills amount, the note "恭喜" and the password, then taps send without waiting for the reply.
     * The controller is returned so callers can reach the activity.
     */
    private static ActivityController<SendOrdinaryRedPacket> filledIn(long destid, String money, String password) {
        ActivityController<SendOrdinaryRedPacket> controller = Robolectric.buildActivity(SendOrdinaryRedPacket.class,
                new Intent().putExtra("destid", destid)).setup();
        SendOrdinaryRedPacket send = controller.get();
        send.money.setText(money);
        send.liuyan.setText("恭喜");
        send.payPassword.setText(password);
        MoneyTests.click(send.send);
        return controller;
    }

    /**
     * Blocks until the history call answers; an error reply would be stored as an ApiException and
     * make the cast throw.
     */
    private static RedPacketHistoryEntivity history(String redPacketId, String userId) throws Exception {
        AtomicReference<Object> history = new AtomicReference<>();
        PGService.getInstance().getRedPacketHistory(redPacketId, userId).subscribe(answer(history));
        TestHelper.waitFor("the red packet's history", () -> history.get() != null);
        return (RedPacketHistoryEntivity) history.get();
    }

    /**
     * Clears into, then returns a callback that stores the success value or the error, whichever
     * comes.
     */
    private static <T> AbsAPICallback<T> answer(AtomicReference<Object> into) {
        into.set(null);
        return new AbsAPICallback<T>() {
            @Override
            protected void onResultError(ApiException ex) {
                into.set(ex);
            }

            @Override
            public void onNext(T t) {
                into.set(t);
            }
        };
    }
}
