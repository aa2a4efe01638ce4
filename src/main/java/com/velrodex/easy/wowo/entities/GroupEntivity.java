package com.velrodex.easy.wowo.entities;

/**
 * A friend grouping (shown as an empty row).
 */
public class GroupEntivity {

}
