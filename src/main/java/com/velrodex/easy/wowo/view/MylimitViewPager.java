/*
 * Turns swiping off by having both touch overrides return false while noScroll is set. The pager
 * then neither intercepts a drag from its children nor handles one itself. Page changes made in
 * code do not go through these methods.
 */
package com.velrodex.easy.wowo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off with setNoScroll(true); setCurrentItem still
 * changes pages.
 */
public class MylimitViewPager extends ViewPager {
    private boolean noScroll = false;

    public MylimitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
