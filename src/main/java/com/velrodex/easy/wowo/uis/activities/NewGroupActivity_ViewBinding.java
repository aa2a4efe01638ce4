/*
 * Binds NewGroupActivity's title bar, list, text box and ok view into its fields, and wires only
 * the back image to a click handler. The one-argument constructor uses the window's decor view as
 * the lookup root, so the content view must already be set; the two-argument form takes any root.
 * unbind() nulls every bound field and detaches the back listener.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * ButterKnife 8.8.1 binding of NewGroupActivity (hand-written in the generated form).
 */
public class NewGroupActivity_ViewBinding implements Unbinder {
  /**
   * Nulled at the start of unbind(); a null here means the bindings were already cleared and a
   * second call throws.
   */
  private NewGroupActivity target;

  private View view_pre_v_back;

  @UiThread
  public NewGroupActivity_ViewBinding(NewGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewGroupActivity_ViewBinding(final NewGroupActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view_pre_v_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument onViewClicked(), so the handler is not told which view was tapped;
        // only back is wired to it.
        target.onViewClicked();
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.activityNewFriends = Utils.findRequiredViewAsType(source, R.id.activity_new_friends, "field 'activityNewFriends'", LinearLayout.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    // ok is only looked up here; this binder sets no click listener on it.
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first is harmless because the rest of the method works through the local
    // copy above.
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.listview = null;
    target.activityNewFriends = null;
    target.edittext = null;
    target.ok = null;

    view_pre_v_back.setOnClickListener(null);
    view_pre_v_back = null;
  }
}
