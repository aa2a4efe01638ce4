package com.velrodex.easy.wowo.entities;

/**
 * Answer of fankuiComment and jubaoCommit; nothing in it is read.
 */
public class ErrorEnvity {

}
