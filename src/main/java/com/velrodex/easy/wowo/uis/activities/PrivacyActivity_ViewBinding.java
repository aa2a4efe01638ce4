/*
 * Looks up PrivacyActivity's back image, setting rows, exit button and three switches, and puts
 * debounced listeners on six views that all call onClick(View), so onClick has to branch on the
 * view id. The fankui_list and tuichu_list rows are listened to without being stored in the
 * activity, while exit and the switches are stored without listeners. unbind() nulls the eight
 * stored fields and the target, then detaches all six listeners; a second call throws
 * IllegalStateException.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import me.panpf.switchbutton.SwitchButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds the settings rows, the exit button and the three switches, and sends taps on back, the
 * password rows, share, blacklist and log-out to onClick(View).
 */
public class PrivacyActivity_ViewBinding<T extends PrivacyActivity> implements Unbinder {
  protected T target;

  /**
   * This and the five view fields below exist only so unbind() can remove the listeners, each of
   * which captures the activity.
   */
  private View viewPreVBack;

  private View viewAlterPsd;

  private View viewAlterPayPsd;

  private View viewBlackList;

  private View viewFankuiList;

  private View viewTuichuList;

  @UiThread
  public PrivacyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and onClick, so a missing pre_v_back is reported
    // together with everything that depends on it.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.pre_v_back, "field 'backImg'", ImageView.class);
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alter_psd, "field 'alterPSD' and method 'onClick'");
    target.alterPSD = Utils.castView(view, R.id.alter_psd, "field 'alterPSD'", LinearLayout.class);
    viewAlterPsd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alter_pay_psd, "field 'alterPayPSD' and method 'onClick'");
    target.alterPayPSD = Utils.castView(view, R.id.alter_pay_psd, "field 'alterPayPSD'", LinearLayout.class);
    viewAlterPayPsd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.black_list, "field 'blackList' and method 'onClick'");
    target.blackList = Utils.castView(view, R.id.black_list, "field 'blackList'", LinearLayout.class);
    viewBlackList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // exit and the three switches get no listeners from this binder; castView throws if the layout
    // uses another class under these ids.
    target.exit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'exit'", Button.class);
    target.isNotifaction = Utils.findRequiredViewAsType(source, R.id.is_notification, "field 'isNotifaction'", SwitchButton.class);
    target.isVerify = Utils.findRequiredViewAsType(source, R.id.is_verify, "field 'isVerify'", SwitchButton.class);
    target.isFindByPhone = Utils.findRequiredViewAsType(source, R.id.is_find_by_phone, "field 'isFindByPhone'", SwitchButton.class);
    // No field receives this view, so the description names only the method, and the binder's own
    // reference is the only way unbind() can reach it.
    view = Utils.findRequiredView(source, R.id.fankui_list, "method 'onClick'");
    viewFankuiList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tuichu_list, "method 'onClick'");
    viewTuichuList = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backImg = null;
    target.alterPSD = null;
    target.alterPayPSD = null;
    target.blackList = null;
    target.exit = null;
    target.isNotifaction = null;
    target.isVerify = null;
    target.isFindByPhone = null;

    // Clearing target before detaching listeners does no harm: the listeners call the captured
    // constructor argument, not this field, and are removed just below.
    this.target = null;

    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewAlterPsd.setOnClickListener(null);
    viewAlterPsd = null;
    viewAlterPayPsd.setOnClickListener(null);
    viewAlterPayPsd = null;
    viewBlackList.setOnClickListener(null);
    viewBlackList = null;
    viewFankuiList.setOnClickListener(null);
    viewFankuiList = null;
    viewTuichuList.setOnClickListener(null);
    viewTuichuList = null;
  }
}

