/*
 * Binds and releases ReadDeleteActivity's two views for ButterKnife. The constructor looks up each
 * id in source and assigns the view straight to the activity's field, and unbind sets both to
 * null.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

public class ReadDeleteActivity_ViewBinding<T extends ReadDeleteActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReadDeleteActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgs = Utils.findRequiredViewAsType(source, R.id.img, "field 'imgs'", ImageView.class);
    target.backgroud = Utils.findRequiredViewAsType(source, R.id.backgroud, "field 'backgroud'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgs = null;
    target.backgroud = null;

    this.target = null;
  }
}
