/*
 * Wires LoginActivity's views in the constructor and undoes it in unbind. The constructor looks up
 * each view by id and fails at once if one is missing. It stores the two text fields in the
 * activity and keeps the four tappable views in its own fields, so unbind can remove their
 * listeners later. unbind clears both sets and may be called only once; a second call throws.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds the phone and password fields, and sends taps on log in, register, forgot password and
 * WeChat login to onClick(View).
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View viewLoginBtn;

  private View viewLoginRegister;

  private View viewLoginForget;

  private View viewLoginWx;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the found view's type and names the field in its error.
    target.loginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'loginPhone'", EditText.class);
    target.loginPsd = Utils.findRequiredViewAsType(source, R.id.login_psd, "field 'loginPsd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onClick'");
    viewLoginBtn = view;
    // The debouncing listener drops a tap that arrives too soon after the previous one, so one
    // quick double tap does not start login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "method 'onClick'");
    viewLoginRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget, "method 'onClick'");
    viewLoginForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wx, "method 'onClick'");
    viewLoginWx = view;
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
    // Guards against a second unbind, after which target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginPhone = null;
    target.loginPsd = null;

    // The target is dropped before the listeners are removed, which needs only the saved view
    // fields.
    this.target = null;

    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewLoginRegister.setOnClickListener(null);
    viewLoginRegister = null;
    viewLoginForget.setOnClickListener(null);
    viewLoginForget = null;
    viewLoginWx.setOnClickListener(null);
    viewLoginWx = null;
  }
}

