package com.velrodex.easy.wowo.utils;

import android.view.View;

/**
 * A click listener that ignores clicks coming less than a second after the last one it passed on,
 * so a double tap sends, posts or opens only once.
 */
public abstract class OnMulitClicklistener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
