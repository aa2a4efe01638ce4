/*
 * Lets a list item become active on one view and be deactivated on another.
 */
package com.velrodex.easy.wowo.widgets.videolist.visibility.items;

import android.view.View;

public interface ListItem {

    public void setActive(View newActiveView, int newActiveViewPosition);
    public void deactivate(View currentView, int position);

}
