package com.selvotia.yuexianglite.event;

/**
 * Event asking the main screen to show or hide its bottom bar.
 */
public class ShowBottomBar {
    private boolean show;

    public ShowBottomBar(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
