/*
 * Fills ChatGroupRecyclerAdapter.FromshaiziViewHolder's fields for an incoming row: the sender's
 * avatar, time and name, the imgShaizi image and the imageGrop container. unbind nulls those
 * fields and may run only once.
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

/**
 * ButterKnife 8.8.1 binding of ChatGroupRecyclerAdapter.FromshaiziViewHolder (hand-written in the generated form).
 */
public class ChatGroupRecyclerAdapter$FromshaiziViewHolder_ViewBinding implements Unbinder {
  private ChatGroupRecyclerAdapter.FromshaiziViewHolder target;

  @UiThread
  public ChatGroupRecyclerAdapter$FromshaiziViewHolder_ViewBinding(ChatGroupRecyclerAdapter.FromshaiziViewHolder target, View source) {
    this.target = target;

    // Lookups run in this order; the first missing or mistyped id throws with the field named in
    // its message.
    target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'tbOtherUserIcon'", ImageView.class);
    target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", TextView.class);
    target.imgShaizi = Utils.findRequiredViewAsType(source, R.id.img_shaizi, "field 'imgShaizi'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // image_grop must be a LinearLayout in this layout, or the typed lookup fails.
    target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field 'imageGrop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGroupRecyclerAdapter.FromshaiziViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbOtherUserIcon = null;
    target.chatTime = null;
    target.imgShaizi = null;
    target.name = null;
    target.imageGrop = null;
  }
}
