/*
 * Binds the image_hb image and txt_red_name text of a PromtViewHolder row, and nulls both on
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
import com.velrodex.easy.wowo.R;

/**
 * ButterKnife 8.8.1 binding of ChatListViewAdapter.PromtViewHolder (hand-written in the generated form).
 */
public class ChatListViewAdapter$PromtViewHolder_ViewBinding implements Unbinder {
  private ChatListViewAdapter.PromtViewHolder target;

  @UiThread
  public ChatListViewAdapter$PromtViewHolder_ViewBinding(ChatListViewAdapter.PromtViewHolder target, View source) {
    this.target = target;

    // Both ids are required; a missing one, or a view of another class, throws with the quoted
    // field name.
    target.imageHb = Utils.findRequiredViewAsType(source, R.id.image_hb, "field 'imageHb'", ImageView.class);
    target.txtRedName = Utils.findRequiredViewAsType(source, R.id.txt_red_name, "field 'txtRedName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListViewAdapter.PromtViewHolder target = this.target;
    // The target is cleared before the fields, so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageHb = null;
    target.txtRedName = null;
  }
}
