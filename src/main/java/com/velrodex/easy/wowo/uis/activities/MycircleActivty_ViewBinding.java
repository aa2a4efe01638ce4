/*
 * Looks up MycircleActivty's four views into its fields when constructed and clears them in
 * unbind. No view takes taps here, so nothing besides the target is kept.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds MycircleActivty's head, name, post list and empty text.
 */
public class MycircleActivty_ViewBinding<T extends MycircleActivty> implements Unbinder {
  protected T target;

  @UiThread
  public MycircleActivty_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.noCircle = Utils.findRequiredViewAsType(source, R.id.no_circle, "field 'noCircle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.name = null;
    target.recyclerview = null;
    target.noCircle = null;


    this.target = null;
  }
}
