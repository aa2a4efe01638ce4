/*
 * Binds FriendFragment's views in the ButterKnife style. The constructor finds three views, stores
 * them in the fragment's fields and attaches a debounced click listener to each of the three entry
 * rows. It keeps each row so unbind can detach its listener. unbind nulls the fragment fields, the
 * target and the row references, and a second call throws.
 */
package com.velrodex.easy.wowo.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.uis.widgets.sidebar.SideBar;
import com.velrodex.easy.wowo.R;

/**
 * Binds the friend list, the letter index and the letter shown while the index is touched, and
 * sends taps on the new friends, groups and groupings entries to onClick(View).
 */
public class FriendFragment_ViewBinding<T extends FriendFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this row's listener; the same applies to the next two fields.
   */
  private View viewNewFriendsLayout;

  private View viewGroupChatLayout;

  private View viewGroupingLayout;

  @UiThread
  public FriendFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // what was required in that error.
    target.friendList = Utils.findRequiredViewAsType(source, R.id.friend_list, "field 'friendList'", RecyclerView.class);
    target.friendSidebar = Utils.findRequiredViewAsType(source, R.id.friend_sidebar, "field 'friendSidebar'", SideBar.class);
    target.friendDialog = Utils.findRequiredViewAsType(source, R.id.friend_dialog, "field 'friendDialog'", TextView.class);
    view = Utils.findRequiredView(source, R.id.new_friends_layout, "method 'onClick'");
    viewNewFriendsLayout = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three rows call the same onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_chat_layout, "method 'onClick'");
    viewGroupChatLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.grouping_layout, "method 'onClick'");
    viewGroupingLayout = view;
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
    T target = this.target;
    // target serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.friendList = null;
    target.friendSidebar = null;
    target.friendDialog = null;

    // Cleared before the listeners are removed, so any later call fails the check above.
    this.target = null;

    viewNewFriendsLayout.setOnClickListener(null);
    viewNewFriendsLayout = null;
    viewGroupChatLayout.setOnClickListener(null);
    viewGroupChatLayout = null;
    viewGroupingLayout.setOnClickListener(null);
    viewGroupingLayout = null;
  }
}

