/*
 * Binds the single expandable list of CountrySelectActivity, or of a subclass through T, from a
 * source view the caller passes, and nulls it again in unbind.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds the country list.
 */
public class CountrySelectActivity_ViewBinding<T extends CountrySelectActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CountrySelectActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.expandable_listview, "field 'mListView'", ExpandableListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a second call, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mListView = null;

        this.target = null;
    }
}
