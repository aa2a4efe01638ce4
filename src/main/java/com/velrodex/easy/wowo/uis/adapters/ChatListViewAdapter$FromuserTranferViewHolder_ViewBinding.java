/*
 * Binds the eight views of a FromuserTranferViewHolder row, among them the relative_transfer box,
 * the buttom, txtBeizhu and txtMoney texts and image_hb, and nulls all eight on unbind.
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
 * ButterKnife 8.8.1 binding of ChatListViewAdapter.FromuserTranferViewHolder (hand-written in the generated form).
 */
public class ChatListViewAdapter$FromuserTranferViewHolder_ViewBinding implements Unbinder {
  private ChatListViewAdapter.FromuserTranferViewHolder target;

  /**
   * The lookups run in field order and stop at the first failing one, which throws with its quoted
   * field name. The row layout must hold all eight ids with the listed classes.
   */
  @UiThread
  public ChatListViewAdapter$FromuserTranferViewHolder_ViewBinding(ChatListViewAdapter.FromuserTranferViewHolder target, View source) {
    this.target = target;

    target.relativeTransfer = Utils.findRequiredViewAsType(source, R.id.relative_transfer, "field 'relativeTransfer'", RelativeLayout.class);
    target.buttom = Utils.findRequiredViewAsType(source, R.id.buttom, "field 'buttom'", TextView.class);
    target.txtBeizhu = Utils.findRequiredViewAsType(source, R.id.txt_beizhu, "field 'txtBeizhu'", TextView.class);
    target.txtMoney = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txtMoney'", TextView.class);
    // The ids tb_other_user_icon and chat_time set this row apart from the
    // TouserTranferGetViewHolder binding, which uses tb_my_user_icon and mychat_time instead and
    // adds mysend_fail_img.
    target.tbOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'tbOtherUserIcon'", ImageView.class);
    target.imageHb = Utils.findRequiredViewAsType(source, R.id.image_hb, "field 'imageHb'", ImageView.class);
    target.chatTime = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chatTime'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListViewAdapter.FromuserTranferViewHolder target = this.target;
    // Clearing the target before the fields makes a repeated unbind throw rather than null an
    // already released holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeTransfer = null;
    target.buttom = null;
    target.txtBeizhu = null;
    target.txtMoney = null;
    target.tbOtherUserIcon = null;
    target.imageHb = null;
    target.chatTime = null;
    target.name = null;
  }
}
