/*
 * Event object that carries a single int tag, which a setter can change after it is built.
 */
package com.selvotia.yuexianglite.event;

public class ClickBar {
    private int clickTag;

    public ClickBar(int clickTag) {
        this.clickTag = clickTag;
    }

    public int getClickTag() {
        return clickTag;
    }

    public void setClickTag(int clickTag) {
        this.clickTag = clickTag;
    }
}
