/*
 * Holds a log tag and an e method whose body does nothing with the message.
 */
package com.selvotia.yuexianglite.utils;

public class LogPrint {
    private static final String TAG = "悦享智控";

    public static void e(String message) {
    }
}
