/*
 * Constructs the binding by looking up both required views and installing one debounced listener
 * on the sure button. unbind reverses each step and then clears target, so it runs only once.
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
 * Binds AlterRemarkActivity's remark field and routes taps on sure to onViewClicked(View).
 */
public class AlterRemarkActivity_ViewBinding<T extends AlterRemarkActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener.
   */
  private View sureView;

  @UiThread
  public AlterRemarkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.remarkEdit = Utils.findRequiredViewAsType(source, R.id.remark_edit, "field 'remarkEdit'", EditText.class);
    // Throws with the quoted description if the layout has no sure view.
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onViewClicked'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", Button.class);
    sureView = view;
    // The debouncing listener ignores repeated taps until the main thread's next pass, so one save
    // and one pair of posts happen per tap.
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
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.remarkEdit = null;
    target.sure = null;

    // Removing the listener stops the button from holding on to the target.
    sureView.setOnClickListener(null);
    sureView = null;

    this.target = null;
  }
}
