/*
 * Finds GroupaddActivity's views in a source view and stores them in the activity's fields. Back,
 * txt_look_users and the sure button send taps to the one onViewClicked(View), which has to tell
 * them apart by id. The other seven fields get no listener from this class. The one-argument
 * constructor uses the window's decor view as source, so the content view must be set first.
 * unbind nulls target, then every field, then removes the three listeners.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * ButterKnife 8.8.1 binding of GroupaddActivity (hand-written in the generated form).
 */
public class GroupaddActivity_ViewBinding implements Unbinder {
  private GroupaddActivity target;

  /**
   * These three references exist only so unbind can remove the click listeners.
   */
  private View view_pre_v_back;
  private View view_txt_look_users;
  private View view_sure;

  @UiThread
  public GroupaddActivity_ViewBinding(GroupaddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupaddActivity_ViewBinding(final GroupaddActivity target, View source) {
    this.target = target;

    View view;
    // Fails at once if pre_v_back is missing, and castView checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view_pre_v_back = view;
    // The debouncing listener passes one tap and drops repeats until that tap has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.groupMember = Utils.findRequiredViewAsType(source, R.id.group_member, "field 'groupMember'", RecyclerView.class);
    // txtLookUsers is a TextView that also takes taps, so it gets both a field and a listener.
    view = Utils.findRequiredView(source, R.id.txt_look_users, "field 'txtLookUsers' and method 'onViewClicked'");
    target.txtLookUsers = Utils.castView(view, R.id.txt_look_users, "field 'txtLookUsers'", TextView.class);
    view_txt_look_users = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // right and add are image views bound without listeners here.
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    // sure is cast to Button; another view type with this id fails the cast check.
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onViewClicked'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", Button.class);
    view_sure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupaddActivity target = this.target;
    // A second unbind throws, because the first nulls target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.name = null;
    target.groupMember = null;
    target.txtLookUsers = null;
    target.right = null;
    target.edittext = null;
    target.add = null;
    target.ok = null;
    target.sure = null;
    target.preTvTitle = null;

    // Removing the listeners drops the anonymous classes that still reference the activity.
    view_pre_v_back.setOnClickListener(null);
    view_pre_v_back = null;
    view_txt_look_users.setOnClickListener(null);
    view_txt_look_users = null;
    view_sure.setOnClickListener(null);
    view_sure = null;
  }
}
