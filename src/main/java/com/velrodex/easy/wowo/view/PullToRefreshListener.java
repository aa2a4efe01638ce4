/*
 * Both methods are called on the UI thread, from touch and scroll callbacks.
 */
package com.velrodex.easy.wowo.view;

/**
 * PullToRefreshRecyclerView 的回调：下拉刷新、滑到底加载更多。
 */
public interface PullToRefreshListener {
    void onRefresh();

    void onLoadMore();
}
