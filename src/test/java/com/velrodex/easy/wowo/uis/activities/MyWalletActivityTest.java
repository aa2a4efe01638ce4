/*
 * Drives the wallet screen against StandInServer. A user with a pay password is created, logged in
 * on the device and credited on the server. The screen is then opened and checked for the balance
 * it fetched and for the intents its top-up, receipt-code and real-name buttons start. MoneyTests
 * supplies the user, login and click helpers.
 */
package com.velrodex.easy.wowo.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.GetmoneyEntivity;
import com.velrodex.easy.wowo.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Wallet: the balance the server keeps; top-up, the receipt code and real-name verification start from here. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @After
    public void tearDown() {
        // Closes the Sugar ORM context the app opened, so the next test starts with its own.
        SugarContext.terminate();
    }

    @Test
    public void showsBalanceAndOpensTopUpAndReceiptCode() throws Exception {
        StandInServer server = TestHelper.server();
        long me = MoneyTests.user(server, "13900139001", "小红");
        MoneyTests.logIn(me, "小红");
        // The deposit is on the server before the screen is built, so the fetch made during setup
        // already sees it; 12.5 must come back with two decimals, as 12.50.
        server.money.deposit(me, "12.5");

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The balance arrives asynchronously, and waiting for any text avoids reading the field
        // before the reply.
        TestHelper.waitFor("the balance", () -> wallet.balance.getText().length() > 0);
        assertEquals("12.50", wallet.balance.getText().toString());

        MoneyTests.click(wallet.recharge);
        // getNextStartedActivity pops started intents in order, so each click is checked against
        // the intent it started.
        assertEquals(SelectRechargeTypeActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        MoneyTests.click(wallet.receiptCode);
        Intent code = shadowOf(wallet).getNextStartedActivity();
        assertEquals(QRcode.class.getName(), code.getComponent().getClassName());
        // The receipt-code intent must carry type -1 and a GetmoneyEntivity whose receipt id is
        // the logged-in user's id.
        assertEquals(-1, code.getIntExtra("type", 0));
        assertEquals("" + me, ((GetmoneyEntivity) code.getSerializableExtra("getmoney")).getReceiptId());

        MoneyTests.click(wallet.findViewById(R.id.real_name));
        Intent realName = shadowOf(wallet).getNextStartedActivity();
        assertEquals(NewPasswordActivity.class.getName(), realName.getComponent().getClassName());
        assertEquals(wallet.getString(R.string.real_name_approve), realName.getStringExtra("type"));
    }
}
