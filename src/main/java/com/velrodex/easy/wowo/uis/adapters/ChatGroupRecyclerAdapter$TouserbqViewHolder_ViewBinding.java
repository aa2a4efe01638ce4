/*
 * Fills ChatGroupRecyclerAdapter.TouserbqViewHolder's fields for an outgoing image row: the user's
 * avatar, time and name, a GifImageView, a BubbleImageView, the imageGrop container, a read label
 * and a send-failure icon. Each id must exist with its stated type or the constructor throws.
 * unbind nulls every field and may run only once.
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
 * ButterKnife 8.8.1 binding of ChatGroupRecyclerAdapter.TouserbqViewHolder (hand-written in the generated form).
 */
public class ChatGroupRecyclerAdapter$TouserbqViewHolder_ViewBinding implements Unbinder {
  private ChatGroupRecyclerAdapter.TouserbqViewHolder target;

  @UiThread
  public ChatGroupRecyclerAdapter$TouserbqViewHolder_ViewBinding(ChatGroupRecyclerAdapter.TouserbqViewHolder target, View source) {
    this.target = target;

    target.tbMyUserIcon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'tbMyUserIcon'", ImageView.class);
    target.mychatTime = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'mychatTime'", TextView.class);
    // image_message must be a GifImageView, the android-gif-drawable view that can play animated
    // images.
    target.imageMessage = Utils.findRequiredViewAsType(source, R.id.image_message, "field 'imageMessage'", GifImageView.class);
    // The id image_, with its trailing underscore, fills the field image as a BubbleImageView.
    target.image = Utils.findRequiredViewAsType(source, R.id.image_, "field 'image'", BubbleImageView.class);
    target.imageGrop = Utils.findRequiredViewAsType(source, R.id.image_grop, "field 'imageGrop'", LinearLayout.class);
    // The read label and failure icon are bound only here on the outgoing side, not in the
    // incoming image holder.
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGroupRecyclerAdapter.TouserbqViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbMyUserIcon = null;
    target.mychatTime = null;
    target.imageMessage = null;
    target.image = null;
    target.imageGrop = null;
    target.tvRead = null;
    target.mysendFailImg = null;
    target.name = null;
  }
}
