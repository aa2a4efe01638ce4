/*
 * Binds five views of a ShaizifromViewHolder row, with the img_shaizi image and the image_grop
 * group on the incoming side, and nulls them on unbind.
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
 * ButterKnife 8.8.1 binding of ChatListViewAdapter.ShaizifromViewHolder (hand-written in the generated form).
 */
public class ChatListViewAdapter$ShaizifromViewHolder_ViewBinding implements Unbinder {
  private ChatListViewAdapter.ShaizifromViewHolder target;

  /**
   * Lookups run in the order listed. Each one throws, naming its field, if the id is missing or
   * the view has another class, and the views bound before the failure stay set.
   */
  @UiThread
  public ChatListViewAdapter$ShaizifromViewHolder_ViewBinding(ChatListViewAdapter.ShaizifromViewHolder target, View source) {
    this.target = target;

    target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", TextView.class);
    target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field 'imageGrop'", LinearLayout.class);
    target.imgShaizi = Utils.findRequiredViewAsType(source, R.id.img_shaizi, "field 'imgShaizi'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // tb_other_user_icon and chat_time mark the incoming layout; tousershaiziViewHolder binds the
    // same img_shaizi and image_grop ids together with my-prefixed ones.
    target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'tbOtherUserIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListViewAdapter.ShaizifromViewHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatTime = null;
    target.imageGrop = null;
    target.imgShaizi = null;
    target.name = null;
    target.tbOtherUserIcon = null;
  }
}
