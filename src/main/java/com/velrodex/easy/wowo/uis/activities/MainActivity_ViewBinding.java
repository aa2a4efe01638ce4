/*
 * Connects MainActivity to its layout. The constructor finds each view by id, stores it in the
 * matching activity field, and gives the seven tappable views a debounced listener that forwards
 * the tap to MainActivity.onClick. Six of those also fill activity fields; the mall entry is wired
 * for taps only, and the remaining views are fields only. unbind reverses all of it in one call:
 * it nulls the twenty activity fields, removes each listener through the views saved here, and
 * refuses a second call.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bilibili.magicasakura.widgets.TintImageView;
import com.velrodex.easy.wowo.view.MylimitViewPager;
import com.velrodex.easy.wowo.R;

/**
 * Binds the main window's title bar, tab bar, badges and pager, and sends taps on the tabs,
 * search, "+" and the mall entry to onClick(View).
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Tappable views are kept here only so that unbind can take their listeners off again.
   */
  private View viewFindLayout;

  private View viewFriendLayout;

  private View viewSetLayout;

  private View viewMessageLayout;

  private View viewPlusSearch;

  private View viewPlusAdd;

  private View viewShangcLayout;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws here and names the field, so the layout must
    // contain every id below.
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.friend = Utils.findRequiredViewAsType(source, R.id.friend, "field 'friend'", TextView.class);
    target.set = Utils.findRequiredViewAsType(source, R.id.set, "field 'set'", TextView.class);
    // One lookup serves both uses: castView checks that the found view is a RelativeLayout before
    // it is stored, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.find_layout, "field 'find_layout' and method 'onClick'");
    target.find_layout = Utils.castView(view, R.id.find_layout, "field 'find_layout'", RelativeLayout.class);
    viewFindLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_layout, "field 'friendLayout' and method 'onClick'");
    target.friendLayout = Utils.castView(view, R.id.friend_layout, "field 'friendLayout'", RelativeLayout.class);
    viewFriendLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_layout, "field 'set_layout' and method 'onClick'");
    target.set_layout = Utils.castView(view, R.id.set_layout, "field 'set_layout'", RelativeLayout.class);
    viewSetLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The main layout is a field only and takes no taps.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.message_layout, "field 'messageLayout' and method 'onClick'");
    target.messageLayout = Utils.castView(view, R.id.message_layout, "field 'messageLayout'", RelativeLayout.class);
    viewMessageLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager must be the app's own MylimitViewPager; a plain ViewPager in the layout would fail
    // the type check.
    target.idViewpager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'idViewpager'", MylimitViewPager.class);
    // The count badges are fields only and get no listener.
    target.message_num = Utils.findRequiredViewAsType(source, R.id.message_num, "field 'message_num'", TextView.class);
    target.friend_num = Utils.findRequiredViewAsType(source, R.id.friend_num, "field 'friend_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.plus_search, "field 'plusSearch' and method 'onClick'");
    // Search and "+" must be TintImageView from the magicasakura widgets in the layout, or
    // castView throws.
    target.plusSearch = Utils.castView(view, R.id.plus_search, "field 'plusSearch'", TintImageView.class);
    viewPlusSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus_add, "field 'plusAdd' and method 'onClick'");
    target.plusAdd = Utils.castView(view, R.id.plus_add, "field 'plusAdd'", TintImageView.class);
    viewPlusAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These text and image views are fields only and get no listener.
    target.find_num = Utils.findRequiredViewAsType(source, R.id.find_num, "field 'find_num'", TextView.class);
    target.findnews = Utils.findRequiredViewAsType(source, R.id.find_news, "field 'findnews'", TextView.class);
    target.mejiazai = Utils.findRequiredViewAsType(source, R.id.mes_jiazai, "field 'mejiazai'", ImageView.class);
    target.rich_scan = Utils.findRequiredViewAsType(source, R.id.rich_scan, "field 'rich_scan'", ImageView.class);
    target.imgshangcheng = Utils.findRequiredViewAsType(source, R.id.img_shangcheng, "field 'imgshangcheng'", ImageView.class);
    // The mall entry is not stored in the activity; only its listener is set, and it is reached
    // later through viewShangcLayout.
    view = Utils.findRequiredView(source, R.id.shangc_layout, "method 'onClick'");
    viewShangcLayout = view;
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
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.group = null;
    target.title = null;
    target.message = null;
    target.friend = null;
    target.set = null;
    target.find_layout = null;
    target.friendLayout = null;
    target.set_layout = null;
    target.mainLayout = null;
    target.messageLayout = null;
    target.idViewpager = null;
    target.message_num = null;
    target.friend_num = null;
    target.plusSearch = null;
    target.plusAdd = null;
    target.find_num = null;
    target.findnews = null;
    target.mejiazai = null;
    target.rich_scan = null;
    target.imgshangcheng = null;

    // Activity fields are cleared first; the listeners are removed afterwards through the view
    // fields, which do not depend on target.
    this.target = null;

    viewFindLayout.setOnClickListener(null);
    viewFindLayout = null;
    viewFriendLayout.setOnClickListener(null);
    viewFriendLayout = null;
    viewSetLayout.setOnClickListener(null);
    viewSetLayout = null;
    viewMessageLayout.setOnClickListener(null);
    viewMessageLayout = null;
    viewPlusSearch.setOnClickListener(null);
    viewPlusSearch = null;
    viewPlusAdd.setOnClickListener(null);
    viewPlusAdd = null;
    viewShangcLayout.setOnClickListener(null);
    viewShangcLayout = null;
  }
}

