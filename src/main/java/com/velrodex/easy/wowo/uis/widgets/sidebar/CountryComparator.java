package com.velrodex.easy.wowo.uis.widgets.sidebar;

import java.util.Comparator;

/**
 * Orders the list as the side bar shows it: sections "A" to "Z", then "#"; inside a section by
 * the initials of the name.
 */
public class CountryComparator implements Comparator<CountrySortModel> {

    @Override
    public int compare(CountrySortModel o1, CountrySortModel o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int bySection = o1.getSortLetters().compareTo(o2.getSortLetters());
        if (bySection != 0) {
            return bySection;
        }
        return o1.getSortKey().compareTo(o2.getSortKey());
    }
}
