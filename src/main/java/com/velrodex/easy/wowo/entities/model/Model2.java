package com.velrodex.easy.wowo.entities.model;

import java.util.List;

public class Model2 {
    /**
     * Returns and stores the list reference as given, with no copy; null until set.
     */
    private List<Model1> dict;

    public List<Model1> getDict() {
        return dict;
    }

    public void setDict(List<Model1> dict) {
        this.dict = dict;
    }
}
