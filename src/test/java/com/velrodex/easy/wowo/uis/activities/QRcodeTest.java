/*
 * Checks QRcode and CreateCodeActivity by decoding the bitmaps they draw with ZXing. decode reads
 * an ImageView's bitmap as ARGB pixels, hands them to MultiFormatReader and fails the test when
 * nothing decodes. The QRcode tests show the payload is a prefix plus an id and that the screen
 * reacts to messages posted on EventBus. The CreateCodeActivity test covers an empty key and both
 * generate buttons.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.CommentActivityTest.logIn;
import static com.velrodex.easy.wowo.uis.activities.RegisterActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.ImMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** My QR codes, codes made from typed text. */
@RunWith(RobolectricTestRunner.class)
public class QRcodeTest {

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void groupQrCodeCarriesTheGroup() throws Exception {
        logIn(TestHelper.server(), "13800138001", "阿明");
        // With type 1 the string is taken as a group id, so the code reads with the b_ prefix.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRcode.class).putExtra("type", 1).putExtra("qrString", "42");
        QRcode activity = Robolectric.buildActivity(QRcode.class, intent).setup().get();

        assertEquals("b_42", decode(activity.mQRcode));
        assertEquals(activity.getString(R.string.richscan_up_qr_code_add_our_group), activity.textDetails.getText().toString());
        assertEquals("阿明", activity.tvName.getText().toString());
    }

    @Test
    public void myQrCodeAddsMeAndClosesWhenPaid() throws Exception {
        long me = logIn(TestHelper.server(), "13800138001", "阿明");
        QRcode activity = Robolectric.buildActivity(QRcode.class).setup().get();
        // Without extras, the code holds the logged-in user's id after an a_ prefix.
        assertEquals("a_" + me, decode(activity.mQRcode));

        ImMessage text = new ImMessage();
        // A type-34 message must leave the screen open, while the type-39 message below shows a
        // toast and closes it.
        text.setMessageType(34);
        EventBus.getDefault().post(text);
        // Idling the main looper lets subscriber work posted there run before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        ImMessage paid = new ImMessage();
        paid.setMessageType(39);
        EventBus.getDefault().post(paid);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("对方已支付", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createCodeMakesQrAndBarCodeOfTheKey() {
        CreateCodeActivity activity = Robolectric.buildActivity(CreateCodeActivity.class).setup().get();
        click(activity.btnCreateCode);
        // An empty key gives a toast and leaves the image empty.
        assertEquals(activity.getString(R.string.code_key_empty), ShadowToast.getTextOfLatestToast());
        assertNull(activity.iv2Code.getDrawable());

        activity.etCodeKey.setText("wowo-2024");
        click(activity.btnCreateCode);
        assertEquals("wowo-2024", decode(activity.iv2Code));
        // The same key is drawn as both a QR code and a bar code; decode reads either one, since
        // MultiFormatReader is given no single format.
        assertEquals("wowo-2024", decode(activity.ivBarCode));

        activity.etCodeKey.setText("带图片");
        click(activity.findViewById(R.id.btn_create_code_and_img));
        assertEquals("带图片", decode(activity.iv2Code));
    }

    /** The text of the QR or bar code an ImageView shows (a drawn code: no camera distortion to look for). */
    static String decode(ImageView view) {
        // This cast assumes the drawable is a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return decode(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels fills width × height ARGB ints row by row with stride width; a 200 by 200
        // code, for example, gives 40000 entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // HybridBinarizer turns luminance into black and white; getText returns the decoded
            // payload.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (Exception e) {
            // Any ZXing failure becomes an assertion error that keeps the cause.
            throw new AssertionError("no code in the picture", e);
        }
    }
}
