package com.velrodex.easy.wowo.uis.widgets.sidebar;

/**
 * Picks the side bar section of a sort key: its first letter "A" to "Z", or "#" for anything else.
 */
public class GetCountryNameSort {

    public String getSortLetterBySortKey(String sortKey) {
        if (sortKey == null || sortKey.length() == 0) {
            return "#";
        }
        char first = Character.toUpperCase(sortKey.charAt(0));
        if (first >= 'A' && first <= 'Z') {
            return String.valueOf(first);
        }
        return "#";
    }
}
