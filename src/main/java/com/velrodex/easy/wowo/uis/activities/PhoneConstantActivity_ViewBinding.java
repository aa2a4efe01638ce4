/*
 * Binds PhoneConstantActivity's sure button and forwards its taps to onViewClicked(View); unbind()
 * clears the field, removes the listener and clears the target, throwing if called twice.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds PhoneConstantActivity's button and routes its taps to onViewClicked(View).
 */
public class PhoneConstantActivity_ViewBinding<T extends PhoneConstantActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can remove the listener, which holds the activity directly.
   */
  private View sureView;

  @UiThread
  public PhoneConstantActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onViewClicked'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", Button.class);
    sureView = view;
    // Debounced, so a rapid double tap produces one permission check rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sure = null;

    sureView.setOnClickListener(null);
    sureView = null;

    this.target = null;
  }
}
