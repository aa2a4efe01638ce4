/*
 * Measures a GridView tall enough for all its rows. onMeasure replaces the parent's height spec
 * with AT_MOST and Integer.MAX_VALUE >> 2, the largest size that fits in the 30 bits a MeasureSpec
 * leaves beside its mode.
 */
package com.velrodex.easy.wowo.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 把所有行都量出来的 GridView，放在 ViewPager / ScrollView 里时高度随内容展开，不再自己滚动。
 */
public class ExpandGridView extends GridView {

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST 加上一个足够大的高度，GridView 就会量出全部行的总高
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec is passed on unchanged; only the height is overridden.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
