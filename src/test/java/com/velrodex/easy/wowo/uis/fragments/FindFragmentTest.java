/*
 * Drives FindFragment inside a bare FragmentActivity under Robolectric. Clicking its scan view
 * starts CommonScanActivity, and the result handed back with a destid extra either opens
 * FriendDetailActivity or is refused with a toast. CircleNums rows saved beforehand decide which
 * of the two badges shows. Every test builds its activity through open(), and intents and results
 * are then read through that activity's shadow. setUp fixes the user id and grants the camera, and
 * tearDown ends the Sugar context.
 */
package com.velrodex.easy.wowo.uis.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.CircleNums;
import com.velrodex.easy.wowo.uis.activities.CommonScanActivity;
import com.velrodex.easy.wowo.uis.activities.FriendDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The discover tab shows moments notices and hands scanned codes on. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {
    /**
     * Reassigned by every open() call, so after a second call it only refers to the newest
     * activity.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // Must equal the unicid that notice() writes, because the badge test expects those rows to
        // be counted as this user's.
        App.getInstance().myuserid = "7";
        // Granted by default so a scan click reaches the scanner; the permission test denies it
        // again before opening the fragment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void scannedFriendCodeOpensTheFriend() {
        FindFragment fragment = open();

        fragment.scan.performClick();
        // The click may post its work to the paused main looper, and idling runs that work before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is started with ScanMode 512. Its result comes back with code 256 and destid
        // "a_5", and the digits after the "a_" prefix become the long id 5 that is checked below.
        assertEquals(512, scan.getIntExtra("ScanMode", 0));
        shadowOf(activity).receiveResult(scan, 256, new Intent().putExtra("destid", "a_5"));

        Intent friend = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(5L, friend.getLongExtra("id", 0));
    }

    @Test
    public void unknownCodeIsRefused() {
        FindFragment fragment = open();
        fragment.scan.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Each result has to be delivered against the scan intent that the click just started, so
        // that intent is popped first.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 256, new Intent().putExtra("destid", "hello"));

        assertEquals("无法识别的二维码", ShadowToast.getTextOfLatestToast());

        // One character, and an "a" code without a number after it.
        for (String text : new String[]{"x", "apple"}) {
            // Reset so the assertion sees this round's toast and not the one left by the previous
            // code.
            ShadowToast.reset();
            fragment.scan.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 256, new Intent().putExtra("destid", text));
            assertEquals(text, "无法识别的二维码", ShadowToast.getTextOfLatestToast());
        }
        // The loop consumed every scanner intent, so null here means no refused code went on to
        // open a friend screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraRefusedBeforeIsAskedForOnScan() {
        // Denied with the rationale flag set, as for a user who refused the camera once before.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        FindFragment fragment = open();

        fragment.scan.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The click has to produce the platform permission request, carrying only CAMERA, instead
        // of CommonScanActivity.
        assertEquals("the request, not the scanner", "android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void countOfNoticesWinsOverNewPosts() {
        // A lone type-36 row lights only the new-posts view and no count.
        notice(36);
        FindFragment onlyPosts = open();
        assertEquals(View.VISIBLE, onlyPosts.find_news.getVisibility());
        assertEquals(View.GONE, onlyPosts.find_num.getVisibility());

        // Types 37 and 38 are counted and type 36 is not, so the badge reads "2" and the new-posts
        // view is hidden.
        notice(37);
        notice(38);
        FindFragment withNotices = open();
        assertEquals(View.VISIBLE, withNotices.find_num.getVisibility());
        assertEquals("2", withNotices.find_num.getText().toString());
        assertEquals(View.GONE, withNotices.find_news.getVisibility());
    }

    private FindFragment open() {
        // A fresh activity per call, so a second open() in the same test reloads the saved rows
        // into new views.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFragment fragment = new FindFragment();
        // commitNow attaches the fragment synchronously, so its views exist once the looper has
        // been idled.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static void notice(int type) {
        // Saved as unread (isread "0") for user "7", the id setUp assigns.
        CircleNums notice = new CircleNums();
        notice.setType(type);
        notice.setUnicid("7");
        notice.setIsread("0");
        notice.save();
    }
}
