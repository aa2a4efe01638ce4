/*
 * Wires a GroupUsersActivity instance to the views of a given layout. The constructor looks up
 * each required view by id, casts it to the widget type the target field expects and stores it on
 * the target. It also hooks the back arrow and the ok text to the target's onClick through
 * debouncing listeners. unbind undoes all of this: it nulls the nine view fields, detaches both
 * listeners and drops the target, so it can succeed only once per binding.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.uis.widgets.sidebar.SideBar;

public class GroupUsersActivity_ViewBinding<T extends GroupUsersActivity> implements Unbinder {
    /**
     * Target activity; unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener from the back view; the next field does
     * the same for the ok view.
     */
    private View view2131755027;
    private View view2131755313;

    @UiThread
    public GroupUsersActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // If the id is missing, findRequiredView raises an error whose message quotes this
        // description of the field and method.
        view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
        target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
        view2131755027 = view;
        // The debouncing listener lets a quick double tap reach the target's onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
        target.friend_dialog = Utils.findRequiredViewAsType(source, R.id.friend_dialog, "field 'friend_dialog'", TextView.class);
        target.friend_sidebar = Utils.findRequiredViewAsType(source, R.id.friend_sidebar, "field 'friend_sidebar'", SideBar.class);
        // The ok view is both a field on the target and a click source, so it gets the same
        // lookup, cast and listener steps as the back view.
        view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
        target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
        view2131755313 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
        target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
        target.relattive_noresult = Utils.findRequiredViewAsType(source, R.id.relative_noresult, "field 'relattive_noresult'", LinearLayout.class);
        target.tvcontent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvcontent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of failing later on the listener fields, which are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.preVBack = null;
        target.list_friend = null;
        target.friend_dialog = null;
        target.friend_sidebar = null;
        target.ok = null;
        target.swipeRefreshWidget = null;
        target.search_edit = null;
        target.relattive_noresult = null;
        target.tvcontent = null;

        // Detaching the listeners stops the views from holding on to the activity through the
        // anonymous listener objects.
        view2131755027.setOnClickListener(null);
        view2131755027 = null;
        view2131755313.setOnClickListener(null);
        view2131755313 = null;

        this.target = null;
    }
}
