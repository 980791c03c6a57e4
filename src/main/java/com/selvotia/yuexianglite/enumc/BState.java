/*
 * Maps each of three display states to an int code through getState: hidden is -1, uncheck 0 and
 * checked 1.
 */
package com.selvotia.yuexianglite.enumc;

public enum BState {
    /**
     * 不显
     */
    hidden(-1),
    /**
     * 未勾选
     */
    uncheck(0),
    /**
     * 勾选
     */
    checked(1);

    private int state;

    BState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
