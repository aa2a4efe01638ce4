/*
 * Binds the nine views of a TouserTranferGetViewHolder row (the relative_transfer box with its
 * texts and image_hb, plus the my-prefixed icon, time and mysend_fail_img) and nulls them on
 * unbind.
 */
package com.velrodex.easy.wowo.uis.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velrodex.easy.wowo.R;

/**
 * ButterKnife 8.8.1 binding of ChatListViewAdapter.TouserTranferGetViewHolder (hand-written in the generated form).
 */
public class ChatListViewAdapter$TouserTranferGetViewHolder_ViewBinding implements Unbinder {
  private ChatListViewAdapter.TouserTranferGetViewHolder target;

  /**
   * Each lookup throws with its quoted field name if source lacks the id or the view is of another
   * class; the views bound before it stay bound.
   */
  @UiThread
  public ChatListViewAdapter$TouserTranferGetViewHolder_ViewBinding(ChatListViewAdapter.TouserTranferGetViewHolder target, View source) {
    this.target = target;

    // Unlike the FromuserTranferViewHolder binding, this one needs mysend_fail_img,
    // tb_my_user_icon and mychat_time in its layout. The other six ids are shared with it.
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    target.tbMyUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'tbMyUserIcon'", ImageView.class);
    target.txtBeizhu = Utils.findRequiredViewAsType(source, R.id.txt_beizhu, "field 'txtBeizhu'", TextView.class);
    target.relativeTransfer = Utils.findRequiredViewAsType(source, R.id.relative_transfer, "field 'relativeTransfer'", RelativeLayout.class);
    target.buttom = Utils.findRequiredViewAsType(source, R.id.buttom, "field 'buttom'", TextView.class);
    target.txtMoney = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txtMoney'", TextView.class);
    target.imageHb = Utils.findRequiredViewAsType(source, R.id.image_hb, "field 'imageHb'", ImageView.class);
    target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'mychatTime'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The first unbind clears the target, and any later call throws here instead of nulling the
    // fields again.
    ChatListViewAdapter.TouserTranferGetViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mysendFailImg = null;
    target.tbMyUserIcon = null;
    target.txtBeizhu = null;
    target.relativeTransfer = null;
    target.buttom = null;
    target.txtMoney = null;
    target.imageHb = null;
    target.mychatTime = null;
    target.name = null;
  }
}
