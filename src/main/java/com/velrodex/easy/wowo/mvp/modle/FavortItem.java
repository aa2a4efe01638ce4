package com.velrodex.easy.wowo.mvp.modle;

/**
 * A like the user gives.
 */
public class FavortItem {
    private final String userId;

    public FavortItem(String userId) {
        this.userId = userId;
    }
}
