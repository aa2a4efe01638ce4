/*
 * Binds the two text views of a DeleteViewHolder row, tv_withdraw and tv_add, into the holder and
 * nulls them on unbind.
 */
package com.velrodex.easy.wowo.uis.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velrodex.easy.wowo.R;

/**
 * ButterKnife 8.8.1 binding of ChatListViewAdapter.DeleteViewHolder (hand-written in the generated form).
 */
public class ChatListViewAdapter$DeleteViewHolder_ViewBinding implements Unbinder {
  private ChatListViewAdapter.DeleteViewHolder target;

  @UiThread
  public ChatListViewAdapter$DeleteViewHolder_ViewBinding(ChatListViewAdapter.DeleteViewHolder target, View source) {
    this.target = target;

    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    // This is the same tv_withdraw id the CallViewHolder binding uses. The row must also contain
    // tv_add, or this lookup throws naming that field.
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListViewAdapter.DeleteViewHolder target = this.target;
    // Once cleared, the target stays null, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWithdraw = null;
    target.tvAdd = null;
  }
}
