/*
 * Fills SendOrdinaryRedPacket's money, liuyan, payPassword and send fields from the source view
 * and routes taps on send to onClick(View). unbind nulls the four fields, removes that listener
 * and clears target, so calling unbind twice throws.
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
 * Binds the amount, note and pay password, and sends taps on send to onClick(View).
 */
public class SendOrdinaryRedPacket_ViewBinding<T extends SendOrdinaryRedPacket> implements Unbinder {
    protected T target;

    /**
     * The send view is kept here so unbind can detach its listener after the activity's send field
     * is nulled.
     */
    private View viewSend;

    @UiThread
    public SendOrdinaryRedPacket_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
        target.liuyan = Utils.findRequiredViewAsType(source, R.id.liuyan, "field 'liuyan'", EditText.class);
        target.payPassword = Utils.findRequiredViewAsType(source, R.id.pay_password, "field 'payPassword'", EditText.class);
        // The description names both the field and onClick, so a missing send id reports both
        // bindings in its error.
        view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
        target.send = Utils.castView(view, R.id.send, "field 'send'", Button.class);
        viewSend = view;
        // Debouncing drops a quick second tap, which keeps one tap from starting two sendRedPacket
        // requests.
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

        target.money = null;
        target.liuyan = null;
        target.payPassword = null;
        target.send = null;

        // The listener is removed through the saved view, because target.send is already null at
        // this point.
        viewSend.setOnClickListener(null);
        viewSend = null;

        this.target = null;
    }
}
