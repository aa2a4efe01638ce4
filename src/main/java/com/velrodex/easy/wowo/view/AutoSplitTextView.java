/*
 * Keeps the text the caller set in rawText and, while measuring, swaps the displayed text for a
 * copy with its own line breaks. The breaks come from per-character widths checked against the
 * width left inside the compound padding. setText records rawText only while the splitting flag is
 * clear, so the view's own re-set never overwrites the original. A later measure at another width
 * therefore starts again from the unbroken text.
 */
package com.velrodex.easy.wowo.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView that, once setAutoSplitEnabled(true), breaks each line itself at the last character
 * that fits the width, so Chinese text and punctuation fill every line instead of wrapping early.
 */
public class AutoSplitTextView extends AppCompatTextView {
    private boolean autoSplitEnabled;
    /**
     * True only while onMeasure puts the split text in place, so that setText call leaves rawText
     * alone.
     */
    private boolean splitting;
    private CharSequence rawText;

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoSplitEnabled(boolean autoSplitEnabled) {
        this.autoSplitEnabled = autoSplitEnabled;
        requestLayout();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!splitting) {
            rawText = text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width gives no limit to split against, so the text is measured unchanged.
        if (autoSplitEnabled && rawText != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            String split = splitText(rawText.toString(), width);
            // Re-setting only when the result differs avoids a setText, and the layout pass it
            // requests, on every measure; a width of zero or less leaves the text as it is.
            if (width > 0 && !split.equals(getText().toString())) {
                splitting = true;
                setText(split);
                splitting = false;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private String splitText(String text, float width) {
        Paint paint = getPaint();
        // Carriage returns are dropped, and the limit -1 keeps trailing empty lines, so existing
        // breaks survive: "ab\n\n" gives three lines.
        String[] lines = text.replace("\r", "").split("\n", -1);
        StringBuilder split = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                split.append('\n');
            }
            float lineWidth = 0;
            for (int j = 0; j < lines[i].length(); j++) {
                char c = lines[i].charAt(j);
                float charWidth = paint.measureText(String.valueOf(c));
                // The lineWidth > 0 test puts at least one character on every line, even one wider
                // than width. Example: width 30, characters 12 wide: after two (24), a third would
                // reach 36, so a break goes before it.
                if (lineWidth > 0 && lineWidth + charWidth > width) {
                    split.append('\n');
                    lineWidth = 0;
                }
                split.append(c);
                lineWidth += charWidth;
            }
        }
        return split.toString();
    }
}
