/*
 * Binds the seven views of a tousershaiziViewHolder row (the img_shaizi image and image_grop group
 * plus the my-prefixed icon, time, mysend_fail_img and tv_read) and nulls them on unbind.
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
 * ButterKnife 8.8.1 binding of ChatListViewAdapter.tousershaiziViewHolder (hand-written in the generated form).
 */
public class ChatListViewAdapter$tousershaiziViewHolder_ViewBinding implements Unbinder {
  private ChatListViewAdapter.tousershaiziViewHolder target;

  /**
   * Each required lookup throws, naming the field, on a missing id or a view of another class.
   */
  @UiThread
  public ChatListViewAdapter$tousershaiziViewHolder_ViewBinding(ChatListViewAdapter.tousershaiziViewHolder target, View source) {
    this.target = target;

    target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field 'imageGrop'", LinearLayout.class);
    // The field imgShazi is bound to the img_shaizi id, the same id the ShaizifromViewHolder
    // binding puts into imgShaizi.
    target.imgShazi = Utils.findRequiredViewAsType(source, R.id.img_shaizi, "field 'imgShazi'", ImageView.class);
    target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'mychatTime'", TextView.class);
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tbMyUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'tbMyUserIcon'", ImageView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListViewAdapter.tousershaiziViewHolder target = this.target;
    // A cleared target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageGrop = null;
    target.imgShazi = null;
    target.mychatTime = null;
    target.mysendFailImg = null;
    target.name = null;
    target.tbMyUserIcon = null;
    target.tvRead = null;
  }
}
