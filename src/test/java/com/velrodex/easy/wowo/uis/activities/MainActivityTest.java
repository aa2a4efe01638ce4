/*
 * Tests MainActivity after a login: its four pages and tab clicks, the title and loading mark
 * driven by connection-state Strings on EventBus, the "+" popup and scan results delivered through
 * onActivityResult, the location fix saved and uploaded on a timer, and the sync of friends,
 * groups and group members started by a new intent. startMain, click, next and cleanUp are static
 * so other tests can open the main window, click with the main looper drained, read the next
 * started activity and undo it all. Every main window goes into one static controller list, which
 * cleanUp destroys and empties; tearDown also unregisters this test from EventBus.
 */
package com.velrodex.easy.wowo.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.GroupFriendEntivity;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.velrodex.easy.wowo.entities.NearbyEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.server.StandInServer;
import com.velrodex.easy.wowo.service.IMIntentService;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Main window, "+" menu and scan results, local search, location, sync and group members. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Static so the static startMain and cleanUp can share it; emptied by cleanUp so a later test
     * never destroys a controller a second time.
     */
    private static final List<ActivityController<?>> controllers = new ArrayList<>();

    /** The connection states posted while this test is subscribed (on the posting thread). */
    private final List<String> states = java.util.Collections.synchronizedList(new ArrayList<String>());

    @Subscribe
    public void onState(String state) {
        // Only these two connection states are kept; every other String on the bus is ignored.
        if ("1108".equals(state) || "1115".equals(state)) {
            states.add(state);
        }
    }

    @After
    public void tearDown() {
        // Unregistering first means no state event posted during cleanup can reach the list.
        EventBus.getDefault().unregister(this);
        cleanUp();
    }

    /** Destroys the started main windows, closes the IM connection and Sugar. */
    public static void cleanUp() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
        controllers.clear();
        if (App.socket != null) {
            App.socket.close();
            App.socket = null;
        }
        SugarContext.terminate();
    }

    /** MainActivity as the launcher opens it after a login, laid out, its pages built. */
    public static MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        // Measuring and laying out the decor view at 480 by 800, then idling, gives the view pager
        // a size, so its pages are built before tests touch them.
        View decor = controller.get().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Clicks, then lets the main thread run (the click's work and ButterKnife's debounce). */
    public static void click(View view) {
        // Handlers queued by the click would not run without the idle, so assertions right after a
        // click would see the old state.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call takes one recorded start off the application, so repeated calls walk through the
     * starts in order.
     */
    static String next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void tabsConnectionStateIntroAndBack() throws Exception {
        LoginActivityTest.logIn(TestHelper.server());
        MainActivity activity = startMain();
        // Four pages; the friend tab selects page 1 and set_layout selects page 3.
        assertEquals(4, activity.idViewpager.getAdapter().getCount());
        // The reconnect check below needs a live connection to drop.
        TestHelper.waitFor("the IM connection", () -> App.socket != null && App.socket.connected());

        click(activity.friendLayout);
        assertEquals(1, activity.idViewpager.getCurrentItem());
        assertEquals(activity.getString(R.string.friend), activity.title.getText().toString());
        click(activity.set_layout);
        assertEquals(3, activity.idViewpager.getCurrentItem());

        // These two posts come from the test thread before this test registers, so they change the
        // title and loading mark but never reach states.
        EventBus.getDefault().post("1108");
        assertEquals(activity.getString(R.string.now_lianjie), activity.title.getText().toString());
        assertEquals(View.VISIBLE, activity.mejiazai.getVisibility());
        EventBus.getDefault().post("1115");
        assertEquals(activity.getString(R.string.message), activity.title.getText().toString());
        assertEquals(View.GONE, activity.mejiazai.getVisibility());

        // A dropped connection is told as "1108" (connecting) until socket.io's reconnect says "1115".
        EventBus.getDefault().register(this);
        ((io.socket.engineio.client.Socket) ReflectionHelpers.getField(App.socket.io(), "engine")).close();
        // Closing the engine drops only the transport and leaves App.socket open, so socket.io
        // reconnects by itself; the first recorded state must be "1108", and a "1115" must follow.
        TestHelper.waitFor("the reconnect", () -> states.contains("1115"));
        assertEquals("1108", states.get(0));

        // One second of looper time later a dialog is showing and the "mytag" preferences hold
        // "yes" under "tag".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals("yes", activity.getSharedPreferences("mytag", Context.MODE_PRIVATE).getString("tag", ""));

        // The first back press only warns with a toast and does not close the window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plusMenuSearchAndScanResults() throws Exception {
        LoginActivityTest.logIn(TestHelper.server());
        MainActivity activity = startMain();

        // The "+" button shows a popup, whose add-contact entry opens PhoneConstantActivity.
        click(activity.plusAdd);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(R.id.tb_addcontact));
        assertEquals(PhoneConstantActivity.class.getName(), next());

        click(activity.plusSearch);
        // The search screen is opened after a delay, so the looper is advanced 200 ms before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(SelecteLocalFriendActivity.class.getName(), next());

        // A scanned text of "a_" followed by a number opens FriendDetailActivity with that number
        // as the long "id": "a_10002" gives 10002.
        activity.onActivityResult(1, 256, new Intent().putExtra("destid", "a_10002"));
        Intent friend = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(10002L, friend.getLongExtra("id", 0));

        // A "b_" text starts a group lookup for 999, and that lookup ends in the network error
        // toast.
        activity.onActivityResult(1, 256, new Intent().putExtra("destid", "b_999"));
        TestHelper.waitFor("the group refusal", () -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));

        // Text without either prefix is refused at once, with no server call.
        activity.onActivityResult(1, 256, new Intent().putExtra("destid", "hello"));
        assertEquals("无法识别的二维码", ShadowToast.getTextOfLatestToast());

        // One character, and an "a" code without a number after it.
        for (String text : new String[]{"x", "apple"}) {
            // Resetting keeps the previous case's identical toast from passing the check; the text
            // doubles as the failure message.
            ShadowToast.reset();
            activity.onActivityResult(1, 256, new Intent().putExtra("destid", text));
            assertEquals(text, "无法识别的二维码", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void locationIsUploadedAfterOneSecond() throws Exception {
        StandInServer server = TestHelper.server();
        LoginActivityTest.logIn(server);
        long neighbour = server.addUser("13900139000", "secret1", "小红");
        // The permission and last-known fix are in place before startMain, so the first location
        // request finds them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainActivity activity = startMain();

        // The first start comes from a Timer thread after 1 s; the fix follows 2 s (looper time) later.
        TestHelper.waitFor("the saved fix", () -> {
            // Each poll advances the main looper by 500 ms, because the fix is handled on a looper
            // delay that would otherwise never run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "22.54".equals(ToolsUtils.getSf(activity, "lat"));
        });

        // near and done are holders the lambdas can change; done is true while a request is out,
        // so each poll sends at most one request.
        List<NearbyEntivity.ListBean> near = new ArrayList<>();
        boolean[] done = new boolean[1];
        TestHelper.waitFor("the upload", () -> {
            if (!near.isEmpty()) {
                return true;
            }
            if (!done[0]) {
                done[0] = true;
                // The server is asked who is near 22.55, 114.05 on behalf of the neighbour, and
                // the upload counts as arrived once the answer lists anyone.
                PGService.getInstance().getnearby("22.55", "114.05", "1", "" + neighbour).subscribe(new AbsAPICallback<NearbyEntivity>() {
                    @Override
                    public void onNext(NearbyEntivity answer) {
                        near.addAll(answer.getList());
                        // Clearing the flag lets the next poll ask again after an answer or an
                        // error.
                        done[0] = false;
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        done[0] = false;
                    }
                });
            }
            return false;
        });
        // The first nearby entry being this user shows that the saved fix reached the server.
        assertEquals(App.getInstance().myuserid, near.get(0).getId());
    }

    @Test
    public void newIntentStartsTheSyncOfFriendsAndGroups() throws Exception {
        StandInServer server = TestHelper.server();
        long me = LoginActivityTest.logIn(server);
        long friend = server.addUser("13900139000", "secret1", "小红");
        long blocked = server.addUser("13700137000", "secret1", "小黑");
        server.friends.befriend(me, friend);
        server.friends.befriend(me, blocked);
        ImGroupEntivity[] group = new ImGroupEntivity[1];
        // The group is created on the server with the user and the friend as members and the user
        // as creator, before the device stores anything about it.
        PGService.getInstance().createGroup("同学", me + "," + friend, "" + me).subscribe(new AbsAPICallback<ImGroupEntivity>() {
            @Override
            public void onNext(ImGroupEntivity created) {
                group[0] = created;
            }

            @Override
            protected void onResultError(ApiException ex) {
            }
        });
        TestHelper.waitFor("the group", () -> group[0] != null);
        // On the device: a friend the server no longer has, and the blacklist mark of another.
        ImFriendEntivity gone = new ImFriendEntivity();
        gone.setId(99999L);
        gone.setCurrentid(me);
        gone.setIsBlack("0");
        gone.save();
        ImFriendEntivity black = new ImFriendEntivity();
        black.setId(blocked);
        black.setCurrentid(me);
        black.setIsBlack("1");
        black.save();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);

        // A new intent must start IMIntentService; Robolectric only records the start, so the test
        // builds the service and runs startCommand itself.
        controller.newIntent(new Intent());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IMIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(IMIntentService.class, service).create().startCommand(0, 1);

        // The sync must add the server's friend and delete 99999, which exists only on the device.
        TestHelper.waitFor("the friends", () -> ImFriendEntivity.findById(ImFriendEntivity.class, friend) != null
                && ImFriendEntivity.findById(ImFriendEntivity.class, 99999L) == null);
        // The blocked friend keeps its device-side "1" through the sync, while the other friend is
        // stored with "0".
        assertEquals("1", ImFriendEntivity.findById(ImFriendEntivity.class, blocked).getIsBlack());
        assertEquals("0", ImFriendEntivity.findById(ImFriendEntivity.class, friend).getIsBlack());
        TestHelper.waitFor("the group", () -> ImGroupEntivity.findById(ImGroupEntivity.class, group[0].getId()) != null);
        assertEquals("同学", ImGroupEntivity.findById(ImGroupEntivity.class, group[0].getId()).getName());

        // Group members are fetched by a separate call; two stored rows for the group, the user
        // and the friend, show it finished.
        controller.get().getGroupMembers();
        TestHelper.waitFor("the members", () -> GroupFriendEntivity.count(GroupFriendEntivity.class,
                "belong_group_id=?", new String[]{"" + group[0].getId()}) == 2);
    }
}
