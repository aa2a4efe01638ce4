// Stand-in for the BQMM emoji SDK's sticker keyboard: a row of placeholder sticker cells, a code and a text each (nothing is fetched).
package com.ixdetec.bqmmsdk.ui.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.bean.Emoji;

public class BQMMKeyboard extends LinearLayout {
    private static final Emoji[] STICKERS = {new Emoji("smile01", "微笑"), new Emoji("laugh01", "大笑"),
            new Emoji("cry01", "流泪"), new Emoji("heart01", "爱心")};

    public BQMMKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (Emoji sticker : STICKERS) {
            TextView cell = new TextView(context);
            cell.setText(sticker.getText());
            cell.setTag(sticker);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.WHITE);
            cell.setBackgroundColor(0xFF4A7BD0);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(4, 4, 4, 4);
            addView(cell, params);
        }
    }

    /** Each sticker cell, tapped, hands the listener the cell, whose tag is its Emoji. */
    public void setOnStickerClickListener(OnClickListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(listener);
        }
    }
}
