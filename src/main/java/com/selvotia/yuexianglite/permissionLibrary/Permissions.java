/*
 * Three results a permission check can report: granted, denied, not found.
 */
package com.selvotia.yuexianglite.permissionLibrary;

enum Permissions {

    /**
     * 允许的
     */
    GRANTED,
    /***
     * 拒绝的
     */

    DENIED,

    NOT_FOUND


}
