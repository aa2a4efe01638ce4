package com.yuyh.library.uis.activitys;

/**
 * Screens that close by a swipe. The swipe-back library isn't available, so closing is a plain
 * finish().
 */
public abstract class BaseSwipeBackActivity extends BaseActivity {

    public void scrollToFinishActivity() {
        finish();
    }
}
