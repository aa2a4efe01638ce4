/*
 * Binds SetFragment's views. The constructor finds the head, name and number views for the
 * fragment's fields and attaches a debounced listener to each of the five rows, keeping each row
 * view so unbind can detach it. unbind nulls the three fields, then the target, then the row
 * references, and a second call throws because target is already null.
 */
package com.velrodex.easy.wowo.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds the user's head, name and number, and sends taps on the QR code, wallet, favourites,
 * settings and feedback rows to onClick(View).
 */
public class SetFragment_ViewBinding<T extends SetFragment> implements Unbinder {
  protected T target;

  /**
   * One field per bound row, held only so unbind can remove its listener.
   */
  private View viewSetQrcode;

  private View viewSetWallet;

  private View viewSetCollection;

  private View viewSetPrivacy;

  private View viewSetFankui;

  @UiThread
  public SetFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.setHead = Utils.findRequiredViewAsType(source, R.id.set_head, "field 'setHead'", ImageView.class);
    target.setName = Utils.findRequiredViewAsType(source, R.id.set_name, "field 'setName'", TextView.class);
    target.setAccount = Utils.findRequiredViewAsType(source, R.id.set_account, "field 'setAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_qrcode, "method 'onClick'");
    viewSetQrcode = view;
    // Debounced: a further tap before the first has been handled is dropped, so a double tap opens
    // one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five rows call the same onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_wallet, "method 'onClick'");
    viewSetWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_collection, "method 'onClick'");
    viewSetCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_privacy, "method 'onClick'");
    viewSetPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_fankui, "method 'onClick'");
    viewSetFankui = view;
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
    // A null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.setHead = null;
    target.setName = null;
    target.setAccount = null;

    this.target = null;

    // Listeners are removed so the rows can no longer call the fragment.
    viewSetQrcode.setOnClickListener(null);
    viewSetQrcode = null;
    viewSetWallet.setOnClickListener(null);
    viewSetWallet = null;
    viewSetCollection.setOnClickListener(null);
    viewSetCollection = null;
    viewSetPrivacy.setOnClickListener(null);
    viewSetPrivacy = null;
    viewSetFankui.setOnClickListener(null);
    viewSetFankui = null;
  }
}

