/*
 * Fills ChatGroupRecyclerAdapter.FromusrbqViewHolder's fields for an incoming image row: the
 * sender's avatar, time and name, a GifImageView, a BubbleImageView and the imageGrop container.
 * Each id must exist with its stated type or the constructor throws. unbind nulls every field and
 * may run only once.
 */
package com.velrodex.easy.wowo.uis.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.uis.widgets.BubbleImageView;
import pl.droidsonroids.gif.GifImageView;

/**
 * ButterKnife 8.8.1 binding of ChatGroupRecyclerAdapter.FromusrbqViewHolder (hand-written in the generated form).
 */
public class ChatGroupRecyclerAdapter$FromusrbqViewHolder_ViewBinding implements Unbinder {
  private ChatGroupRecyclerAdapter.FromusrbqViewHolder target;

  @UiThread
  public ChatGroupRecyclerAdapter$FromusrbqViewHolder_ViewBinding(ChatGroupRecyclerAdapter.FromusrbqViewHolder target, View source) {
    this.target = target;

    target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'tbOtherUserIcon'", ImageView.class);
    target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", TextView.class);
    // image_message must be a GifImageView, the android-gif-drawable view that can play animated
    // images.
    target.imageMessage = Utils.findRequiredViewAsType(source, R.id.image_message, "field 'imageMessage'", GifImageView.class);
    target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field 'imageGrop'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // The id image_, with its trailing underscore, fills the field image as a BubbleImageView.
    target.image = Utils.findRequiredViewAsType(source, R.id.image_, "field 'image'", BubbleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGroupRecyclerAdapter.FromusrbqViewHolder target = this.target;
    // target is nulled first, so only the first unbind passes this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbOtherUserIcon = null;
    target.chatTime = null;
    target.imageMessage = null;
    target.imageGrop = null;
    target.name = null;
    target.image = null;
  }
}
