/*
 * Connects ChatMgrActivity's annotated fields to the views in its layout and forwards clicks on
 * five of them to the activity's onClick. The constructor looks up each view by id and fails if
 * one is missing or has the wrong type. It also keeps the clickable views so unbind can remove
 * their listeners. The two switch images are only assigned here, because the activity sets their
 * listeners itself. unbind clears the fields, drops the listeners and then the target.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

public class ChatMgrActivity_ViewBinding<T extends ChatMgrActivity> implements Unbinder {
  /**
   * The bound activity; it becomes null after unbind, which is how a repeat call is detected.
   */
  protected T target;

  private View view2131755027;

  private View view2131755357;

  private View view2131755358;

  private View view2131755352;

  private View view2131755351;

  @UiThread
  public ChatMgrActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // For each clickable view the view is found first, then cast for the field and kept for
    // unbind, and its click goes to onClick with the tapped view so the switch on its id can pick
    // the action.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    view2131755027 = view;
    // The debouncing listener ignores rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_image, "field 'head_image' and method 'onClick'");
    target.head_image = Utils.castView(view, R.id.head_image, "field 'head_image'", ImageView.class);
    view2131755357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_group, "field 'create_group' and method 'onClick'");
    target.create_group = Utils.castView(view, R.id.create_group, "field 'create_group'", ImageView.class);
    view2131755358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_chat_message, "field 'clearChatMessage' and method 'onClick'");
    target.clearChatMessage = Utils.castView(view, R.id.clear_chat_message, "field 'clearChatMessage'", LinearLayout.class);
    view2131755352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two get no listener here; initViews installs theirs.
    target.isNotDisturb = Utils.findRequiredViewAsType(source, R.id.is_not_disturb, "field 'isNotDisturb'", ImageView.class);
    target.isTopChat = Utils.findRequiredViewAsType(source, R.id.is_top_chat, "field 'isTopChat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.find_all_chat_message, "field 'find_all_chat_message' and method 'onClick'");
    target.find_all_chat_message = Utils.castView(view, R.id.find_all_chat_message, "field 'find_all_chat_message'", LinearLayout.class);
    view2131755351 = view;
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
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.pre_v_back = null;
    target.head_image = null;
    target.create_group = null;
    target.clearChatMessage = null;
    target.isNotDisturb = null;
    target.isTopChat = null;
    target.find_all_chat_message = null;

    // The anonymous listeners hold target, so each kept view loses its listener before its
    // reference is dropped.
    view2131755027.setOnClickListener(null);
    view2131755027 = null;
    view2131755357.setOnClickListener(null);
    view2131755357 = null;
    view2131755358.setOnClickListener(null);
    view2131755358 = null;
    view2131755352.setOnClickListener(null);
    view2131755352 = null;
    view2131755351.setOnClickListener(null);
    view2131755351 = null;

    this.target = null;
  }
}
