package com.velrodex.easy.wowo.uis.widgets;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called whenever the wheel's scrolling
 * is started (i.e. it is set in motion)
 * <p>The onScrollingFinished() method is called whenever the wheel's scrolling
 * is finished (i.e. it is stopped)
 * <p>onScrollingStarted()==false and onScrollingFinished()==false when wheel
 * just changes its value or scrolled manually
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling finished
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
