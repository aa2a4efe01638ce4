/*
 * Builds the progress dialog in code and keeps it in a static field. Each static call goes through
 * get, which reuses the held instance only for the identical Context object and otherwise builds a
 * new one. Callers show the window, update the bar and text through getProgressBar and setText,
 * and close it with dismiss.
 */
package com.yuyh.library.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress window: a horizontal bar (0-100) with a text under it. One at a time, for the
 * screen (Context) last asked for.
 */
public class SVProgressHUD {
    public enum SVProgressHUDMaskType {
        Black
    }

    private static SVProgressHUD current;
    private final Context context;
    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView textView;

    private SVProgressHUD(Context context) {
        this.context = context;
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 24 dp of padding converted to pixels: at density 3 that is 72.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(textView);
        dialog = new Dialog(context);
        dialog.setContentView(layout);
        // The back key and outside taps do not close it; only dismiss does.
        dialog.setCancelable(false);
    }

    private static SVProgressHUD get(Context context) {
        // A new Context replaces the held instance; the old instance's dialog is not touched here.
        if (current == null || current.context != context) {
            current = new SVProgressHUD(context);
        }
        return current;
    }

    /**
     * Black dims the screen behind the window, as a dialog does.
     */
    public static void showWithProgress(Context context, String text, SVProgressHUDMaskType maskType) {
        SVProgressHUD hud = get(context);
        // Each show starts the bar at 0, even when the instance is reused.
        hud.progressBar.setProgress(0);
        hud.textView.setText(text);
        hud.dialog.show();
    }

    public static ProgressBar getProgressBar(Context context) {
        return get(context).progressBar;
    }

    public static void setText(Context context, String text) {
        get(context).textView.setText(text);
    }

    public static void dismiss(Context context) {
        // Calls for any other Context, or when the dialog is already hidden, do nothing.
        if (current != null && current.context == context && current.dialog.isShowing()) {
            current.dialog.dismiss();
        }
    }
}
