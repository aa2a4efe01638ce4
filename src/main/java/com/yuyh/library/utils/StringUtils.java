/*
 * Null and a zero-length string count as empty; a string of spaces does not.
 */
package com.yuyh.library.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
