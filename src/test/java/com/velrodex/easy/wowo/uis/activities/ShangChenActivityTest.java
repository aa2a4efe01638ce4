/*
 * Checks that the mall screen's web view loads a page built from the mall_host string, and that
 * its menu shares a link through the system chooser. A further test checks the community screen's
 * title and write icon. TestHelper.server() is started before the activity so the mall request has
 * a server to answer it. Clicks go through RegisterActivityTest.click.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.RegisterActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mall page comes from this machine's stand-in and can be shared. */
@RunWith(RobolectricTestRunner.class)
public class ShangChenActivityTest {

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void mallPageIsLocalAndShared() throws Exception {
        TestHelper.server();
        ShangChenActivity activity = Robolectric.buildActivity(ShangChenActivity.class).setup().get();

        String url = shadowOf(activity.webview).getLastLoadedUrl();
        // The loaded URL is mall_host plus the getH5Url path, and mall_host points at the local
        // machine.
        assertEquals(activity.getString(R.string.mall_host) + "/wmsMobile/chat/getH5Url", url);
        assertTrue(url.startsWith("http://127.0.0.1:"));
        // Calling the same path on the server directly answers with code 1.
        assertEquals(1, CommentActivityTest.call("wmsMobile/chat/getH5Url").get("code").getAsInt());

        click(activity.right);
        // The right-hand button opens a popup menu, fetched here as the application's latest
        // popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.tb_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing starts a chooser, and the real ACTION_SEND intent sits inside it under
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://share.example", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void communityOpensWithTheWriteIcon() {
        CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class).setup().get();

        assertEquals("朋友圈", activity.preTvTitle.getText().toString());
        // The icon is checked by the resource it was inflated from, since drawables are not
        // compared directly.
        assertEquals(R.drawable.write_circe, shadowOf(activity.right.getDrawable()).getCreatedFromResId());
    }
}
