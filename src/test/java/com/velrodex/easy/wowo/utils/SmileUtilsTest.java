/*
 * Renders a string that holds two emoji codes, an unknown bracketed code and a URL through
 * GifTextView.setSpanText. It then checks the resulting Spannable: the text is unchanged,
 * ImageSpans cover exactly the known codes, and one URLSpan covers the link.
 * SmileUtils.containsKey is checked for one known and one unknown code.
 */
package com.velrodex.easy.wowo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.uis.widgets.GifTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A group text row (GifTextView.setSpanText): emoji codes become images, links become links. */
@RunWith(RobolectricTestRunner.class)
public class SmileUtilsTest {

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void codesBecomeImagesAndLinksStayLinks() {
        GifTextView view = new GifTextView(RuntimeEnvironment.application, Robolectric.buildAttributeSet().build());
        // [f41] is not a known code and stays plain text; only SmileUtils.f1 and f40 turn into
        // images.
        String text = "hi" + SmileUtils.f1 + " see http://example.com [f41]" + SmileUtils.f40;
        view.setSpanText(new Handler(), text, false);

        // Spannable, as the adapter needs to rewrap the links
        Spannable shown = (Spannable) view.getText();
        // The spans sit over the original characters, so the characters themselves stay identical.
        assertEquals(text, shown.toString());
        ImageSpan[] images = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(2, images.length);
        // Each span's range maps back to exactly the bracketed code it replaces.
        assertEquals("[f1]", text.substring(shown.getSpanStart(images[0]), shown.getSpanEnd(images[0])));
        assertEquals("[f40]", text.substring(shown.getSpanStart(images[1]), shown.getSpanEnd(images[1])));
        URLSpan[] links = shown.getSpans(0, shown.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("http://example.com", links[0].getURL());

        // the delete key removes a whole code only when it is one
        assertTrue(SmileUtils.containsKey("[f12]"));
        assertFalse(SmileUtils.containsKey("[f41]"));
    }
}
