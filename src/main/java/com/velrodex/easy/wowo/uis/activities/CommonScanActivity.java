/*
 * Decodes a bar or QR code from live camera frames or from one picture chosen in a picker, and
 * returns the first text found to the caller before finishing. initViews builds the zxing hints
 * once and sets them on the shared reader. onResume opens the camera and feeds frames to
 * onPreviewFrame, and onPause releases it, so the camera is held only while the screen is in
 * front. Frames and pictures both go through decode, which resets the reader after every attempt,
 * and both end in scanResult on success. Only the picture path reports failure, through scanError.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.velrodex.easy.wowo.zxing.ScanListener;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Scanner: reads a QR or bar code from the camera's frames (no preview is drawn) or from a picked
 * picture, and returns its text as "destid" with result code 256. The "ScanMode" extra picks the
 * codes: 0x100 bar codes, 0x200 QR codes, both when absent.
 */
public class CommonScanActivity extends BaseSwipeBackActivity implements ScanListener, Camera.PreviewCallback {
    /**
     * Result code set next to the decoded text; the caller checks its onActivityResult code
     * against this value.
     */
    public static final int RESULT_SCAN = 256;
    /**
     * The two modes are bit flags tested with &, so 0x300 turns on both checks in initViews.
     */
    private static final int MODE_BARCODE = 0x100;
    private static final int MODE_QRCODE = 0x200;
    /**
     * Request code for the picker, matched again in onActivityResult.
     */
    private static final int CHOSE_PIC = 1111;

    /**
     * One reader serves frames and pictures; decodeWithState reuses the hints set in initViews
     * instead of taking hints per call.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Non-null only between an onResume that opened the camera and the next onPause.
     */
    private Camera camera;

    @Override
    public int getContentViewId() {
        return R.layout.activity_common_scan;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.scan);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // With no extra the mode is 0x300 and both formats are added; a mode of 0x100 gives only
        // CODE_128.
        int mode = getIntent().getIntExtra("ScanMode", MODE_BARCODE | MODE_QRCODE);
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((mode & MODE_QRCODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if ((mode & MODE_BARCODE) != 0) {
            // Code 128 is the only bar code format put in POSSIBLE_FORMATS, so the reader looks
            // for no other linear format.
            formats.add(BarcodeFormat.CODE_128);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        findViewById(R.id.scan_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker with request code CHOSE_PIC; its answer comes back in
                // onActivityResult.
                ToolsUtils.chosePics(CommonScanActivity.this, CHOSE_PIC, 1, false, false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() returns null when there is no back-facing camera; the next call then
            // throws, and the catch resets the field.
            camera = Camera.open();
            // startPreview needs a target, and a detached SurfaceTexture with texture name 0 gives
            // one without drawing on screen.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // No camera (or no permission): a picked picture still works.
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before stopping, so no frame reaches onPreviewFrame during
            // release; nulling the field makes a second onPause do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * A camera frame (NV21: its first width x height bytes are the brightness).
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Preview size is read from the camera's parameters on every frame, so the luminance
        // source matches the frame actually delivered.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // Crop is the whole frame, not mirrored: a 640x480 preview gives a 640x480 source over
            // the first 307200 bytes.
            scanResult(decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)), null);
        } catch (NotFoundException e) {
            // No code in this frame: wait for the next one.
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker fails the result-code check and returns without a toast.
        if (requestCode == CHOSE_PIC && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images != null && images.size() > 0) {
                // Only the first picked item is decoded.
                decodePicture(images.get(0).path);
            }
        }
    }

    /**
     * Reads the code in the picture at path; the outcome goes to scanResult or scanError.
     */
    void decodePicture(String path) {
        // decodeFile returns null when the file can't be decoded as an image, which leads to the
        // failure toast.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            scanError(new IllegalArgumentException("not a picture: " + path));
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Copies full-size ARGB pixels row by row with stride width; a 4000x3000 picture fills
        // 12,000,000 ints.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            scanResult(decode(new RGBLuminanceSource(width, height, pixels)), null);
        } catch (NotFoundException e) {
            scanError(e);
        }
    }

    /**
     * HybridBinarizer turns the luminance into black and white before the reader runs; finally
     * resets the reader whether or not a code was found.
     */
    private Result decode(LuminanceSource source) throws NotFoundException {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } finally {
            reader.reset();
        }
    }

    @Override
    public void scanResult(Result result, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("destid", result.getText());
        // finish() closes the scanner, and onPause then releases the camera.
        setResult(RESULT_SCAN, intent);
        finish();
    }

    @Override
    public void scanError(Exception e) {
        // The exception's details are not shown; every failure gives the same toast.
        showToast(getString(R.string.bunengshibiecode));
    }
}
