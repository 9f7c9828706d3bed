package net.jalvovia;

import android.util.Log;

/**
 * Traces the transport's steps to the log (tag NetTrace, debug level): the method and line a trace
 * was made at and the ms since the last traceStart on the same thread.
 */
public class NetLogger {
    private static final String TAG = "NetTrace";
    private static final ThreadLocal<Long> started = new ThreadLocal<>();

    public static void traceStart() {
        started.set(System.currentTimeMillis());
        Log.d(TAG, "start " + caller());
    }

    public static void traceEnd() {
        Log.d(TAG, "end " + caller() + sinceStart());
    }

    public static void traceError() {
        Log.w(TAG, "error " + caller() + sinceStart());
    }

    private static String sinceStart() {
        Long start = started.get();
        return start == null ? "" : " +" + (System.currentTimeMillis() - start) + "ms";
    }

    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        StackTraceElement e = stack.length > 2 ? stack[2] : stack[stack.length - 1];
        return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
    }
}
