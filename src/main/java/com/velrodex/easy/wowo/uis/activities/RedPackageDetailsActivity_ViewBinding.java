/*
 * Fills RedPackageDetailsActivity's head, redContent and redStatus fields from the source view and
 * nulls them on unbind. No click handlers are bound, so unbind has no listeners to remove.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds the sender's head, the note and the status.
 */
public class RedPackageDetailsActivity_ViewBinding<T extends RedPackageDetailsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RedPackageDetailsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws, naming its field, if the id is missing, so all three fields are
        // non-null once the constructor returns.
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
        target.redContent = Utils.findRequiredViewAsType(source, R.id.red_content, "field 'redContent'", TextView.class);
        target.redStatus = Utils.findRequiredViewAsType(source, R.id.red_status, "field 'redStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbind works only once; a second call finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.head = null;
        target.redContent = null;
        target.redStatus = null;

        this.target = null;
    }
}
