package com.velrodex.easy.wowo.utils;

/**
 * 日志标签（ChatListViewAdapter 静态引入 TAG 打日志）。
 */
public class LayoutWrapContentUpdater {
    public static final String TAG = LayoutWrapContentUpdater.class.getName();
}
