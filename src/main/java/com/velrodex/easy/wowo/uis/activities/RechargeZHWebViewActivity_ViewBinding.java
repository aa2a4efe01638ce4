/*
 * Fills RechargeZHWebViewActivity's webview field and nulls it on unbind, using the same
 * recharge_web_view id as the plain top-up page. No listener is attached, so target is the only
 * state this binding keeps.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds the bank page's web view.
 */
public class RechargeZHWebViewActivity_ViewBinding<T extends RechargeZHWebViewActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RechargeZHWebViewActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Fails with "field 'webview'" in the message when the layout has no view with this id.
        target.webview = Utils.findRequiredViewAsType(source, R.id.recharge_web_view, "field 'webview'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.webview = null;

        this.target = null;
    }
}
