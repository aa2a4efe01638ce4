// Stand-in for the BQMM emoji SDK's message view: shows a message's text (stickers by their [text]).
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import org.json.JSONArray;

public class BQMMMessageText extends TextView {
    public BQMMMessageText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows msgString; the stand-in has no sticker pictures to draw from msgCodes. */
    public void showMessage(String msgString, String msgType, JSONArray msgCodes) {
        setText(msgString);
    }

    /** Size in pixels for stickers; there are no sticker pictures to size. */
    public void setStickerSize(int stickerSize) {
    }
}
