package com.velrodex.easy.wowo.entities;

/**
 * Answer of findPwd; nothing in it is read.
 */
public class UpdateProfileEntivity {

}
