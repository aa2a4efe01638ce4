/*
 * Builds a list AlertDialog from a string array with a Cancel button, and passes the text of the
 * tapped item to DialogItemClickListener.confirm.
 */
package com.velrodex.easy.wowo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 列出几个选项的对话框，点中一项就把这一项的文字交给 DialogItemClickListener.confirm。
 */
public class MyDialog {

    public interface DialogItemClickListener {
        void confirm(String result);
    }

    /**
     * @param title 标题，null 或空串时不显示
     */
    public static void ShowDialog(Context context, String title, final String[] items, final DialogItemClickListener dialogItemClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row, so items[which] is exactly the shown text; setItems
                // closes the dialog after the click.
                dialogItemClickListener.confirm(items[which]);
            }
        });
        // Cancel has no listener: it only closes the dialog, and confirm is not called.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
