/*
 * Wraps a list of Country entries in dict; the setter stores the given list reference and the
 * getter returns that same reference.
 */
package com.velrodex.easy.wowo.entities.model;

import java.util.List;

public class CountryGroup {
    private List<Country> dict;

    public List<Country> getDict() {
        return dict;
    }

    public void setDict(List<Country> dict) {
        this.dict = dict;
    }
}
