/*
 * Callback with two notifications: an enabled flag and an integer count.
 */
package com.selvotia.yuexianglite.smssdk_mob;

public interface TimeListener {

     void onAbleNotify(boolean isAble);
     void onLastTimeNotify(int last);
}
