/*
 * Fills SeachFriendsActivity's searchEdit and txt_clean fields and routes taps on txt_clean to the
 * activity's onClick(), which takes no arguments. unbind nulls both fields, detaches that listener
 * and clears target, after which a second unbind throws.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds SeachFriendsActivity's search field and routes taps on txt_clean to onClick().
 */
public class SeachFriendsActivity_ViewBinding<T extends SeachFriendsActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the clickable view so that unbind can remove its listener.
   */
  private View txtCleanView;

  @UiThread
  public SeachFriendsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_clean, "field 'txt_clean' and method 'onClick'");
    target.txt_clean = Utils.castView(view, R.id.txt_clean, "field 'txt_clean'", TextView.class);
    txtCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's onClick takes no view, so the tapped view p0 is dropped here.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchEdit = null;
    target.txt_clean = null;

    txtCleanView.setOnClickListener(null);
    txtCleanView = null;

    this.target = null;
  }
}
