package com.selvotia.yuexianglite.utils;

public class LogPrint {
    private static final String TAG = "悦享智控";

    /**
     * The body is empty, so calling this has no effect.
     */
    public static void e(String message) {
    }
}
