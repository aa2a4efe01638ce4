/*
 * Assigns PayActivity's avatar, name, amount, password and pay views from the source view and
 * makes pay call onClick(View), which ignores every id but pay. unbind() nulls the five fields,
 * removes that listener and then clears the target, so a second call throws IllegalStateException.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds the payee, amount and pay password, and sends taps on pay to onClick(View).
 */
public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
    protected T target;

    private View viewPay;

    @UiThread
    public PayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
        // pay_password is required even in collection mode, where PayActivity only hides it, so
        // the layout must always contain it.
        target.payPassword = Utils.findRequiredViewAsType(source, R.id.pay_password, "field 'payPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onClick'");
        target.pay = Utils.castView(view, R.id.pay, "field 'pay'", Button.class);
        viewPay = view;
        // The debounced listener ignores further taps until the re-enable it posts after each tap
        // has run on the main thread, so a quick double tap starts one request.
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

        target.head = null;
        target.name = null;
        target.money = null;
        target.payPassword = null;
        target.pay = null;

        viewPay.setOnClickListener(null);
        viewPay = null;

        this.target = null;
    }
}
