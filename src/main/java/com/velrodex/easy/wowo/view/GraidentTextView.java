/*
 * Paints the text through a shader instead of its plain colour. The gradient is one band width
 * wide and starts just left of the view; an endless animator shifts its local matrix right by up
 * to twice that width every 1.5 seconds. start() calls stop() first, so repeated starts leave only
 * one animator. stop() also removes the shader, restoring the plain colour.
 */
package com.velrodex.easy.wowo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A loading label: after start() a light band sweeps across the text again and again, until stop().
 */
public class GraidentTextView extends AppCompatTextView {
    private final Matrix matrix = new Matrix();
    private ValueAnimator animator;

    public GraidentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        stop();
        // Before layout getWidth() is 0, so the screen width is used for the band and its travel.
        final int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int textColor = getCurrentTextColor();
        final LinearGradient gradient = new LinearGradient(-width, 0, 0, 0,
                new int[]{textColor, Color.WHITE, textColor}, null, Shader.TileMode.CLAMP);
        getPaint().setShader(gradient);
        animator = ValueAnimator.ofFloat(0, 2 * width);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                matrix.setTranslate((Float) animation.getAnimatedValue(), 0);
                gradient.setLocalMatrix(matrix);
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        getPaint().setShader(null);
        invalidate();
    }
}
