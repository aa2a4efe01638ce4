/*
 * Binds the six views of a TouserEmojiViewHolder row, including the mycontent message text, the
 * mysend_fail_img image and the tv_read text, into the holder, and nulls them on unbind.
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

/**
 * ButterKnife 8.8.1 binding of ChatListViewAdapter.TouserEmojiViewHolder (hand-written in the generated form).
 */
public class ChatListViewAdapter$TouserEmojiViewHolder_ViewBinding implements Unbinder {
  private ChatListViewAdapter.TouserEmojiViewHolder target;

  /**
   * Every id must be in source with the listed class, or the lookup throws naming the field. The
   * ids are the my-prefixed ones, not those of FromuserEmojiViewHolder.
   */
  @UiThread
  public ChatListViewAdapter$TouserEmojiViewHolder_ViewBinding(ChatListViewAdapter.TouserEmojiViewHolder target, View source) {
    this.target = target;

    target.tbMyUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'tbMyUserIcon'", ImageView.class);
    target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'mychatTime'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // mycontent is a BQMMMessageText, the same class the incoming emoji row binds under content.
    target.mycontent = Utils.findRequiredViewAsType(source, R.id.mycontent, "field 'mycontent'", BQMMMessageText.class);
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared before the views, so a second unbind throws.
    ChatListViewAdapter.TouserEmojiViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbMyUserIcon = null;
    target.mychatTime = null;
    target.name = null;
    target.mycontent = null;
    target.mysendFailImg = null;
    target.tvRead = null;
  }
}
