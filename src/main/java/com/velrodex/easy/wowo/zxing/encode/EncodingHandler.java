package com.velrodex.easy.wowo.zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes (text in UTF-8, optionally with an image in the middle) and Code 128 bar codes
 * as black-on-white bitmaps.
 */
public class EncodingHandler {

    /**
     * A size x size QR code holding str.
     */
    public static Bitmap create2Code(String str, int size) throws WriterException, UnsupportedEncodingException {
        return toBitmap(encodeQr(str, size, ErrorCorrectionLevel.L));
    }

    /**
     * A size x size QR code holding str with logo drawn over its middle fifth; the highest error
     * correction keeps the covered part readable.
     */
    public static Bitmap create2Code(String str, Bitmap logo, int size) throws WriterException, UnsupportedEncodingException {
        Bitmap bitmap = toBitmap(encodeQr(str, size, ErrorCorrectionLevel.H));
        int logoSize = size / 5;
        int left = (size - logoSize) / 2;
        new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        return bitmap;
    }

    /**
     * A width x height Code 128 bar code holding content (ASCII only).
     */
    public static Bitmap createBarCode(String content, int width, int height) throws WriterException {
        return toBitmap(new Code128Writer().encode(content, BarcodeFormat.CODE_128, width, height));
    }

    private static BitMatrix encodeQr(String str, int size, ErrorCorrectionLevel level) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, 1);
        return new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, size, size, hints);
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
