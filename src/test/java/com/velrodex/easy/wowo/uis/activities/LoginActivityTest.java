/*
 * Tests LoginActivity from launch to logout: which screen the launcher opens, password login
 * against the server from TestHelper, refusal of a wrong password, the number handed back by
 * registration, the forced logout caused by an incoming IM message, and the WeChat entry points.
 * Each test starts its activities through start, which keeps their controllers. tearDown then
 * destroys those activities, closes any IM socket a login opened and shuts Sugar, so no state
 * carries over to the next test. The static logIn is how other test classes reach a logged-in
 * state.
 */
package com.velrodex.easy.wowo.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.orm.SugarContext;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.MyEvent;
import com.velrodex.easy.wowo.server.StandInServer;
import com.velrodex.easy.wowo.utils.ServiceDataAnalyse;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.velrodex.easy.wowo.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Start, login, forced logout, WeChat login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The number and password that the tests register with the server and then type.
     */
    static final String PHONE = "13800138000";
    static final String PASSWORD = "secret1";

    /**
     * Controllers of the activities started through start, destroyed in tearDown.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
        // A successful login opens App.socket; closing and clearing it keeps one test's connection
        // from reaching the next.
        if (App.socket != null) {
            App.socket.close();
            App.socket = null;
        }
        SugarContext.terminate();
    }

    /** Logs in through LoginActivity as a new user of the server; answers the user's id. */
    public static long logIn(StandInServer server) throws Exception {
        long id = server.addUser(PHONE, PASSWORD, "小明");
        // This controller stays out of the list and is destroyed before returning, so the caller
        // gets the kept login and no open login screen.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        activity.loginPhone.setText(PHONE);
        activity.loginPsd.setText(PASSWORD);
        MainActivityTest.click(activity.findViewById(R.id.login_btn));
        // The activity finishing is the sign that the server's answer arrived and the login was
        // kept.
        TestHelper.waitFor("the login", activity::isFinishing);
        controller.destroy();
        return id;
    }

    /**
     * The intent may be null, as several tests pass it.
     */
    private LoginActivity start(Intent intent) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    @Test
    public void launcherIsLoginAndSkipsItOnceLoggedIn() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Among the app's own activities, the first one answering MAIN with the LAUNCHER category
        // must be LoginActivity.
        assertEquals(LoginActivity.class.getName(), launchers.get(0).activityInfo.name);
        LoginActivity first = start(main);
        assertFalse(first.isFinishing());

        // Once the login flag is stored as true, a second launch finishes at once and hands over
        // to MainActivity.
        ToolsUtils.saveLoginstate(RuntimeEnvironment.getApplication(), true, 1);
        LoginActivity again = start(main);

        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginKeepsUserTokenAndSocketAndOpensMain() throws Exception {
        StandInServer server = TestHelper.server();
        server.addUser(PHONE, PASSWORD, "小明");
        LoginActivity activity = start(null);
        activity.loginPhone.setText(PHONE);
        activity.loginPsd.setText(PASSWORD);

        MainActivityTest.click(activity.findViewById(R.id.login_btn));
        TestHelper.waitFor("the login", activity::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // myuserid is a String, which is why the ids below are compared as "" + id.
        String id = App.getInstance().myuserid;
        assertEquals(PHONE, ToolsUtils.getUser().getMobile());
        assertEquals(id, "" + ToolsUtils.getUser().getId());
        assertEquals(id, "" + App.userEntivity.getId());
        // Called with false and 2, the method answers the kept login flag, so true here means the
        // login was recorded; the same call answers false after a refusal or a logout.
        assertTrue(ToolsUtils.saveLoginstate(activity, false, 2));
        // The kept socket string is the user id and the token joined by three underscores; for
        // example, id 5 and token abc give "5___abc".
        assertEquals(id + "___" + App.token, ToolsUtils.savesocketstr(activity, "", "", 2));
    }

    @Test
    public void wrongPasswordIsShownAndNothingIsKept() throws Exception {
        TestHelper.server().addUser(PHONE, PASSWORD, "小明");
        LoginActivity activity = start(null);
        activity.loginPhone.setText(PHONE);
        activity.loginPsd.setText("wrong!");

        MainActivityTest.click(activity.findViewById(R.id.login_btn));
        // The server's refusal arrives only as this toast; the screen stays open and no user or
        // login flag is kept.
        TestHelper.waitFor("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        assertNull(ToolsUtils.getUser());
        assertFalse(ToolsUtils.saveLoginstate(activity, false, 2));
    }

    @Test
    public void registerHandsBackTheNumber() {
        LoginActivity activity = start(null);
        MainActivityTest.click(activity.findViewById(R.id.login_register));
        // Register is opened for a result, so the test reads the intent from the
        // started-for-result record.
        Intent register = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());

        // Result code 2 with a "number" extra must put that number into the phone field.
        shadowOf(activity).receiveResult(register, 2, new Intent().putExtra("number", PHONE));

        assertEquals(PHONE, activity.loginPhone.getText().toString());
    }

    @Test
    public void loggedInElsewhereLogsOutToLoginWithItsToast() throws Exception {
        long id = logIn(TestHelper.server());

        // The class keeps the App of its first use (one per process in the app, one per test here).
        ReflectionHelpers.setStaticField(ServiceDataAnalyse.class, "mApp", App.getInstance());
        // A message from and to the logged-in id with these fields must clear the login flag, set
        // App.isManualLogout and start LoginActivity through the application.
        ServiceDataAnalyse.onMessage(null, "{\"msgId\":\"k1\",\"fromId\":\"" + id + "\",\"destId\":\"" + id
                + "\",\"fromType\":\"3\",\"messageType\":\"15\",\"content\":\"\"}");

        assertFalse(ToolsUtils.saveLoginstate(RuntimeEnvironment.getApplication(), false, 2));
        assertTrue(App.isManualLogout);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The restarted login screen stays open because the flag is cleared, and it shows the
        // intent's "toast" extra as its toast.
        LoginActivity activity = start(login);
        assertFalse(activity.isFinishing());
        assertEquals(login.getStringExtra("toast"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLoginSaysWeChatIsMissingAndTheServerRefusesItsCode() throws Exception {
        // Only the server is needed; no user is added because the code is refused anyway.
        TestHelper.server();
        LoginActivity activity = start(null);

        MainActivityTest.click(activity.findViewById(R.id.login_wx));
        // No WeChat app is installed under Robolectric, so the button only shows the not-installed
        // toast.
        assertEquals(activity.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());

        // MyEvent with code 1 carries an authorization code to the login screen, which sends it to
        // the server; the server answers with the refusal toast.
        EventBus.getDefault().post(new MyEvent<>(1, "auth-code"));
        TestHelper.waitFor("the refusal", () -> "暂不支持微信登录".equals(ShadowToast.getTextOfLatestToast()));
        // Idling runs any main-thread work queued after the toast before the test checks that the
        // screen stayed open and nothing was kept.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertFalse(ToolsUtils.saveLoginstate(activity, false, 2));
    }

    @Test
    public void weChatShareAnswerOnlyFinishes() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A share response finishes the entry activity, and no login work is started.
        entry.onResp(new SendMessageToWX.Resp());
        assertTrue(entry.isFinishing());
    }
}
