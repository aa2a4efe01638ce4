/*
 * Connects a RechargeActivity to views found under a source view. The constructor writes each
 * found view into the activity's fields and hooks the next button to the activity's onClick.
 * unbind later nulls those fields and detaches that listener. The binding's only state is the
 * activity and the saved next view, so unbind must come after the constructor and can run just
 * once.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds the amount field, its currency sign, the pay-type group and the next button, and sends taps on next to onClick(View).
 */
public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener the constructor set on it.
     */
    private View viewNext;

    @UiThread
    public RechargeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
        target.moneyType = Utils.findRequiredViewAsType(source, R.id.money_type, "field 'moneyType'", TextView.class);
        // findRequiredView fails with this description if the layout has no next id, so a missing
        // button stops the binding here rather than leaving a null field.
        view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
        target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
        viewNext = view;
        // The debouncing listener drops a second tap that arrives before it re-enables itself, so
        // a fast double tap on next does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind ends here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.money = null;
        target.moneyType = null;
        target.next = null;
        target.radioGroup = null;

        viewNext.setOnClickListener(null);
        viewNext = null;

        this.target = null;
    }
}
