/*
 * Connects AAActivity's annotated fields to views in the inflated layout, and detaches them again.
 * The constructor looks up each required id in source and assigns it to the target's field. unbind
 * nulls those fields, removes the pay listener and clears target, so it can run only once.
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
 * Binds the share, the note and the pay password, and sends taps on pay to onClick(View).
 */
public class AAActivity_ViewBinding<T extends AAActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the listener it installs.
     */
    private View viewPay;

    @UiThread
    public AAActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.amt = Utils.findRequiredViewAsType(source, R.id.amt, "field 'amt'", TextView.class);
        target.discrible = Utils.findRequiredViewAsType(source, R.id.discrible, "field 'discrible'", TextView.class);
        target.payPassword = Utils.findRequiredViewAsType(source, R.id.pay_password, "field 'payPassword'", EditText.class);
        // Throws with the quoted description if the layout has no pay view.
        view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onClick'");
        target.pay = Utils.castView(view, R.id.pay, "field 'pay'", Button.class);
        viewPay = view;
        // The debouncing listener ignores further taps until the main thread's next pass, so a
        // quick double tap starts one payment request, not two.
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
        // A second unbind, or any call after the first, fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.amt = null;
        target.discrible = null;
        target.payPassword = null;
        target.pay = null;

        // Removing the listener stops the button from holding on to the target.
        viewPay.setOnClickListener(null);
        viewPay = null;

        this.target = null;
    }
}
