/*
 * Tests CommentActivity and holds the static helpers logIn, post and call that the other moments
 * tests import. logIn registers a user with the server and saves it on the device the way a login
 * would. post creates a text-only post through call, and call sends a form POST to server_url plus
 * a path and parses the JSON reply. commentLandsOnThePost opens the comment screen for a friend's
 * post and checks the stored comment through getcircledetail. blankCommentCannotBeSent checks that
 * the send button stays disabled for whitespace-only text.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.RegisterActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A comment written on its own screen (from the image viewer) lands on the post. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void commentLandsOnThePost() throws Exception {
        StandInServer server = TestHelper.server();
        long me = logIn(server, "13800138001", "阿明");
        long friend = server.addUser("13800138002", "pw", "小丽");
        String feedId = post(friend, "今天天气不错");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("feedid", feedId).putExtra("replayid", "" + friend);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // The send button starts disabled while the text is empty.
        assertFalse(activity.ok.isEnabled());

        activity.alterEdit.setText("真好");
        click(activity.ok);
        // The screen closes itself after the comment is sent, and the test waits for that before
        // reading the result code.
        TestHelper.waitFor("the comment", activity::isFinishing);

        assertEquals(111, shadowOf(activity).getResultCode());
        JsonObject comment = call("getcircledetail", "feedId", feedId).getAsJsonObject("data")
                .getAsJsonArray("imFeedComments").get(0).getAsJsonObject();
        assertEquals("" + me, comment.get("userId").getAsString());
        assertEquals("真好", comment.get("content").getAsString());
        assertEquals("" + friend, comment.get("replyUserId").getAsString());
    }

    @Test
    public void blankCommentCannotBeSent() throws Exception {
        logIn(TestHelper.server(), "13800138001", "阿明");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("feedid", "1").putExtra("replayid", "");
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();

        activity.alterEdit.setText("   ");

        assertFalse(activity.ok.isEnabled());
        activity.alterEdit.setText(" 好 ");
        assertTrue(activity.ok.isEnabled());
    }

    /** A user of the server, logged in on this device as LoginActivity leaves it; answers the id. */
    static long logIn(StandInServer server, String phone, String name) {
        // The same password is given to the server and to saveUser, so the device copy matches the
        // server's.
        long id = server.addUser(phone, "secret", name);
        UserEntivity user = new UserEntivity();
        user.setId(id);
        user.setName(name);
        ToolsUtils.saveUser(user, "+86", phone, "secret");
        // Both App fields are set as well, so code reading the current user from App sees this
        // one.
        ToolsUtils.saveLoginstate(RuntimeEnvironment.getApplication(), true, 1);
        App.getInstance().myuserid = "" + id;
        App.userEntivity = user;
        return id;
    }

    /** userId's new post with text and no pictures; answers its feedId. */
    static String post(long userId, String text) throws Exception {
        // An empty images value means no pictures; the new feedId is read from the data object of
        // the reply.
        return call("postcircle", "images", "", "userId", "" + userId, "content", text)
                .getAsJsonObject("data").get("feedId").getAsString();
    }

    /** Calls the stand-in server as the app does (a form POST to path): answers the envelope. */
    static JsonObject call(String path, String... namesAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // at the last name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        Request request = new Request.Builder()
                .url(RuntimeEnvironment.getApplication().getString(R.string.server_url) + path).post(form.build()).build();
        // try-with-resources closes the response once its body is read; a reply that is not a JSON
        // object throws and fails the test.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
