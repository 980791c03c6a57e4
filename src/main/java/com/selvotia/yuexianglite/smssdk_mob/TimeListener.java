package com.selvotia.yuexianglite.smssdk_mob;

/**
 * Implementers get two separate notifications, neither of which returns anything.
 */
public interface TimeListener {

     void onAbleNotify(boolean isAble);
     void onLastTimeNotify(int last);
}
