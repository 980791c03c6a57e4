package com.selvotia.yuexianglite;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Robolectric drops the main looper's pending messages between tests. A message that an earlier
 * test left there (ButterKnife's click re-enable, or an EventBus main-thread post from a thread
 * such as FragmentHome's 500 ms one) is then never handled, and ButterKnife drops every click or
 * EventBus delivers no more events from other threads to the main thread. Call before each test.
 */
public final class MainLooperLeftovers {

    private MainLooperLeftovers() {
    }

    public static void clear() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }
}
