/*
 * Prepares an image file for sending without writing to it. getSmallBitmap decodes it reduced by a
 * power of two, and reviewPicRotate turns a bitmap upright from the file's EXIF orientation.
 * bitmapToFileJPG writes a bitmap as a JPEG into the temp directory. compressSizeImage keeps
 * shrinking the decoded bitmap until its in-memory JPEG size from ImageCheckoutUtil is at most 100
 * KB.
 */
package com.velrodex.easy.wowo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 发送前处理图片：缩小、按拍摄方向转正、存成 JPG、压到 100KB 以内。
 */
public class PictureUtil {
    private static final String TAG = "PictureUtil";
    /** 缩小后不小于 480x800 */
    private static final int SMALL_WIDTH = 480;
    private static final int SMALL_HEIGHT = 800;
    /** compressSizeImage 的上限，和聊天界面的 IMAGE_SIZE 一样 */
    private static final int MAX_SIZE = 100 * 1024;

    /** 按 2 的倍数缩小解码，解不出（不是图片）为 null */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the width and height into options, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        // Doubles the sample size while the halved image would still be at least 480 wide and 800
        // tall; e.g. 3000x4000 stops at 4, since 8 would give 375 wide, so about 750x1000 is
        // decoded.
        while (options.outWidth / (inSampleSize * 2) >= SMALL_WIDTH
                && options.outHeight / (inSampleSize * 2) >= SMALL_HEIGHT) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /** 按照片 EXIF 里的方向把图转正，没有方向信息就原样返回 */
    public static Bitmap reviewPicRotate(Bitmap bitmap, String path) {
        int degree = 0;
        try {
            // A missing tag reads as ORIENTATION_NORMAL; mirrored orientations and an IOException
            // also leave degree at 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            Log.i(TAG, "reviewPicRotate: " + path, e);
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // filter true smooths the rotated pixels; the input bitmap is left as it is.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 把图存成应用缓存目录下同名的 .jpg（原图不动）。写不成时返回的文件不存在，调用方按 exists() 判断。
     */
    public static File bitmapToFileJPG(Bitmap bitmap, String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // The name keeps its base with the extension swapped, e.g. "IMG_1.png" becomes "IMG_1.jpg"
        // in java.io.tmpdir; dot > 0 keeps a leading-dot name whole, and files sharing a base name
        // overwrite each other.
        File file = new File(System.getProperty("java.io.tmpdir"), (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Written at quality 90, while ImageCheckoutUtil measures at 100; finally closes
                // the stream even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.i(TAG, "bitmapToFileJPG: " + file, e);
        }
        return file;
    }

    /** 缩小解码后再逐步缩小尺寸，直到 ImageCheckoutUtil.getImageSize 不超过 100KB */
    public static Bitmap compressSizeImage(String path) {
        Bitmap bitmap = getSmallBitmap(path);
        // Each pass scales both sides to 4/5 with integer division, e.g. 750x1000 to 600x800 to
        // 480x640, measuring again each time; a null bitmap measures 0 and is returned without
        // looping.
        while (ImageCheckoutUtil.getImageSize(bitmap) > MAX_SIZE) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 4 / 5, bitmap.getHeight() * 4 / 5, true);
        }
        return bitmap;
    }
}
