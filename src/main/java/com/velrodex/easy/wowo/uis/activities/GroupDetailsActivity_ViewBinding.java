/*
 * Finds GroupDetailsActivity's views in a source view and stores them in the activity's fields.
 * Back, the apply_add button and the per_more layout send taps to the one onClick(View), which
 * must tell them apart by id. The member list, image and name get no listener. The one-argument
 * constructor uses the window's decor view, so the content view must be set first. unbind nulls
 * target, then the fields, then removes the three listeners.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * ButterKnife 8.8.1 binding of GroupDetailsActivity (hand-written in the generated form).
 */
public class GroupDetailsActivity_ViewBinding implements Unbinder {
  private GroupDetailsActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View view_pre_v_back;
  private View view_apply_add;
  private View view_per_more;

  @UiThread
  public GroupDetailsActivity_ViewBinding(GroupDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDetailsActivity_ViewBinding(final GroupDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Fails at once if the layout has no pre_v_back, and castView checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    view_pre_v_back = view;
    // The debouncing listener passes one tap and drops repeats until that tap has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The member list is bound only as a RecyclerView; its adapter and items are set elsewhere.
    target.groupMember = Utils.findRequiredViewAsType(source, R.id.group_member, "field 'groupMember'", RecyclerView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.apply_add, "field 'apply_add' and method 'onClick'");
    target.apply_add = Utils.castView(view, R.id.apply_add, "field 'apply_add'", Button.class);
    view_apply_add = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_more, "field 'per_more' and method 'onClick'");
    // per_more is a LinearLayout, so taps anywhere in that layout reach onClick.
    target.per_more = Utils.castView(view, R.id.per_more, "field 'per_more'", LinearLayout.class);
    view_per_more = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDetailsActivity target = this.target;
    // A second unbind throws here, because target is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pre_v_back = null;
    target.groupMember = null;
    target.image = null;
    target.name = null;
    target.apply_add = null;
    target.per_more = null;

    // Removing the listeners drops the anonymous classes that still reference the activity.
    view_pre_v_back.setOnClickListener(null);
    view_pre_v_back = null;
    view_apply_add.setOnClickListener(null);
    view_apply_add = null;
    view_per_more.setOnClickListener(null);
    view_per_more = null;
  }
}
