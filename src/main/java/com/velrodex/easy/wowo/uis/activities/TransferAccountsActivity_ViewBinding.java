/*
 * Assigns TransferAccountsActivity's payee avatar, name, amount, note, pay password and transfer
 * button from the layout, and routes taps on the transfer button to onClick(View). The activity's
 * transfer branch depends on this wiring. unbind removes the listener and nulls each field, and
 * may run only once per binding.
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
 * Binds the payee, amount, note and pay password, and sends taps on transfer to onClick(View).
 */
public class TransferAccountsActivity_ViewBinding<T extends TransferAccountsActivity> implements Unbinder {
    protected T target;

    private View viewTransfer;

    @UiThread
    public TransferAccountsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or holds another view type, so binding fails at
        // once instead of leaving null fields.
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
        target.liuyan = Utils.findRequiredViewAsType(source, R.id.liuyan, "field 'liuyan'", EditText.class);
        target.payPassword = Utils.findRequiredViewAsType(source, R.id.pay_password, "field 'payPassword'", EditText.class);
        // The transfer view is both a field and the click source; viewTransfer keeps it so the
        // listener can be removed later.
        view = Utils.findRequiredView(source, R.id.transfer, "field 'transfer' and method 'onClick'");
        target.transfer = Utils.castView(view, R.id.transfer, "field 'transfer'", Button.class);
        viewTransfer = view;
        // Debouncing filters rapid repeated taps, so a burst of taps does not each reach onClick
        // and send a transfer.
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
        // The first call ends by nulling target, so a second one throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.head = null;
        target.name = null;
        target.money = null;
        target.liuyan = null;
        target.payPassword = null;
        target.transfer = null;

        // Detaching the listener stops a late tap from calling onClick on an activity whose fields
        // are now null.
        viewTransfer.setOnClickListener(null);
        viewTransfer = null;

        this.target = null;
    }
}
