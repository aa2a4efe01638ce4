/*
 * Keeps the right compound drawable in step with focus and text: the text watcher and the focus
 * callback both call showDeleteIcon with "focused and not empty". The touch handler clears the
 * text when a tap is released over that area. The other three drawables are read back and passed
 * through each time, so only the right slot changes.
 */
package com.velrodex.easy.wowo.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText that shows a delete icon at its right end while it has focus and text; tapping the
 * icon clears the text.
 */
public class EditTextWithDel extends AppCompatEditText {
    private final Drawable deleteIcon;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        deleteIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_delete);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDeleteIcon(isFocused() && s.length() > 0);
            }
        });
        // Starts hidden; the icon first appears once the field has both focus and text.
        showDeleteIcon(false);
    }

    private void showDeleteIcon(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], show ? deleteIcon : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showDeleteIcon(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap counts only while the icon is showing and the release lands inside the right
        // compound area, beyond width minus the total right padding (text padding plus icon and
        // its gap).
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // Clearing triggers afterTextChanged with empty text, which removes the icon again.
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
