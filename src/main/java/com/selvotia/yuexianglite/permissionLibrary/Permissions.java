package com.selvotia.yuexianglite.permissionLibrary;

/**
 * Only three states; NOT_FOUND is kept apart from GRANTED and DENIED.
 */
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
