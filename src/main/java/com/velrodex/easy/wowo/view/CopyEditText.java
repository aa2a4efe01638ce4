/*
 * Lets a screen react to the text menu's cut, copy and paste. The override lets EditText carry out
 * the action first, then hands the callback the field's current Editable. Other menu ids, or no
 * callback, add nothing.
 */
package com.velrodex.easy.wowo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框：剪切、复制、粘贴菜单项执行后通知 IClipCallback。
 */
public class CopyEditText extends EditText {
    private IClipCallback iClipCallback;

    public CopyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setiClipCallback(IClipCallback iClipCallback) {
        this.iClipCallback = iClipCallback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The result of super is returned unchanged, so the callback never affects whether the
        // menu item counts as handled.
        boolean consumed = super.onTextContextMenuItem(id);
        if (iClipCallback != null) {
            switch (id) {
                case android.R.id.cut:
                    iClipCallback.onCut(getText());
                    break;
                case android.R.id.copy:
                    iClipCallback.onCopy(getText());
                    break;
                case android.R.id.paste:
                    iClipCallback.onPaste(getText());
                    break;
            }
        }
        return consumed;
    }

    /** 参数是操作之后输入框里的文字 */
    public interface IClipCallback {
        void onCut(Object obj);

        void onCopy(Object obj);

        void onPaste(Object obj);
    }
}
