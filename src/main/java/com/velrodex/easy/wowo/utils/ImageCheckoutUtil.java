/*
 * Measures an image before sending by compressing it to JPEG in memory, and decodes a local file
 * at full size.
 */
package com.velrodex.easy.wowo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 发送图片前量图片大小。
 */
public class ImageCheckoutUtil {

    /**
     * 图片按 JPEG 全质量压出来的字节数；bitmap 为 null（解不出图，调用方直接发原文件）时为 0。
     */
    public static int getImageSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses only into the byte array; baos.size() is the byte count and the bitmap is
        // unchanged.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.size();
    }

    /** 按原尺寸解出本地图片，解不出为 null */
    public static Bitmap getLoacalBitmap(String url) {
        return BitmapFactory.decodeFile(url);
    }
}
