package com.velrodex.easy.wowo.entities.model;

import java.util.List;

/**
 * The country groups of R.string.country_list (CountryList.dict).
 */
public class CountryIndex {
    /** The group titles. */
    private List<String> key;
    /** The countries under each title, in the same order. */
    private List<CountryGroup> array;

    public List<String> getKey() {
        return key;
    }

    public List<CountryGroup> getArray() {
        return array;
    }
}
