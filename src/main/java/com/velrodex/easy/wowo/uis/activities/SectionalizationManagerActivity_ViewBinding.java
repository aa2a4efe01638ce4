/*
 * Connects a SectionalizationManagerActivity to its title bar, the group_list RecyclerView and the
 * add row. The back arrow and the add row both forward taps to the activity's onClick(View); the
 * title text, the right icon and the list are plain lookups. unbind nulls the five fields, then
 * clears target, then detaches the two listeners through the views saved here.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds the title bar, the grouping list and the add row, and sends taps on back and add to
 * onClick(View).
 */
public class SectionalizationManagerActivity_ViewBinding<T extends SectionalizationManagerActivity> implements Unbinder {
  protected T target;

  /**
   * The back arrow and the add row are saved so unbind can detach their listeners without going
   * through the activity.
   */
  private View viewPreVBack;

  private View viewAddSectionalization;

  @UiThread
  public SectionalizationManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing pre_v_back throws with a description that names both the field and onClick.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    // The list is only looked up; no adapter or layout manager is set on it here.
    target.groupList = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'groupList'", RecyclerView.class);
    // add_sectionalization is a LinearLayout; findRequiredView followed by castView lets any view
    // type take a click handler.
    view = Utils.findRequiredView(source, R.id.add_sectionalization, "field 'addSectionalization' and method 'onClick'");
    target.addSectionalization = Utils.castView(view, R.id.add_sectionalization, "field 'addSectionalization'", LinearLayout.class);
    viewAddSectionalization = view;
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

    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.groupList = null;
    target.addSectionalization = null;

    // target is cleared before the listeners are removed. This order works because removal uses
    // the saved views rather than target, and the guard has already passed.
    this.target = null;

    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewAddSectionalization.setOnClickListener(null);
    viewAddSectionalization = null;
  }
}

