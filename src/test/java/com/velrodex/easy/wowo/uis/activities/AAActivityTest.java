/*
 * Robolectric test of an AA collection from start to finish. The send screen works out each
 * member's share, then a member opens the request and pays it with the pay password. The result is
 * checked three ways: the share in the send screen's result, a PayString event caught here through
 * EventBus, and both users' balances.
 */
package com.velrodex.easy.wowo.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.PayString;
import com.velrodex.easy.wowo.server.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** AA collection: the request's share, paid by a member to the one who asked. */
@RunWith(RobolectricTestRunner.class)
public class AAActivityTest {
    private final List<String> paid = new ArrayList<>();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        SugarContext.terminate();
    }

    @Subscribe
    public void onPaid(PayString payString) {
        paid.add(payString.getMsgid());
    }

    @Test
    public void requestIsSplitAndPaid() throws Exception {
        StandInServer server = TestHelper.server();
        SendAAActivity send = Robolectric.buildActivity(SendAAActivity.class).setup().get();
        send.nums.setText("3");
        send.money.setText("10");
        send.discrible.setText("晚饭");
        MoneyTests.click(send.send);
        Intent result = shadowOf(send).getResultIntent();
        // 10 split among 3 is 3.333..., given as 3.34, so the share is rounded up to the cent.
        assertEquals("3.34", result.getStringExtra("amt"));

        long asker = MoneyTests.user(server, "13900139001", "小红");
        long me = MoneyTests.user(server, "13900139002", "小明");
        server.money.deposit(me, "5");
        MoneyTests.logIn(me, "小明");
        ImMessage request = new ImMessage();
        request.setMsgId("aa-1");
        request.setDestid(asker);
        // The request's content carries the same fields the send screen had, plus the amt it
        // computed.
        request.setContent("{\"msg\":\"晚饭\",\"nums\":\"3\",\"money\":\"10\",\"amt\":\"" + result.getStringExtra("amt") + "\"}");
        // Registered before the pay screen is built, so the PayString event reaches onPaid.
        EventBus.getDefault().register(this);
        AAActivity aa = Robolectric.buildActivity(AAActivity.class, new Intent().putExtra("data", request).putExtra("tag", 2)).setup().get();
        assertEquals(View.VISIBLE, aa.pay.getVisibility());
        aa.payPassword.setText(MoneyTests.PAY_PASSWORD);
        MoneyTests.click(aa.pay);
        // The screen finishing marks the end of the payment, which completes off the test thread.
        TestHelper.waitFor("the payment", aa::isFinishing);

        assertEquals("aa-1", paid.get(0));
        assertEquals("3.34", MoneyTests.balance(asker));
        // The member's 5 less the 3.34 share leaves 1.66.
        assertEquals("1.66", MoneyTests.balance(me));
    }
}
