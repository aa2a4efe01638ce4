package com.velrodex.easy.wowo.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.orm.SugarContext;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.GetmoneyEntivity;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.server.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Pay by QR: a receipt code ("c_") pays its owner; a payment request (41) pays the one who asked. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    /**
     * Texts received through onPosted; it fills only in a test that registers this object on the
     * default EventBus.
     */
    private final List<String> posted = new ArrayList<>();

    @After
    public void tearDown() {
        // The default bus is shared across tests, so an instance left registered here would keep
        // collecting posts meant for later tests.
        EventBus.getDefault().unregister(this);
        SugarContext.terminate();
    }

    @Subscribe
    public void onPosted(String text) {
        posted.add(text);
    }

    @Test
    public void receiptCodeIsPaidFromTheBalanceOnly() throws Exception {
        StandInServer server = TestHelper.server();
        long shop = MoneyTests.user(server, "13900139001", "小店");
        long me = MoneyTests.user(server, "13900139002", "小明");
        MoneyTests.logIn(me, "小明");
        GetmoneyEntivity code = new GetmoneyEntivity();
        code.setReceiptId("" + shop);
        code.setReceiptName("小店");
        // As MainActivity hands on a scanned "c_..." code: the text after the prefix.
        Intent scanned = new Intent().putExtra("money", new Gson().toJson(code));

        // Before any deposit, paying 8 is refused with the insufficient-balance toast and the
        // screen stays open.
        PayActivity broke = paid(scanned, "8");
        TestHelper.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(broke.isFinishing());

        // Depositing 10 and paying 8 leaves the payer with 10 − 8 = 2.00 and the shop with 8.00,
        // as the asserts below check.
        server.money.deposit(me, "10");
        PayActivity pay = paid(scanned, "8");
        assertEquals("小店", pay.name.getText().toString());
        TestHelper.waitFor("the payment", pay::isFinishing);
        assertEquals("8.00", MoneyTests.balance(shop));
        assertEquals("2.00", MoneyTests.balance(me));
    }

    @Test
    public void paymentRequestIsPaidAndClosesThePaymentCode() throws Exception {
        StandInServer server = TestHelper.server();
        long shop = MoneyTests.user(server, "13900139001", "小店");
        long me = MoneyTests.user(server, "13900139002", "小明");
        server.money.deposit(me, "10");
        MoneyTests.logIn(me, "小明");
        ImMessage request = new ImMessage();
        request.setMessageType(41);
        request.setContent("{\"amount\":\"3.00\",\"receiptId\":\"" + shop + "\",\"receiptName\":\"小店\"}");
        EventBus.getDefault().register(this);

        PayActivity pay = paid(new Intent().putExtra("topay", request), null);
        // The amount comes from the request's content, so the field is locked and paid is given
        // null to leave it alone.
        assertFalse(pay.money.isEnabled());
        TestHelper.waitFor("the payment", pay::isFinishing);

        assertTrue(posted.contains("付款成功"));
        assertEquals("3.00", MoneyTests.balance(shop));
    }

    private static PayActivity paid(Intent intent, String amount) {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // A null amount keeps whatever the intent already put in the field.
        if (amount != null) {
            pay.money.setText(amount);
        }
        pay.payPassword.setText(MoneyTests.PAY_PASSWORD);
        MoneyTests.click(pay.pay);
        return pay;
    }
}
