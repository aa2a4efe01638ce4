/*
 * Binds PostImagesActivity's back image, text box and ok view, with only back wired to the
 * no-argument onViewClicked(). The one-argument constructor looks views up under the window's
 * decor view. unbind() clears the target first, then nulls the three fields through a local copy,
 * then detaches the back listener.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds PostImagesActivity's text box and post button; back goes to onViewClicked().
 */
public class PostImagesActivity_ViewBinding implements Unbinder {
  private PostImagesActivity target;

  private View viewPreVBack;

  @UiThread
  public PostImagesActivity_ViewBinding(PostImagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostImagesActivity_ViewBinding(final PostImagesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // ok is only looked up; this binder sets no listener on it.
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostImagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind() throw, while the rest of this call
    // still works through the local copy.
    this.target = null;

    target.preVBack = null;
    target.etContent = null;
    target.ok = null;

    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
  }
}
