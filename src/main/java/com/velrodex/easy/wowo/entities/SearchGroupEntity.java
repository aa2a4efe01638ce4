/*
 * Wraps a search answer whose info list holds the groups found.
 */
package com.velrodex.easy.wowo.entities;

import java.util.List;

public class SearchGroupEntity {
    private List<ImGroupEntivity> info;

    public List<ImGroupEntivity> getInfo() {
        return info;
    }
}
