/*
 * Extends the parent binding so the group screen gets all parent fields plus its count EditText;
 * both binding and clearing run the parent's step first.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.velrodex.easy.wowo.R;

/**
 * Binds the share count on top of SendOrdinaryRedPacket's fields.
 */
public class SendRedPackageGroupActivity_ViewBinding<T extends SendRedPackageGroupActivity> extends SendOrdinaryRedPacket_ViewBinding<T> {
    @UiThread
    public SendRedPackageGroupActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Throws if the group layout has no count EditText, so the send path never reads an
        // unbound count.
        target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", EditText.class);
    }

    @Override
    public void unbind() {
        // Kept in a local before super.unbind() so count can still be cleared whatever the parent
        // does to this.target.
        T target = this.target;
        super.unbind();

        target.count = null;
    }
}
