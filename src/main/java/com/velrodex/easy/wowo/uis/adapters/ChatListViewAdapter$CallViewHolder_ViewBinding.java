/*
 * Binds the one text view of a CallViewHolder row, looked up by tv_withdraw, and nulls it on
 * unbind.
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
 * ButterKnife 8.8.1 binding of ChatListViewAdapter.CallViewHolder (hand-written in the generated form).
 */
public class ChatListViewAdapter$CallViewHolder_ViewBinding implements Unbinder {
  private ChatListViewAdapter.CallViewHolder target;

  @UiThread
  public ChatListViewAdapter$CallViewHolder_ViewBinding(ChatListViewAdapter.CallViewHolder target, View source) {
    this.target = target;

    // Throws with the quoted field name if source has no tv_withdraw view of class TextView.
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target first makes any second unbind throw below.
    ChatListViewAdapter.CallViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWithdraw = null;
  }
}
