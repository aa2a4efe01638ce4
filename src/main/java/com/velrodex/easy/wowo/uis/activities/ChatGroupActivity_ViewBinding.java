/*
 * Binds ChatGroupActivity's title, right icon, group chat list, aite_tip text and SpringView from
 * a root view, and sends debounced taps on right to the activity's onViewClicked. The one-argument
 * constructor searches the window's decor view. unbind clears every bound field and the click
 * listener, and works only once.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * ButterKnife 8.8.1 binding of ChatGroupActivity (hand-written in the generated form): taps on
 * right go to onViewClicked.
 */
public class ChatGroupActivity_ViewBinding implements Unbinder {
  private ChatGroupActivity target;

  /**
   * Kept only so unbind can detach the listener set on right; it is the same view object stored in
   * target.right.
   */
  private View viewRight;

  @UiThread
  public ChatGroupActivity_ViewBinding(ChatGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatGroupActivity_ViewBinding(final ChatGroupActivity target, View source) {
    this.target = target;

    View view;
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    // findRequiredView throws if R.id.right is absent, and the message names both the field and
    // the click method so the error points at this binding.
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.groupChatList = Utils.findRequiredViewAsType(source, R.id.group_chat_list, "field 'groupChatList'", RecyclerView.class);
    target.aiteTip = Utils.findRequiredViewAsType(source, R.id.aite_tip, "field 'aiteTip'", TextView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.group_spring_view, "field 'springView'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGroupActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preTvTitle = null;
    target.right = null;
    target.groupChatList = null;
    target.aiteTip = null;
    target.springView = null;

    // Clearing the listener drops the anonymous DebouncingOnClickListener's reference to the
    // activity.
    viewRight.setOnClickListener(null);
    viewRight = null;
  }
}
