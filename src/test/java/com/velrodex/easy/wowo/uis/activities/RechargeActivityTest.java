/*
 * Covers top-up through SelectRechargeTypeActivity and RechargeActivity, the amount field's
 * two-decimal limit and the bank web page's address. alipayTopUp logs in, follows the intent from
 * the type screen, enters 10 with the Alipay option checked and waits for the first toast. The
 * static PayTask.paidForTests switch picks the outcome, so tearDown resets it after every test.
 */
package com.velrodex.easy.wowo.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Top-up: the Alipay path answers unpaid, so nothing reaches the wallet. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @After
    public void tearDown() {
        // The flag is static and outlives the test; resetting it gives the next test the default
        // unpaid answer.
        PayTask.paidForTests = false;
        SugarContext.terminate();
    }

    @Test
    public void alipayTopUpStaysUnpaid() throws Exception {
        StandInServer server = TestHelper.server();
        long me = MoneyTests.user(server, "13900139001", "小红");
        RechargeActivity recharge = alipayTopUp(me);

        assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
        assertFalse(recharge.isFinishing());
        // The balance is unchanged at 0.00 after the failed top-up.
        assertEquals("0.00", MoneyTests.balance(me));
    }

    @Test
    public void alipayPaidByTestCodeTakesTheSuccessPath() throws Exception {
        long me = MoneyTests.user(TestHelper.server(), "13900139001", "小红");
        PayTask.paidForTests = true;
        RechargeActivity recharge = alipayTopUp(me);

        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertTrue(recharge.isFinishing());
        // On success the screen finishes and opens the wallet.
        assertEquals(MyWalletActivity.class.getName(), shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
    }

    private static RechargeActivity alipayTopUp(long me) throws Exception {
        MoneyTests.logIn(me, "小红");
        SelectRechargeTypeActivity select = Robolectric.buildActivity(SelectRechargeTypeActivity.class).setup().get();
        MoneyTests.click(select.next);
        Intent next = shadowOf(select).getNextStartedActivity();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, next).setup().get();
        // The currency sign comes from the intent the type screen sent.
        assertEquals("￥", recharge.moneyType.getText().toString());

        recharge.money.setText("10");
        recharge.radioGroup.check(R.id.zfb_pay);
        MoneyTests.click(recharge.next);
        // Either outcome ends in a toast, so the wait is for any toast.
        TestHelper.waitFor("Alipay's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        return recharge;
    }

    @Test
    public void amountTakesAtMostTwoDecimals() throws Exception {
        TestHelper.server();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, new Intent().putExtra("type", "1")).setup().get();
        recharge.money.setText("12.345");
        // Setting a value with three decimals at once is rejected whole, leaving the field empty.
        assertEquals("", recharge.money.getText().toString());
        recharge.money.setText("");
        recharge.money.append("12.3");
        recharge.money.append("4");
        recharge.money.append("5");
        // Typed piece by piece, 12.3 plus 4 gives 12.34 and the extra 5 is dropped.
        assertEquals("12.34", recharge.money.getText().toString());
        assertTrue(recharge.next.isEnabled());
    }

    @Test
    public void bankPageIsAskedOfThisMachine() throws Exception {
        TestHelper.server();
        RechargeZHWebViewActivity bank = Robolectric.buildActivity(RechargeZHWebViewActivity.class, new Intent().putExtra("money", "10")).setup().get();
        assertTrue(shadowOf(bank.webview).getLastLoadedUrl().startsWith("http://127.0.0.1:"));
    }
}
