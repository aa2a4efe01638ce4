/*
 * Attaches CreateCodeActivity's key input, create button and two image views from the given
 * layout. Taps on both create buttons go to the same clickListener, which receives the tapped
 * view. The second button has no field on the activity and is held here only through its listener.
 * unbind nulls every field and detaches both listeners, and it can run only once.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

public class CreateCodeActivity_ViewBinding<T extends CreateCodeActivity> implements Unbinder {
  protected T target;

  /**
   * Both clickable views are held so unbind can remove their listeners.
   */
  private View view2131755389;

  private View view2131755390;

  @UiThread
  public CreateCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etCodeKey = Utils.findRequiredViewAsType(source, R.id.et_code_key, "field 'etCodeKey'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_create_code, "field 'btnCreateCode' and method 'clickListener'");
    target.btnCreateCode = Utils.castView(view, R.id.btn_create_code, "field 'btnCreateCode'", Button.class);
    view2131755389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    target.iv2Code = Utils.findRequiredViewAsType(source, R.id.iv_2_code, "field 'iv2Code'", ImageView.class);
    target.ivBarCode = Utils.findRequiredViewAsType(source, R.id.iv_bar_code, "field 'ivBarCode'", ImageView.class);
    // This button is looked up only to attach the listener, so no activity field is set for it.
    view = Utils.findRequiredView(source, R.id.btn_create_code_and_img, "method 'clickListener'");
    view2131755390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etCodeKey = null;
    target.btnCreateCode = null;
    target.iv2Code = null;
    target.ivBarCode = null;

    view2131755389.setOnClickListener(null);
    view2131755389 = null;
    view2131755390.setOnClickListener(null);
    view2131755390 = null;

    this.target = null;
  }
}
