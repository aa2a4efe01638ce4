/*
 * Tests transfers between two users against the local server, with MoneyTests creating users,
 * switching login and reading balances. sent() fills the transfer screen and taps send. On success
 * the screen finishes with result code 10 and returns the created transfer. The receiver then
 * opens AffirmReceiveTransferActivity by transfer id to accept it. A second acceptance is refused,
 * and a wrong pay password leaves the balance unchanged.
 */
package com.velrodex.easy.wowo.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.TransferViewEntivity;
import com.velrodex.easy.wowo.entities.TransfreCreateEntivity;
import com.velrodex.easy.wowo.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Transfers: sent from the balance, accepted once by the friend. */
@RunWith(RobolectricTestRunner.class)
public class TransferAccountsActivityTest {

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void sentAndAcceptedOnce() throws Exception {
        StandInServer server = TestHelper.server();
        long me = MoneyTests.user(server, "13900139001", "小红");
        long friend = MoneyTests.user(server, "13900139002", "小明");
        // With 20 deposited and 5 sent, the sender's balance drops to "15.00".
        server.money.deposit(me, "20");
        MoneyTests.logIn(me, "小红");
        TransferAccountsActivity transfer = sent(friend, MoneyTests.PAY_PASSWORD);
        TestHelper.waitFor("the transfer", transfer::isFinishing);
        assertEquals(10, shadowOf(transfer).getResultCode());
        // The created transfer comes back as a serializable extra and supplies the id the receiver
        // opens.
        TransfreCreateEntivity created = (TransfreCreateEntivity) shadowOf(transfer).getResultIntent().getSerializableExtra("transfreCreate");
        assertEquals("5.00", created.getAmount());
        assertEquals("15.00", MoneyTests.balance(me));

        // Receiving needs the friend to be the logged-in user, so the login is switched before the
        // receive screen opens.
        MoneyTests.logIn(friend, "小明");
        // Type 1 makes the screen load the transfer by id for accepting.
        Intent open = new Intent().putExtra("transferId", created.getId()).putExtra("type", 1);
        AffirmReceiveTransferActivity receive = Robolectric.buildActivity(AffirmReceiveTransferActivity.class, open).setup().get();
        // Amount and note fill in only after the transfer's details load, so the amount text is
        // polled.
        TestHelper.waitFor("the transfer's details", () -> receive.amount.getText().length() > 0);
        assertEquals("5.00", receive.amount.getText().toString());
        assertEquals("饭钱", receive.liuyan.getText().toString());
        MoneyTests.click(receive.receive);
        TestHelper.waitFor("the money", receive::isFinishing);
        assertEquals(10, shadowOf(receive).getResultCode());
        assertEquals(created.getId(), ((TransferViewEntivity) shadowOf(receive).getResultIntent().getSerializableExtra("TransferViewEntivity")).getId());
        assertEquals("5.00", MoneyTests.balance(friend));

        // A fresh screen with the same intent tries again; the server refuses and the friend's
        // balance stays 5.00.
        AffirmReceiveTransferActivity again = Robolectric.buildActivity(AffirmReceiveTransferActivity.class, open).setup().get();
        MoneyTests.click(again.receive);
        TestHelper.waitFor("the refusal", () -> "已收款".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5.00", MoneyTests.balance(friend));
    }

    @Test
    public void wrongPayPasswordMovesNothing() throws Exception {
        StandInServer server = TestHelper.server();
        long me = MoneyTests.user(server, "13900139001", "小红");
        long friend = MoneyTests.user(server, "13900139002", "小明");
        server.money.deposit(me, "20");
        MoneyTests.logIn(me, "小红");
        // "000000" is not MoneyTests.PAY_PASSWORD, so the server refuses and the screen stays open
        // with the balance at 20.00.
        TransferAccountsActivity transfer = sent(friend, "000000");
        TestHelper.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(transfer.isFinishing());
        assertEquals("20.00", MoneyTests.balance(me));
    }

    /**
     * Always sends 5 with the note "饭钱", and returns right after the tap without waiting for the
     * server.
     */
    private static TransferAccountsActivity sent(long friend, String password) {
        Intent intent = new Intent().putExtra("destid", friend);
        TransferAccountsActivity transfer = Robolectric.buildActivity(TransferAccountsActivity.class, intent).setup().get();
        transfer.money.setText("5");
        transfer.liuyan.setText("饭钱");
        transfer.payPassword.setText(password);
        MoneyTests.click(transfer.transfer);
        return transfer;
    }
}
