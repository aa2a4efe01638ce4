/*
 * Looks up ShangChenActivity's title bar, web view, loading label and input field by id and
 * assigns them to the activity's fields, wiring the back icon to onViewClicked(). Either
 * constructor works: the one-argument form searches the activity's whole window. unbind releases
 * the fields and the listener and throws if called twice.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.view.GraidentTextView;

/**
 * Binds ShangChenActivity's title bar and web page; back goes to onViewClicked().
 */
public class ShangChenActivity_ViewBinding implements Unbinder {
  private ShangChenActivity target;

  private View viewPreVBack;

  @UiThread
  public ShangChenActivity_ViewBinding(ShangChenActivity target) {
    // The decor view is the window's root, so every id in the activity's content can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShangChenActivity_ViewBinding(final ShangChenActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks pre_v_back; the description names the field and method that need
    // it.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    // Kept so unbind can remove the listener from this same view.
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not passed on, since onViewClicked takes no argument.
        target.onViewClicked();
      }
    });
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    // The isloading id fills the tvLoading field, so id and field names differ here.
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.isloading, "field 'tvLoading'", GraidentTextView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShangChenActivity target = this.target;
    // this.target is cleared before the fields, so any second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.ok = null;
    target.preTvTitle = null;
    target.right = null;
    target.webview = null;
    target.tvLoading = null;
    target.edittext = null;

    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
  }
}
