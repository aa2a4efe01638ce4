/*
 * Fills SendAAActivity's nums, money, discrible and send fields from the source view and routes
 * taps on send to onClick(View). unbind nulls the four fields, removes that listener and clears
 * target, so a second unbind throws.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds the count, total and note, and sends taps on send to onClick(View).
 */
public class SendAAActivity_ViewBinding<T extends SendAAActivity> implements Unbinder {
    protected T target;

    /**
     * send is the only view with a listener, so it is the only view saved for unbind.
     */
    private View viewSend;

    @UiThread
    public SendAAActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.nums = Utils.findRequiredViewAsType(source, R.id.nums, "field 'nums'", EditText.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
        target.discrible = Utils.findRequiredViewAsType(source, R.id.discrible, "field 'discrible'", EditText.class);
        // The description names both the field and onClick, so a missing send id reports both
        // bindings in its error.
        view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
        target.send = Utils.castView(view, R.id.send, "field 'send'", Button.class);
        viewSend = view;
        // Debouncing drops a quick second tap, so a double tap on send yields one onClick, one
        // result and one finish.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.nums = null;
        target.money = null;
        target.discrible = null;
        target.send = null;

        viewSend.setOnClickListener(null);
        viewSend = null;

        this.target = null;
    }
}
