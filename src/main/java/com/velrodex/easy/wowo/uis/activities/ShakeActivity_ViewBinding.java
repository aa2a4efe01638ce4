/*
 * Finds each view in the given layout by id and assigns it to a field of the activity, failing
 * with the description string if a view is missing or of the wrong type. It also sends clicks on
 * the back view to onViewClicked. unbind clears every assigned field, removes that click listener
 * and drops the target, so a second call throws IllegalStateException.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

public class ShakeActivity_ViewBinding<T extends ShakeActivity> implements Unbinder {
  protected T target;

  /**
   * The back view is kept here so that unbind can remove the click listener it set.
   */
  private View preVBackView;

  @UiThread
  public ShakeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, so rapid taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.topLineIv = Utils.findRequiredViewAsType(source, R.id.shake_top_line, "field 'topLineIv'", ImageView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.shake_top_layout, "field 'topLayout'", LinearLayout.class);
    target.bottomLineIv = Utils.findRequiredViewAsType(source, R.id.shake_bottom_line, "field 'bottomLineIv'", ImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.shake_bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linearLayout'", LinearLayout.class);
    target.imgbottom = Utils.findRequiredViewAsType(source, R.id.img_bottom, "field 'imgbottom'", ImageView.class);
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'tvSetting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target being null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.preTvTitle = null;
    target.topLineIv = null;
    target.topLayout = null;
    target.bottomLineIv = null;
    target.bottomLayout = null;
    target.linearLayout = null;
    target.imgbottom = null;
    target.tvSetting = null;

    preVBackView.setOnClickListener(null);
    preVBackView = null;

    this.target = null;
  }
}
