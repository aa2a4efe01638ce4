package com.velrodex.easy.wowo.entities.model;

public class Model4 {
    /**
     * Holds a single Model3 as given; null until set.
     */
    private Model3 dict;

    public Model3 getDict() {
        return dict;
    }

    public void setDict(Model3 dict) {
        this.dict = dict;
    }
}
