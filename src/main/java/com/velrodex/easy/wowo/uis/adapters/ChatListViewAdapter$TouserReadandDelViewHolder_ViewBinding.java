/*
 * Binds the seven views of a TouserReadandDelViewHolder row, among them the image bubble, its
 * image_group wrapper and tv_read, into the holder and nulls them on unbind.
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

/**
 * ButterKnife 8.8.1 binding of ChatListViewAdapter.TouserReadandDelViewHolder (hand-written in the generated form).
 */
public class ChatListViewAdapter$TouserReadandDelViewHolder_ViewBinding implements Unbinder {
  private ChatListViewAdapter.TouserReadandDelViewHolder target;

  /**
   * These are the same lookups as the TouserLocationViewHolder binding, without tv_addr. Each
   * throws with the quoted field name on a missing id or a wrong class.
   */
  @UiThread
  public ChatListViewAdapter$TouserReadandDelViewHolder_ViewBinding(ChatListViewAdapter.TouserReadandDelViewHolder target, View source) {
    // Remembers the holder so unbind can release exactly the views bound here.
    this.target = target;

    target.tbMyUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'tbMyUserIcon'", ImageView.class);
    target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'mychatTime'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    target.imageMessage = Utils.findRequiredViewAsType(source, R.id.image_message, "field 'imageMessage'", BubbleImageView.class);
    // image_group must be a LinearLayout in this row's layout.
    target.imageGroup = Utils.findRequiredViewAsType(source, R.id.image_group, "field 'imageGroup'", LinearLayout.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Holds the target in a local, clears the field, then nulls the views; a second call hits the
    // null check and throws.
    ChatListViewAdapter.TouserReadandDelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbMyUserIcon = null;
    target.mychatTime = null;
    target.name = null;
    target.mysendFailImg = null;
    target.imageMessage = null;
    target.imageGroup = null;
    target.tvRead = null;
  }
}
