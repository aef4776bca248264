/*
 * Wraps android.util.Log under one fixed tag. Each message is prefixed with the caller's method
 * and source position read from the thread's stack, with the simple class name of a passed object,
 * or with a given string. The error, warning and info levels write to the system log and return
 * its result, while every debug and verbose overload returns 0 without writing. getStackTrace
 * turns a throwable into text for the throwable overloads.
 */
package com.samsung.android.kinetictypography.util;

import android.os.Bundle;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Log {

    /**
     * Every entry is written under this single tag; a caller's own tag becomes part of the message
     * text.
     */
    private static final String LOG_TAG = "Kinetic"; 

    public static final boolean releaseMode =  true;

    /**
     * Logs an error message prefixed with the calling method.
     *
     * @param msg The message you would like logged.
     */
    static public int error(String msg) {
        // Element 3 of the current thread's stack is taken as the caller's frame; a shorter stack
        // leaves the prefix empty, so the message starts with " - ".
        StackTraceElement[] stackTrace = Thread.currentThread()
                .getStackTrace();
        StringBuilder builder = new StringBuilder();
        if (stackTrace.length >= 4) {
            String line = stackTrace[3].toString();
            // Keeps the text after the last dot before the parenthesis, so
            // "a.b.Foo.bar(Foo.java:12)" becomes "bar(Foo.java:12)".
            builder.append(line.substring(line.lastIndexOf('.',
                    line.indexOf('(')) + 1));
        }
        return android.util.Log.e(LOG_TAG, builder.toString() + " - " + msg);
    }

    /**
     * object must not be null, because getClass on null throws NullPointerException.
     */
    static public int error( Object object, String msg) {
        return android.util.Log.e(LOG_TAG, object.getClass().getSimpleName() + " - " + msg);
    }
    
    
    /**
     * Joins the two strings with " - " and adds no caller prefix.
     */
    static public int error(String msg, String msg2) {
        return android.util.Log.e(LOG_TAG,msg + " - "+ msg2);
    }
    
    
    /**
     * Logs the class name of object followed by the text getStackTrace builds from throwable.
     */
    static public int error(Object object, Throwable throwable) {
        return android.util.Log.e(LOG_TAG, object.getClass().getSimpleName() + " - " + getStackTrace(throwable));
    }
    
    /**
     * Logs an error message and the exception.
     *
     * @param msg   The message you would like logged.
     * @param throwable An exception to log
     *
     */
    static public int error(String msg, Throwable throwable) {
        return android.util.Log.e(LOG_TAG, msg + " - " + getStackTrace(throwable));
    }

    /**
     * Uses the same caller prefix as error(String), followed by the throwable's text from
     * getStackTrace instead of a message.
     */
    static public int error(Throwable throwable) {
        StackTraceElement[] stackTrace = Thread.currentThread()
                .getStackTrace();
        StringBuilder builder = new StringBuilder();
        if (stackTrace.length >= 4) {
            String line = stackTrace[3].toString();
            builder.append(line.substring(line.lastIndexOf('.',
                    line.indexOf('(')) + 1));
        }
        return android.util.Log.e(LOG_TAG, builder.toString() + " - " + getStackTrace(throwable));
    }

    
    /**
     * Logs a warning message prefixed with the calling method.
     *
     * @param msg The message you would like logged.
     */
    static public int warning(String msg) {
        // Builds the caller prefix the same way as error(String) but writes at warning level.
        StackTraceElement[] stackTrace = Thread.currentThread()
                .getStackTrace();
        StringBuilder builder = new StringBuilder();
        if (stackTrace.length >= 4) {
            String line = stackTrace[3].toString();
            builder.append(line.substring(line.lastIndexOf('.',
                    line.indexOf('(')) + 1));
        }
        return android.util.Log.w(LOG_TAG, builder.toString() + " - " + msg);
    }

    /**
     * Warning counterpart of error(Object, String); object must not be null.
     */
    static public int warning( Object object, String msg) {
        return android.util.Log.w(LOG_TAG, object.getClass().getSimpleName() + " - " + msg);
    }
    
    /**
     * Joins the two strings at warning level, without any caller prefix.
     */
    static public int warning(String msg, String msg2) {
        return android.util.Log.w(LOG_TAG,msg + " - "+ msg2);
    }

    /**
     * Warning-level version of error(Object, Throwable).
     */
    static public int warning( Object object, Throwable throwable) {
        return android.util.Log.w(LOG_TAG, object.getClass().getSimpleName() + " - " + getStackTrace(throwable));
    }
    
    /**
     * Logs a warning message and the exception.
     *
     * @param msg The message you would like logged.
     * @param throwable An exception to log
     */
    static public int warning(String msg, Throwable throwable) {
        return android.util.Log.w(LOG_TAG,  msg + " - " + getStackTrace(throwable));
    }

    
    static public int warning(Throwable throwable) {
        StackTraceElement[] stackTrace = Thread.currentThread()
                .getStackTrace();
        StringBuilder builder = new StringBuilder();
        if (stackTrace.length >= 4) {
            String line = stackTrace[3].toString();
            builder.append(line.substring(line.lastIndexOf('.',
                    line.indexOf('(')) + 1));
        }
        
        return android.util.Log.w(LOG_TAG, builder.toString() + " - " + getStackTrace(throwable));
    }

    /**
     * Writes an info-level line prefixed by object's simple class name; object must not be null.
     */
    static public int info( Object object, String msg) {
        return android.util.Log.i(LOG_TAG, object.getClass().getSimpleName() + " - " + msg);
    }

    /**
     * Logs an info message prefixed with the calling method.
     *
     * @param msg The message you would like logged.
     */
    static public int info(String msg) {
        // Info counterpart of error(String), with the same caller prefix taken from stack element
        // 3.
        StackTraceElement[] stackTrace = Thread.currentThread()
                .getStackTrace();
        StringBuilder builder = new StringBuilder();
        if (stackTrace.length >= 4) {
            String line = stackTrace[3].toString();
            builder.append(line.substring(line.lastIndexOf('.',
                    line.indexOf('(')) + 1));
        }
        return android.util.Log.i(LOG_TAG, builder.toString() + " - " + msg);
    }
    
    /**
     * tag goes into the message text, not the log tag, which stays LOG_TAG.
     */
    static public int info( String tag, String msg) {
        return android.util.Log.i(LOG_TAG,  tag + " - " + msg);
    }

    static public int info(Object object, Throwable throwable) {
        return android.util.Log.i(LOG_TAG, object.getClass().getSimpleName() + " - " + getStackTrace(throwable));
    }

    /**
     * Logs tag, then the throwable text from getStackTrace, at info level under LOG_TAG.
     */
    static public int info(String tag, Throwable throwable) {
        return android.util.Log.i(LOG_TAG,  tag + " - " + getStackTrace(throwable));
    }

    // Debug and verbose output is disabled.
    static public int debug( Object object, String msg) {
        return 0;
    }

    static public int debug2(Object object) {
        return 0;
    }

    static public int debug(Object object) {
        return 0;
    }

    static public int debug(Bundle bundle) {
        return 0;
    }

    static public int debug(String msg) {
        return 0;
    }

    static public int debug(Throwable throwable) {
        return 0;
    }

    static public int debug(String tag, Object msg) {
        return 0;
    }

    static public int debug(Object object, Throwable throwable) {
        return 0;
    }
    
    static public int debug(String msg, String msg2) {
        return 0;
    }

    static public int debug(String msg, Throwable throwable) {
        return 0;
    }
    
    static public int verbose( Object object, String msg) {
        return 0;
    }

    static public int verbose( String tag, String msg) {
        return 0;
    }

    static public int verbose( Object object, Throwable throwable) {
        return 0;
    }

    static public int verbose(String msg, Throwable throwable) {
        return 0;
    }
    
    /**
     * Writes every frame of the current stack, one per line, at debug level; unlike the debug
     * overloads, this one does write to the log.
     */
    static public int printStackTrance() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement stackTraceElement : stackTrace) {
            builder.append(stackTraceElement.toString());
            builder.append("\n");
        }
        return android.util.Log.d(LOG_TAG, builder.toString());
    }

    /**
     * A null argument skips the loop and returns an empty string.
     */
    public static String getStackTrace(Throwable aThrowable) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        // Each pass prints one throwable's full trace, then steps to its cause until getCause
        // returns null.
        while (aThrowable != null) {
            aThrowable.printStackTrace(printWriter);
            aThrowable = aThrowable.getCause();
        }
        final String stacktrace = result.toString();
        printWriter.close();
        return stacktrace;
    }
}
