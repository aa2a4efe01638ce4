/*
 * Item decoration that reserves a strip of height pixels after every item in getItemOffsets and
 * paints it in onDraw, using one Paint set up in the constructor. Both methods branch on the same
 * orientation value, so the painted strip lands in the space that was reserved.
 */
package com.yuyh.library.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given thickness and colour after each item: orientation HORIZONTAL (0)
 * draws horizontal lines under the items, VERTICAL (1) vertical lines to their right.
 */
public class DividerItemDecorationUtils extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int height;
    private final Paint paint = new Paint();

    public DividerItemDecorationUtils(Context context, int orientation, int height, int color) {
        this.orientation = orientation;
        this.height = height;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // HORIZONTAL reserves the strip below the item; any other value reserves it on the right.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, height, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Item offsets lie outside the child's margins, so the strip starts past
                // bottomMargin: bottom 200, margin 8 and height 2 fill y 208 to 210.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + height, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + height, child.getBottom(), paint);
            }
        }
    }
}
