package com.velrodex.easy.wowo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The comments under a moment, one child view per comment from top to bottom; CircleActivity
 * finds the comment being answered with getChildAt(commentPosition).
 */
public class CommentListView extends LinearLayout {

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
