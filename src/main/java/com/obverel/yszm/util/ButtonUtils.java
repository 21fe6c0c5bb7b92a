package com.obverel.yszm.util;

/**
 * Guards a button against a second tap that comes too soon after the first.
 */
public class ButtonUtils {
    private static final long INTERVAL = 1000;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
