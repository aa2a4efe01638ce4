/*
 * Connects ChatlistActivity's fields to the chat screen's views, from the title bar and message
 * list to the input box, the sticker keyboard and the bottom panel. Each lookup throws when an id
 * is missing or its view has another type. The layout must therefore contain every id listed here
 * with a matching class, including the CopyEditText, BQMMSendButton, BQMMKeyboard,
 * ChatBottomViews2 and SpringView types. Views that take clicks are also kept in private fields,
 * so unbind can clear their listeners after the target's fields are nulled.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.uis.widgets.ChatBottomViews2;
import com.velrodex.easy.wowo.view.CopyEditText;
import com.liaoinstan.springview.widget.SpringView;
import com.ixdetec.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.ixdetec.bqmmsdk.widget.BQMMSendButton;

/**
 * Binds ChatlistActivity's views and sends six clickable views to onViewClicked, which must tell
 * them apart by view id.
 */
public class ChatlistActivity_ViewBinding<T extends ChatlistActivity> implements Unbinder {
  /**
   * The bound activity; it becomes null after unbind, which lets a second call be detected.
   */
  protected T target;

  private View view2131755027;

  private View view2131755070;

  private View view2131755292;

  private View view2131755295;

  private View view2131755296;

  private View view2131755336;

  @UiThread
  public ChatlistActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fields that take no clicks are looked up and cast in one step, with no listener attached.
    target.imgdelete = Utils.findRequiredViewAsType(source, R.id.imgdelete, "field 'imgdelete'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    // For clickable views the view is found first, then cast for the field and stored for unbind.
    // Its listener forwards the tapped view so onViewClicked can switch on its id.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    view2131755027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    view2131755070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    view2131755292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.voiceIv = Utils.findRequiredViewAsType(source, R.id.voice_iv, "field 'voiceIv'", ImageView.class);
    target.btAudio = Utils.findRequiredViewAsType(source, R.id.bt_audio, "field 'btAudio'", Button.class);
    // messEt must be a CopyEditText in the layout, not a plain EditText, or the cast fails.
    target.messEt = Utils.findRequiredViewAsType(source, R.id.mess_et, "field 'messEt'", CopyEditText.class);
    view = Utils.findRequiredView(source, R.id.emoji, "field 'emoji' and method 'onViewClicked'");
    target.emoji = Utils.castView(view, R.id.emoji, "field 'emoji'", ImageView.class);
    view2131755295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mess_iv, "field 'messIv' and method 'onViewClicked'");
    target.messIv = Utils.castView(view, R.id.mess_iv, "field 'messIv'", ImageView.class);
    view2131755296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Throws if the view with send_btn is not a BQMMSendButton.
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'sendBtn'", BQMMSendButton.class);
    target.tongbaoUtils = Utils.findRequiredViewAsType(source, R.id.tongbao_utils, "field 'tongbaoUtils'", LinearLayout.class);
    // Here the field name differs from the id: bqmmKeyboard is bound to chat_msg_input_box, and on
    // the next line tbbv is bound to other_lv.
    target.bqmmKeyboard = Utils.findRequiredViewAsType(source, R.id.chat_msg_input_box, "field 'bqmmKeyboard'", BQMMKeyboard.class);
    target.tbbv = Utils.findRequiredViewAsType(source, R.id.other_lv, "field 'tbbv'", ChatBottomViews2.class);
    target.bottomContainerLl = Utils.findRequiredViewAsType(source, R.id.bottom_container_ll, "field 'bottomContainerLl'", LinearLayout.class);
    target.pulltolist = Utils.findRequiredViewAsType(source, R.id.pulltolist, "field 'pulltolist'", ListView.class);
    target.layoutTongbaoRl = Utils.findRequiredViewAsType(source, R.id.layout_tongbao_rl, "field 'layoutTongbaoRl'", RelativeLayout.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.spring_view, "field 'springView'", SpringView.class);
    // bt_weidu is the last clickable view, and its clicks also go to onViewClicked.
    view = Utils.findRequiredView(source, R.id.bt_weidu, "field 'btWeidu' and method 'onViewClicked'");
    target.btWeidu = Utils.castView(view, R.id.bt_weidu, "field 'btWeidu'", Button.class);
    view2131755336 = view;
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
    // unbind works only once; after this.target is cleared, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulls every bound field so the activity holds no views after unbind.
    target.imgdelete = null;
    target.loading = null;
    target.preVBack = null;
    target.preTvTitle = null;
    target.edittext = null;
    target.right = null;
    target.ok = null;
    target.voiceIv = null;
    target.btAudio = null;
    target.messEt = null;
    target.emoji = null;
    target.messIv = null;
    target.sendBtn = null;
    target.tongbaoUtils = null;
    target.bqmmKeyboard = null;
    target.tbbv = null;
    target.bottomContainerLl = null;
    target.pulltolist = null;
    target.layoutTongbaoRl = null;
    target.springView = null;
    target.btWeidu = null;

    // Each stored view loses its listener, which captured target, before the stored reference
    // itself is dropped.
    view2131755027.setOnClickListener(null);
    view2131755027 = null;
    view2131755070.setOnClickListener(null);
    view2131755070 = null;
    view2131755292.setOnClickListener(null);
    view2131755292 = null;
    view2131755295.setOnClickListener(null);
    view2131755295 = null;
    view2131755296.setOnClickListener(null);
    view2131755296 = null;
    view2131755336.setOnClickListener(null);
    view2131755336 = null;

    // Cleared last, so the null check at the top treats the binding as already released.
    this.target = null;
  }
}
