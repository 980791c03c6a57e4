package com.selvotia.yuexianglite;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/** ButterKnife drops clicks until its re-enable runnable runs; an earlier test may have left it pending. */
public final class ButterKnifeClicks {

    private ButterKnifeClicks() {
    }

    public static void enable() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
