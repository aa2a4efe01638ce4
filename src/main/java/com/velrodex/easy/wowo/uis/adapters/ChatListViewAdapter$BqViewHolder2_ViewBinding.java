/*
 * Fills a BqViewHolder2's six view fields from its inflated row view and empties them again on
 * unbind. The constructor does every lookup at once, and unbind is meant to follow at most once.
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
 * ButterKnife 8.8.1 binding of ChatListViewAdapter.BqViewHolder2 (hand-written in the generated form).
 */
public class ChatListViewAdapter$BqViewHolder2_ViewBinding implements Unbinder {
  private ChatListViewAdapter.BqViewHolder2 target;

  /**
   * Each lookup throws with the quoted field name when source lacks the id or holds a view of
   * another class.
   */
  @UiThread
  public ChatListViewAdapter$BqViewHolder2_ViewBinding(ChatListViewAdapter.BqViewHolder2 target, View source) {
    this.target = target;

    // This holder takes its icon from tb_other_user_icon and its time from chat_time, where
    // BqViewHolder uses tb_my_user_icon and mychat_time.
    target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'headicon'", ImageView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image_, "field 'image'", BubbleImageView.class);
    target.imageMessage = Utils.findRequiredViewAsType(source, R.id.image_message, "field 'imageMessage'", GifImageView.class);
    target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field 'imageGrop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListViewAdapter.BqViewHolder2 target = this.target;
    // The target is cleared before the fields, so a second call sees null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headicon = null;
    target.image = null;
    target.imageMessage = null;
    target.chatTime = null;
    target.name = null;
    target.imageGrop = null;
  }
}
