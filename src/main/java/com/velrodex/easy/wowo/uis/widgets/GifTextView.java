/*
 * Sets chat text in one call. setSpanText turns the text into a Spannable with SmileUtils' emoji
 * images, adds URL spans with Linkify and shows the result with LinkMovementMethod so the links
 * respond to taps.
 */
package com.velrodex.easy.wowo.uis.widgets;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrodex.easy.wowo.utils.SmileUtils;

/**
 * 显示文字消息：表情码换成表情图，网址变成可点的链接（URLSpan，调用方可再换成 JayceSpan）。
 */
public class GifTextView extends TextView {

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param handler 动态表情逐帧刷新用；这里的表情都是静态图，文字设置一次即可
     * @param isGif   是否按动态表情显示（调用方都传 false）
     */
    public void setSpanText(Handler handler, String text, boolean isGif) {
        Spannable spannable = SmileUtils.getSmiledText(getContext(), text);
        // Links are added to the same Spannable after the emoji pass. Only web URLs are linked;
        // phone numbers and emails stay plain text.
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        // 有 MovementMethod 时 TextView 保存可改的 Spannable，链接也能点
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(spannable);
    }
}
