/*
 * True for null or a zero-length string; a string of spaces counts as not empty.
 */
package com.evvinor.kakao.Util;

public class StringUtil {
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
