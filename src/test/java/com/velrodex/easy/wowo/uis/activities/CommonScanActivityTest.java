/*
 * Tests the scan screen under Robolectric in three ways: a code picture chosen through the album
 * button, a camera preview frame passed straight to onPreviewFrame, and a blank picture. The two
 * readable inputs must make the screen return result code 256 with the decoded text in the
 * "destid" extra. The blank one must leave the screen open with the cannot-read toast. Pictures
 * reach the screen as the image picker's answer, which picked builds from a temporary PNG file.
 */
package com.velrodex.easy.wowo.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import com.lzy.imagepicker.bean.ImageItem;
import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.zxing.encode.EncodingHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The scanner reads a code from a picked picture and hands its text back. */
@RunWith(RobolectricTestRunner.class)
public class CommonScanActivityTest {

    @After
    public void tearDown() {
        // Closes the Sugar ORM context opened when the app and activity start, so each test begins
        // with a fresh one.
        SugarContext.terminate();
    }

    @Test
    public void pickedPictureIsRead() throws Exception {
        // Only this test sets the "ScanMode" extra (512); the other two build the screen with no
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonScanActivity.class).putExtra("ScanMode", 512);
        CommonScanActivity activity = Robolectric.buildActivity(CommonScanActivity.class, intent).setup().get();

        activity.findViewById(R.id.scan_album).performClick();
        // The album click starts the picker, and receiveResult needs that started intent so the
        // answer comes back under request code 1004.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The 300-pixel code encodes "b_42", the same text the screen must hand back below.
        shadowOf(activity).receiveResult(picker, 1004, picked(EncodingHandler.create2Code("b_42", 300)));

        assertTrue(activity.isFinishing());
        assertEquals(256, shadowOf(activity).getResultCode());
        assertEquals("b_42", shadowOf(activity).getResultIntent().getStringExtra("destid"));
    }

    @Test
    public void cameraFrameIsRead() throws Exception {
        CommonScanActivity activity = Robolectric.buildActivity(CommonScanActivity.class).setup().get();
        Bitmap code = EncodingHandler.createBarCode("WOWO-42", 320, 120);
        // The preview size is set to the bitmap's 320 by 120, so the camera's parameters describe
        // the frame built below.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(320, 120);
        camera.setParameters(parameters);
        // A YUV 4:2:0 buffer holds width × height luminance bytes plus half as many chroma bytes:
        // 320 × 120 = 38400, plus 19200 = 57600. Only the luminance part is filled; the chroma
        // bytes stay zero.
        byte[] frame = new byte[320 * 120 * 3 / 2];
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 320; x++) {
                // The bar code is black and white, so its red channel is its grey level: black
                // gives 0 and white gives 255, stored as byte -1.
                frame[y * 320 + x] = (byte) (Color.red(code.getPixel(x, y)));
            }
        }

        // Called directly on the test thread, with no camera callback involved.
        activity.onPreviewFrame(frame, camera);

        assertEquals(256, shadowOf(activity).getResultCode());
        assertEquals("WOWO-42", shadowOf(activity).getResultIntent().getStringExtra("destid"));
    }

    @Test
    public void pictureWithoutCodeIsRefused() throws Exception {
        CommonScanActivity activity = Robolectric.buildActivity(CommonScanActivity.class).setup().get();
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);

        activity.findViewById(R.id.scan_album).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1004, picked(blank));

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.bunengshibiecode), ShadowToast.getTextOfLatestToast());
    }

    /** The image picker's answer for one picture, saved as a PNG file. */
    private static Intent picked(Bitmap bitmap) throws Exception {
        // createTempFile gives a new file on each call. PNG is lossless, so the decoder reads the
        // same pixels as the bitmap.
        File file = File.createTempFile("scan", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        return new Intent().putExtra("extra_result_items", items);
    }
}
