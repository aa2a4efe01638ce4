/*
 * Only the constructor used by layout inflation exists, so this view is built from XML and not
 * from code with just a context.
 */
package com.velrodex.easy.wowo.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 聊天气泡里的图片（图片、位置、阅后即焚消息）。气泡的样子由布局的背景给出。
 */
public class BubbleImageView extends ImageView {

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
