/*
 * Binds IdentityProvingActivity's mobile and code fields and its two tappable views from a source
 * view the caller passes, sending taps to the one onClick(View), which tells them apart by id. It
 * is generic in T, so subclasses of the activity can be bound too. unbind nulls the four fields,
 * removes the two listeners and clears target last.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds the phone and code fields, and sends taps on "get code" and "next" to onClick(View).
 */
public class IdentityProvingActivity_ViewBinding<T extends IdentityProvingActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listener from the get-code view.
     */
    private View viewGetAuthCode;

    private View viewNext;

    @UiThread
    public IdentityProvingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
        // get_auth_code is cast to TextView, not Button, and still takes taps through the listener
        // below.
        view = Utils.findRequiredView(source, R.id.get_auth_code, "field 'getAuthCode' and method 'onClick'");
        target.getAuthCode = Utils.castView(view, R.id.get_auth_code, "field 'getAuthCode'", TextView.class);
        viewGetAuthCode = view;
        // The debouncing listener lets one tap through and drops repeats until it has been
        // handled, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.authCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'authCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
        target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
        viewNext = view;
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
        // A second unbind throws, because the first clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mobile = null;
        target.getAuthCode = null;
        target.authCode = null;
        target.next = null;

        // Removing the listeners drops the anonymous classes that still reference the activity.
        viewGetAuthCode.setOnClickListener(null);
        viewGetAuthCode = null;
        viewNext.setOnClickListener(null);
        viewNext = null;

        this.target = null;
    }
}
