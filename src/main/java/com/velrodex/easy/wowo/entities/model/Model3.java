package com.velrodex.easy.wowo.entities.model;

import java.util.List;

/**
 * The country groups of R.string.country_list (Model4.dict).
 */
public class Model3 {
    /** The group titles. */
    private List<String> key;
    /** The countries under each title, in the same order. */
    private List<Model2> array;

    public List<String> getKey() {
        return key;
    }

    public List<Model2> getArray() {
        return array;
    }
}
