/*
 * Binds eighteen views of ChatGroupMgrActivity from a root view and sends taps on ten of them to
 * the activity's single onClick, which must tell them apart by the view it receives. Each
 * clickable view is found, cast to its field type, kept in a view_* field and given its own
 * debounced listener. The other views are looked up directly by type. unbind nulls the fields and
 * then detaches the ten listeners, and it throws if called a second time.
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

import me.panpf.switchbutton.SwitchButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * ButterKnife 8.8.1 binding of ChatGroupMgrActivity (hand-written in the generated form).
 */
public class ChatGroupMgrActivity_ViewBinding implements Unbinder {
  private ChatGroupMgrActivity target;

  /**
   * Each view_* field holds the raw view that received a listener, so unbind can detach it later;
   * the same objects also sit in the activity's typed fields, which unbind nulls first.
   */
  private View view_pre_v_back;
  private View view_add;
  private View view_txt_look_users;
  private View view_group_name;
  private View view_group_ewm;
  private View view_linear_group_name;
  private View view_linear_group_nick;
  private View view_find_all_chat_message;
  private View view_clear_chat_message;
  private View view_exit_group;

  @UiThread
  public ChatGroupMgrActivity_ViewBinding(ChatGroupMgrActivity target) {
    // Searches the whole window, so the activity's layout must already be set; otherwise every
    // required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatGroupMgrActivity_ViewBinding(final ChatGroupMgrActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not an
    // ImageView, so a changed layout fails when binding rather than later in onClick.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view_pre_v_back = view;
    // DebouncingOnClickListener ignores further taps on any debounced view until the main thread
    // runs the re-enable it posts, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    // right is bound here without a listener, unlike in ChatGroupActivity's binding, so taps on it
    // never reach onClick through this class.
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onClick'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", ImageView.class);
    view_add = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only located here; the activity itself must give groupMember its layout manager and adapter.
    target.groupMember = Utils.findRequiredViewAsType(source, R.id.group_member, "field 'groupMember'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_look_users, "field 'txt_look_users' and method 'onClick'");
    target.txt_look_users = Utils.castView(view, R.id.txt_look_users, "field 'txt_look_users'", TextView.class);
    view_txt_look_users = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_name, "field 'groupName' and method 'onClick'");
    target.groupName = Utils.castView(view, R.id.group_name, "field 'groupName'", TextView.class);
    view_group_name = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.groupNick = Utils.findRequiredViewAsType(source, R.id.group_nick, "field 'groupNick'", TextView.class);
    target.createName = Utils.findRequiredViewAsType(source, R.id.create_name, "field 'createName'", TextView.class);
    // The root layout is bound like any other view, and no listener is attached to it.
    target.activityChatGroupMgr = Utils.findRequiredViewAsType(source, R.id.activity_chat_group_mgr, "field 'activityChatGroupMgr'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.group_ewm, "field 'groupEwm' and method 'onClick'");
    target.groupEwm = Utils.castView(view, R.id.group_ewm, "field 'groupEwm'", ImageView.class);
    view_group_ewm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Neither SwitchButton gets a listener here, so any toggle handling is the activity's own.
    target.isNotDisturb = Utils.findRequiredViewAsType(source, R.id.is_not_disturb, "field 'isNotDisturb'", SwitchButton.class);
    target.isTopChat = Utils.findRequiredViewAsType(source, R.id.is_top_chat, "field 'isTopChat'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.linear_group_name, "field 'linearGroupName' and method 'onClick'");
    target.linearGroupName = Utils.castView(view, R.id.linear_group_name, "field 'linearGroupName'", LinearLayout.class);
    view_linear_group_name = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_group_nick, "field 'linearGroupNick' and method 'onClick'");
    target.linearGroupNick = Utils.castView(view, R.id.linear_group_nick, "field 'linearGroupNick'", LinearLayout.class);
    view_linear_group_nick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_all_chat_message, "field 'findAllChatMessage' and method 'onClick'");
    target.findAllChatMessage = Utils.castView(view, R.id.find_all_chat_message, "field 'findAllChatMessage'", LinearLayout.class);
    view_find_all_chat_message = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_chat_message, "field 'clearChatMessage' and method 'onClick'");
    target.clearChatMessage = Utils.castView(view, R.id.clear_chat_message, "field 'clearChatMessage'", LinearLayout.class);
    view_clear_chat_message = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // exit_group is cast to Button but goes through the same onClick dispatch as the LinearLayout
    // rows above it.
    view = Utils.findRequiredView(source, R.id.exit_group, "field 'exitGroup' and method 'onClick'");
    target.exitGroup = Utils.castView(view, R.id.exit_group, "field 'exitGroup'", Button.class);
    view_exit_group = view;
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
    ChatGroupMgrActivity target = this.target;
    // Makes unbind one-shot: the first call nulls target, and a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.add = null;
    target.groupMember = null;
    target.txt_look_users = null;
    target.groupName = null;
    target.groupNick = null;
    target.createName = null;
    target.activityChatGroupMgr = null;
    target.groupEwm = null;
    target.isNotDisturb = null;
    target.isTopChat = null;
    target.linearGroupName = null;
    target.linearGroupNick = null;
    target.findAllChatMessage = null;
    target.clearChatMessage = null;
    target.exitGroup = null;

    // Each listener is cleared before its reference is dropped; this releases the anonymous
    // listeners' captured reference to the activity from views that may still be alive.
    view_pre_v_back.setOnClickListener(null);
    view_pre_v_back = null;
    view_add.setOnClickListener(null);
    view_add = null;
    view_txt_look_users.setOnClickListener(null);
    view_txt_look_users = null;
    view_group_name.setOnClickListener(null);
    view_group_name = null;
    view_group_ewm.setOnClickListener(null);
    view_group_ewm = null;
    view_linear_group_name.setOnClickListener(null);
    view_linear_group_name = null;
    view_linear_group_nick.setOnClickListener(null);
    view_linear_group_nick = null;
    view_find_all_chat_message.setOnClickListener(null);
    view_find_all_chat_message = null;
    view_clear_chat_message.setOnClickListener(null);
    view_clear_chat_message = null;
    view_exit_group.setOnClickListener(null);
    view_exit_group = null;
  }
}
