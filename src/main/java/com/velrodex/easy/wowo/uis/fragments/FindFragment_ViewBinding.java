/*
 * Connects FindFragment's fields to the views in its layout and sends clicks on the four entry
 * layouts to target.onClick. The constructor looks up each required view, casts it to the field's
 * type and keeps the clickable views in fields. unbind clears the target's fields, removes those
 * click listeners and drops the target, so it can run only once per binding.
 */
package com.velrodex.easy.wowo.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

public class FindFragment_ViewBinding<T extends FindFragment> implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings are already gone.
   */
  protected T target;

  /**
   * Each clickable view is kept so unbind can remove its listener after the target's fields are
   * cleared.
   */
  private View view2131755895;

  private View view2131755991;

  private View view2131755990;

  private View view2131755989;

  @UiThread
  public FindFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type fails here, with a message naming the field and
    // method.
    view = Utils.findRequiredView(source, R.id.circle_layout, "field 'circleLayout' and method 'onClick'");
    target.circleLayout = Utils.castView(view, R.id.circle_layout, "field 'circleLayout'", RelativeLayout.class);
    view2131755895 = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to
    // target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yaoyiyao_layout, "field 'yaoyiyao' and method 'onClick'");
    target.yaoyiyao = Utils.castView(view, R.id.yaoyiyao_layout, "field 'yaoyiyao'", LinearLayout.class);
    view2131755991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nearby_layout, "field 'nearby' and method 'onClick'");
    target.nearby = Utils.castView(view, R.id.nearby_layout, "field 'nearby'", LinearLayout.class);
    view2131755990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_layout, "field 'scan' and method 'onClick'");
    target.scan = Utils.castView(view, R.id.scan_layout, "field 'scan'", LinearLayout.class);
    view2131755989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views only show state, so they get no listener and no stored reference.
    target.find_num = Utils.findRequiredViewAsType(source, R.id.find_num, "field 'find_num'", TextView.class);
    target.find_news = Utils.findRequiredViewAsType(source, R.id.find_news, "field 'find_news'", TextView.class);
    target.imgFriend = Utils.findRequiredViewAsType(source, R.id.img_friend, "field 'imgFriend'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.circleLayout = null;
    target.yaoyiyao = null;
    target.nearby = null;
    target.scan = null;
    target.find_num = null;
    target.find_news = null;
    target.imgFriend = null;

    // Listeners are removed so the views no longer hold the fragment after unbinding.
    view2131755895.setOnClickListener(null);
    view2131755895 = null;
    view2131755991.setOnClickListener(null);
    view2131755991 = null;
    view2131755990.setOnClickListener(null);
    view2131755990 = null;
    view2131755989.setOnClickListener(null);
    view2131755989 = null;

    // Clearing the target last makes any later unbind call throw.
    this.target = null;
  }
}
