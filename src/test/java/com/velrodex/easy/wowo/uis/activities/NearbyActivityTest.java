/*
 * Runs the nearby-people screen with StandInServer and a shadowed LocationManager. Users are
 * placed at coordinates on the server, fix() sets the phone's last known position, and location
 * permission is granted or withheld through Robolectric shadows. After setup the main looper's
 * clock is advanced so delayed work can run, and the shown list is read from the activity's
 * private nearbys field. The tests cover ordering by distance, the sex filter, a repeated
 * permission request and locating stopping once the screen is left.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.ContactActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.NearbyEntivity;
import com.velrodex.easy.wowo.server.StandInServer;
import com.velrodex.easy.wowo.utils.ToolsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** People nearby: located, listed nearest first (the far one left out), filtered by sex. */
@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest {

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void nearbyPeopleAreListedNearestFirstAndFilteredBySex() throws Exception {
        StandInServer server = TestHelper.server();
        ContactActivityTest.logIn(server);
        // From the fix at 39.9042, 116.4074, this male user is about 0.0058 and 0.0026 degrees off
        // and the female user about 0.0008 and 0.0024, so she is expected first; the third user is
        // over eight degrees of latitude away and is expected to be left out.
        person(server, "13700137001", "阿强", "男", 39.9100, 116.4100);
        person(server, "13700137002", "阿美", "女", 39.9050, 116.4050);
        person(server, "13700137003", "远方", "女", 31.2300, 121.4700);
        fix();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        NearbyActivity activity = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        // Advances the main looper's clock by two seconds so that work posted with a delay during
        // setup runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // This is the activity's own list object; the waits below see updates only while the
        // screen fills this same list rather than assigning a new one.
        List<NearbyEntivity.ListBean> shown = ReflectionHelpers.getField(activity, "nearbys");
        TestHelper.waitFor("people nearby", () -> shown.size() == 2);

        assertEquals("阿美", shown.get(0).getName());
        assertEquals("阿强", shown.get(1).getName());
        // Opens the popup; its tb_remark entry is expected to leave only the male user while the
        // list stays visible.
        click(activity.right);
        click(activity.popupWindow.getContentView().findViewById(R.id.tb_remark));
        assertEquals(1, shown.size());
        assertEquals("阿强", shown.get(0).getName());
        assertEquals(View.VISIBLE, activity.recyclerview.getVisibility());
    }

    /** Denied once before: the screen asks again, and locates once granted. */
    @Test
    public void deniedOnceAsksAgainAndLocatesWhenGranted() throws Exception {
        StandInServer server = TestHelper.server();
        ContactActivityTest.logIn(server);
        person(server, "13700137001", "阿强", "男", 39.9100, 116.4100);
        fix();
        // The shadow now reports that a rationale should be shown, as after an earlier denial; the
        // permission is not granted, so the screen has to request it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        NearbyActivity activity = Robolectric.buildActivity(NearbyActivity.class).setup().get();

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric only records the request, so the test grants the permission and delivers the
        // result to the activity itself.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        List<NearbyEntivity.ListBean> shown = ReflectionHelpers.getField(activity, "nearbys");
        TestHelper.waitFor("people nearby", () -> shown.size() == 1);
    }

    /** Leaving before a fix stops locating: a fix that comes later is not taken. */
    @Test
    public void leavingBeforeAFixStopsLocating() throws Exception {
        ContactActivityTest.logIn(TestHelper.server());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<NearbyActivity> controller = Robolectric.buildActivity(NearbyActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The screen is torn down before any last known position exists. The fix set afterwards,
        // followed by four more seconds of looper time, must not end up stored under lat.
        controller.pause().stop().destroy();

        fix();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("", ToolsUtils.getSf(RuntimeEnvironment.getApplication(), "lat"));
    }

    /** The phone's last known position (the shake tests use it too). */
    static void fix() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9042);
        here.setLongitude(116.4074);
        here.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        // Registers the position as the GPS provider's last known location on the shadow
        // LocationManager, stamped with the current time.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private static void person(StandInServer server, String mobile, String name, String sex, double lat, double lng) throws Exception {
        long id = server.addUser(mobile, "secret", name);
        // The server keeps each user's position, and sex is written to the server user through
        // ContactActivityTest.setUser.
        server.friends.locate(id, lat, lng);
        ContactActivityTest.setUser(server, id, "sex", sex);
    }
}
