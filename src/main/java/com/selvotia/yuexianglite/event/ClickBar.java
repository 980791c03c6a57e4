package com.selvotia.yuexianglite.event;

/**
 * Event payload holding one int click tag, which can be changed after construction.
 */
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
