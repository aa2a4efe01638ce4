/*
 * Butter Knife binding for SelectRechargeTypeActivity. It finds five required views in source,
 * stores them in the activity's fields and routes clicks on the two rows and the next button to
 * the activity's onClick with the clicked view, which dispatches by id. The two CheckBoxes are
 * bound as fields only; the activity sets their check listener itself. unbind clears the fields
 * and the three click listeners and may run only once.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

public class SelectRechargeTypeActivity_ViewBinding<T extends SelectRechargeTypeActivity> implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Stored so unbind can detach this view's click listener. The CheckBoxes need no such field
   * because no listener is set on them here.
   */
  private View view2131755652;

  private View view2131755654;

  private View view2131755423;

  @UiThread
  public SelectRechargeTypeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView is used before castView so the untyped view can also be stored and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.linear_mainland, "field 'linearMainland' and method 'onClick'");
    target.linearMainland = Utils.castView(view, R.id.linear_mainland, "field 'linearMainland'", LinearLayout.class);
    view2131755652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so the activity's onClick can switch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_overseas, "field 'linearOverseas' and method 'onClick'");
    target.linearOverseas = Utils.castView(view, R.id.linear_overseas, "field 'linearOverseas'", LinearLayout.class);
    view2131755654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Checkbox fields must be set here before the activity's initViews attaches its check listener
    // to them.
    target.mainland = Utils.findRequiredViewAsType(source, R.id.mainland, "field 'mainland'", CheckBox.class);
    target.overseas = Utils.findRequiredViewAsType(source, R.id.overseas, "field 'overseas'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    view2131755423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linearMainland = null;
    target.linearOverseas = null;
    target.mainland = null;
    target.overseas = null;
    target.next = null;

    // Each stored view loses its listener before its reference is cleared.
    view2131755652.setOnClickListener(null);
    view2131755652 = null;
    view2131755654.setOnClickListener(null);
    view2131755654 = null;
    view2131755423.setOnClickListener(null);
    view2131755423 = null;

    this.target = null;
  }
}
