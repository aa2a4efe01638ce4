package com.velrodex.easy.wowo.uis.widgets.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views to a wheel. getItem should reuse a non-null convertView where possible to
 * keep recycling working. getEmptyItem may return null when no filler view is needed. The observer
 * methods may be no-ops for adapters whose data never changes.
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item View.  If the View is non-null and clean, implementers should attempt to reuse it to maintain
     * recycling.
     *
     * @param index       the item index
     * @param convertView the wheel item View to be populated or null
     * @param parent      the parent ViewGroup that is used for inflation
     * @return the wheel item View
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets a wheel empty item View or null if no empty item View need
     *
     * @param convertView the old View to reuse if possible
     * @param parent      the parent ViewGroup that is used for inflation
     * @return the empty item View or null
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter. Adapters that
     * don't need this functionality can ignore this method along with unregister method.
     *
     * @param observer connection
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that is called when changes happen to the data used by this adapter. Adapters that
     * don't need this functionality can ignore this method along with register method.
     *
     * @param observer connection
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
