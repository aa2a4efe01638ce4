/*
 * Encodes a payment-style string containing Chinese into a 300-pixel QR bitmap with
 * EncodingHandler.create2Code, then decodes its pixels with ZXing's QRCodeReader and expects the
 * same text back, non-ASCII characters included.
 */
package com.velrodex.easy.wowo.zxing.encode;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.orm.SugarContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The QR code QRcode shows reads back as the text it was made from, Chinese included. */
@RunWith(RobolectricTestRunner.class)
public class EncodingHandlerTest {

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void qrCodeDecodesToItsText() throws Exception {
        String text = "d_{\"paymentName\":\"张三\",\"money\":\"12.50\"}";
        Bitmap bitmap = EncodingHandler.create2Code(text, 300);
        assertEquals(300, bitmap.getWidth());

        int[] pixels = new int[300 * 300];
        // ARGB pixels copied row by row with stride 300, the layout that RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals(text, new QRCodeReader().decode(binary).getText());
    }
}
