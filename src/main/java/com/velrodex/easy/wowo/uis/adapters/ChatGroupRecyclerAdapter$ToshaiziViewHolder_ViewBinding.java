/*
 * Fills ChatGroupRecyclerAdapter.ToshaiziViewHolder's fields for an outgoing row: the user's
 * avatar, time, the imgShaizi image, a send-failure icon, a read label, the imageGrop container
 * and the name. Each id must exist with its stated type or the constructor throws. unbind nulls
 * every field and may run only once.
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
 * ButterKnife 8.8.1 binding of ChatGroupRecyclerAdapter.ToshaiziViewHolder (hand-written in the generated form).
 */
public class ChatGroupRecyclerAdapter$ToshaiziViewHolder_ViewBinding implements Unbinder {
  private ChatGroupRecyclerAdapter.ToshaiziViewHolder target;

  @UiThread
  public ChatGroupRecyclerAdapter$ToshaiziViewHolder_ViewBinding(ChatGroupRecyclerAdapter.ToshaiziViewHolder target, View source) {
    this.target = target;

    target.tbMyUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'tbMyUserIcon'", ImageView.class);
    // The outgoing row uses mychat_time, while the incoming holder reads chat_time.
    target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'mychatTime'", TextView.class);
    target.imgShaizi = Utils.findRequiredViewAsType(source, R.id.img_shaizi, "field 'imgShaizi'", ImageView.class);
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    // tvRead is bound only on the outgoing side; the incoming holder has no tv_read view.
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field 'imageGrop'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGroupRecyclerAdapter.ToshaiziViewHolder target = this.target;
    // target is nulled before the fields, so only the first call gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbMyUserIcon = null;
    target.mychatTime = null;
    target.imgShaizi = null;
    target.mysendFailImg = null;
    target.tvRead = null;
    target.imageGrop = null;
    target.name = null;
  }
}
