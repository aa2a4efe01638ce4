package com.velrodex.easy.wowo.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.server.StandInServer;
import com.velrodex.easy.wowo.utils.ToolsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Privacy switches, blacklist and invitation; log out. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    /**
     * Last controller built by start; it stays null when a test never opens the screen.
     */
    private ActivityController<?> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        MainActivityTest.cleanUp();
    }

    private PrivacyActivity start() {
        ActivityController<PrivacyActivity> started = Robolectric.buildActivity(PrivacyActivity.class).setup();
        controller = started;
        return started.get();
    }

    private static Intent next() {
        // Each call removes one started intent from the queue, so calls must match the taps in
        // order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aSwitchIsSentAndKeptOnlyWhenTheServerTakesIt() throws Exception {
        StandInServer server = TestHelper.server();
        LoginActivityTest.logIn(server);
        PrivacyActivity activity = start();
        // A freshly logged-in user starts with verification off.
        assertFalse(activity.isVerify.isChecked());

        activity.isVerify.setChecked(true);
        // The change is saved through a server call, so the stored user is polled until its flag
        // reads 1.
        TestHelper.waitFor("the saved switch", () -> "1".equals(ToolsUtils.getUser().getNeedAuth()));

        // Once the server no longer knows the user, a switch is refused and not kept.
        server.reset();
        activity.isFindByPhone.setChecked(false);
        TestHelper.waitFor("the refusal", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The pause gives any late write time to land, so the unchanged value checked below is not
        // a timing accident.
        Thread.sleep(200);
        UserEntivity user = ToolsUtils.getUser();
        // Still 1: the refused switch to off was not kept locally.
        assertEquals("1", user.getSearchMobile());
    }

    @Test
    public void blacklistAndInvitation() throws Exception {
        long me = LoginActivityTest.logIn(TestHelper.server());
        ImFriendEntivity black = new ImFriendEntivity();
        // Saved straight to the local database with the black flag and the current user's id, so
        // the blacklist shows exactly one row.
        black.setId(10009L);
        black.setCurrentid(me);
        black.setNickName("小黑");
        black.setIsBlack("1");
        black.save();
        PrivacyActivity activity = start();

        MainActivityTest.click(activity.blackList);
        Intent blacklist = next();
        assertEquals(BlackFriendActivity.class.getName(), blacklist.getComponent().getClassName());
        BlackFriendActivity blackFriends = Robolectric.buildActivity(BlackFriendActivity.class, blacklist).setup().get();
        ListView list = (ListView) blackFriends.findViewById(R.id.black_friend_list);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the row opens that friend's screen with the saved id as the extra.
        list.performItemClick(null, 0, 0);
        assertEquals(10009L, next().getLongExtra("id", 0));

        MainActivityTest.click(activity.findViewById(R.id.fankui_list));
        Intent chooser = next();
        // The invitation is a chooser wrapping a plain-text share intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.pgyer.com/4n9B"));
    }

    @Test
    public void logOutReturnsToLogin() throws Exception {
        LoginActivityTest.logIn(TestHelper.server());
        PrivacyActivity activity = start();

        MainActivityTest.click(activity.findViewById(R.id.tuichu_list));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        MainActivityTest.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the existing task, so back cannot return to screens from
        // the logged-out session.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        assertFalse(ToolsUtils.saveLoginstate(activity, false, 2));
        // Log-out also empties the shared token and marks the log-out as manual.
        assertEquals("", App.token);
        assertTrue(App.isManualLogout);
    }
}
