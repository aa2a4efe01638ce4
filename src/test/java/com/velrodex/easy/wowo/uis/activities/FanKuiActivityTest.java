/*
 * Tests the feedback screen opened with tag 11 and with tag 0. It checks the title for each, the
 * thank-you toast after the server accepts the text, the refusal of blank text, and for tag 0 the
 * help link. That link is built from the help_page_host string and points at 127.0.0.1. logIn and
 * click come from two other test classes, and open builds the screen with its tag.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.CommentActivityTest.logIn;
import static com.velrodex.easy.wowo.uis.activities.RegisterActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback and reports reach the server; the help page comes from this machine. */
@RunWith(RobolectricTestRunner.class)
public class FanKuiActivityTest {

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void feedbackIsSent() throws Exception {
        logIn(TestHelper.server(), "13800138001", "阿明");
        FanKuiActivity activity = open(11);
        assertEquals("意见反馈", activity.preTvTitle.getText().toString());
        // With tag 11 this view is hidden.
        assertEquals(View.GONE, activity.line001.getVisibility());

        // The text is padded with spaces. The toast below shows padded text is still accepted and
        // sent.
        activity.edittext.setText("  发不了图片  ");
        click(activity.tbTj);
        TestHelper.waitFor("the answer", () -> "感谢您的问题反馈,我们将尽快处理".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reportIsSentAndHelpPageIsLocal() throws Exception {
        logIn(TestHelper.server(), "13800138001", "阿明");
        FanKuiActivity activity = open(0);
        assertEquals("投诉和举报", activity.preTvTitle.getText().toString());

        activity.edittext.setText("有人发广告");
        click(activity.tbTj);
        TestHelper.waitFor("the answer", () -> "感谢您的问题举报,我们将尽快处理".equals(ShadowToast.getTextOfLatestToast()));

        click(activity.findViewById(R.id.tv_jubao));
        Intent help = shadowOf(activity).getNextStartedActivity();
        String url = help.getStringExtra("url");
        // The URL is the help_page_host resource plus a fixed path, so the next check holds only
        // while that resource names a local address.
        assertEquals(activity.getString(R.string.help_page_host) + "/wmsMobile/help/page05.html", url);
        assertTrue(url.startsWith("http://127.0.0.1:"));
        // The help screen must load exactly the URL it was given into its WebView.
        TiaokuanActivity page = Robolectric.buildActivity(TiaokuanActivity.class, help).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The server answers the same page path with code 1.
        assertEquals(CommentActivityTest.call("wmsMobile/help/page05.html").get("code").getAsInt(), 1);
    }

    @Test
    public void emptyTextSendsNothing() throws Exception {
        logIn(TestHelper.server(), "13800138001", "阿明");
        FanKuiActivity activity = open(11);

        // Text made only of spaces counts as empty, and the screen shows its empty-content toast
        // instead of sending.
        activity.edittext.setText("   ");
        click(activity.tbTj);

        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
    }

    private static FanKuiActivity open(int tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FanKuiActivity.class).putExtra("tag", tag);
        return Robolectric.buildActivity(FanKuiActivity.class, intent).setup().get();
    }
}
