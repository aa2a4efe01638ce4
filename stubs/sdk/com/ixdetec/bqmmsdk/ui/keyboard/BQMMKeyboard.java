// Stand-in for the BQMM emoji SDK's sticker keyboard: a plain view (no sticker packages to show).
package com.ixdetec.bqmmsdk.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BQMMKeyboard extends View {

    public BQMMKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
