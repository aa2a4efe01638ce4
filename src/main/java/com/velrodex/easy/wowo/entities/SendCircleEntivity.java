package com.velrodex.easy.wowo.entities;

/**
 * Answer of postcircle; nothing in it is read.
 */
public class SendCircleEntivity {

}
