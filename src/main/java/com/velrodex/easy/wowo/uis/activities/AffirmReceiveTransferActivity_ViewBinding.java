/*
 * Connects AffirmReceiveTransferActivity's amount, note and receive fields to the layout and
 * detaches them. The constructor assigns each required view and installs one debounced click
 * listener. unbind nulls the fields, removes that listener and clears target, which allows only
 * one unbind.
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
 * Binds the amount and note, and sends taps on receive to onClick(View).
 */
public class AffirmReceiveTransferActivity_ViewBinding<T extends AffirmReceiveTransferActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the listener it installs.
     */
    private View viewReceive;

    @UiThread
    public AffirmReceiveTransferActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
        target.liuyan = Utils.findRequiredViewAsType(source, R.id.liuyan, "field 'liuyan'", TextView.class);
        // Throws with the quoted description if the layout has no receive view.
        view = Utils.findRequiredView(source, R.id.receive, "field 'receive' and method 'onClick'");
        target.receive = Utils.castView(view, R.id.receive, "field 'receive'", Button.class);
        viewReceive = view;
        // The debouncing listener ignores further taps until the main thread's next pass, so a
        // double tap starts one accept request.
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
        // A repeated unbind fails here instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.amount = null;
        target.liuyan = null;
        target.receive = null;

        // Removing the listener stops the button from holding on to the target.
        viewReceive.setOnClickListener(null);
        viewReceive = null;

        this.target = null;
    }
}
