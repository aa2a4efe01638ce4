/*
 * Watches touches and scroll state rather than drawing any header or footer. dispatchTouchEvent
 * records where a press began and, on release, may ask for a refresh. onScrollStateChanged asks
 * for the next page when scrolling stops at the end. loadingMore is set before onLoadMore and
 * cleared only by setLoadMoreComplete, so until then stopping at the bottom again does nothing.
 * Refresh has no such guard.
 */
package com.velrodex.easy.wowo.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 在顶部下拉一段松手就刷新、滑到底自动加载更多的 RecyclerView。加载中不再触发，调用方取完一页后
 * 调 setLoadMoreComplete()，没有更多时 setLoadingMoreEnabled(false)。
 */
public class PullToRefreshRecyclerView extends RecyclerView {
    private PullToRefreshListener pullToRefreshListener;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;
    private boolean pullRefreshEnabled = true;
    private float downY;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullToRefreshListener(PullToRefreshListener pullToRefreshListener) {
        this.pullToRefreshListener = pullToRefreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setLoadingMoreEnabled(boolean loadingMoreEnabled) {
        this.loadingMoreEnabled = loadingMoreEnabled;
    }

    /** 一页取完（成功或失败），允许下一次加载更多 */
    public void setLoadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded in dispatchTouchEvent, so the press is seen even when a child view
                // handles it.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 已在顶部还往下拉了 80dp 以上
                float pulled = ev.getY() - downY;
                // Example: at density 3 the finger must travel more than 240 px;
                // canScrollVertically(-1) being false means the list cannot move further up.
                if (pullRefreshEnabled && pullToRefreshListener != null && !canScrollVertically(-1)
                        && pulled > 80 * getResources().getDisplayMetrics().density) {
                    pullToRefreshListener.onRefresh();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // 停下时已经到底（不能再往下滚）就加载下一页
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && !loadingMore
                && pullToRefreshListener != null && !canScrollVertically(1)) {
            // Set before the call, so a listener that calls setLoadMoreComplete at once, for
            // example on an immediate failure, is not undone afterwards.
            loadingMore = true;
            pullToRefreshListener.onLoadMore();
        }
    }
}
