/*
 * Connects a NewFriendsActivity to its layout by finding each required view by id under the given
 * root, casting it and storing it in the activity's fields. The back and right images get
 * debounced click listeners that forward to the activity's onClick. unbind undoes all of this: it
 * clears the fields, removes both listeners and drops the activity, so a second call throws.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

public class NewFriendsActivity_ViewBinding<T extends NewFriendsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener later, after the activity's own field has
   * been cleared.
   */
  private View preVBackView;

  private View rightView;

  @UiThread
  public NewFriendsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.newFriendsList = Utils.findRequiredViewAsType(source, R.id.new_friends_list, "field 'newFriendsList'", RecyclerView.class);
    target.activityNewFriends = Utils.findRequiredViewAsType(source, R.id.activity_new_friends, "field 'activityNewFriends'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of unbind, so a repeated call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.newFriendsList = null;
    target.activityNewFriends = null;

    // The anonymous listeners hold a reference to the target, so removing them lets the activity
    // be released.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    rightView.setOnClickListener(null);
    rightView = null;

    this.target = null;
  }
}
