/*
 * Detects the end of a horizontal scroll by polling. startScrollerTask records the position and
 * posts scrollerTask. The task compares getScrollX with the last sample every 100 ms and reposts
 * itself while the value keeps changing. Once two samples match, it reports a stop and then
 * exactly one of left edge, right edge or middle.
 */
package com.selvotia.yuexianglite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports when a scroll has stopped and where it stopped.
 */
public class ScrollViewCustom extends HorizontalScrollView {

    // Time between two looks at the scroll position, in ms.
    private static final int CHECK_DELAY = 100;

    private OnScrollStopListener onScrollStopListener;
    private int lastScrollX;

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int scrollX = getScrollX();
            // Equal samples 100 ms apart count as stopped. Any change records the new position for
            // the next comparison.
            if (scrollX != lastScrollX) {
                // Still moving (fling): look again later.
                lastScrollX = scrollX;
                postDelayed(this, CHECK_DELAY);
                return;
            }
            // With no listener set, polling ends here quietly.
            if (onScrollStopListener == null) {
                return;
            }
            onScrollStopListener.onScrollStopped();
            // The left edge is checked first, so when there is nothing to scroll (max 0), a stop
            // at 0 reports the left edge.
            if (scrollX <= 0) {
                onScrollStopListener.onScrollToLeftEdge();
            } else if (scrollX >= getMaxScrollX()) {
                onScrollStopListener.onScrollToRightEdge();
            } else {
                onScrollStopListener.onScrollToMiddle();
            }
        }
    };

    public ScrollViewCustom(Context context) {
        super(context);
    }

    public ScrollViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStopListener(OnScrollStopListener onScrollStopListener) {
        this.onScrollStopListener = onScrollStopListener;
    }

    /**
     * Called when the finger lifts: waits until the position no longer changes, then reports.
     */
    public void startScrollerTask() {
        lastScrollX = getScrollX();
        // Any pending run is dropped first, so repeated calls leave only one polling loop.
        removeCallbacks(scrollerTask);
        postDelayed(scrollerTask, CHECK_DELAY);
    }

    private int getMaxScrollX() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        // The scroll range is the child width minus the inner width: a 1000 px child in a 400 px
        // view with 20 px padding each side gives 640. The value is floored at 0 for a narrower
        // child.
        return Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    public interface OnScrollStopListener {
        void onScrollStopped();

        void onScrollToLeftEdge();

        void onScrollToMiddle();

        void onScrollToRightEdge();
    }
}
