/*
 * Binds ShowQRcodeActivity's single image field to the qr_code view and clears it again on unbind.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds the QR code image.
 */
public class ShowQRcodeActivity_ViewBinding<T extends ShowQRcodeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ShowQRcodeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws at bind time if the layout has no qr_code ImageView, rather than leaving a null
        // field for initViews.
        target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Only the first call gets past this check; it ends by nulling target, so a repeat throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.qrCode = null;

        this.target = null;
    }
}
