/*
 * Tests the shake screen under Robolectric against the local server. open() grants location
 * permission, installs a fake accelerometer and media info, then idles the main looper so the
 * screen can locate. shake() then feeds one strong accelerometer reading to the registered
 * listeners. shake() needs the sensors and accelerometer fields that open() sets, so open() must
 * run first. The match shows in a popup read by reflection. Two further tests check that closing
 * the screen early sends no shake and keeps a late location fix from being saved.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.ContactActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.YaoyiYao;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.server.StandInServer;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

/** Shake: a shake matches the user who shook nearby just before, whose profile opens. */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {
    /**
     * Set by open() and used by shake(), so shake() only works after open() in the same test.
     */
    private SensorManager sensors;
    private Sensor accelerometer;

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void shakeMatchesWhoShookNearbyJustBefore() throws Exception {
        StandInServer server = TestHelper.server();
        ContactActivityTest.logIn(server);
        long other = server.addUser("13700137001", "secret", "阿强");
        // The other user's shake is registered before mine so the server has someone to match.
        shakeOf(other);
        // Supplies the location fix the screen waits for before it can send a shake.
        NearbyActivityTest.fix();
        ShakeActivity activity = open().get();

        shake();
        // The match is shown in a private popup field, read by reflection and null until the match
        // arrives.
        TestHelper.waitFor("the match", () -> ReflectionHelpers.getField(activity, "mPopWindow") != null);

        View match = ((PopupWindow) ReflectionHelpers.getField(activity, "mPopWindow")).getContentView();
        assertEquals("阿强", ((TextView) match.findViewById(R.id.tv_name)).getText().toString());
        // The distance line reads "within 1 km" for two shakes at matching coordinates.
        assertEquals("距您1公里内", ((TextView) match.findViewById(R.id.tv_location)).getText().toString());
        click(match.findViewById(R.id.relative_pop));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getLongExtra("id", 0));
    }

    /** Leaving within a second of a shake: the closed screen sends no shake to match. */
    @Test
    public void leavingJustAfterAShakeSendsNoShake() throws Exception {
        StandInServer server = TestHelper.server();
        long me = ContactActivityTest.logIn(server);
        NearbyActivityTest.fix();
        ActivityController<ShakeActivity> controller = open();

        // The screen is closed right after the shake, before any delayed upload can run.
        shake();
        controller.get().finish();
        controller.pause().stop().destroy();
        // Runs the main looper for three seconds of real time, sleeping between passes, so any
        // posted or delayed shake upload would have fired.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The server records shakes in a map keyed by user id; the absence of mine means nothing
        // was sent.
        Map<Long, double[]> shakes = ReflectionHelpers.getField(server.friends, "shakes");
        assertFalse(shakes.containsKey(me));
    }

    /** Leaving before a fix stops locating: a fix that comes later is not taken. */
    @Test
    public void leavingBeforeAFixStopsLocating() throws Exception {
        ContactActivityTest.logIn(TestHelper.server());
        // The screen is torn down before any fix arrives, so locating must stop with it.
        open().pause().stop().destroy();

        NearbyActivityTest.fix();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // A fix delivered after destroy is not stored, so no latitude is saved in preferences.
        assertEquals("", ToolsUtils.getSf(RuntimeEnvironment.getApplication(), "lat"));
    }

    /** user shakes their phone close by. */
    private static void shakeOf(long user) throws Exception {
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read.
        final boolean[] shook = new boolean[1];
        // Registers the user's shake at fixed coordinates through the same API the screen uses.
        PGService.getInstance().yaoyiyao("39.9100", "116.4074", "" + user).subscribe(new AbsAPICallback<YaoyiYao>() {
            @Override
            public void onNext(YaoyiYao yaoyiYao) {
                shook[0] = true;
            }

            @Override
            protected void onResultError(ApiException ex) {
            }
        });
        TestHelper.waitFor("the other shake", () -> shook[0]);
    }

    /** Opens the screen with the location permission, an accelerometer and sounds, and lets it locate. */
    private ActivityController<ShakeActivity> open() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Gives every media source empty media info so the screen's sounds can load under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class).setup();
        // Two seconds of looper time let the screen finish locating before a test shakes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return controller;
    }

    private void shake() {
        // A single reading of 20 on the x axis with timestamp 1 serves as the shake.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{20f, 0f, 0f}).setTimestamp(1).build());
    }
}
