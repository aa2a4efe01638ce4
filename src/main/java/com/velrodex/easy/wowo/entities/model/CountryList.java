package com.velrodex.easy.wowo.entities.model;

public class CountryList {
    /**
     * Holds a single CountryIndex as given; null until set.
     */
    private CountryIndex dict;

    public CountryIndex getDict() {
        return dict;
    }

    public void setDict(CountryIndex dict) {
        this.dict = dict;
    }
}
