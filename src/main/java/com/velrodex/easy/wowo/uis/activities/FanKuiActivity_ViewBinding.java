/*
 * Finds FanKuiActivity's views in a source view and fills the activity's fields with them. Taps on
 * submit, back and tv_jubao all go to the one onViewClicked(View), which has to tell them apart by
 * id. The one-argument constructor takes the window's decor view as source, so the content view
 * must be set first. unbind nulls target and the fields, then removes the three listeners.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds FanKuiActivity's form; back, the help link and submit go to onViewClicked(View).
 */
public class FanKuiActivity_ViewBinding implements Unbinder {
  private FanKuiActivity target;

  private View viewPreVBack;

  /**
   * tv_jubao has no field on the activity, so this is the only reference, kept to remove its
   * listener in unbind.
   */
  private View viewTvJubao;

  private View viewTbTj;

  @UiThread
  public FanKuiActivity_ViewBinding(FanKuiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FanKuiActivity_ViewBinding(final FanKuiActivity target, View source) {
    this.target = target;

    View view;
    // The layout id is tv_text while the field is edittext; the lookup fails if that view is not
    // an EditText.
    target.edittext = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'edittext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tb_tj, "field 'tbTj' and method 'onViewClicked'");
    target.tbTj = Utils.castView(view, R.id.tb_tj, "field 'tbTj'", Button.class);
    viewTbTj = view;
    // The debouncing listener passes one tap and drops repeats until that tap has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    // right and ok are bound without a listener in this screen.
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    target.line001 = Utils.findRequiredViewAsType(source, R.id.line001, "field 'line001'", LinearLayout.class);
    // Only a listener is attached here; nothing is stored on the target.
    view = Utils.findRequiredView(source, R.id.tv_jubao, "method 'onViewClicked'");
    viewTvJubao = view;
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
    FanKuiActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edittext = null;
    target.tbTj = null;
    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.ok = null;
    target.line001 = null;

    // Listeners are removed so the views stop holding the anonymous classes that reference the
    // activity.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewTvJubao.setOnClickListener(null);
    viewTvJubao = null;
    viewTbTj.setOnClickListener(null);
    viewTbTj = null;
  }
}
