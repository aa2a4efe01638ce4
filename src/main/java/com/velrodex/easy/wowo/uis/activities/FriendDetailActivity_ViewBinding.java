/*
 * Finds FriendDetailActivity's profile views in a source view, stores them in the activity's
 * fields and sends taps on six of them to the one onClick(View), which must tell them apart by id.
 * The class is generic in T, so a subclass of the activity can be bound too; there is no
 * decor-view constructor, so the caller passes the source. unbind nulls all twenty-one fields,
 * removes the six listeners and clears target last. Every lookup fails at once if its id is
 * missing or its view has another type.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds FriendDetailActivity's profile views and routes taps on back, sure, delete, right, img and album to onClick(View).
 */
public class FriendDetailActivity_ViewBinding<T extends FriendDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The six clickable views are kept here only so unbind can remove their listeners.
   */
  private View preVBackView;

  private View sureView;

  private View deleteView;

  private View rightView;

  private View imgView;

  private View albumView;

  @UiThread
  public FriendDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // castView checks that the found view is an ImageView and fails with the field's description
    // if not.
    view = Utils.findRequiredView(source, R.id.img, "field 'img' and method 'onClick'");
    target.img = Utils.castView(view, R.id.img, "field 'img'", ImageView.class);
    imgView = view;
    // The debouncing listener lets one tap through and drops repeats until it has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_sex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'img_sex'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field names and ids differ here: tvSex holds id sex and tvID holds tv_id.
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'tvSex'", TextView.class);
    target.tvID = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvID'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", Button.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // right is clickable in this screen, unlike the bindings that attach no listener to it.
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutName = Utils.findRequiredViewAsType(source, R.id.layout_name, "field 'layoutName'", LinearLayout.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", TextView.class);
    target.lineRegion = Utils.findRequiredViewAsType(source, R.id.line_region, "field 'lineRegion'", TextView.class);
    target.lineSign = Utils.findRequiredViewAsType(source, R.id.line_sign, "field 'lineSign'", TextView.class);
    target.signLayout = Utils.findRequiredViewAsType(source, R.id.sign_layout, "field 'signLayout'", LinearLayout.class);
    target.regionLayout = Utils.findRequiredViewAsType(source, R.id.region_layout, "field 'regionLayout'", LinearLayout.class);
    // album is a LinearLayout, so taps anywhere on that layout reach onClick.
    view = Utils.findRequiredView(source, R.id.album, "field 'album' and method 'onClick'");
    target.album = Utils.castView(view, R.id.album, "field 'album'", LinearLayout.class);
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three small images are bound without listeners; only album itself takes taps.
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.img_sex = null;
    target.name = null;
    target.city = null;
    target.pre_v_back = null;
    target.tvSex = null;
    target.tvID = null;
    target.remark = null;
    target.sure = null;
    target.right = null;
    target.delete = null;
    target.layoutName = null;
    target.sign = null;
    target.lineRegion = null;
    target.lineSign = null;
    target.signLayout = null;
    target.regionLayout = null;
    target.album = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;

    // Removing the listeners drops the anonymous classes that still reference the activity.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    imgView.setOnClickListener(null);
    imgView = null;
    albumView.setOnClickListener(null);
    albumView = null;

    // target is cleared only after everything else, which the null check above relies on.
    this.target = null;
  }
}
