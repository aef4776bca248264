package com.samsung.android.pluginrecents.logging;

import android.util.Log;

/**
 * Debug log of the plug-in. Each line is tagged with the calling class and names the calling
 * method; format arguments follow String.format. An exception given last is logged with its stack
 * trace.
 */
public class SLogger {
    private static final String TAG = "PRCNT_";

    private static long sLastTime;

    public static void debug() {
        log(caller(0), "", null);
    }

    public static void debug(String msg, Object... args) {
        Object last = args == null || args.length == 0 ? null : args[args.length - 1];
        log(caller(0), format(msg, args), last instanceof Throwable ? (Throwable) last : null);
    }

    /** Logs like debug(), followed by the names of depth callers of the calling method. */
    public static void debugWithCallers(int depth) {
        debugWithCallers(depth, "");
    }

    public static void debugWithCallers(int depth, String msg, Object... args) {
        StringBuilder sb = new StringBuilder(format(msg, args));
        for (int i = 1; i <= depth; i++) {
            StackTraceElement e = caller(i);
            if (e == null) {
                break;
            }
            sb.append(" <- ").append(e.getClassName()).append('.').append(e.getMethodName());
        }
        log(caller(0), sb.toString(), null);
    }

    /** Logs the milliseconds passed since the previous call. */
    public static void getTime() {
        long now = System.currentTimeMillis();
        log(caller(0), "elapsed=" + (sLastTime == 0 ? 0 : now - sLastTime), null);
        sLastTime = now;
    }

    private static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(msg, args);
        } catch (java.util.IllegalFormatException e) {
            return msg;
        }
    }

    /** The stack element depth frames above the method that called into SLogger. */
    private static StackTraceElement caller(int depth) {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        int i = 0;
        while (i < trace.length && trace[i].getClassName().equals(SLogger.class.getName())) {
            i++;
        }
        return i + depth < trace.length ? trace[i + depth] : null;
    }

    private static void log(StackTraceElement e, String msg, Throwable tr) {
        String cls = e == null ? "" : e.getClassName().substring(e.getClassName().lastIndexOf('.') + 1);
        Log.d(TAG + cls, (e == null ? "" : e.getMethodName() + "() ") + msg, tr);
    }
}
