package com.velrodex.easy.wowo.entities;

/**
 * The user made by register.
 */
public class RegisEntity {
    private Long id;

    public Long getId() {
        return id;
    }
}
