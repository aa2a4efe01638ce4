package com.velrodex.easy.wowo.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;
import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.velrodex.easy.wowo.nets.PGService;
import com.velrodex.easy.wowo.server.StandInServer;
import com.velrodex.easy.wowo.utils.HttpAssist;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Registration, with the code from the server, a region, an avatar and a country. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class RegisterActivityTest {
    /**
     * The number used for every registration here; the taken-number test adds it to the server
     * first.
     */
    private static final String PHONE = "13800138000";

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void registersAndHandsBackTheNumber() throws Exception {
        StandInServer server = TestHelper.server();
        RegisterActivity activity = fillForm(server, "广东", "深圳");
        // Province and city are shown joined by two spaces.
        assertEquals("广东  深圳", activity.dqxz.getText().toString());

        click(activity.register);
        TestHelper.waitFor("registration", activity::isFinishing);

        // On success the activity returns result code 2 with the number as an extra.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(PHONE, shadowOf(activity).getResultIntent().getStringExtra("number"));
        // A one-element array holds the result, because the anonymous callback can capture only
        // effectively final locals.
        ImFriendEntivity[] user = new ImFriendEntivity[1];
        // userId is private and read by reflection; the same id is passed as both arguments.
        String id = ReflectionHelpers.getField(activity, "userId");
        PGService.getInstance().getUserById(id, id).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
            }

            @Override
            public void onNext(ImFriendEntivity entivity) {
                user[0] = entivity;
            }
        });
        // The callback arrives asynchronously, so the holder is polled.
        TestHelper.waitFor("the new user", () -> user[0] != null);
        assertEquals("小明", user[0].getNickName());
        assertEquals("广东", user[0].getProvince());
        assertEquals("深圳", user[0].getCity());
        // The avatar URL must sit under the server's files path, which shows the upload went
        // through; the URL doubles as the failure message.
        assertTrue(user[0].getHeadUrl(), user[0].getHeadUrl().startsWith(activity.getString(R.string.server_url) + "files/"));
    }

    /** Outside Chinese locales the region is one overseas choice; the form still goes to the server. */
    @Test
    @Config(qualifiers = "en-rUS")
    public void takenNumberOffersFindPassword() throws Exception {
        StandInServer server = TestHelper.server();
        server.addUser(PHONE, "secret1", "别人");
        RegisterActivity activity = fillForm(server, "美国");

        click(activity.register);
        // Both the dialog's type and its showing state are checked, since the newest dialog before
        // the answer need not be this one.
        TestHelper.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("手机号码已存在", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("tag", -1));
        assertTrue(activity.isFinishing());
    }

    /** The avatar's file is gone before the upload, so the upload gets no answer: the form comes back with the error. */
    @Test
    public void failedAvatarUploadGivesTheFormBack() throws Exception {
        RegisterActivity activity = fillForm(TestHelper.server(), "广东", "深圳");
        // Deletes the compressed avatar that fillForm waited for; the delete must succeed or the
        // failure below proves nothing.
        assertTrue(((File) ReflectionHelpers.getField(activity, "photoFile")).delete());
        click(activity.register);
        TestHelper.waitFor("the upload's failure", () -> activity.getString(R.string.net_visit_exception).equals(ShadowToast.getTextOfLatestToast()));
        // The failed request's connection is closed, so no later upload goes out on it.
        ((OkHttpClient) ReflectionHelpers.getStaticField(HttpAssist.class, "client")).connectionPool().evictAll();
        // After the failure the newest dialog is closed and the form stays open for another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noAvatarIsRefused() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.nick.setText("小明");
        activity.phoneNumber.setText(PHONE);
        activity.authCode.setText("123456");
        activity.pwd.setText("secret1");

        click(activity.register);

        assertEquals("请设置您的个性头像", ShadowToast.getTextOfLatestToast());
        // No result was set: 0 is RESULT_CANCELED, the default.
        assertEquals(0, shadowOf(activity).getResultCode());
    }

    /** Fills every field the way a user does: code, country, avatar, region (the items chosen in the region dialogs), then ticks the agreement. */
    private RegisterActivity fillForm(StandInServer server, String... area) throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.nick.setText("小明");
        activity.phoneNumber.setText(PHONE);
        activity.pwd.setText("secret1");
        click(activity.getSign);
        // The SMS code reaches the server asynchronously, so the test polls for it before typing
        // it in.
        TestHelper.waitFor("the SMS code", () -> server.smsCode(PHONE) != null);
        activity.authCode.setText(server.smsCode(PHONE));

        click(activity.country);
        // The intent started for a result is replayed into CountrySelectActivity, and that
        // screen's result is fed back with receiveResult as the framework would.
        Intent countryIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        CountrySelectActivity countries = Robolectric.buildActivity(CountrySelectActivity.class, countryIntent).setup().get();
        click(row(countries.mListView, "中国香港"));
        shadowOf(activity).receiveResult(countryIntent, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        assertEquals("中国香港", activity.country.getText().toString());

        click(activity.headImg);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ImageItem image = new ImageItem();
        image.path = picture(activity).getPath();
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(image);
        // The picker's answer uses the same extra key and item list as in PostImagesActivityTest.
        shadowOf(activity).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", images));
        // photoFile is set only once compression is done, so it is polled by reflection.
        TestHelper.waitFor("the compressed avatar", () -> ReflectionHelpers.getField(activity, "photoFile") != null);

        click(activity.dqxz);
        for (String item : area) {
            chooseItem(item);
        }
        // Register stays disabled until the agreement is ticked.
        assertFalse(activity.register.isEnabled());
        click(activity.isAgree);
        assertTrue(activity.register.isEnabled());
        return activity;
    }

    private static File picture(Activity activity) throws Exception {
        // A fixed name in the activity's cache directory, so each call overwrites the previous
        // file.
        File file = new File(activity.getCacheDir(), "avatar.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static View row(ExpandableListView list, String name) {
        // Only laid-out children are searched, so a row scrolled out of view is not found and
        // fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.child_name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps the item with this text in the dialog on top. */
    private static void chooseItem(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            // Items are matched with equals on the adapter's objects, so they must be Strings
            // equal to the text.
            if (text.equals(dialog.getListView().getItemAtPosition(i))) {
                dialog.getListView().performItemClick(null, i, i);
                // Idling lets the dialog the click opens exist before the next chooseItem looks
                // for it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    static void click(View view) {
        // performClick runs the listener at once; idling then runs any work it posted to the main
        // thread.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
