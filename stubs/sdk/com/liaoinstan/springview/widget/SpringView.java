// Stand-in for SpringView (pull to refresh container): a FrameLayout that reports a pull down as refresh and a pull up as load more.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A drag down while the content is at its top calls onRefresh, a drag up while it is at its end
 * calls onLoadmore. No further pull is taken until onFinishFreshAndLoad after a refresh, nor while disabled; a
 * load more, which shows no footer here, holds none.
 */
public class SpringView extends FrameLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private final int touchSlop;
    private OnFreshListener listener;
    private boolean enable = true;
    private boolean freshing;
    private float downY;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void onFinishFreshAndLoad() {
        freshing = false;
    }

    private boolean canPull() {
        return enable && !freshing && listener != null && getChildCount() > 0;
    }

    /** Direction of a pull the content can't scroll any further: 1 down, -1 up, 0 none. */
    private int pullDirection(float y) {
        float dy = y - downY;
        View content = getChildAt(0);
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -touchSlop && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullDirection(ev.getY()) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int direction = pullDirection(ev.getY());
                if (direction != 0) {
                    if (direction > 0) {
                        freshing = true;
                        listener.onRefresh();
                    } else {
                        listener.onLoadmore();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
