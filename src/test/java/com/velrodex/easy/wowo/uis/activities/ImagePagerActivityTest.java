/*
 * Tests ImagePagerActivity in the two forms its extras choose. With a "circlebean" post it shows
 * the post's detail panel with like and comment controls. With local picture paths, a position and
 * a tag it offers to delete the shown picture. Likes go to the server through the post made with
 * CommentActivityTest's helpers and are seen in the like count text, while a deletion is seen as a
 * String event on EventBus that onString collects. A third test calls the static decodeBarcodeRGB
 * on a file that is not an image.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.CommentActivityTest.logIn;
import static com.velrodex.easy.wowo.uis.activities.CommentActivityTest.post;
import static com.velrodex.easy.wowo.uis.activities.RegisterActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.Gson;
import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.MyCircleItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The viewer of a post's pictures likes and unlikes it, opens the comment screen, and removes a picture while editing. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {
    /**
     * Every String event delivered while this test object is registered; only the deletion test
     * registers it.
     */
    private final List<String> posted = new ArrayList<>();

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    /**
     * Called on the posting thread for any String event, so the list keeps every String posted
     * during the registration, not just deletion reports.
     */
    @Subscribe
    public void onString(String event) {
        posted.add(event);
    }

    @Test
    public void postIsLikedUnlikedAndCommented() throws Exception {
        long me = logIn(TestHelper.server(), "13800138001", "阿明");
        String feedId = post(me, "海边");
        // The post's detail is fetched from the server as JSON and parsed into the same ListBean
        // type the screen takes from its "circlebean" extra.
        MyCircleItem.ListBean item = new Gson().fromJson(CommentActivityTest.call("getcircledetail", "feedId", feedId)
                .get("data"), MyCircleItem.ListBean.class);
        // The picture list is empty because this test is about the post's text, likes and
        // comments.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putStringArrayListExtra("imgurls", new ArrayList<String>())
                .putExtra("circlebean", item);
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.dtail.getVisibility());
        assertEquals("海边", activity.tvtext.getText().toString());

        // The first tap likes the post, which moves the count from 0 to 1 and shows the success
        // toast; the second tap takes the like back to 0 and restores the praise label.
        click(activity.pariseLayout);
        TestHelper.waitFor("the like", () -> "1".equals(activity.tvParise.getText().toString()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        click(activity.pariseLayout);
        TestHelper.waitFor("the unlike", () -> "0".equals(activity.tvParise.getText().toString()));
        assertEquals(activity.getString(R.string.praise), activity.btParise.getText().toString());

        click(activity.pinglunLayout);
        // The comment control must open CommentActivity for this post, identified by its id in the
        // "feedid" extra.
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(feedId, comment.getStringExtra("feedid"));
    }

    @Test
    public void removedPictureIsReportedByItsNumber() {
        List<String> pictures = Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg");
        // Position 1 selects the second of the two paths.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putStringArrayListExtra("imgurls", new ArrayList<>(pictures))
                .putExtra("position", 1)
                .putExtra("imagesize", new ImagePagerActivity.ImageSize(100, 100))
                .putExtra("tag", 1);
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        // Registered only after setup, so only events caused by the deletion reach posted; the
        // test unregisters before asserting.
        EventBus.getDefault().register(this);

        // The delete button asks first, and confirming it posts the event; index 1 is reported as
        // "删除图片_2", which is the index plus one.
        click(activity.imgDelete);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        EventBus.getDefault().unregister(this);

        // On failure, the assertion message lists every String that was received.
        assertTrue(posted.toString(), posted.contains("删除图片_2"));
    }

    @Test
    public void fileThatIsNoPictureHoldsNoCode() throws Exception {
        // As on a device: Robolectric's decoder otherwise takes any bytes for a picture.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File file = File.createTempFile("cached", ".jpg");
        // The file holds HTML text, so only its .jpg name makes it look like a picture.
        Files.write(file.toPath(), "<html>not found</html>".getBytes("UTF-8"));

        // With invalid image data refused, the decode fails and the method must answer null
        // instead of a scan result.
        assertNull(ImagePagerActivity.decodeBarcodeRGB(file.getPath()));
    }
}
