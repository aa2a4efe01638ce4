/*
 * Drives the one-to-one chat's location, video and close flows under Robolectric through
 * GroupTestSupport, which setUp creates fresh for each test and tearDown closes. The location flow
 * goes from the chat's more panel to LocationActivity. Its result is fed back into the chat, then
 * read as it arrives on the other side with bGets, then shown in ToLocationActivity. The video
 * test injects a message with bSends, waits for the adapter to list it, then follows the click
 * into PlayActivity. The last test only checks that ChatActivity's preVBack finishes the screen.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.GroupTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.model.LocationEntivity;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The one-to-one chat's location and video screens, and ChatActivity. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    /**
     * Created anew in setUp and closed in tearDown, so nothing from one test carries into the
     * next.
     */
    private GroupTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new GroupTestSupport();
    }

    @After
    public void tearDown() {
        support.close();
    }

    /**
     * Starts ChatlistActivity with the destid extra set to support.b; both chat tests open the
     * chat this way.
     */
    private ChatlistActivity chatWithB() {
        return support.start(ChatlistActivity.class, new Intent().putExtra("destid", support.b));
    }

    @Test
    public void iSendWhereIAmAndTheMessageOpensThePlace() throws Exception {
        // Seeds the shadow LocationManager's last known GPS location before the chat starts, so
        // LocationActivity has a position to offer.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.230416);
        fix.setLongitude(121.473701);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ChatlistActivity chat = chatWithB();
        // Clicks location_layout on the first page of the more panel; the chat must start the
        // picker for a result, since the test later hands that result back.
        click(chat.tbbv.views.get(0).findViewById(R.id.location_layout));
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), asked.intent.getComponent().getClassName());

        // Starts the picker with exactly the intent the chat asked with, then idles the main
        // looper 3 seconds so its location lookup can finish before send is clicked.
        LocationActivity picker = support.start(LocationActivity.class, asked.intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(picker.findViewById(R.id.location_send));
        // Result code 11 is handed unchanged to the chat on the next line.
        assertEquals(11, shadowOf(picker).getResultCode());
        shadowOf(chat).receiveResult(asked.intent, 11, shadowOf(picker).getResultIntent());
        // bGets(29) returns the JSON the message arrived as; its content field is parsed as a
        // LocationEntivity.
        JSONObject sent = support.bGets(29);
        LocationEntivity place = new Gson().fromJson(sent.getString("content"), LocationEntivity.class);
        assertEquals(31.230416, place.getLat(), 1e-6);
        assertEquals(121.473701, place.getLut(), 1e-6);
        // addr here is latitude and longitude joined by ", ".
        assertEquals("31.230416, 121.473701", place.getAddr());

        // The chat adapters open the place with the message's lut under "lat" and lat under "lut".
        Intent view = new Intent().putExtra("lat", place.getLut()).putExtra("lut", place.getLat()).putExtra("addr", place.getAddr());
        // Only the shown address is checked, and it must equal the addr extra.
        ToLocationActivity shown = support.start(ToLocationActivity.class, view);
        assertEquals("31.230416, 121.473701", ((TextView) shown.findViewById(R.id.location_point)).getText().toString());
    }

    @Test
    public void aGroupAsksForTheLocationWithResultOk() throws Exception {
        // Tag "group" and no seeded location, so after 3 seconds the lookup has nothing to show.
        LocationActivity picker = support.start(LocationActivity.class, new Intent().putExtra("tag", "group"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // No fix: the error shows and nothing can be sent.
        String shown = ((TextView) picker.findViewById(R.id.location_address)).getText().toString();
        assertTrue(shown, shown.startsWith(picker.getString(R.string.location_failed)));
        assertTrue(!picker.findViewById(R.id.location_send).isEnabled());

        // A network-provider location is seeded after the screen is up; the second 3-second idle
        // lets the picker take it and enable send.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) picker.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(picker.findViewById(R.id.location_send));
        // With the group tag the picker answers RESULT_OK, where the chat flow above got 11.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        // dis comes back empty, and lut carries the longitude 116.4.
        assertEquals("", data.getStringExtra("dis"));
        assertEquals(116.4, data.getDoubleExtra("lut", 0), 1e-9);
    }

    @Test
    public void bsVideoPlaysFromTheChat() throws Exception {
        ChatlistActivity chat = chatWithB();
        // An arriving video marks the chat's last row (here a dice throw) as answered.
        click(chat.tbbv.shaizi);
        // Waits until the other side has the dice message before the incoming video is injected.
        support.bGets(56);
        // The URL is built on the app's server_url resource; PlayActivity must end up with exactly
        // this string.
        String url = chat.getString(R.string.server_url) + "files/clip.mp4";
        // Content is JSON with vedioUrl and vedioSize; the ids and sendTime are sent as strings.
        support.bSends(new JSONObject().put("msgId", "b-video").put("fromId", "" + support.b).put("destId", "" + support.me)
                .put("fromType", "1").put("messageType", "30").put("content", "{\"vedioUrl\":\"" + url + "\",\"vedioSize\":3000}")
                .put("sendTime", "" + System.currentTimeMillis()).put("fromName", "阿兵"));
        // A count of 2 means the dice row plus the video row, so the video sits at position 1.
        TestHelper.waitFor("b's video", () -> chat.pulltolist.getAdapter().getCount() == 2);

        // Builds row 1 straight from the adapter so its image_message view can be clicked.
        View row = chat.pulltolist.getAdapter().getView(1, null, chat.pulltolist);
        click(row.findViewById(R.id.image_message));
        Intent play = shadowOf(chat).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        PlayActivity player = support.start(PlayActivity.class, play);
        assertEquals(url, shadowOf((VideoView) player.findViewById(R.id.play_video)).getVideoURIString());
    }

    @Test
    public void theChatActivityScreenCloses() {
        // ChatActivity starts with no extras; clicking preVBack should finish it.
        ChatActivity screen = support.start(ChatActivity.class, new Intent());
        click(screen.preVBack);
        assertTrue(screen.isFinishing());
    }
}
