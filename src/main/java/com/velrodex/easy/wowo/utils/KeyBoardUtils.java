/*
 * Opens and closes the soft keyboard for an EditText through the InputMethodManager system
 * service.
 */
package com.velrodex.easy.wowo.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的开关。
 */
public class KeyBoardUtils {

    public static void hideKeyBoard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Works through the field's window token, so the field must be attached to a window; flag
        // 0 puts no condition on hiding.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** 输入框拿到焦点后弹出键盘 */
    public static void showKeyBoard(Context context, EditText editText) {
        // Focus comes first because showSoftInput acts on the view that currently has input focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
