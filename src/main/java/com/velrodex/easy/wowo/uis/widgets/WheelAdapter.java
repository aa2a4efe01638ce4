package com.velrodex.easy.wowo.uis.widgets;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

    /**
     * Gets maximum item length
     *
     * @return the maximum item length
     */
    int getMaximumLength();
    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);
}
