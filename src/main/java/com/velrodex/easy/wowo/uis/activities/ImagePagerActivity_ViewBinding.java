/*
 * Wires an ImagePagerActivity instance to the views of a given layout. The constructor looks up
 * each required view by id, casts it to the type the target field expects and stores it on the
 * target. Six of those views — back, parise_layout, pinglun_layout, detail_layout, img_delete and
 * tv_change — also get debouncing click listeners that all call the target's single onViewClicked,
 * which must tell them apart by view id. unbind nulls every bound field, detaches the six
 * listeners and drops the target, so it succeeds only once per binding.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

public class ImagePagerActivity_ViewBinding<T extends ImagePagerActivity> implements Unbinder {
  /**
   * Target activity; unbind sets it to null, and that null makes a second unbind throw.
   */
  protected T target;

  /**
   * These six fields keep the clickable views only so unbind can remove their listeners; each is
   * set right where its listener is attached.
   */
  private View view2131755027;
  private View view2131755441;
  private View view2131755444;
  private View view2131755447;
  private View view2131755454;
  private View view2131755455;

  @UiThread
  public ImagePagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is missing, findRequiredView raises an error whose message quotes this description
    // of the field and method.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131755027 = view;
    // The debouncing listener lets a quick double tap reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only display content are looked up and cast in one step and get no listener.
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activityTitle'", RelativeLayout.class);
    target.btParise = Utils.findRequiredViewAsType(source, R.id.bt_parise, "field 'btParise'", TextView.class);
    target.btComment = Utils.findRequiredViewAsType(source, R.id.bt_comment, "field 'btComment'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvParise = Utils.findRequiredViewAsType(source, R.id.tv_parise, "field 'tvParise'", TextView.class);
    target.dtail = Utils.findRequiredViewAsType(source, R.id.dtail, "field 'dtail'", RelativeLayout.class);
    target.tvtext = Utils.findRequiredViewAsType(source, R.id.tvtext, "field 'tvtext'", TextView.class);
    target.titleNums = Utils.findRequiredViewAsType(source, R.id.title_nums, "field 'titleNums'", TextView.class);
    target.imgPrasise = Utils.findRequiredViewAsType(source, R.id.img_prasise, "field 'imgPrasise'", ImageView.class);
    // The clickable container, not the image inside it, receives the click, so a tap anywhere in
    // the layout reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.parise_layout, "field 'pariseLayout' and method 'onViewClicked'");
    target.pariseLayout = Utils.castView(view, R.id.parise_layout, "field 'pariseLayout'", LinearLayout.class);
    view2131755441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgPinlun = Utils.findRequiredViewAsType(source, R.id.img_pinlun, "field 'imgPinlun'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pinglun_layout, "field 'pinglunLayout' and method 'onViewClicked'");
    target.pinglunLayout = Utils.castView(view, R.id.pinglun_layout, "field 'pinglunLayout'", LinearLayout.class);
    view2131755444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_layout, "field 'detailLayout' and method 'onViewClicked'");
    target.detailLayout = Utils.castView(view, R.id.detail_layout, "field 'detailLayout'", RelativeLayout.class);
    view2131755447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onViewClicked'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    view2131755454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // deleteLayout is bound as a plain field; the click source in that area is imgDelete, bound
    // just above.
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'deleteLayout'", RelativeLayout.class);
    // tv_change is the last of the six click sources and, like the others, is routed to the same
    // onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    view2131755455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of failing later on the listener fields, which are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears all nineteen view fields, so the activity must not touch them after unbind.
    target.preVBack = null;
    target.tvYear = null;
    target.tvTime = null;
    target.activityTitle = null;
    target.btParise = null;
    target.btComment = null;
    target.tvComment = null;
    target.tvParise = null;
    target.dtail = null;
    target.tvtext = null;
    target.titleNums = null;
    target.imgPrasise = null;
    target.pariseLayout = null;
    target.imgPinlun = null;
    target.pinglunLayout = null;
    target.detailLayout = null;
    target.imgDelete = null;
    target.deleteLayout = null;
    target.tvChange = null;

    // Detaching the listeners stops the views from holding on to the activity through the
    // anonymous listener objects.
    view2131755027.setOnClickListener(null);
    view2131755027 = null;
    view2131755441.setOnClickListener(null);
    view2131755441 = null;
    view2131755444.setOnClickListener(null);
    view2131755444 = null;
    view2131755447.setOnClickListener(null);
    view2131755447 = null;
    view2131755454.setOnClickListener(null);
    view2131755454 = null;
    view2131755455.setOnClickListener(null);
    view2131755455 = null;

    this.target = null;
  }
}
