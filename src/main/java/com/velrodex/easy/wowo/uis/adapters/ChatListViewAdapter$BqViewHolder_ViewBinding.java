/*
 * Binds the eight views of a BqViewHolder row, found by id in the row view, into the holder, and
 * sets them back to null on unbind so the holder stops referencing them.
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
 * ButterKnife 8.8.1 binding of ChatListViewAdapter.BqViewHolder (hand-written in the generated form).
 */
public class ChatListViewAdapter$BqViewHolder_ViewBinding implements Unbinder {
  private ChatListViewAdapter.BqViewHolder target;

  /**
   * Every id must exist in source with the named class, or the lookup throws with the quoted field
   * name; the order of the lookups does not change the result.
   */
  @UiThread
  public ChatListViewAdapter$BqViewHolder_ViewBinding(ChatListViewAdapter.BqViewHolder target, View source) {
    this.target = target;

    // The icon id here is tb_my_user_icon, and the row also needs mychat_time, mysend_fail_img and
    // tv_read, which BqViewHolder2 does not bind.
    target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'headicon'", ImageView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image_, "field 'image'", BubbleImageView.class);
    target.imageMessage = Utils.findRequiredViewAsType(source, R.id.image_message, "field 'imageMessage'", GifImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field 'imageGrop'", LinearLayout.class);
    target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'mychatTime'", TextView.class);
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local so the field can be cleared first; a repeated unbind then finds
    // null and throws.
    ChatListViewAdapter.BqViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headicon = null;
    target.image = null;
    target.imageMessage = null;
    target.name = null;
    target.imageGrop = null;
    target.mychatTime = null;
    target.mysendFailImg = null;
    target.tvRead = null;
  }
}
