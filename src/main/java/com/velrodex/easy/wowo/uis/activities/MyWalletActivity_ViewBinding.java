/*
 * Attaches MyWalletActivity to its layout. The constructor looks up the balance text and three
 * buttons into the activity's fields, and routes taps on those buttons and on the real-name view
 * to onClick through debounced listeners. The four tappable views are also kept here, because
 * unbind has to take their listeners off. unbind clears the fields, removes the listeners and
 * drops the target last, so a second call throws.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds the balance and sends taps on the four buttons to onClick(View).
 */
public class MyWalletActivity_ViewBinding<T extends MyWalletActivity> implements Unbinder {
    protected T target;

    /**
     * Tappable views are saved only for unbind.
     */
    private View viewRecharge;

    private View viewReceiptCode;

    private View viewPaymentCode;

    /**
     * The real-name view has no activity field, so this reference is the only way unbind can reach
     * it.
     */
    private View viewRealName;

    @UiThread
    public MyWalletActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not a TextView, naming
        // the field.
        target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
        // A single lookup feeds both the Button field, checked by castView, and the click
        // listener.
        view = Utils.findRequiredView(source, R.id.recharge, "field 'recharge' and method 'onClick'");
        target.recharge = Utils.castView(view, R.id.recharge, "field 'recharge'", Button.class);
        viewRecharge = view;
        // Debounced, so a second tap arriving too soon is dropped and only one screen opens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.receipt_code, "field 'receiptCode' and method 'onClick'");
        target.receiptCode = Utils.castView(view, R.id.receipt_code, "field 'receiptCode'", Button.class);
        viewReceiptCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.payment_code, "field 'paymentCode' and method 'onClick'");
        target.paymentCode = Utils.castView(view, R.id.payment_code, "field 'paymentCode'", Button.class);
        viewPaymentCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The real-name view is wired for taps only.
        view = Utils.findRequiredView(source, R.id.real_name, "method 'onClick'");
        viewRealName = view;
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
        // Refuses a second unbind, when target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.balance = null;
        target.recharge = null;
        target.receiptCode = null;
        target.paymentCode = null;

        viewRecharge.setOnClickListener(null);
        viewRecharge = null;
        viewReceiptCode.setOnClickListener(null);
        viewReceiptCode = null;
        viewPaymentCode.setOnClickListener(null);
        viewPaymentCode = null;
        viewRealName.setOnClickListener(null);
        viewRealName = null;

        // Here target is dropped after the listeners; the order makes no difference, since the
        // views are held in their own fields.
        this.target = null;
    }
}
