package com.ebay.app.common.utils;

import android.util.Log;

/**
 * The app's log: tags made from class names and the levels the code uses, written to
 * android.util.Log. The short forms (d, e, w) and the long ones (debug, error, warn) are the same
 * levels; log writes at info level.
 */
public final class Logger {
    private static final int MAX_TAG_LENGTH = 23;

    private Logger() {
    }

    /** The simple name of the class, cut to the length Android allows for a tag. */
    public static String makeTag(Class<?> cls) {
        String name = cls.getSimpleName();
        return name.length() > MAX_TAG_LENGTH ? name.substring(0, MAX_TAG_LENGTH) : name;
    }

    public static String getTag(Class<?> cls) {
        return makeTag(cls);
    }

    public static String tagFor(Class<?> cls) {
        return makeTag(cls);
    }

    public static String tagOf(Class<?> cls) {
        return makeTag(cls);
    }

    public static String tag(Class<?> cls) {
        return makeTag(cls);
    }

    public static String makeLogTag(Class<?> cls) {
        return makeTag(cls);
    }

    public static String forClass(Class<?> cls) {
        return makeTag(cls);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message, Throwable t) {
        Log.d(tag, String.valueOf(message), t);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void d(String tag, String message, Throwable t) {
        debug(tag, message, t);
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String tag, String message, Throwable t) {
        Log.i(tag, String.valueOf(message), t);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message, Throwable t) {
        Log.w(tag, String.valueOf(message), t);
    }

    public static void w(String tag, String message) {
        warn(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void logError(String tag, String message, Throwable t) {
        error(tag, message, t);
    }
}
