/*
 * Drives the screen used for a forgotten password, a password change and real-name verification.
 * The mode is the string in the type extra, and no extra means the forgotten-password flow.
 * withCode opens the screen, types the phone number, asks for an SMS code and types in the code
 * the server recorded. Each test then fills the two fields and presses sure. Success is judged by
 * the screen finishing and the last toast, or by the user stored on the device after verification.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.RegisterActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.server.StandInServer;
import com.velrodex.easy.wowo.utils.ToolsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password, change password and real-name check. */
@RunWith(RobolectricTestRunner.class)
public class NewPasswordActivityTest {
    /**
     * logIn registers users under this number, and OneToOneChatScreensTest uses that helper too.
     */
    static final String PHONE = "13900139000";

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        StandInServer server = TestHelper.server();
        server.addUser(PHONE, "oldpass", "小红");
        NewPasswordActivity activity = withCode(server, null);
        activity.password.setText("小红");
        activity.againPassword.setText("newpass1");

        click(activity.sure);
        TestHelper.waitFor("the reset", activity::isFinishing);

        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordIsChanged() throws Exception {
        StandInServer server = TestHelper.server();
        logIn(server);
        NewPasswordActivity activity = withCode(server, R.string.alter_psd);
        activity.password.setText("newpass1");
        activity.againPassword.setText("newpass1");

        click(activity.sure);
        TestHelper.waitFor("the change", activity::isFinishing);

        assertEquals(activity.getString(R.string.alter_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameIsSubmitted() throws Exception {
        StandInServer server = TestHelper.server();
        logIn(server);
        NewPasswordActivity activity = withCode(server, R.string.real_name_approve);
        activity.password.setText("张三");
        activity.againPassword.setText("11010519491231002X");

        click(activity.sure);
        TestHelper.waitFor("the submission", activity::isFinishing);

        UserEntivity user = ToolsUtils.getUser();
        // A successful submission must update the user stored on the device as well as the server.
        assertEquals(1, user.getIsAuth());
        assertEquals("张三", user.getRealName());
        assertEquals("11010519491231002X", user.getIdNo());
    }

    @Test
    public void idCardWithWrongCheckDigitIsRefused() throws Exception {
        StandInServer server = TestHelper.server();
        logIn(server);
        NewPasswordActivity activity = withCode(server, R.string.real_name_approve);
        activity.password.setText("张三");
        // Differs from the accepted number only in the last character, which the national ID
        // standard uses as the check digit.
        activity.againPassword.setText("110105194912310021");

        // The outcome is checked right after the click with no wait, so the refusal is expected
        // from the screen before any request completes.
        click(activity.sure);

        assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ToolsUtils.getUser().getIsAuth());
        assertFalse(activity.isFinishing());
    }

    /** The screen in the mode named by the string resource type (null: find password), with the SMS code typed in. */
    private static NewPasswordActivity withCode(StandInServer server, Integer type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPasswordActivity.class);
        if (type != null) {
            intent.putExtra("type", RuntimeEnvironment.getApplication().getString(type));
        }
        NewPasswordActivity activity = Robolectric.buildActivity(NewPasswordActivity.class, intent).setup().get();
        activity.phoneNumber.setText(PHONE);
        // Asks for the code; the server records it per phone, and the wait polls until it exists.
        click(activity.getSign);
        TestHelper.waitFor("the SMS code", () -> server.smsCode(PHONE) != null);
        activity.authCode.setText(server.smsCode(PHONE));
        return activity;
    }

    /** A user of the server, logged in on this device as LoginActivity leaves it. */
    static void logIn(StandInServer server) {
        long id = server.addUser(PHONE, "oldpass", "小红");
        UserEntivity user = new UserEntivity();
        user.setId(id);
        ToolsUtils.saveUser(user, "+86", PHONE, "oldpass");
        ToolsUtils.saveLoginstate(RuntimeEnvironment.getApplication(), true, 1);
        // The server id is used both for the stored user and for myuserid, so the screen and the
        // server name the same logged-in user.
        App.getInstance().myuserid = "" + id;
    }
}
