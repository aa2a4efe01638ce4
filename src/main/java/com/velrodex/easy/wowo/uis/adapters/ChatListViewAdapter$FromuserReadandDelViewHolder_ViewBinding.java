/*
 * Binds four views of a FromuserReadandDelViewHolder row (the sender icon, time, name and image
 * bubble) and nulls them on unbind.
 */
package com.velrodex.easy.wowo.uis.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.uis.widgets.BubbleImageView;

/**
 * ButterKnife 8.8.1 binding of ChatListViewAdapter.FromuserReadandDelViewHolder (hand-written in the generated form).
 */
public class ChatListViewAdapter$FromuserReadandDelViewHolder_ViewBinding implements Unbinder {
  private ChatListViewAdapter.FromuserReadandDelViewHolder target;

  /**
   * Runs once per holder. A missing id or a wrong class throws with the quoted field name, and the
   * fields bound before it stay set.
   */
  @UiThread
  public ChatListViewAdapter$FromuserReadandDelViewHolder_ViewBinding(ChatListViewAdapter.FromuserReadandDelViewHolder target, View source) {
    this.target = target;

    target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'tbOtherUserIcon'", ImageView.class);
    target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // The image bubble is a BubbleImageView under the same image_message id the location rows use.
    target.imageMessage = Utils.findRequiredViewAsType(source, R.id.image_message, "field 'imageMessage'", BubbleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListViewAdapter.FromuserReadandDelViewHolder target = this.target;
    // Throws on a second unbind because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbOtherUserIcon = null;
    target.chatTime = null;
    target.name = null;
    target.imageMessage = null;
  }
}
