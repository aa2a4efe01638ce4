/*
 * Fills ChatGroupRecyclerAdapter.FromAaViewHolder's fields from an incoming row layout: the other
 * member's avatar, time, note, amount, transfer block, name, bottom label and red packet image.
 * Each id must exist with the stated type or the constructor throws. unbind nulls every field and
 * may run only once.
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
 * ButterKnife 8.8.1 binding of ChatGroupRecyclerAdapter.FromAaViewHolder (hand-written in the generated form).
 */
public class ChatGroupRecyclerAdapter$FromAaViewHolder_ViewBinding implements Unbinder {
  private ChatGroupRecyclerAdapter.FromAaViewHolder target;

  @UiThread
  public ChatGroupRecyclerAdapter$FromAaViewHolder_ViewBinding(ChatGroupRecyclerAdapter.FromAaViewHolder target, View source) {
    this.target = target;

    // The incoming side uses tb_other_user_icon and chat_time, where the outgoing holder uses
    // tb_my_user_icon and mychat_time.
    target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'headicon'", ImageView.class);
    target.chat_time = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chat_time'", TextView.class);
    // The beizhu field is bound to txt_beizhu; the quoted string only names the field in error
    // messages.
    target.beizhu = Utils.findRequiredViewAsType(source, R.id.txt_beizhu, "field 'beizhu'", TextView.class);
    target.txt_money = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txt_money'", TextView.class);
    target.relative_transfer = Utils.findRequiredViewAsType(source, R.id.relative_transfer, "field 'relative_transfer'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.buttom = Utils.findRequiredViewAsType(source, R.id.buttom, "field 'buttom'", TextView.class);
    target.imageHb = Utils.findRequiredViewAsType(source, R.id.image_hb, "field 'imageHb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGroupRecyclerAdapter.FromAaViewHolder target = this.target;
    // target is nulled before the fields are cleared, so only the first call gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headicon = null;
    target.chat_time = null;
    target.beizhu = null;
    target.txt_money = null;
    target.relative_transfer = null;
    target.name = null;
    target.buttom = null;
    target.imageHb = null;
  }
}
