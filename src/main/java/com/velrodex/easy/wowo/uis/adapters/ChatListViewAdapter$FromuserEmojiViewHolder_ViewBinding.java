/*
 * Binds the five views of a FromuserEmojiViewHolder row into the holder and releases them on
 * unbind.
 */
package com.velrodex.easy.wowo.uis.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.ixdetec.bqmmsdk.widget.BQMMMessageText;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.uis.widgets.GifTextView;

/**
 * ButterKnife 8.8.1 binding of ChatListViewAdapter.FromuserEmojiViewHolder (hand-written in the generated form).
 */
public class ChatListViewAdapter$FromuserEmojiViewHolder_ViewBinding implements Unbinder {
  private ChatListViewAdapter.FromuserEmojiViewHolder target;

  @UiThread
  public ChatListViewAdapter$FromuserEmojiViewHolder_ViewBinding(ChatListViewAdapter.FromuserEmojiViewHolder target, View source) {
    this.target = target;

    // Incoming-side ids are used here, tb_other_user_icon and chat_time, in contrast to the Touser
    // bindings' my-prefixed ids.
    target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'tbOtherUserIcon'", ImageView.class);
    target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // contentFy and content are both required: the row needs a content_fy view that is a
    // GifTextView and a content view that is a BQMMMessageText, or the lookup throws with the
    // quoted field name.
    target.contentFy = Utils.findRequiredViewAsType(source, R.id.content_fy, "field 'contentFy'", GifTextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", BQMMMessageText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListViewAdapter.FromuserEmojiViewHolder target = this.target;
    // A second unbind sees the already cleared target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbOtherUserIcon = null;
    target.chatTime = null;
    target.name = null;
    target.contentFy = null;
    target.content = null;
  }
}
