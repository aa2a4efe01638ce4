/*
 * Looks up four views in the given source view, stores them in NearbyActivity's fields, and makes
 * the back and right images forward taps to onViewClicked(View); unbind() later reverses all of
 * it. Each required lookup throws at construction, with a message naming the field, if the layout
 * lacks the id or the view has another type. The binder keeps the two views it put listeners on so
 * that unbind() can detach them, and a second unbind() throws.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds NearbyActivity's list views and routes taps on back and right to onViewClicked(View).
 */
public class NearbyActivity_ViewBinding<T extends NearbyActivity> implements Unbinder {
  /**
   * Held until unbind() and null afterwards, which is how a repeated unbind() is detected.
   */
  protected T target;

  private View preVBackView;

  private View rightView;

  @UiThread
  public NearbyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // The listener calls the final constructor parameter, not this field, so it would keep
    // reaching the activity after the field is cleared unless unbind() removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvnonearby = Utils.findRequiredViewAsType(source, R.id.nonearby, "field 'tvnonearby'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightView = view;
    // Same handler as back: onViewClicked receives the tapped view and has to tell the two apart
    // by its id.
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

    target.preVBack = null;
    target.recyclerview = null;
    target.tvnonearby = null;
    target.right = null;

    preVBackView.setOnClickListener(null);
    preVBackView = null;
    rightView.setOnClickListener(null);
    rightView = null;

    this.target = null;
  }
}
