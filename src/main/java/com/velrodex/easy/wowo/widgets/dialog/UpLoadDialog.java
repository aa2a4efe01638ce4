/*
 * Builds its layout in code, a horizontal row of a default ProgressBar and a label, with 16dp of
 * padding converted to pixels. No layout resource is needed.
 */
package com.velrodex.easy.wowo.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and "正在上传..." shown while files upload.
 */
public class UpLoadDialog extends Dialog {

    public UpLoadDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Example: density 2.0 gives 32 px; the cast drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("正在上传...");
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        // Not cancelable, so Back does not close it; the caller must dismiss it when the upload
        // ends.
        setCancelable(false);
    }
}
