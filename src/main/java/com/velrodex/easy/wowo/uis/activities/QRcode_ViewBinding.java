/*
 * Stores QRcode's code image, name text, detail text and centre image, found under the decor view
 * or a given root, without adding any listeners. Since nothing is listened to, unbind() only
 * clears the target and the four fields, and throws if they were already cleared.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds QRcode's code image, caption and centre picture.
 */
public class QRcode_ViewBinding implements Unbinder {
  private QRcode target;

  @UiThread
  public QRcode_ViewBinding(QRcode target) {
    // The window's decor view is the root, so the activity's content view has to be set first or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRcode_ViewBinding(final QRcode target, View source) {
    this.target = target;

    target.mQRcode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'mQRcode'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.textDetails = Utils.findRequiredViewAsType(source, R.id.text_details, "field 'textDetails'", TextView.class);
    target.centerImg = Utils.findRequiredViewAsType(source, R.id.center_img, "field 'centerImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRcode target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the four assignments below working after the field is cleared.
    this.target = null;

    target.mQRcode = null;
    target.tvName = null;
    target.textDetails = null;
    target.centerImg = null;
  }
}
