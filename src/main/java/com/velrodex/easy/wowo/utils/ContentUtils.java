/*
 * Reads the screen height in pixels from the context's display metrics.
 */
package com.velrodex.easy.wowo.utils;

import android.content.Context;

/**
 * 屏幕尺寸。
 */
public class ContentUtils {

    /** 屏幕高度（像素） */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
