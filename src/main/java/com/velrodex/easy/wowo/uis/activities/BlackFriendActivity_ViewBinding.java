/*
 * Connects BlackFriendActivity's list and empty-text fields to the layout. unbind nulls both
 * fields and clears target; it installs no listeners, so there are none to remove.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds the blacklist and its empty-list text.
 */
public class BlackFriendActivity_ViewBinding<T extends BlackFriendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BlackFriendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws with the quoted description if its view is missing from the layout.
    target.blackFriendList = Utils.findRequiredViewAsType(source, R.id.black_friend_list, "field 'blackFriendList'", ListView.class);
    target.blackFriendEmpty = Utils.findRequiredViewAsType(source, R.id.black_friend_empty, "field 'blackFriendEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.blackFriendList = null;
    target.blackFriendEmpty = null;

    this.target = null;

  }
}

