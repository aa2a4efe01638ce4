/*
 * Connects SetPayPasswordActivity's layout to its fields: both password inputs are found by id,
 * and the confirm button is stored and wired to the activity's onClick(View). unbind nulls those
 * references, removes the listener and may run only once per binding.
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
 * Binds the two pay-password fields and sends taps on the confirm button to onClick(View).
 */
public class SetPayPasswordActivity_ViewBinding<T extends SetPayPasswordActivity> implements Unbinder {
    protected T target;

    private View viewSure;

    @UiThread
    public SetPayPasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        target.againPassword = Utils.findRequiredViewAsType(source, R.id.again_password, "field 'againPassword'", EditText.class);
        // The description names both the field and the method so a missing id points at what
        // depends on it.
        view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
        target.sure = Utils.castView(view, R.id.sure, "field 'sure'", Button.class);
        // Kept so unbind can detach the listener from this same view after target.sure is nulled.
        viewSure = view;
        // The debouncing listener filters rapid repeated taps before they reach onClick, so a
        // burst of taps does not each start a request.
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
        // The first call ends by nulling target, so any repeat throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.password = null;
        target.againPassword = null;
        target.sure = null;

        viewSure.setOnClickListener(null);
        viewSure = null;

        this.target = null;
    }
}
