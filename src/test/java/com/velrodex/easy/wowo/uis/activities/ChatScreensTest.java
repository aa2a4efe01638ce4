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
import android.widget.TextView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.ImMessage;
import com.velrodex.easy.wowo.entities.TipEntity;
import com.velrodex.easy.wowo.entities.model.LocationEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** C5, C6, C10, C12: the one-to-one chat's location, video, settings and favourites screens. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    private GroupTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new GroupTestSupport();
    }

    @After
    public void tearDown() {
        support.close();
    }

    private ChatlistActivity chatWithB() {
        return support.start(ChatlistActivity.class, new Intent().putExtra("destid", support.b));
    }

    @Test
    public void iSendWhereIAmAndTheMessageOpensThePlace() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.230416);
        fix.setLongitude(121.473701);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ChatlistActivity chat = chatWithB();
        click(chat.tbbv.views.get(0).findViewById(R.id.location_layout));
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), asked.intent.getComponent().getClassName());

        LocationActivity picker = support.start(LocationActivity.class, asked.intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(picker.findViewById(R.id.location_send));
        assertEquals(11, shadowOf(picker).getResultCode());
        shadowOf(chat).receiveResult(asked.intent, 11, shadowOf(picker).getResultIntent());
        JSONObject sent = support.bGets(29);
        LocationEntivity place = new Gson().fromJson(sent.getString("content"), LocationEntivity.class);
        assertEquals(31.230416, place.getLat(), 1e-6);
        assertEquals(121.473701, place.getLut(), 1e-6);
        assertEquals("31.230416, 121.473701", place.getAddr());

        // The chat adapters open the place with the message's lut under "lat" and lat under "lut".
        Intent view = new Intent().putExtra("lat", place.getLut()).putExtra("lut", place.getLat()).putExtra("addr", place.getAddr());
        ToLocationActivity shown = support.start(ToLocationActivity.class, view);
        assertEquals("31.230416, 121.473701", ((TextView) shown.findViewById(R.id.location_point)).getText().toString());
    }

    @Test
    public void aGroupAsksForTheLocationWithResultOk() throws Exception {
        LocationActivity picker = support.start(LocationActivity.class, new Intent().putExtra("tag", "group"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // No fix: the error shows and nothing can be sent.
        String shown = ((TextView) picker.findViewById(R.id.location_address)).getText().toString();
        assertTrue(shown, shown.startsWith(picker.getString(R.string.location_failed)));
        assertTrue(!picker.findViewById(R.id.location_send).isEnabled());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) picker.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(picker.findViewById(R.id.location_send));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        assertEquals("", data.getStringExtra("dis"));
        assertEquals(116.4, data.getDoubleExtra("lut", 0), 1e-9);
    }

    @Test
    public void theChatSettingsPinTheChatOnTheServer() throws Exception {
        ChatlistActivity chat = chatWithB();
        click(chat.findViewById(R.id.right));
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(1008, asked.requestCode);
        ChatMgrActivity settings = support.start(ChatMgrActivity.class, asked.intent);

        click(settings.findViewById(R.id.is_top_chat));
        TestHelper.waitFor("the pin", () -> TipEntity.find(TipEntity.class, "dest_id=? and dest_type=?", "" + support.b, "1").size() == 1);

        click(settings.findViewById(R.id.find_all_chat_message));
        Intent history = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChatHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("" + support.b, history.getStringExtra("uid"));
        support.start(ChatHistoryActivity.class, history);
    }

    @Test
    public void aFavouriteIsSentToTheChat() throws Exception {
        List<Object> added = new ArrayList<>();
        PGService.getInstance().addcolaction("1", "", "收藏的话", "阿兵", "" + support.me, "" + support.b)
                .subscribe(added::add, added::add);
        TestHelper.waitFor("the favourite", () -> added.size() == 1);
        ChatlistActivity chat = chatWithB();
        click(chat.tbbv.collaction);
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(13, asked.requestCode);
        CollectionActivity favourites = support.start(CollectionActivity.class, asked.intent);
        TestHelper.waitFor("the favourites", () -> favourites.recyclerView.getAdapter().getItemCount() >= 1);

        favourites.initMenu(null, "", 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send));
        assertEquals(112211, shadowOf(favourites).getResultCode());
        Intent data = shadowOf(favourites).getResultIntent();
        assertEquals("收藏的话", ((ImMessage) data.getSerializableExtra("imessage")).getContent());
        shadowOf(chat).receiveResult(asked.intent, 112211, data);
        assertTrue(support.bGets(34).getString("content").contains("收藏的话"));
    }
}
