/*
 * Process-wide debounce: isDoubleClick returns true when called within 1000 ms of the previous
 * call. Every call resets the timer, so a steady run of rapid taps keeps returning true.
 */
package com.peltania.cloud.viewutil;

public class ClickThrottle {
    private static long lastClickTime;
    private static int intervalMs = 1000;

    /**
     * 距上次点击不超过intervalMs毫秒时返回true，并记录本次点击时间
     */
    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long clickInterval = currentTime - lastClickTime;
        boolean doubleClick = clickInterval <= (long)intervalMs;

        lastClickTime = currentTime;
        return doubleClick;
    }
}
