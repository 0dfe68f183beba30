// Stand-in for the Qiniu upload SDK: string helper.
package com.qiniu.android.utils;

public class StringUtils {
    public static boolean isNullOrEmpty(String s) { return s == null || s.isEmpty(); }
}
