/*
 * Tests setting a pay password. IdentityProvingActivity requests an SMS code for the logged-in
 * user's number, and its next button opens SetPayPasswordActivity, where 135790 is typed twice and
 * confirmed. The two helpers split that path: sentCode runs up to the code's answer, and
 * payPassword runs from the next tap to the confirm tap. Each test therefore only chooses which
 * code to type in between. Success or refusal is read from the latest toast and the kept user's
 * pay info, and Sugar is shut after each test.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.NewPasswordActivityTest.PHONE;
import static com.velrodex.easy.wowo.uis.activities.RegisterActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.server.StandInServer;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.utils.data.safe.MD5;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Pay password: identity check by SMS code, then SetPayPasswordActivity. */
@RunWith(RobolectricTestRunner.class)
public class IdentityProvingActivityTest {

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void payPasswordIsSetAfterTheCode() throws Exception {
        StandInServer server = TestHelper.server();
        NewPasswordActivityTest.logIn(server);
        IdentityProvingActivity identity = sentCode(server);
        // The server's record of the code sent to PHONE is the correct code to type.
        identity.authCode.setText(server.smsCode(PHONE));

        SetPayPasswordActivity activity = payPassword(identity);
        TestHelper.waitFor("the pay password", activity::isFinishing);

        assertEquals(activity.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        // The pay info is kept as the MD5.MD532 digest of the password, never as the typed digits
        // themselves.
        assertEquals(MD5.MD532("135790"), ToolsUtils.getUser().getPayInfo());
    }

    /** The code's answer holds no code: the server checks the typed one when the pay password is set. */
    @Test
    public void wrongCodeIsRefusedByTheServer() throws Exception {
        StandInServer server = TestHelper.server();
        NewPasswordActivityTest.logIn(server);
        IdentityProvingActivity identity = sentCode(server);
        // The field holds the request's answer but differs from the real code, so the client
        // cannot check the typed code on its own.
        assertNotEquals(server.smsCode(PHONE), ReflectionHelpers.getField(identity, "netAuthCode"));
        // The typed code is always wrong: if the server's code happens to be "000000" the test
        // types "111111", and otherwise it types "000000".
        identity.authCode.setText("000000".equals(server.smsCode(PHONE)) ? "111111" : "000000");

        SetPayPasswordActivity activity = payPassword(identity);
        // Any toast ends the wait; the next line then checks that it is the code error.
        TestHelper.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(identity.getString(R.string.auth_code_error), ShadowToast.getTextOfLatestToast());
        // A refused code leaves the pay password screen open and keeps no pay info.
        assertFalse(activity.isFinishing());
        assertNull(ToolsUtils.getUser().getPayInfo());
    }

    /** Taps next and sets the pay password 135790 on the screen it opens. */
    private static SetPayPasswordActivity payPassword(IdentityProvingActivity identity) {
        // next must start SetPayPasswordActivity; the test then builds that activity from the
        // recorded intent, because Robolectric only records the start.
        click(identity.next);
        Intent next = shadowOf(identity).getNextStartedActivity();
        assertEquals(SetPayPasswordActivity.class.getName(), next.getComponent().getClassName());
        SetPayPasswordActivity activity = Robolectric.buildActivity(SetPayPasswordActivity.class, next).setup().get();
        activity.password.setText("135790");
        activity.againPassword.setText("135790");
        click(activity.sure);
        return activity;
    }

    private static IdentityProvingActivity sentCode(StandInServer server) throws Exception {
        // The identity screen is started with the money and type extras, PHONE is typed, and a
        // code is requested.
        Intent intent = new Intent().putExtra("money", "10").putExtra("type", "1");
        IdentityProvingActivity identity = Robolectric.buildActivity(IdentityProvingActivity.class, intent).setup().get();
        identity.mobile.setText(PHONE);
        click(identity.getAuthCode);
        // netAuthCode is private, hence the reflection; waiting for it to be non-null ensures the
        // request has completed before a test types its code.
        TestHelper.waitFor("the code's answer", () -> ReflectionHelpers.getField(identity, "netAuthCode") != null);
        return identity;
    }
}
