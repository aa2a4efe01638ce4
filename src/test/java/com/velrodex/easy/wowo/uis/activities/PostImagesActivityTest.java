package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.CommentActivityTest.logIn;
import static com.velrodex.easy.wowo.uis.activities.RegisterActivityTest.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.bean.ImageItem;
import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A post with text and pictures is compressed, uploaded and published; a removed picture stays out. */
@RunWith(RobolectricTestRunner.class)
public class PostImagesActivityTest {
    /**
     * Controllers made by open, kept so tearDown can destroy each activity after the test.
     */
    private final List<ActivityController<PostImagesActivity>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<PostImagesActivity> controller : controllers) {
            controller.destroy();
        }
        SugarContext.terminate();
    }

    private PostImagesActivity open() {
        ActivityController<PostImagesActivity> controller = Robolectric.buildActivity(PostImagesActivity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    @Test
    public void postWithPicturesIsPublished() throws Exception {
        long me = logIn(TestHelper.server(), "13800138001", "阿明");
        PostImagesActivity activity = open();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rcv_img);
        // The grid shows one tile before any picture is chosen, so each added picture raises the
        // count by one.
        assertEquals(1, grid.getAdapter().getItemCount());

        activity.onActivityResult(1111, 1004, picked(Color.RED));
        // The picture is handled asynchronously, so the count is polled instead of asserted at
        // once.
        TestHelper.waitFor("the first picture", () -> grid.getAdapter().getItemCount() == 2);
        activity.onActivityResult(1111, 1004, picked(Color.BLUE));
        TestHelper.waitFor("the second picture", () -> grid.getAdapter().getItemCount() == 3);
        // The suffix here removes the red picture; the blue-pixel check at the end confirms which
        // one went.
        EventBus.getDefault().post("删除图片_1");
        // Removal shows in the adapter as soon as the post returns, so no wait is needed before
        // this assert.
        assertEquals(2, grid.getAdapter().getItemCount());
        activity.etContent.setText("看海");
        click(activity.ok);
        TestHelper.waitFor("the post", activity::isFinishing);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject post = CommentActivityTest.call("getcircle", "pageNo", "1", "userId", "" + me)
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("看海", post.get("feedText").getAsString());
        // Image URLs are stored comma-separated; exactly one entry means the removed picture was
        // never uploaded.
        String[] urls = post.get("feedImgs").getAsString().split(",");
        assertEquals(1, urls.length);
        // A threshold instead of an exact 255 leaves room for the colour changes compression can
        // bring.
        assertTrue("the blue picture is kept", Color.blue(firstPixel(urls[0])) > 200);
    }

    @Test
    public void removingTheOnlyPictureLeavesNothingToPost() throws Exception {
        logIn(TestHelper.server(), "13800138001", "阿明");
        PostImagesActivity activity = open();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rcv_img);
        activity.onActivityResult(1111, 1004, picked(Color.RED));
        TestHelper.waitFor("the picture", () -> grid.getAdapter().getItemCount() == 2);
        // With the only picture removed and no text typed, posting must be refused and the screen
        // must stay open.
        EventBus.getDefault().post("删除图片_1");

        click(activity.ok);

        assertEquals("发布的内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedCameraIsAskedForAgainOnATap() {
        PostImagesActivity activity = open();
        // Opening the screen asks for storage and camera together; the test answers storage
        // granted, camera denied.
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        assertArrayEquals(asked, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Storage is also granted in the shadow application, so later permission checks see it
        // held and only the camera is asked for again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The rationale flag sends the tap down the path that shows the camera toast and asks for
        // the camera again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        tap((RecyclerView) activity.findViewById(R.id.rcv_img), 0);

        assertEquals("请先允许本应用获取相机权限！", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void closedScreenLeavesTheBus() {
        // Built directly instead of through open, because this test drives pause, stop and destroy
        // itself.
        ActivityController<PostImagesActivity> controller = Robolectric.buildActivity(PostImagesActivity.class).setup();
        assertTrue(EventBus.getDefault().isRegistered(controller.get()));

        controller.pause().stop().destroy();

        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }

    /** A finger's tap on the grid's tile at this position. */
    private static void tap(RecyclerView grid, int position) {
        // getChildAt counts only laid-out children, so position 0 is the first visible tile while
        // the grid is unscrolled.
        View tile = grid.getChildAt(position);
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the tile's centre read as a tap; idling the main looper
        // then runs the click it posts.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The image picker's answer: a picture of one colour, as a file. */
    private static Intent picked(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // A one-colour bitmap means any pixel of the uploaded file shows which picture it came
        // from.
        bitmap.eraseColor(color);
        File file = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The extra key and the ImageItem list match the shape the image picker returns.
        return new Intent().putExtra("extra_result_items", items);
    }

    private static int firstPixel(String url) throws Exception {
        // try-with-resources closes the response; the body is read whole, decoded, and its
        // top-left pixel returned.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            byte[] bytes = response.body().bytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(0, 0);
        }
    }
}
